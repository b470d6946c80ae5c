/*
 * Holds update-related settings as raw strings and turns two of them into booleans. isMokey is
 * true only when trustdo is exactly "1". isPhoneNumLoginEnable is false only for exactly "0", so a
 * null or unknown value enables phone-number login.
 */
package com.rentedex.cmp.m3_base.db.manager.serverinfo.entity;

/**
 * <p>
 * 更新时的一些参数<p/>
 */
public class UpdateServer {
    private String url;
    private String key;
    private String phoneNumLoginEnable;
    private String trustdo;
    private String transkey;

    public void setTrustdo(String trustdo) {
        this.trustdo = trustdo;
    }

    public boolean isMokey() {
        boolean okey = false;

        if (trustdo != null && trustdo.equals("1")) {
            okey = true;
        } else {
            okey = false;
        }

        return okey;
    }

    public String getTranskey() {
        return transkey;
    }

    public void setTranskey(String transkey) {
        this.transkey = transkey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isPhoneNumLoginEnable() {
        // "0" gives false, while "1", "" or null give true.
        if ("0".equals(phoneNumLoginEnable)) return false;
        return true;
    }

    public void setPhoneNumLoginEnable(String trustPhoneNumberLogin) {
        this.phoneNumLoginEnable = trustPhoneNumberLogin;
    }
}
