/*
 * Holds the app ids, API keys, secret keys, scene id and versions that XZServiceDada copies into
 * XZData. The constructor gives most string fields non-null defaults, and two getters supply
 * fallbacks when a null was stored through a setter.
 */
package com.rentedex.cmp.speech.data.model;

/**
 * Description :  语音助手百度配置模型类
 */

public class XZconfig {

    private String androidAppID;
    private String unitAPIKey;
    private String iphoneAPIKey;
    private String unitSecretKey;
    private String androidAPIKey;
    private String unitSceneID;
    private String iphoneSecretKey;
    private String unitAppID;
    private String androidSecretKey;
    private String iphoneAppID;
    private String unitVersion;
    private String xiaozVersion;

    /**
     * Gives empty strings to the id and key fields, "-1" to unitSceneID and "1.0" to unitVersion.
     * The iphone fields are not set here and so start as null.
     */
    public XZconfig() {
        androidAppID = "";
        unitAPIKey = "";
        unitSecretKey = "";
        androidAPIKey = "";
        unitSceneID = "-1";
        unitAppID = "";
        androidSecretKey = "";
        unitVersion = "1.0";
        xiaozVersion = "";
    }

    public void setUnitVersion(String unitVersion) {
        this.unitVersion = unitVersion;
    }

    public String getUnitVersion() {
        return unitVersion;
    }

    public String getAndroidAppID() {
        return androidAppID;
    }

    public void setAndroidAppID(String androidAppID) {
        this.androidAppID = androidAppID;
    }

    public String getUnitAPIKey() {
        return unitAPIKey;
    }

    public void setUnitAPIKey(String unitAPIKey) {
        this.unitAPIKey = unitAPIKey;
    }

    public String getIphoneAPIKey() {
        return iphoneAPIKey;
    }

    public void setIphoneAPIKey(String iphoneAPIKey) {
        this.iphoneAPIKey = iphoneAPIKey;
    }

    public String getUnitSecretKey() {
        return unitSecretKey;
    }

    public void setUnitSecretKey(String unitSecretKey) {
        this.unitSecretKey = unitSecretKey;
    }

    public String getAndroidAPIKey() {
        return androidAPIKey;
    }

    public void setAndroidAPIKey(String androidAPIKey) {
        this.androidAPIKey = androidAPIKey;
    }

    /**
     * Returns "-1" for a null value without storing it, so the field itself stays null.
     */
    public String getUnitSceneID() {
        if (unitSceneID == null)
            return "-1";
        return unitSceneID;
    }

    public void setUnitSceneID(String unitSceneID) {
        this.unitSceneID = unitSceneID;
    }

    public String getIphoneSecretKey() {
        return iphoneSecretKey;
    }

    public void setIphoneSecretKey(String iphoneSecretKey) {
        this.iphoneSecretKey = iphoneSecretKey;
    }

    public String getUnitAppID() {
        return unitAppID;
    }

    public void setUnitAppID(String unitAppID) {
        this.unitAppID = unitAppID;
    }

    public String getAndroidSecretKey() {
        return androidSecretKey;
    }

    public void setAndroidSecretKey(String androidSecretKey) {
        this.androidSecretKey = androidSecretKey;
    }

    public String getIphoneAppID() {
        return iphoneAppID;
    }

    public void setIphoneAppID(String iphoneAppID) {
        this.iphoneAppID = iphoneAppID;
    }

    /**
     * Unlike getUnitSceneID, this stores the "0" fallback in the field, so later reads see "0"
     * even without the null check.
     */
    public String getXiaozVersion() {
        if (xiaozVersion == null)
            xiaozVersion = "0";
        return xiaozVersion;
    }

    /**
     * Accepts null; the next read through the getter turns it into "0".
     */
    public void setXiaozVersion(String xiaozVersion) {
        this.xiaozVersion = xiaozVersion;
    }


}
