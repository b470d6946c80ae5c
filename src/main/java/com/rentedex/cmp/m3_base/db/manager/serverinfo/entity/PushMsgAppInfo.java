package com.rentedex.cmp.m3_base.db.manager.serverinfo.entity;

/**
 * The app a server names for opening push messages.
 */
public class PushMsgAppInfo {
    /**
     * A value the server leaves out stays null. Nothing here sets a default or checks the format.
     */
    private String appId;
    private String version;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
