/*
 * Holds a setting record made of two string ids and three integer codes. It serializes the record
 * as a UTF-8 JSON payload through encode and the byte[] constructor, and as an Android Parcel
 * through writeToParcel and the Parcel constructor. A missing string decodes as null, while a
 * missing integer decodes as 0, because int fields have no empty state. The only constructors take
 * a Parcel or a payload, so every instance is decoded from one of those two sources.
 */
package com.rentedex.rongyun.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:MessageSettingMsg", flag = MessageTag.NONE)
public class MessageSettingMsg extends MessageContent {
    private String memberId;
    private String talkId;
    private int recordType;
    private int talkType;
    private int recordValue;

    public static final Parcelable.Creator<MessageSettingMsg> CREATOR = new Parcelable.Creator<MessageSettingMsg>() {

        @Override
        public MessageSettingMsg createFromParcel(Parcel parcel) {
            return new MessageSettingMsg(parcel);
        }

        @Override
        public MessageSettingMsg[] newArray(int size) {
            return new MessageSettingMsg[size];
        }
    };

    /**
     * Reads two strings and then three ints in the same order writeToParcel writes them; the types
     * must line up as well, since reading an int where a string was written misreads everything
     * after it.
     */
    public MessageSettingMsg (Parcel in){
        setMemberId(in.readString());
        setTalkId(in.readString());
        setRecordType(in.readInt());
        setTalkType(in.readInt());
        setRecordValue(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.getMemberId());
        parcel.writeString(this.getTalkId());
        parcel.writeInt(this.getRecordType());
        parcel.writeInt(this.getTalkType());
        parcel.writeInt(this.getRecordValue());
    }

    /**
     * A key that is absent leaves its field at its default, and optInt gives 0 when a value cannot
     * be read as a number. For example, {"memberId":"m1","recordType":2} yields talkId null,
     * recordType 2, talkType 0 and recordValue 0. On malformed JSON the exception is printed and
     * all fields keep their defaults.
     */
    public MessageSettingMsg (byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("memberId")) {
                this.setMemberId(jsonObj.optString("memberId"));
            }
            if (jsonObj.has("talkId")) {
                this.setTalkId(jsonObj.optString("talkId"));
            }
            if (jsonObj.has("recordType")) {
                this.setRecordType(jsonObj.optInt("recordType"));
            }
            if (jsonObj.has("talkType")) {
                this.setTalkType(jsonObj.optInt("talkType"));
            }
            if (jsonObj.has("recordValue")) {
                this.setRecordValue(jsonObj.optInt("recordValue"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            if (getMemberId() != null)
                jsonObj.put("memberId", getMemberId());
            if (getTalkId() != null)
                jsonObj.put("talkId", getTalkId());
            // The three integers are written even when they are 0, so every encoded payload
            // carries all three keys, unlike the two ids, which are skipped when null.
            jsonObj.put("recordType", getRecordType());
            jsonObj.put("recordValue",getRecordValue());
            jsonObj.put("talkType",getTalkType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Returned only when the UTF-8 conversion throws.
        return null;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getTalkId() {
        return talkId;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getTalkType() {
        return talkType;
    }

    public void setTalkType(int talkType) {
        this.talkType = talkType;
    }

    public int getRecordValue() {
        return recordValue;
    }

    public void setRecordValue(int recordValue) {
        this.recordValue = recordValue;
    }

    /**
     * Prints every field; ids that were never set appear as the text null.
     */
    @Override
    public String toString() {
        return "MessageSettingMsg{" +
                "memberId='" + memberId + '\'' +
                ", talkId='" + talkId + '\'' +
                ", recordType=" + recordType +
                ", talkType=" + talkType +
                ", recordValue=" + recordValue +
                '}';
    }

    /**
     * Nothing written to the parcel is a file descriptor, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
