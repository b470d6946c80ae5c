package com.rentedex.cmp.m3_base.db.object;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A cached group row, found by its keyId, with its name, its members and an updateTime; the seven
 * extra fields are stored as given.
 */
public class RongGroupInfoRealm extends RealmObject {
    @PrimaryKey
    private String keyId;
    private String sId;
    private String gId;
    private String name;
    /**
     * The list holds links to RongUserInfoRealm rows, so deleting the group leaves those user rows
     * in place.
     */
    private RealmList<RongUserInfoRealm> member;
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

    public String getgId() {
        return gId;
    }

    public void setgId(String gId) {
        this.gId = gId;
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
