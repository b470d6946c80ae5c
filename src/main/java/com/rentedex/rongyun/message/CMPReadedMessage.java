package com.rentedex.rongyun.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Read mark synced between one user's own clients: sent to the user's own id, the data (itemId, conversationType, timestamp) in the extra; not stored, not counted.
 */
@MessageTag(value = "CMP:ReadedMsg", flag = MessageTag.NONE)
public class CMPReadedMessage extends ContentExtraMessage {

    public CMPReadedMessage() {
    }

    /**
     * Only the content is set here; the extra must be set separately with setExtra.
     */
    public static CMPReadedMessage obtain(String content) {
        CMPReadedMessage message = new CMPReadedMessage();
        message.content = content;
        return message;
    }

    public CMPReadedMessage(byte[] data) {
        super(data);
    }

    public CMPReadedMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<CMPReadedMessage> CREATOR = new Parcelable.Creator<CMPReadedMessage>() {
        public CMPReadedMessage createFromParcel(Parcel source) { return new CMPReadedMessage(source); }
        public CMPReadedMessage[] newArray(int size) { return new CMPReadedMessage[size]; }
    };
}
