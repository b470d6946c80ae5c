package com.rentedex.cmp.m3_base.db.object.not_realm;

import com.rentedex.cmp.m3_base.db.object.AppInfo;

/**
 * An installed app package as the callers see it, over an unmanaged AppInfo row: the merge path is
 * kept in extend2.
 */
public class AppBean {
    /**
     * The AppInfo is wrapped, not copied, so every setter writes straight into it and getAppInfo
     * hands back that same object.
     */
    private final AppInfo appInfo;

    public AppBean() {
        // A fresh AppInfo that Realm does not manage yet, so its setters can be called outside a
        // transaction.
        this(new AppInfo());
    }

    public AppBean(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public String getAppId() {
        return appInfo.getAppId();
    }

    public String getAppName() {
        return appInfo.getName();
    }

    public void setAppName(String appName) {
        appInfo.setName(appName);
    }

    public String getAppPath() {
        return appInfo.getPath();
    }

    public String getAppDomain() {
        return appInfo.getDomain();
    }

    public String getVersion() {
        return appInfo.getVersion();
    }

    public String getServerID() {
        return appInfo.getServerID();
    }

    public String getMergePath() {
        return appInfo.getExtend2();
    }

    public void setMergePath(String mergePath) {
        appInfo.setExtend2(mergePath);
    }

    /**
     * The md5 is the app zip's md5 as AppInfo stores it.
     */
    public String getMd5() {
        return appInfo.getAppZipMd5();
    }

    public String getUrlSchemes() {
        return appInfo.getUrlSchemes();
    }
}
