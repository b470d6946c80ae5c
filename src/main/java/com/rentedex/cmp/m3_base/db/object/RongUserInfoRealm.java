package com.rentedex.cmp.m3_base.db.object;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A cached user row with its userId, name and updateTime; the seven extra fields are stored as
 * given.
 */
public class RongUserInfoRealm extends RealmObject {
    /**
     * keyId is unique, so two users with the same keyId cannot both be kept.
     */
    @PrimaryKey
    private String keyId;
    private String sId;
    private String userId;
    private String name;
    private long updateTime;
    private String extra1;
    private String extra2;
    private String extra3;
    private String extra4;
    private String extra5;
    private String extra6;
    private String extra7;

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
