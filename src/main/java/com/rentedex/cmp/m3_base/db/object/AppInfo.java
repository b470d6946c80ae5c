package com.rentedex.cmp.m3_base.db.object;

import com.rentedex.cmp.m3_base.db.object.not_realm.AppBean;

import io.realm.Realm;
import io.realm.RealmObject;

public class AppInfo extends RealmObject {
    private String appId;
    private String owerID;
    private String serverID;
    private String name;
    private String desc;
    private String path;
    private String version;
    private String type;
    private String domain;
    private String urlSchemes;
    private String extend1;
    private String extend2;
    private String extend3;
    private String extend4;
    private String extend5;
    private String extend6;
    private String extend7;
    private String extend8;
    private String extend9;
    private String extend10;
    private String extend11;
    private String extend12;
    private String extend13;
    private String extend14;
    private String extend15;
    private String downloadTime;
    private String appZipMd5;
    private String presetVersion;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getUrlSchemes() {
        return urlSchemes;
    }

    public void setUrlSchemes(String urlSchemes) {
        this.urlSchemes = urlSchemes;
    }

    public String getExtend1() {
        return extend1;
    }

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }

    public String getExtend2() {
        return extend2;
    }

    public void setExtend2(String extend2) {
        this.extend2 = extend2;
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(String downloadTime) {
        this.downloadTime = downloadTime;
    }

    public String getAppZipMd5() {
        return appZipMd5;
    }

    public void setAppZipMd5(String appZipMd5) {
        this.appZipMd5 = appZipMd5;
    }

    public String getPresetVersion() {
        return presetVersion;
    }

    public void setPresetVersion(String presetVersion) {
        this.presetVersion = presetVersion;
    }

    /**
     * A copy that stays readable after the Realm is closed.
     */
    public AppBean getAppBean() {
        // An unmanaged object has no Realm, so it is handed to AppBean as it is, not copied, and
        // both then share it. A managed one must be read on its Realm's thread while that Realm is
        // still open.
        Realm realm = RealmObject.getRealm(this);
        return new AppBean(realm != null ? realm.copyFromRealm(this) : this);
    }
}
