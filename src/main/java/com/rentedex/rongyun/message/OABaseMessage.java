/*
 * Models a notification-style message with eleven string fields: title, body, type, image URL,
 * sender name and time, mobile and PC URLs, extra, app id and action type. It also carries the
 * user and mention info inherited from MessageContent. It serializes to a UTF-8 JSON payload in
 * encode and back in the byte[] constructor, and to an Android Parcel in writeToParcel and back in
 * the Parcel constructor. The JSON pair shares key names and the Parcel pair shares field order,
 * so a field added to one side must be added to its partner. The no-argument constructor is
 * protected, so code that is neither in this package nor a subclass uses obtain or a decoding
 * constructor.
 */
package com.rentedex.rongyun.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class OABaseMessage extends MessageContent {
    private String title;//标题
    private String content;//正文
    private String type;
    private String imgURL;
    private String sendName;
    private String sendTime;
    private String mobilePassURL;
    private String PCPassURL;
    private String extra;
    private String appId;
    private String actionType;

    /**
     * Arguments follow the same order as the Parcel layout; every value, null included, is stored
     * as given, and null values are later left out of the JSON.
     */
    public static OABaseMessage obtain(String title, String content, String type, String imgURL, String sendName,String sendTime, String mobilePassURL,String PCPassURL, String extra,String appId, String actionType){
        OABaseMessage message = new OABaseMessage();
        message.setTitle(title);
        message.setContent(content);
        message.setType(type);
        message.setImgURL(imgURL);
        message.setSendName(sendName);
        message.setSendTime(sendTime);
        message.setMobilePassURL(mobilePassURL);
        message.setPCPassURL(PCPassURL);
        message.setExtra(extra);
        message.setAppId(appId);
        message.setActionType(actionType);
        return message;
    }

    /**
     * Rebuilds instances through the Parcel constructor, which also restores the user and mention
     * info.
     */
    public static final Parcelable.Creator<OABaseMessage> CREATOR = new Parcelable.Creator<OABaseMessage>() {
        @Override
        public OABaseMessage createFromParcel(Parcel source) {
            return new OABaseMessage(source);
        }

        @Override
        public OABaseMessage[] newArray(int size) {
            return new OABaseMessage[size];
        }
    };

    /**
     * Leaves every field null; obtain fills them in through the setters.
     */
    protected OABaseMessage() {

    }

    /**
     * Only the eleven string keys are read here; user and mentionedInfo entries in the payload are
     * not applied by this constructor. Missing keys leave their fields null. Malformed JSON is
     * printed and leaves every field null, because the parse fails before any setter runs.
     */
    public OABaseMessage(byte[] data) {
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
            if (jsonObj.has("type")) {
                this.setType(jsonObj.optString("type"));
            }
            if (jsonObj.has("imgURL")) {
                this.setImgURL(jsonObj.optString("imgURL"));
            }
            if (jsonObj.has("sendName")) {
                this.setSendName(jsonObj.optString("sendName"));
            }
            if (jsonObj.has("sendTime")) {
                this.setSendTime(jsonObj.optString("sendTime"));
            }
            if (jsonObj.has("mobilePassURL")) {
                this.setMobilePassURL(jsonObj.optString("mobilePassURL"));
            }
            if (jsonObj.has("PCPassURL")) {
                this.setPCPassURL(jsonObj.optString("PCPassURL"));
            }
            if (jsonObj.has("extra")) {
                this.setExtra(jsonObj.optString("extra"));
            }
            if (jsonObj.has("appId")) {
                this.setAppId(jsonObj.optString("appId"));
            }
            if (jsonObj.has("actionType")) {
                this.setActionType(jsonObj.optString("actionType"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The eleven strings come first, then the user and mention objects through ParcelUtils,
     * matching writeToParcel step for step; a mismatch shifts every later read.
     */
    public OABaseMessage(Parcel source) {
        this.title = source.readString();
        this.content = source.readString();
        this.type = source.readString();
        this.imgURL = source.readString();
        this.sendName = source.readString();
        this.sendTime = source.readString();
        this.mobilePassURL = source.readString();
        this.PCPassURL= source.readString();
        this.extra = source.readString();
        this.appId = source.readString();
        this.actionType = source.readString();
        setUserInfo(ParcelUtils.readFromParcel(source, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(source, MentionedInfo.class));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Each string key is written only when its field is non-null, so a message holding
            // just a title "T" and a type "notice" encodes as {"title":"T","type":"notice"}.
            if (getTitle() != null)
                jsonObj.put("title", getTitle());
            if (getContent() != null)
                jsonObj.put("content", getContent());
            if (getType()!= null) {
                jsonObj.put("type", getType());
            }
            if (getImgURL() != null)
                jsonObj.put("imgURL", getImgURL());
            if (getSendName() != null)
                jsonObj.put("sendName", getSendName());
            if (getSendTime() != null)
                jsonObj.put("sendTime", getSendTime());
            if (getMobilePassURL() != null)
                jsonObj.put("mobilePassURL", getMobilePassURL());
            if (getPCPassURL() != null)
                jsonObj.put("PCPassURL", getPCPassURL());
            if (getExtra() != null)
                jsonObj.put("extra", getExtra());
            if (getAppId() != null)
                jsonObj.put("appId", getAppId());
            if (getActionType() != null)
                jsonObj.put("actionType", getActionType());
            // putOpt adds nothing when the JSON it is given is null, so user info that yields no
            // JSON leaves the "user" key out instead of writing a null entry.
            if (getUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }

            if (getMentionedInfo() != null) {
                jsonObj.putOpt("mentionedInfo", getJsonMentionInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Null is returned only when the UTF-8 conversion throws.
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Goes through the getters, so a subclass that overrides them decides what is parcelled;
        // the order must mirror the Parcel constructor.
        dest.writeString(getTitle());
        dest.writeString(getContent());
        dest.writeString(getType());
        dest.writeString(getImgURL());
        dest.writeString(getSendName());
        dest.writeString(getSendTime());
        dest.writeString(getMobilePassURL());
        dest.writeString(getPCPassURL());
        dest.writeString(getExtra());
        dest.writeString(getAppId());
        dest.writeString(getActionType());
        // The nested user and mention objects go last, after all eleven strings, which is where
        // the Parcel constructor expects them.
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getMobilePassURL() {
        return mobilePassURL;
    }

    public void setMobilePassURL(String mobilePassURL) {
        this.mobilePassURL = mobilePassURL;
    }

    /**
     * encode and the byte[] constructor both use the key "PCPassURL" exactly as spelled; JSON keys
     * are case-sensitive, so the capitals must stay the same on both sides.
     */
    public String getPCPassURL() {
        return PCPassURL;
    }

    public void setPCPassURL(String PCPassURL) {
        this.PCPassURL = PCPassURL;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getActionType() {
        return actionType;
    }

    /**
     * actionType is the last string in both the JSON keys and the Parcel layout; a new string
     * field added after it must still come before the user and mention entries in writeToParcel
     * and the Parcel constructor.
     */
    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

}
