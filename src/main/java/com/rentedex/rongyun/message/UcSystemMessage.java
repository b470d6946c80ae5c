package com.rentedex.rongyun.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * System notice of the chat server; the data the conversation list reads is the JSON in the extra.
 */
@MessageTag(value = "UC:SystemMsg", flag = MessageTag.ISCOUNTED)
public class UcSystemMessage extends MessageContent {
    private String content;
    private String extra;

    public UcSystemMessage() {
    }

    public static UcSystemMessage obtain(String content) {
        UcSystemMessage message = new UcSystemMessage();
        message.content = content;
        return message;
    }

    public UcSystemMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            content = json.optString("content", null);
            extra = json.optString("extra", null);
        } catch (JSONException e) {
            RLog.e("UcSystemMessage", "JSONException " + e.getMessage());
        }
    }

    public UcSystemMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("content", content);
            json.putOpt("extra", extra);
        } catch (JSONException e) {
            RLog.e("UcSystemMessage", "JSONException " + e.getMessage());
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
    }

    public static final Parcelable.Creator<UcSystemMessage> CREATOR = new Parcelable.Creator<UcSystemMessage>() {
        public UcSystemMessage createFromParcel(Parcel source) { return new UcSystemMessage(source); }
        public UcSystemMessage[] newArray(int size) { return new UcSystemMessage[size]; }
    };
}
