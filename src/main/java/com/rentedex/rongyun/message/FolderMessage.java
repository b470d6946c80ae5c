/*
 * File message content that Rong IM sends and receives under its own tag "OA:FolderMsg" instead of
 * the FileMessage tag. All fields and the JSON and parcel encoding come from FileMessage, and both
 * constructors only delegate to it.
 */
package com.rentedex.rongyun.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.message.FileMessage;

@MessageTag(value = "OA:FolderMsg", flag = 3)
public class FolderMessage extends FileMessage {

    /**
     * A separate CREATOR makes unparcelled objects come back as FolderMessage rather than as a
     * plain FileMessage.
     */
    public static final Parcelable.Creator<FolderMessage> CREATOR = new Parcelable.Creator<FolderMessage>() {
        @Override
        public FolderMessage createFromParcel(Parcel source) {
            return new FolderMessage(source);
        }

        @Override
        public FolderMessage[] newArray(int size) {
            return new FolderMessage[size];
        }
    };

    public FolderMessage(byte[] data) {
        super(data);
    }

    public FolderMessage(Parcel in) {
        super(in);
    }
}
