package com.rentedex.cmp.m3_base.db.object;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ConversationInfo extends RealmObject {
    /**
     * Saving through createOrUpdate replaces the whole row with the same cId. Fields left unset on
     * the new object overwrite the stored values with their defaults.
     */
    @PrimaryKey
    private String cId;
    private int topSort;
    private int type;
    private String subType;
    private int unreadCount;
    private long timestamp;
    private boolean isvisible;
    private boolean msgIsVisible;
    private String path;
    private String iconUrl;
    /**
     * Saving the conversation also saves the linked Msg. Deleting the conversation leaves that Msg
     * row in place.
     */
    private Msg lastestMsg;
    private String msgDisplayName;
    private long setTopTimeMillis;
    private boolean mark;

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public int getTopSort() {
        return topSort;
    }

    public void setTopSort(int topSort) {
        this.topSort = topSort;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isIsvisible() {
        return isvisible;
    }

    public void setIsvisible(boolean isvisible) {
        this.isvisible = isvisible;
    }

    public void setMsgIsVisible(boolean msgIsVisible) {
        this.msgIsVisible = msgIsVisible;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Msg getLastestMsg() {
        return lastestMsg;
    }

    public void setLastestMsg(Msg lastestMsg) {
        this.lastestMsg = lastestMsg;
    }

    public String getMsgDisplayName() {
        return msgDisplayName;
    }

    public void setSetTopTimeMillis(long setTopTimeMillis) {
        this.setTopTimeMillis = setTopTimeMillis;
    }

    public boolean isMark() {
        return mark;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }
}
