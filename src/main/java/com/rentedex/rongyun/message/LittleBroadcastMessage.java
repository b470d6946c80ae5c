/*
 * Small-broadcast message content registered under the tag "RC:LittleBroadcastMsg" with flag 0,
 * unlike the OA messages, which use flag 3. It carries six strings: id, content, sender id and
 * name, send time, and broadcastType. On the wire it is a UTF-8 JSON object keyed by the field
 * names; encode writes the object, and the byte[] constructor parses it. For Android parcels,
 * writeToParcel and the Parcel constructor use one fixed field order. An instance can also be
 * built with the public no-arg constructor and filled through the setters.
 */
package com.rentedex.rongyun.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:LittleBroadcastMsg", flag = 0)
public class LittleBroadcastMessage extends MessageContent {
    private String broadcastId;    //小喇叭ID
    private String content;		    //消息内容
    private String sendMemberId;          //发送信息人的id
    private String sendMemberName;          //发送信息人的名称
    private String sendTime;		//发送信息的时间
    /**
     * Stored and sent as an opaque string; no values are checked here.
     */
    private String broadcastType;

    /**
     * Needed for Parcelable so the SDK can recreate this subclass from a parcel.
     */
    public static final Parcelable.Creator<LittleBroadcastMessage> CREATOR = new Parcelable.Creator<LittleBroadcastMessage>() {
        @Override
        public LittleBroadcastMessage createFromParcel(Parcel source) {
            return new LittleBroadcastMessage(source);
        }

        @Override
        public LittleBroadcastMessage[] newArray(int size) {
            return new LittleBroadcastMessage[size];
        }
    };

    /**
     * Leaves every field null until the setters fill them; encode then writes only what was set.
     */
    public LittleBroadcastMessage() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, content, sender id, sender
     * name, time, type.
     */
    public LittleBroadcastMessage(Parcel in) {
        this.broadcastId = in.readString();
        this.content = in.readString();
        this.sendMemberId = in.readString();
        this.sendMemberName = in.readString();
        this.sendTime = in.readString();
        this.broadcastType = in.readString();
    }

    /**
     * Parses the JSON produced by encode. Missing keys leave their field null, and a malformed
     * payload is printed and leaves every field null without throwing.
     */
    public LittleBroadcastMessage(byte[] data) {
        String jsonStr = null;

        // UTF-8 is always available, so this catch does not run in practice and jsonStr is then
        // set.
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Each key is read only if present, so fields keep their null default when the sender
        // omitted them.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("broadcastId")) {
                this.setBroadcastId(jsonObject.optString("broadcastId"));
            }
            if (jsonObject.has("content")) {
                this.setContent(jsonObject.optString("content"));
            }
            if (jsonObject.has("sendMemberId")) {
                this.setSendMemberId(jsonObject.optString("sendMemberId"));
            }
            if (jsonObject.has("sendMemberName")) {
                this.setSendMemberName(jsonObject.optString("sendMemberName"));
            }
            if (jsonObject.has("sendTime")) {
                this.setSendTime(jsonObject.optString("sendTime"));
            }
            if (jsonObject.has("broadcastType")) {
                this.setBroadcastType(jsonObject.optString("broadcastType"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            if (getBroadcastId() != null) {
                jsonObj.put("broadcastId", getBroadcastId());
            }
            if (getContent() != null) {
                jsonObj.put("content", getContent());
            }
            if (getSendMemberId() != null) {
                jsonObj.put("sendMemberId", getSendMemberId());
            }
            if (getSendMemberName() != null) {
                jsonObj.put("sendMemberName", getSendMemberName());
            }
            if (getSendTime() != null) {
                jsonObj.put("sendTime", getSendTime());
            }
            if (getBroadcastType() != null) {
                jsonObj.put("broadcastType", getBroadcastType());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns null only if UTF-8 encoding throws, which a Java platform does not do for this
        // required charset.
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the parcel format; any new field must be appended in the same position on
     * both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getBroadcastId());
        dest.writeString(this.getContent());
        dest.writeString(this.getSendMemberId());
        dest.writeString(this.getSendMemberName());
        dest.writeString(this.getSendTime());
        dest.writeString(this.getBroadcastType());
    }

    public String getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendMemberId() {
        return sendMemberId;
    }

    public void setSendMemberId(String sendMemberId) {
        this.sendMemberId = sendMemberId;
    }

    public String getSendMemberName() {
        return sendMemberName;
    }

    public void setSendMemberName(String sendMemberName) {
        this.sendMemberName = sendMemberName;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getBroadcastType() {
        return broadcastType;
    }

    public void setBroadcastType(String broadcastType) {
        this.broadcastType = broadcastType;
    }
}
