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
 * Read mark synced between one user's own clients: sent to the user's own id, the data (itemId, conversationType, timestamp) in the extra; not stored, not counted.
 */
@MessageTag(value = "CMP:ReadedMsg", flag = MessageTag.NONE)
public class CMPReadedMessage extends MessageContent {
    private String content;
    private String extra;

    public CMPReadedMessage() {
    }

    public static CMPReadedMessage obtain(String content) {
        CMPReadedMessage message = new CMPReadedMessage();
        message.content = content;
        return message;
    }

    public CMPReadedMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            content = json.optString("content", null);
            extra = json.optString("extra", null);
        } catch (JSONException e) {
            RLog.e("CMPReadedMessage", "JSONException " + e.getMessage());
        }
    }

    public CMPReadedMessage(Parcel in) {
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
            RLog.e("CMPReadedMessage", "JSONException " + e.getMessage());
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

    public static final Parcelable.Creator<CMPReadedMessage> CREATOR = new Parcelable.Creator<CMPReadedMessage>() {
        public CMPReadedMessage createFromParcel(Parcel source) { return new CMPReadedMessage(source); }
        public CMPReadedMessage[] newArray(int size) { return new CMPReadedMessage[size]; }
    };
}
