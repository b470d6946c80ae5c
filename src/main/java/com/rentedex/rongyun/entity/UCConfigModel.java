package com.rentedex.rongyun.entity;

/**
 * One item of the chat configuration the server gives a conversation: an app icon for the input bar and the like.
 */
public class UCConfigModel {
    public enum CodeType {
        FRONT_TYPE_ICON
    }

    /**
     * Getters only. appId names the app the plugin opens; name becomes the plugin's title.
     */
    private CodeType codeType;
    private String name;
    private String appId;

    public CodeType getCodeType() { return codeType; }
    public String getName() { return name; }
    public String getAppId() { return appId; }
}
