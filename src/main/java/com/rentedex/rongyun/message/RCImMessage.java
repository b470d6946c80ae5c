/*
 * Carries a general IM message as two strings, content and extra, plus the user and mention info
 * kept by the MessageContent base class, under the tag RC:ImMsg. extra is itself JSON. Its
 * top-level messageCategory picks the message type through messageTypeMap, and its nested message
 * object holds the sender, receiver, time and link values read by getInfoInExtra. Every accessor
 * parses extra again on each call and keeps no cache. encode and the byte constructor share four
 * JSON keys, and writeToParcel and the Parcel constructor share four values in the same order.
 */
package com.rentedex.rongyun.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dkzn.cmp.R;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.uc.AppContext;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云通用消息
 * 类型可分为：| 标识map |（由extra.messageCategory字段指明）|
 *            |   task_create | 0
 *            |   col_hasten  | 1
 */
@MessageTag(value = "RC:ImMsg", flag = MessageTag.ISCOUNTED |MessageTag.ISPERSISTED)
public class RCImMessage extends MessageContent {

    private final static String TAG = "RCImMessage";

    private String content;

    /**
     * Holds JSON text. When it is null or empty, every accessor derived from extra returns its
     * unknown or null result.
     */
    private String extra;

    /**
     * 未定义的消息类型
     */
    public static final int TYPE_IMMSG_UNKNOWN = -1;

    /**
     * 类型：任务
     */
    public static final int TYPE_IMMSG_TASK = 0;

    /**
     * 类型：协同催办
     */
    public static final int TYPE_IMMSG_URGE = 1;

    public static final Parcelable.Creator<RCImMessage> CREATOR = new Parcelable.Creator<RCImMessage>() {
        @Override
        public RCImMessage createFromParcel(Parcel source) {
            return new RCImMessage(source);
        }

        @Override
        public RCImMessage[] newArray(int size) {
            return new RCImMessage[size];
        }
    };

    public RCImMessage() {
    }

    /**
     * Map与KEY的对应关系
     */
    private static HashMap<String, Integer> messageTypeMap = new HashMap<>();

    static {
        // Only these two categories are known; any other messageCategory yields
        // TYPE_IMMSG_UNKNOWN.
        messageTypeMap.put("task_create", TYPE_IMMSG_TASK);
        messageTypeMap.put("col_hasten", TYPE_IMMSG_URGE);
    }

    /**
     * Reads in the order writeToParcel writes: extra, content, user info, then mention info. The
     * two methods must change together.
     */
    public RCImMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }

    /**
     * Each of the four keys is optional. user and mentionedInfo must be JSON objects; if one is
     * not, getJSONObject throws, and the catch leaves that field and any later one unset.
     */
    public RCImMessage(byte[] data) {
        String jsontStr = null;
        try {
            jsontStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(jsontStr);
            if (jsonObject.has("content")) {
                setContent(jsonObject.optString("content"));
            }
            if (jsonObject.has("extra")) {
                setExtra(jsonObject.optString("extra"));
            }

            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }

            if (jsonObject.has("mentionedInfo")) {
                setMentionedInfo(parseJsonToMentionInfo(jsonObject.getJSONObject("mentionedInfo")));
            }
        } catch (JSONException e) {
            RLog.e("TextMessage", "JSONException " + e.getMessage());
        }
    }

    /**
     * 根据extra字段中协同app的不同创建区别标识
     *
     * @return message type
     */
    public int getRCImMessageType() {
        // Empty extra, extra that is not JSON, and a category not in messageTypeMap all give
        // TYPE_IMMSG_UNKNOWN. For example, extra {"messageCategory":"col_hasten"} gives
        // TYPE_IMMSG_URGE, which is 1.
        if (TextUtils.isEmpty(extra)) {
            LogUtils.d(TAG, "extra == null, set message type unknown");
            return TYPE_IMMSG_UNKNOWN;
        }

        try {
            JSONObject jsonObject = new JSONObject(extra);
            String category = jsonObject.optString("messageCategory");
            if (messageTypeMap.containsKey(category)) {
                return messageTypeMap.get(category);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TYPE_IMMSG_UNKNOWN;
    }

    /**
     * 判断消息类型
     * @return whether the message type is unknown
     */
    public boolean isUnknownType() {
        return TYPE_IMMSG_UNKNOWN == getRCImMessageType();
    }

    public boolean isTaskMessage() {
        return TYPE_IMMSG_TASK == getRCImMessageType();
    }

    /**
     * 获取协同发送时间
     *
     * @return send time
     */
    public String getSendTime() {
        return getInfoInExtra("t");
    }

    public String getMessageAppId() {
        // Returns "30" for task messages, "1" for urge messages and an empty string for every
        // other type.
        switch (getRCImMessageType()) {
            case TYPE_IMMSG_TASK:
                return "30";
            case TYPE_IMMSG_URGE:
                return "1";
            default:
                return "";
        }
    }

    /**
     * @return sender id
     */
    public String getSenderId() {
        return getInfoInExtra("si");
    }

    public String getTitle() {
        // May parse extra twice. Any type other than task or urge falls through to the generic
        // rc_notify string.
        if (getRCImMessageType() == TYPE_IMMSG_TASK) {
            return AppContext.getInstance().getString(R.string.rc_task);
        } else if (getRCImMessageType() == TYPE_IMMSG_URGE) {
            return AppContext.getInstance().getString(R.string.rc_urge_message);
        } else {
            return AppContext.getInstance().getString(R.string.rc_notify);
        }
    }

    /**
     * @return sender name
     */
    public String getSenderName() {
        return getInfoInExtra("sn");
    }

    /**
     * @return receiver name
     */
    public String getReceiverName() {
        return getInfoInExtra("un");
    }

    /**
     * @return receiver id
     */
    public String getReceiverId() {
        return getInfoInExtra("ui");
    }

    public String getTaskPrincipal() {
        try {
            // Reads message.extra from extra as a second JSON string and returns its managers
            // value. A missing or non-JSON nested extra, or a missing managers key, makes this
            // return null.
            JSONObject jsonObject = new JSONObject(getInfoInExtra("extra"));
            return jsonObject.getString("managers");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据extra中携带的信息拼接一段json串
     * @return data string
     */
    public String getFormatExtra() {
        // Any value missing from extra goes into the map as null; from_c is always android.
        Map<String, String> data = new HashMap<>();
        data.put("userId", getSenderId());
        data.put("userName", getSenderName());
        data.put("toId", getReceiverId());
        data.put("toName", getReceiverName());
        data.put("from_c", "android");
        return GsonUtil.toJson(data);
    }

    /**
     * 获取extra中的跳转地址
     * @return mobile deep link
     */
    public String getLinkUrl() {
        return getInfoInExtra("mMl");
    }

    /**
     * 获取extra中的跳转地址
     * @return pc deep link
     */
    public String getPCLinkUrl() {
        return getInfoInExtra("ml");
    }

    public boolean isSkipable() {
        String isSkipable = getInfoInExtra("at");
        // True only for the exact string "1"; a missing key gives null and therefore false.
        return "1".equals(isSkipable);
    }

    public String getInfoInExtra(String key) {
        // Looks up extra.message.<key>. For extra {"message":{"si":"42"}}, the key si returns
        // "42". A missing key, a missing message object or unparsable extra is logged and returns
        // null.
        if (TextUtils.isEmpty(extra)) {
            LogUtils.e(TAG, "extra is null!!");
            return null;
        }

        String info = null;
        try {
            JSONObject jsonObject = new JSONObject(extra);
            info = jsonObject.getJSONObject("message").getString(key);
        } catch (Exception e) {
            LogUtils.e(TAG, "getInfoInExtra Error, extra = " + extra);
        }
        return info;

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // content is always passed to put. extra is written only when non-empty, and user and
            // mentionedInfo only when the base class yields their JSON.
            jsonObj.put("content", getContent());
            if (!TextUtils.isEmpty(getExtra())) {
                jsonObj.put("extra", getExtra());
            }
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
            if (getJsonMentionInfo() != null) {
                jsonObj.putOpt("mentionedInfo", getJsonMentionInfo());
            }
        } catch (JSONException e) {
            RLog.e("TextMessage", "JSONException " + e.getMessage());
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
