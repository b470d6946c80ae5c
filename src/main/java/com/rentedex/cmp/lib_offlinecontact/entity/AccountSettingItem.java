/*
 * Mutable bean for three int settings and two lists of strings, where each field has a plain
 * getter and setter. The int fields read 0 until set.
 */
package com.rentedex.cmp.lib_offlinecontact.entity;

import java.util.List;

public class AccountSettingItem {

    private int viewSetType;
    private int keyInfoSet;
    private int keyInfoType;
    private List<String> viewScopeList;
    private List<String> keyInfoList;

    public void setViewSetType(int viewSetType) {
        this.viewSetType = viewSetType;
    }

    public void setKeyInfoSet(int keyInfoSet) {
        this.keyInfoSet = keyInfoSet;
    }

    public void setKeyInfoType(int keyInfoType) {
        this.keyInfoType = keyInfoType;
    }

    public void setViewScopeList(List<String> viewScopeList) {
        this.viewScopeList = viewScopeList;
    }

    public void setKeyInfoList(List<String> keyInfoList) {
        this.keyInfoList = keyInfoList;
    }

    public int getViewSetType() {
        return viewSetType;
    }

    public int getKeyInfoSet() {
        return keyInfoSet;
    }

    public int getKeyInfoType() {
        return keyInfoType;
    }

    /**
     * Returns the raw List type, not List<String>, and gives back the stored list itself, so a
     * caller's edits change this object.
     */
    public List getViewScopeList() {
        return viewScopeList;
    }

    /**
     * Also returns the stored list as a raw List, or null when none was set.
     */
    public List getKeyInfoList() {
        return keyInfoList;
    }


}
