/*
 * Declares a message type, OA:CreateGroupTaskMsg, that carries no data. Every constructor ignores
 * its argument, encode returns an empty byte array and writeToParcel writes nothing, so only the
 * tag identifies such a message.
 */
package com.rentedex.rongyun.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "OA:CreateGroupTaskMsg", flag = MessageTag.ISCOUNTED|MessageTag.ISPERSISTED)
public class OACreateGroupTaskMsg extends MessageContent {

    public static final Parcelable.Creator<OACreateGroupTaskMsg> CREATOR = new Parcelable.Creator<OACreateGroupTaskMsg>() {
        @Override
        public OACreateGroupTaskMsg createFromParcel(Parcel source) {
            return new OACreateGroupTaskMsg(source);
        }

        @Override
        public OACreateGroupTaskMsg[] newArray(int size) {
            return new OACreateGroupTaskMsg[size];
        }
    };

    public OACreateGroupTaskMsg(){}
    public OACreateGroupTaskMsg(byte[] data){}
    public OACreateGroupTaskMsg(Parcel in){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        // Empty payload; the byte constructor ignores whatever it receives, so the two sides
        // agree.
        return new byte[0];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }


}
