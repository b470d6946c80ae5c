/*
 * Realm model for a pushed message, keyed by messageId, holding its text, sender details, owning
 * app identifiers and extra JSON. Every field is a string except the int sentStatus. Accessors
 * only read and write fields, with no conversion or checks on the way in or out. The one piece of
 * logic is equals(Msg), which decides whether two messages match by comparing only content and
 * createTime, not the key.
 */
package com.rentedex.cmp.m3_base.db.object;

import android.text.TextUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 消息推送表
 */
public class Msg extends RealmObject {

    /**
     * As the Realm primary key, messageId allows at most one stored Msg row per id.
     */
    @PrimaryKey
    private String messageId; //消息唯一id

    private String content; //消息内容
    private String title; //消息标题
    private String fromId; //发消息的人的id
    private String iconUrl; //应用图标
    private String appName; // 应用名字
    private String subAppId;
    private String thirdAppId;
    private String grade;
    private String gotoParams;

    /**
     * Stored as text, so equals compares it character by character; the same moment written in two
     * formats counts as different.
     */
    private String createTime;

    private String status;

    private String senderName;
    private String serverIdentifier;

    private String senderMark;
    private String senderFaceUrl;

    /**
     * Held as a String rather than a boolean, so whatever text is set is kept without
     * interpretation.
     */
    private String readonly;

    private String appType;
    private String attachments;

    private String increment;
    private int sentStatus; //是否是由当前端发送出去的消息
    private String type;
    private String jsonText; // 扩展内容

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getSubAppId() {
        return subAppId;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getThirdAppId() {
        return thirdAppId;
    }

    public void setThirdAppId(String thirdAppId) {
        this.thirdAppId = thirdAppId;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGotoParams() {
        return gotoParams;
    }

    public void setGotoParams(String gotoParams) {
        this.gotoParams = gotoParams;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getServerIdentifier() {
        return serverIdentifier;
    }

    public void setServerIdentifier(String serverIdentifier) {
        this.serverIdentifier = serverIdentifier;
    }

    public String getSenderMark() {
        return senderMark;
    }

    public void setSenderMark(String senderMark) {
        this.senderMark = senderMark;
    }

    public String getSenderFaceUrl() {
        return senderFaceUrl;
    }

    public void setSenderFaceUrl(String senderFaceUrl) {
        this.senderFaceUrl = senderFaceUrl;
    }

    public String getReadonly() {
        return readonly;
    }

    public void setReadonly(String readonly) {
        this.readonly = readonly;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public String getIncrement() {
        return increment;
    }

    public int getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(int sentStatus) {
        this.sentStatus = sentStatus;
    }

    public void setIncrement(String increment) {
        this.increment = increment;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJsonText() {
        return jsonText;
    }

    public void setJsonText(String jsonText) {
        this.jsonText = jsonText;
    }

    /**
     * Overloads rather than overrides Object.equals, so it runs only when called with a Msg-typed
     * argument; collections and Object-typed calls use the inherited equals instead. messageId and
     * every other field are ignored, so two messages with different ids but the same content and
     * createTime compare equal.
     */
    public boolean equals(Msg msg) {
        if (msg == null)
            return false;

        // Null and empty content count as the same: if this side is null or "", the other must
        // also be null or "" to match; for example null versus "" passes, while null versus "hi"
        // returns false.
        if (TextUtils.isEmpty(getContent())) {
            if (!TextUtils.isEmpty(msg.getContent()))
                return false;
        } else if (!getContent().equals(msg.getContent()))
            return false;

        // Same null-or-empty rule for createTime, checked only after content has matched.
        if (TextUtils.isEmpty(getCreateTime())) {
            if (!TextUtils.isEmpty(msg.getCreateTime()))
                return false;
        } else if (!getCreateTime().equals(msg.getCreateTime()))
            return false;
        // Reached only when both content and createTime agree under the rules above.
        return true;
    }
}
