/*
 * Models a card message whose whole payload is one JSON string, messageCard, sent under the tag
 * OA:OACardMsg. The byte form from encode and the parcel from writeToParcel both hold only that
 * string. The byte and Parcel constructors store it and call setDataFromMessageCard, which parses
 * it into display fields such as createDate, appName and dynamicData. Those parsed fields are
 * derived state: changing one through its setter changes nothing that encode or the parcel sends.
 * The fields content, getQuickPro, attitudes and attitudeHandleParams are filled only through
 * their setters, never from the card.
 */
package com.rentedex.rongyun.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息类型：卡片消息
 */
@MessageTag(value = "OA:OACardMsg", flag = MessageTag.ISCOUNTED|MessageTag.ISPERSISTED)
public class OACardMessage extends MessageContent {
    /**
     * Stays -1 when the card JSON has no mobileOpenEnable key; getMobileOpenStatus exposes it
     * under that other name.
     */
    private int mobileOpenEnable = -1;
    /**
     * Raw card JSON. It is the single source for the parsed fields below and the only value that
     * encode and writeToParcel send.
     */
    private String messageCard;

    //messageCard内容
    private String createDate;
    private String id;
    private List<ZxKeyValueBO> dynamicData;
    private String messageCategory;
    private String messageContent;
    private String imageUrl;
    private String mobileUrl;
    private String mobileUrlParam;
    private String pcUrl;
    private String mobilePicUrl;
    private String appName;
    private String appIconUrl;


    private String content;
    private boolean getQuickPro;
    private List<Attitude> attitudes;
    private String appId;
    private JSONObject attitudeHandleParams;

    /**
     * Android rebuilds instances through this creator, which hands the parcel to the Parcel
     * constructor so the card is parsed again.
     */
    public static final Parcelable.Creator<OACardMessage> CREATOR = new Parcelable.Creator<OACardMessage>() {
        @Override
        public OACardMessage createFromParcel(Parcel source) {
            return new OACardMessage(source);
        }

        @Override
        public OACardMessage[] newArray(int size) {
            return new OACardMessage[size];
        }
    };

    /**
     * Reads back the one string written by writeToParcel and derives every card field from it
     * again. Because of this, imageUrl gets the server prefix applied once, from the raw value,
     * rather than stacked on the earlier result.
     */
    public OACardMessage(Parcel in) {
        messageCard = in.readString();
        setDataFromMessageCard();
    }

    /**
     * Expects UTF-8 JSON of the form {"messageCard":"..."}, as produced by encode. Without that
     * key, or when the bytes are not valid JSON, messageCard stays null and every card field keeps
     * its default.
     */
    public OACardMessage(byte[] data) {
        String jsontStr = null;
        try {
            jsontStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        JSONObject Jsonobject = null;
        try {
            Jsonobject = new JSONObject(jsontStr);
            if (Jsonobject.has("messageCard")) {
                // The card is a JSON string stored as a string value, so setDataFromMessageCard
                // parses it a second time.
                setMessageCard(Jsonobject.optString("messageCard"));
                setDataFromMessageCard();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        // Produces {"messageCard":"..."}, or {} when messageCard is null. The parsed fields are
        // left out because the decoder rebuilds them from the card.
        JSONObject jsonObj = new JSONObject();
        try {
            if (getMessageCard() != null)
                jsonObj.put("messageCard", getMessageCard());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 将该对象写入包裹，以便后续生成新的对象实例
     * 注意：此方法的写入字段要与上述反序列化字段一致。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This must stay the only value written, matching the single readString in the Parcel
        // constructor. Adding a field here means reading it there in the same position.
        dest.writeString(messageCard);


    }


    /**
     * Copies each recognized key from messageCard into its field, in the order listed; an absent
     * key leaves its field untouched. A JSONException stops the pass where it happens: fields set
     * earlier keep their new values and all later ones stay as they were.
     */
    private void setDataFromMessageCard() {
        if (messageCard == null) {
            return;
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(messageCard);


            if(jsonObject.has("createDate")){
                this.setCreateDate(jsonObject.optString("createDate"));
            }
            if(jsonObject.has("id")){
                this.setId(jsonObject.optString("id"));
            }
            if(jsonObject.has("appId")){
                this.setAppId(jsonObject.optString("appId"));
            }
            if(jsonObject.has("messageCategory")){
                this.setMessageCategory(jsonObject.optString("messageCategory"));
            }
            if(jsonObject.has("messageContent")){
                this.setMessageContent(jsonObject.optString("messageContent"));
            }
            if(jsonObject.has("mobileOpenEnable")){
                // optInt yields 0 for a value it cannot read as a number instead of throwing, and
                // it reads a numeric string such as "1" as 1.
                this.setMobileOpenStatus(jsonObject.optInt("mobileOpenEnable"));
            }
            // getString renders a JSON null as the text "null", so this test skips both a JSON
            // null and the literal string "null". The stored URL is the ServerInfoManager server
            // base followed by the card value, so "/a.png" becomes that base plus "/a.png".
            if(jsonObject.has("imageUrl")&&jsonObject.get("imageUrl")!=null&&!"null".equals(jsonObject.getString("imageUrl"))){
                this.setImageUrl(ServerInfoManager.getServerInfo().getServerurlForRentedex()+jsonObject.optString("imageUrl"));
            }

            if(jsonObject.has("mobileUrl")){
                this.setMobileUrl(jsonObject.optString("mobileUrl"));
            }
            if(jsonObject.has("mobileUrlParam")){
                this.setMobileUrlParam(jsonObject.optString("mobileUrlParam"));
            }

            if(jsonObject.has("pcUrl")){
                this.setPcUrl(jsonObject.optString("pcUrl"));
            }
            if(jsonObject.has("mobilePicUrl")){
                this.setMobilePicUrl(jsonObject.optString("mobilePicUrl"));
            }


            // optJSONArray returns null when the value is not an array, so such a value yields an
            // empty list.
            if(jsonObject.has("dynamicData")&&jsonObject.get("dynamicData")!=null&&!"null".equals(jsonObject.getString("dynamicData"))){
                // Each element must be an object with key and value entries. A missing entry makes
                // getString throw, which ends the whole parse, so dynamicData, appName and
                // appIconUrl all stay unset.
                List<ZxKeyValueBO> zxKeyValueBOs = new ArrayList<>();
                JSONArray array = jsonObject.optJSONArray("dynamicData");
                for(int i = 0 ;array != null && i<array.length();i++){
                    ZxKeyValueBO zxKeyValueBO = new ZxKeyValueBO();
                    zxKeyValueBO.setKey(array.getJSONObject(i).getString("key"));
                    zxKeyValueBO.setValue(array.getJSONObject(i).getString("value"));
                    zxKeyValueBOs.add(zxKeyValueBO);
                }
                this.setDynamicData(zxKeyValueBOs);
            }

            // appName and appIconUrl use the same null and "null" filter as imageUrl, but they are
            // stored as given with no server prefix.
            if(jsonObject.has("appName")&&jsonObject.get("appName")!=null&&!"null".equals(jsonObject.getString("appName"))){
                this.setAppName(jsonObject.optString("appName"));
            }

            if(jsonObject.has("appIconUrl")&&jsonObject.get("appIconUrl")!=null&&!"null".equals(jsonObject.getString("appIconUrl"))){
                this.setAppIconUrl(jsonObject.optString("appIconUrl"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    //messageCard内容
    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<ZxKeyValueBO> getDynamicData() {
        return dynamicData;
    }

    public void setDynamicData(List<ZxKeyValueBO> dynamicData) {
        this.dynamicData = dynamicData;
    }

    public String getMessageCategory() {
        return messageCategory;
    }

    public void setMessageCategory(String messageCategory) {
        this.messageCategory = messageCategory;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    /**
     * Returns -1 when the card carried no mobileOpenEnable key.
     */
    public int getMobileOpenStatus() {
        return mobileOpenEnable;
    }

    public void setMobileOpenStatus(int mobileOpenEnable) {
        this.mobileOpenEnable = mobileOpenEnable;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public String getMobileUrlParam() {
        return mobileUrlParam;
    }

    public void setMobileUrlParam(String mobileUrlParam) {
        this.mobileUrlParam = mobileUrlParam;
    }

    public String getPcUrl() {
        return pcUrl;
    }

    public void setPcUrl(String pcUrl) {
        this.pcUrl = pcUrl;
    }

    public String getMobilePicUrl() {
        return mobilePicUrl;
    }

    public void setMobilePicUrl(String mobilePicUrl) {
        this.mobilePicUrl = mobilePicUrl;
    }

    public String getMessageCard() {
        return messageCard;
    }

    public void setMessageCard(String messageCard) {
        this.messageCard = messageCard;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isGetQuickPro() {
        return getQuickPro;
    }

    public void setGetQuickPro(boolean getQuickPro) {
        this.getQuickPro = getQuickPro;
    }

    public List<Attitude> getAttitudes() {
        return attitudes;
    }

    public void setAttitudes(List<Attitude> attitudes) {
        this.attitudes = attitudes;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public JSONObject getAttitudeHandleParams() {
        return attitudeHandleParams;
    }

    public void setAttitudeHandleParams(JSONObject attitudeHandleParams) {
        this.attitudeHandleParams = attitudeHandleParams;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    /**
     * Plain key and value pair. setDataFromMessageCard builds one per dynamicData element, in
     * array order.
     */
    public static class ZxKeyValueBO {
        String key;
        String value;
        public ZxKeyValueBO(){
        }
        public ZxKeyValueBO(String key,String value){
            this.key=key;
            this.value=value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }


    /**
     * Holds public string fields and has no methods. This class only stores a list of them through
     * setAttitudes and never fills one from the card JSON.
     */
    public static class Attitude{
        public String operation;
        public String key;
        public String value;
        public String operationData;
        public String display;
    }

}
