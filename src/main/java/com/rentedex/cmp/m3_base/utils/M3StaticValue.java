/*
 * Holds shared key names for stored data, plus a mutable current-version string for update checks.
 */
package com.rentedex.cmp.m3_base.utils;

/**
 * 定义一些没有地方定义的静态值或者一些临时值类
 */
public class M3StaticValue {

    //检查更新 当前版本号
    public static String CHECK_UPDATE_VERSION = "";
    //sysconfig 数据key
    public static final String CONFIG_ALL_KEY = "config_allinfo_key";

    public static final String IS_SHOW_PRIVACY_SYSTEM = "IS_SHOW_PRIVACY_SYSTEM";


}
