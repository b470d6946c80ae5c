package com.rentedex.rongyun.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Notice of the office system shown as a centred line in a chat: its text is the content.
 */
@MessageTag(value = "OA:MOaMsg", flag = MessageTag.ISPERSISTED)
public class MOaMessage extends OABaseMessage {

    /**
     * The SDK rebuilds the message from a Parcel through this creator.
     */
    public static final Parcelable.Creator<MOaMessage> CREATOR = new Parcelable.Creator<MOaMessage>() {
        @Override
        public MOaMessage createFromParcel(Parcel source) {
            return new MOaMessage(source);
        }

        @Override
        public MOaMessage[] newArray(int size) {
            return new MOaMessage[size];
        }
    };

    public MOaMessage(Parcel in){super(in);}
    public MOaMessage(byte[] data){super(data);}

    public MOaMessage(){}
}
