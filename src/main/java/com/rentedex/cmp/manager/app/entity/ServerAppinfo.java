package com.rentedex.cmp.manager.app.entity;

/**
 * One app of the flat app list of servers before V_6_1_SP2, as the H5 app database keeps it.
 */
public class ServerAppinfo {
    /**
     * There are no setters, so an instance's fields come only from direct field filling and cannot
     * change through this class.
     */
    private String appId;
    private String domain;
    private String appName;
    private String desc;
    private String bundleIdentifier;
    private String version;
    private String appShortAddress;
    private String cmpShellVersion;
    private String appType;
    private String iconUrl;
    private String serverIdentifier;
    private String urlSchemes;
    private String entry;
    private String updateDate;
    private String appJoinAddress;
    private String md5;
    private String jsUrl;
    private String tags;
    private String bundleName;
    private String bizMenuId;
    private String gotoParam;
    /**
     * isShow and unSelect are held as strings, unlike the int flags below, so compare them as
     * text.
     */
    private String isShow;
    private String unSelect;
    /**
     * The int fields default to 0 when never filled, so a missing value reads the same as an
     * explicit 0. String fields stay null instead.
     */
    private int sortNum;
    private int isThird;
    private int isPreset;
    private int hasPlugin;

    public String getAppId() {
        return appId;
    }

    public String getDomain() {
        return domain;
    }

    public String getAppName() {
        return appName;
    }

    public String getDesc() {
        return desc;
    }

    public String getBundleIdentifier() {
        return bundleIdentifier;
    }

    public String getVersion() {
        return version;
    }

    public String getAppShortAddress() {
        return appShortAddress;
    }

    public String getCmpShellVersion() {
        return cmpShellVersion;
    }

    public String getAppType() {
        return appType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getServerIdentifier() {
        return serverIdentifier;
    }

    public String getUrlSchemes() {
        return urlSchemes;
    }

    public String getEntry() {
        return entry;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getAppJoinAddress() {
        return appJoinAddress;
    }

    public String getMd5() {
        return md5;
    }

    public String getJsUrl() {
        return jsUrl;
    }

    public String getTags() {
        return tags;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getBizMenuId() {
        return bizMenuId;
    }

    public String getGotoParam() {
        return gotoParam;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getUnSelect() {
        return unSelect;
    }

    public int getSortNum() {
        return sortNum;
    }

    public int getIsThird() {
        return isThird;
    }

    public int getIsPreset() {
        return isPreset;
    }

    public int getHasPlugin() {
        return hasPlugin;
    }
}
