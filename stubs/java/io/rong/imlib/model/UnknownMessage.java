// Stand-in for RongCloud IMLib's UnknownMessage: the content of a message whose type is not registered; it keeps
// the bytes as they came.
package io.rong.imlib.model;

import android.os.Parcel;

public class UnknownMessage extends MessageContent {
    private byte[] data;

    public UnknownMessage() {
    }

    public UnknownMessage(byte[] data) {
        this.data = data;
    }

    public UnknownMessage(Parcel in) {
        this.data = in.createByteArray();
    }

    @Override
    public byte[] encode() {
        return data;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
    }

    public static final Creator<UnknownMessage> CREATOR = new Creator<UnknownMessage>() {
        public UnknownMessage createFromParcel(Parcel source) { return new UnknownMessage(source); }
        public UnknownMessage[] newArray(int size) { return new UnknownMessage[size]; }
    };
}
