package com.rentedex.cmp.m3_base.db.object;

import io.realm.RealmObject;

/**
 * One log entry; m and type are stored as given, and with no primary key rows can repeat.
 */
public class TableUpdateLog extends RealmObject {
    private String m;
    private String type;

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
