// Stand-in for RongCloud Push's PushNotificationMessage: a message as a push notification carries it.
package io.rong.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.push.PushType;

public class PushNotificationMessage implements Parcelable {
    private String pushId;
    private String conversationType;
    private String targetId;
    private String targetUserName;
    private String senderId;
    private String senderName;
    private String objectName;
    private String pushTitle;
    private String pushContent;
    private String pushData;
    private String extra;
    private PushType sourceType = PushType.RONG;

    public PushNotificationMessage() {
    }

    public String getPushId() { return pushId; }
    public void setPushId(String v) { pushId = v; }
    public String getConversationType() { return conversationType; }
    public void setConversationType(String v) { conversationType = v; }
    public String getTargetId() { return targetId; }
    public void setTargetId(String v) { targetId = v; }
    public String getTargetUserName() { return targetUserName; }
    public void setTargetUserName(String v) { targetUserName = v; }
    public String getSenderId() { return senderId; }
    public void setSenderId(String v) { senderId = v; }
    public String getSenderName() { return senderName; }
    public void setSenderName(String v) { senderName = v; }
    public String getObjectName() { return objectName; }
    public void setObjectName(String v) { objectName = v; }
    public String getPushTitle() { return pushTitle; }
    public void setPushTitle(String v) { pushTitle = v; }
    public String getPushContent() { return pushContent; }
    public void setPushContent(String v) { pushContent = v; }
    public String getPushData() { return pushData; }
    public void setPushData(String v) { pushData = v; }
    public String getExtra() { return extra; }
    public void setExtra(String v) { extra = v; }
    public PushType getSourceType() { return sourceType; }
    public void setSourceType(PushType v) { sourceType = v; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        for (String s : new String[]{pushId, conversationType, targetId, targetUserName, senderId, senderName,
                objectName, pushTitle, pushContent, pushData, extra, sourceType.name()}) {
            dest.writeString(s);
        }
    }

    public static final Creator<PushNotificationMessage> CREATOR = new Creator<PushNotificationMessage>() {
        public PushNotificationMessage createFromParcel(Parcel in) {
            PushNotificationMessage m = new PushNotificationMessage();
            m.pushId = in.readString();
            m.conversationType = in.readString();
            m.targetId = in.readString();
            m.targetUserName = in.readString();
            m.senderId = in.readString();
            m.senderName = in.readString();
            m.objectName = in.readString();
            m.pushTitle = in.readString();
            m.pushContent = in.readString();
            m.pushData = in.readString();
            m.extra = in.readString();
            m.sourceType = PushType.valueOf(in.readString());
            return m;
        }
        public PushNotificationMessage[] newArray(int size) { return new PushNotificationMessage[size]; }
    };
}
