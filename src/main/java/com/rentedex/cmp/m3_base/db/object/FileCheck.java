package com.rentedex.cmp.m3_base.db.object;

import io.realm.RealmObject;

/**
 * No primary key, so several rows can share a name, and save cannot be used here.
 */
public class FileCheck extends RealmObject {
    private String name;
    private String await;
    private int updataState;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAwait() {
        return await;
    }

    public int getUpdataState() {
        return updataState;
    }

    public void setUpdataState(int updataState) {
        this.updataState = updataState;
    }
}
