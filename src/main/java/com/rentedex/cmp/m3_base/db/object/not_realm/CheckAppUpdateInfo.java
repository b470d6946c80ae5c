package com.rentedex.cmp.m3_base.db.object.not_realm;

/**
 * One installed app as the update check sends it to the server.
 */
public class CheckAppUpdateInfo {
    private String appId;
    private String md5;

    /**
     * The only way to fill the fields: with no setters, an instance keeps its appId and md5 once
     * of returns. Both may be null.
     */
    public static CheckAppUpdateInfo of(String appId, String md5) {
        CheckAppUpdateInfo info = new CheckAppUpdateInfo();
        info.appId = appId;
        info.md5 = md5;
        return info;
    }

    public String getAppId() {
        return appId;
    }

    public String getMd5() {
        return md5;
    }
}
