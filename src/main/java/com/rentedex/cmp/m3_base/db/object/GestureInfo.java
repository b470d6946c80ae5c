package com.rentedex.cmp.m3_base.db.object;

import io.realm.RealmObject;

/**
 * No primary key, so save cannot be used here. Rows for the same username can repeat.
 */
public class GestureInfo extends RealmObject {
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
