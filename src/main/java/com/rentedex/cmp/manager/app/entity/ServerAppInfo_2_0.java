package com.rentedex.cmp.manager.app.entity;

import java.util.List;
import java.util.Map;

/**
 * One group of the app list of servers from V_6_1_SP2 on: the apps of the group, each as the server sent it.
 */
public class ServerAppInfo_2_0 {
    /**
     * Each map keeps one app's keys and values just as read, with no typed fields.
     */
    private List<Map<String, Object>> appList;

    public List<Map<String, Object>> getAppList() {
        return appList;
    }
}
