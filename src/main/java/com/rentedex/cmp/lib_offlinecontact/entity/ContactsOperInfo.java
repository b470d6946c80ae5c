/*
 * Pairs a clean flag, which is false until set, with a list of FileFromServer entries, and exposes
 * both through plain accessors.
 */
package com.rentedex.cmp.lib_offlinecontact.entity;

import java.util.List;

public class ContactsOperInfo {
    private boolean clean;
    private List<FileFromServer> list;//异动信息

    public boolean isClean() {
        return clean;
    }

    public void setClean(boolean clean) {
        this.clean = clean;
    }

    public List<FileFromServer> getList() {
        return list;
    }

    public void setList(List<FileFromServer> list) {
        this.list = list;
    }
}
