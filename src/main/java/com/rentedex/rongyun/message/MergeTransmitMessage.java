/*
 * Carries a message made of a title, a content body, a chat content id and a free-form extra
 * string. It converts that message to and from a UTF-8 JSON payload through encode and the byte[]
 * constructor. It also converts it to and from an Android Parcel through writeToParcel and the
 * Parcel constructor. Each pair must agree on key names or on field order. obtain builds an
 * instance on the sending side.
 */
package com.rentedex.rongyun.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "OA:MergeTransmitMsg", flag = 3)
public class MergeTransmitMessage extends MessageContent{
    private String title;//标题
    private String content;//正文
    private String chatContentId;
    private String extraData;

    /**
     * Stores all four arguments as given, nulls included; a null argument is later left out of the
     * JSON produced by encode.
     */
    public static MergeTransmitMessage obtain(String title, String content,String chatContentId,String extraData){
        MergeTransmitMessage message = new MergeTransmitMessage();
        message.setTitle(title);
        message.setContent(content);
        message.setChatContentId(chatContentId);
        message.setExtraData(extraData);
        return message;
    }

    /**
     * Rebuilds instances through the Parcel constructor, so it depends on the field order used by
     * writeToParcel.
     */
    public static final Parcelable.Creator<MergeTransmitMessage> CREATOR = new Parcelable.Creator<MergeTransmitMessage>() {
        @Override
        public MergeTransmitMessage createFromParcel(Parcel source) {
            return new MergeTransmitMessage(source);
        }

        @Override
        public MergeTransmitMessage[] newArray(int size) {
            return new MergeTransmitMessage[size];
        }
    };

    /**
     * Reads the four strings in exactly the order writeToParcel writes them; changing the order on
     * one side only would put each value into the wrong field.
     */
    public MergeTransmitMessage(Parcel source) {
        this.title = source.readString();
        this.content= source.readString();
        this.chatContentId = source.readString();
        this.extraData = source.readString();
    }

    public MergeTransmitMessage() {

    }

    /**
     * A key missing from the payload leaves its field null. If the bytes are not valid JSON, the
     * JSONObject constructor throws before any setter runs, so the exception is printed and every
     * field stays null instead of construction failing.
     */
    public MergeTransmitMessage (byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("title")) {
                this.setTitle(jsonObj.optString("title"));
            }
            if (jsonObj.has("content")) {
                this.setContent(jsonObj.optString("content"));
            }
            if (jsonObj.has("chatContentId")) {
                this.setChatContentId(jsonObj.optString("chatContentId"));
            }
            if (jsonObj.has("extraData")) {
                this.setExtraData(jsonObj.optString("extraData"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        // Only non-null fields are written, so obtain("T", null, "42", null) encodes as
        // {"title":"T","chatContentId":"42"}, and decoding that gives back null for content and
        // extraData.
        JSONObject jsonObj = new JSONObject();
        try {
            if (getTitle() != null)
                jsonObj.put("title", getTitle());
            if (getContent() != null)
                jsonObj.put("content", getContent());
            if (getChatContentId()!= null) {
                jsonObj.put("chatContentId", getChatContentId());
            }
            if (getExtraData()!= null) {
                jsonObj.put("extraData", getExtraData());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when the UTF-8 conversion throws, in which case the caller gets null
        // instead of bytes.
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(chatContentId);
        dest.writeString(extraData);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getChatContentId() {
        return chatContentId;
    }

    public void setChatContentId(String chatContentId) {
        this.chatContentId = chatContentId;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
