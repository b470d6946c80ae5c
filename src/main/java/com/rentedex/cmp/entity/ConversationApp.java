/*
 * Plain holder for one conversation app entry: a string resource id, a background colour string
 * and an icon id, each set in the constructor and exposed through a getter and a setter.
 */
package com.rentedex.cmp.entity;

public class ConversationApp {
    private int nameStringID;
    private String backColor;
    private int icon;

    public ConversationApp(int nameStringID, String backColor, int icon) {
        this.nameStringID = nameStringID;
        this.backColor = backColor;
        this.icon = icon;
    }

    /**
     * Returns the int string id given as nameStringID, not resolved text.
     */
    public int getName() {
        return nameStringID;
    }

    public void setName(int nameStringID) {
        this.nameStringID = nameStringID;
    }

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
