// Stand-in for RongCloud IMLib's RecallNotificationMessage ("RC:RcNtf"): what a recalled message is replaced with: who recalled it, when, and what it was.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:RcNtf", flag = MessageTag.ISPERSISTED)
public class RecallNotificationMessage extends MessageContent {
    private String operatorId;
    private long recallTime;
    private String originalObjectName;
    private String recallContent;
    private boolean isAdmin;
    private boolean isDelete;
    private long recallActionTime;

    protected RecallNotificationMessage() {
    }

    public RecallNotificationMessage(String operatorId, long recallTime, String originalObjectName) {
        this.operatorId = operatorId;
        this.recallTime = recallTime;
        this.originalObjectName = originalObjectName;
    }

    public RecallNotificationMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            operatorId = json.optString("operatorId", null);
            recallTime = json.optLong("recallTime");
            originalObjectName = json.optString("originalObjectName", null);
            recallContent = json.optString("recallContent", null);
            isAdmin = json.optBoolean("isAdmin");
            isDelete = json.optBoolean("isDelete");
            if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
        } catch (JSONException e) {
            RLog.e("RecallNotificationMessage", "JSONException " + e.getMessage());
        }
    }

    public RecallNotificationMessage(Parcel in) {
        operatorId = ParcelUtils.readFromParcel(in);
        recallTime = in.readLong();
        originalObjectName = ParcelUtils.readFromParcel(in);
        recallContent = ParcelUtils.readFromParcel(in);
        isAdmin = in.readInt() == 1;
        isDelete = in.readInt() == 1;
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("operatorId", operatorId);
            json.put("recallTime", recallTime);
            json.putOpt("originalObjectName", originalObjectName);
            json.putOpt("recallContent", recallContent);
            json.put("isAdmin", isAdmin);
            json.put("isDelete", isDelete);
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            RLog.e("RecallNotificationMessage", "JSONException " + e.getMessage());
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getOperatorId() { return operatorId; }
    public void setOperatorId(String id) { this.operatorId = id; }
    public long getRecallTime() { return recallTime; }
    public void setRecallTime(long time) { this.recallTime = time; }
    public String getOriginalObjectName() { return originalObjectName; }
    public void setOriginalObjectName(String name) { this.originalObjectName = name; }
    public String getRecallContent() { return recallContent; }
    public void setRecallContent(String content) { this.recallContent = content; }
    public boolean isAdmin() { return isAdmin; }
    public void setAdmin(boolean admin) { this.isAdmin = admin; }
    public boolean isDelete() { return isDelete; }
    public long getRecallActionTime() { return recallActionTime; }
    public void setRecallActionTime(long time) { this.recallActionTime = time; }
    public void setDelete(boolean delete) { this.isDelete = delete; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, operatorId);
        dest.writeLong(recallTime);
        ParcelUtils.writeToParcel(dest, originalObjectName);
        ParcelUtils.writeToParcel(dest, recallContent);
        dest.writeInt(isAdmin ? 1 : 0);
        dest.writeInt(isDelete ? 1 : 0);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Creator<RecallNotificationMessage> CREATOR = new Creator<RecallNotificationMessage>() {
        public RecallNotificationMessage createFromParcel(Parcel source) { return new RecallNotificationMessage(source); }
        public RecallNotificationMessage[] newArray(int size) { return new RecallNotificationMessage[size]; }
    };
}
