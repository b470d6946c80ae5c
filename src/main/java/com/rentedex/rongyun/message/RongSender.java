/*
 * Holds a sender string, an item title and a showSender flag behind plain getters and setters,
 * with no logic or validation of its own.
 */
package com.rentedex.rongyun.message;

/**
 * RC扩展消息中关联逻辑
 */
public class RongSender {
    private String sender;
    private String itemTitle;
    private boolean showSender;
    public String getItemTitle() {
        return itemTitle;
    }
    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }
    public String getSender() {
        return sender;
    }
    public void setSender(String sender) {
        this.sender = sender;
    }
    public boolean isShowSender() {
        return showSender;
    }
    public void setShowSender(boolean showSender) {
        this.showSender = showSender;
    }
}
