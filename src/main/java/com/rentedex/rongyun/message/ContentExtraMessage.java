package com.rentedex.rongyun.message;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body shared by CMPReadedMessage and UcSystemMessage: a content and an extra string, as JSON on the wire.
 */
public abstract class ContentExtraMessage extends MessageContent {
    /**
     * Subclasses set the content directly in their obtain methods.
     */
    protected String content;
    private String extra;

    protected ContentExtraMessage() {
    }

    /**
     * A body that is not valid JSON is only logged, so both fields stay null.
     */
    protected ContentExtraMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // With a null default, a missing key reads back as null rather than an empty string.
            content = json.optString("content", null);
            extra = json.optString("extra", null);
        } catch (JSONException e) {
            RLog.e(getClass().getSimpleName(), "JSONException " + e.getMessage());
        }
    }

    /**
     * Fields are read in the order writeToParcel writes them: content, then extra.
     */
    protected ContentExtraMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips null values, so a null field leaves no key and reads back as null.
            json.putOpt("content", content);
            json.putOpt("extra", extra);
        } catch (JSONException e) {
            RLog.e(getClass().getSimpleName(), "JSONException " + e.getMessage());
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
}
