/*
 * Holds the string key "ucLogin" as a shared constant.
 */
package com.rentedex.cmp.m3_base.db.manager.userinfo.entity;

public class MUcLoginInfo {
    public static final String C_sUcLogin_Key = "ucLogin";
}
