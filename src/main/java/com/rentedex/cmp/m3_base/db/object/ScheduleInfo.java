package com.rentedex.cmp.m3_base.db.object;

import io.realm.RealmObject;

/**
 * The whole schedule is held as one string; with no primary key, each save adds a row.
 */
public class ScheduleInfo extends RealmObject {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
