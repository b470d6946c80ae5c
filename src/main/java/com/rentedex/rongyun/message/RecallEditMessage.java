/*
 * Describes a recalled message: who recalled it, when, and the original message's object name and
 * text, plus an optional extra string, under the tag OA:RecallEditMessage. Its flag is ISPERSISTED
 * alone, without the ISCOUNTED flag used by the other message types here. Instances come from the
 * four-argument constructor, from UTF-8 JSON bytes through the byte constructor, or from a parcel.
 * encode writes the same JSON keys that the byte constructor reads.
 */
package com.rentedex.rongyun.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息撤回通知，携带原消息的类型与内容。
 */
@MessageTag(value = "OA:RecallEditMessage", flag = MessageTag.ISPERSISTED)
public class RecallEditMessage extends MessageContent {

    /**
     * The creator builds this class, so unparcelling yields that type through the Parcel
     * constructor here.
     */
    public static final Parcelable.Creator<RecallEditMessage> CREATOR = new Parcelable.Creator<RecallEditMessage>() {
        @Override
        public RecallEditMessage createFromParcel(Parcel source) {
            return new RecallEditMessage(source);
        }

        @Override
        public RecallEditMessage[] newArray(int size) {
            return new RecallEditMessage[size];
        }
    };
    private String mOperatorId;
    /**
     * Stays 0 when the decoded JSON has no recallTime key.
     */
    private long mRecallTime;
    private String mOriginalObjectName;
    private String mOriginalText;
    private String mExtra;


    public String getOperatorId() {
        return mOperatorId;
    }

    public long getRecallTime() {
        return mRecallTime;
    }

    public String getOriginalObjectName() {
        return mOriginalObjectName;
    }

    public String getOriginalText() {
        return mOriginalText;
    }

    public RecallEditMessage(String operatorId, long recallTime, String originalObjectName, String originalText) {
        this.mOperatorId = operatorId;
        this.mRecallTime = recallTime;
        this.mOriginalObjectName = originalObjectName;
        this.mOriginalText = originalText;
    }


    /**
     * Each key is optional and the keys are read in order. A value of the wrong type, such as a
     * non-numeric recallTime, throws and leaves that field and all later ones at their defaults.
     */
    public RecallEditMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("RecallNotificationMessage", e.getMessage());
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("operatorId") == true) {
                this.mOperatorId = jsonObj.getString("operatorId");
            }
            if (jsonObj.has("recallTime") == true) {
                this.mRecallTime = jsonObj.getLong("recallTime");
            }
            if (jsonObj.has("originalObjectName") == true) {
                this.mOriginalObjectName = jsonObj.getString("originalObjectName");
            }
            if (jsonObj.has("originalText") == true) {
                this.mOriginalText = jsonObj.getString("originalText");
            }
            if (jsonObj.has("mExtra") == true) {
                this.mExtra = jsonObj.getString("mExtra");
            }
        } catch (JSONException e) {
            RLog.e("RecallNotificationMessage", e.getMessage());
        }
    }

    /**
     * Reads operatorId, recallTime, originalObjectName and originalText in exactly the order
     * writeToParcel writes them. A change to one side needs the same change on the other.
     */
    public RecallEditMessage(Parcel in) {
        mOperatorId = ParcelUtils.readFromParcel(in);
        mRecallTime = ParcelUtils.readLongFromParcel(in);
        mOriginalObjectName = ParcelUtils.readFromParcel(in);
        mOriginalText = ParcelUtils.readFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // recallTime is always written, even when it is 0. Each string field is written only
            // when non-empty, so an empty string decodes back as null.
            if (!TextUtils.isEmpty(getOperatorId())) {
                jsonObj.put("operatorId", getOperatorId());
            }
            jsonObj.put("recallTime", getRecallTime());

            if (!TextUtils.isEmpty(getOriginalObjectName())) {
                jsonObj.put("originalObjectName", getOriginalObjectName());
            }

            if (!TextUtils.isEmpty(getOriginalObjectName())) {
                jsonObj.put("originalObjectName", getOriginalObjectName());
            }

            if (!TextUtils.isEmpty(getOriginalText())) {
                jsonObj.put("originalText", getOriginalText());
            }

            if (!TextUtils.isEmpty(getmExtra())) {
                jsonObj.put("mExtra", getmExtra());
            }
        } catch (JSONException e) {
            RLog.e("RecallNotificationMessage", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getmExtra() {
        return mExtra;
    }

    /**
     * encode writes this value, and the byte constructor reads it, under the key mExtra.
     */
    public void setmExtra(String extra) {
        mExtra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getOperatorId());
        ParcelUtils.writeToParcel(dest, getRecallTime());
        ParcelUtils.writeToParcel(dest, getOriginalObjectName());
        ParcelUtils.writeToParcel(dest, getOriginalText());
    }
}
