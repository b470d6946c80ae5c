/*
 * Holds an id and a ws string for one member through plain accessors. Both read null until set.
 */
package com.rentedex.cmp.lib_offlinecontact.entity;

public class SmallMember {

    private String ws;

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setWs(String ws) {
        this.ws = ws;
    }

    public String getWs() {
        return ws;
    }
}
