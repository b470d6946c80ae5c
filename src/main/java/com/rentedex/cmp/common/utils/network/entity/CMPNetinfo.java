package com.rentedex.cmp.common.utils.network.entity;

import com.rentedex.cmp.common.utils.GsonUtil;

/**
 * State of the device's network ("none", "wifi", "4g", …) and of the app's link to its server
 * ("connect", "disconnect").
 */
public class CMPNetinfo {

    private String networkType;
    private String serverStatus;

    public CMPNetinfo(String networkType, String serverStatus) {
        this.networkType = networkType;
        this.serverStatus = serverStatus;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getServerStatus() {
        return serverStatus;
    }

    public void setServerStatus(String serverStatus) {
        this.serverStatus = serverStatus;
    }

    public String toJson() {
        // When GsonUtil is Gson, field names become the JSON keys, so renaming a field changes the
        // output.
        return GsonUtil.toJson(this);
    }
}
