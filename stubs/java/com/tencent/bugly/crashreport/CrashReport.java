/*
 * Stand-in for Tencent Bugly's CrashReport (its native crash collector cannot run here; plain): keeps the
 * user id that crash reports would be tagged with.
 */
package com.tencent.bugly.crashreport;

public class CrashReport {
    private static String userId;

    public static void setUserId(String id) {
        userId = id;
    }
}
