/*
 * Holds an app id and its version string as two plain fields with matching getters and setters;
 * nothing is checked, defaulted or derived, so either value may be null.
 */
package com.rentedex.cmp.m3_base.db.manager.serverinfo.entity;

public class PresetAppsInfo {
    String defualtAppId;   //默认打开的appid
    String defualtAppVersion;    //默认打开app的版本号

    public String getDefualtAppId() {
        return defualtAppId;
    }

    public void setDefualtAppId(String defualtAppId) {
        this.defualtAppId = defualtAppId;
    }

    public String getDefualtAppVersion() {
        return defualtAppVersion;
    }

    public void setDefualtAppVersion(String defualtAppVersion) {
        this.defualtAppVersion = defualtAppVersion;
    }
}
