package com.rentedex.cmp.m3_base.db.object;

import io.realm.RealmObject;

/**
 * key is not a primary key, so duplicates are possible. Listed in both the default and the
 * multi-process modules.
 */
public class LocalStorageDataObj extends RealmObject {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
