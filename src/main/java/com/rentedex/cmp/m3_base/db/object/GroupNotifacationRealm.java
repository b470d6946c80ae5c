package com.rentedex.cmp.m3_base.db.object;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Listed only in CMPConversationRealmModule, so it lives in the conversation schema.
 */
public class GroupNotifacationRealm extends RealmObject {
    /**
     * A notification saved again with the same id replaces the stored row in full. Fields not set
     * on the new object overwrite the stored ones.
     */
    @PrimaryKey
    private String id;
    private String messageID;
    private long receiveTime;
    private String content;
    private String lconUrl;
    private boolean hide;
    private String operatorUserId;
    private String operatorUserName;
    private String data;
    private String operation;
    private String extra1;
    private String extra2;
    private String extra3;
    private String extra4;
    private String extra5;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOperatorUserId() {
        return operatorUserId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getOperation() {
        return operation;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public void setOperatorUserId(String operatorUserId) {
        this.operatorUserId = operatorUserId;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }
}
