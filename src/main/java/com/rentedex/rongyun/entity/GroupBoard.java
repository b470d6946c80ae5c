/*
 * Mutable holder with public fields for a board's name, app id, JSON parameters and tab details.
 */
package com.rentedex.rongyun.entity;

import org.json.JSONObject;

public class GroupBoard {
    public String name;
    public String appId;
    public JSONObject param;
    public String appName;
    public String tabId;
    public boolean isDefault;

    public GroupBoard() {
    }

    /**
     * Leaves appName and tabId null and isDefault false.
     */
    public GroupBoard(String name, String appId, JSONObject param) {
        this.name = name;
        this.appId = appId;
        this.param = param;
    }
}
