/*
 * Mutable bean for one account's settings, where each field has a plain getter and setter. The int
 * fields accessable and change read 0 until set, and the String fields read null. The nested
 * AccountSettingItem is held by reference and is null until setSetting stores one.
 */
package com.rentedex.cmp.lib_offlinecontact.entity;

public class AccountSetting {

    private int accessable;
    private int change;
    private String md5;
    private String serviceId;
    private String accountId;
    /**
     * Getter and setter pass this same object in and out, so changes made through getSetting are
     * visible here.
     */
    private AccountSettingItem setting;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccessable(int accessable) {
        this.accessable = accessable;
    }

    public void setChange(int change) {
        this.change = change;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSetting(AccountSettingItem setting) {
        this.setting = setting;
    }

    public int getAccessable() {
        return accessable;
    }

    public int getChange() {
        return change;
    }

    public String getMd5() {
        return md5;
    }

    public AccountSettingItem getSetting() {
        return setting;
    }
}
