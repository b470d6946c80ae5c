package com.rentedex.rongyun.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * System notice of the chat server; the data the conversation list reads is the JSON in the extra.
 */
@MessageTag(value = "UC:SystemMsg", flag = MessageTag.ISCOUNTED)
public class UcSystemMessage extends ContentExtraMessage {

    public UcSystemMessage() {
    }

    /**
     * Only the content is set here; the extra carrying the notice's data is set with setExtra.
     */
    public static UcSystemMessage obtain(String content) {
        UcSystemMessage message = new UcSystemMessage();
        message.content = content;
        return message;
    }

    public UcSystemMessage(byte[] data) {
        super(data);
    }

    public UcSystemMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<UcSystemMessage> CREATOR = new Parcelable.Creator<UcSystemMessage>() {
        public UcSystemMessage createFromParcel(Parcel source) { return new UcSystemMessage(source); }
        public UcSystemMessage[] newArray(int size) { return new UcSystemMessage[size]; }
    };
}
