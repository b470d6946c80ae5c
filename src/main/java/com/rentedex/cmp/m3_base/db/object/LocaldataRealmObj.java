package com.rentedex.cmp.m3_base.db.object;

import io.realm.RealmObject;

/**
 * No primary key, so save cannot be used here. Listed in both the default and the multi-process
 * modules.
 */
public class LocaldataRealmObj extends RealmObject {
    private String identifier;
    private String keyUserIDServerID;
    private String data;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setKeyUserIDServerID(String keyUserIDServerID) {
        this.keyUserIDServerID = keyUserIDServerID;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
