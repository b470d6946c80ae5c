package com.rentedex.cmp.ui.main.conversation.model;

import com.rentedex.cmp.ui.main.conversation.dao.model.ConversationIcon;

/**
 * One row of the message list as the list shows it: built from a stored ConversationInfo by the
 * operator of its type (V5 app message, IM, UC, app, custom).
 */
public class UIConversationInfo {
    private int type;
    private String subType;
    private String c_id;
    private String title;
    private CharSequence content;
    private String time;
    private int unCount;
    private int top;
    private boolean mark;
    private boolean remind = true;
    private boolean selected;
    private ConversationIcon icon;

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

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CharSequence getContent() {
        return content;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getUnCount() {
        return unCount;
    }

    public void setUnCount(int unCount) {
        this.unCount = unCount;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public boolean isMark() {
        return mark;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ConversationIcon getIcon() {
        return icon;
    }

    public void setIcon(ConversationIcon icon) {
        this.icon = icon;
    }
}
