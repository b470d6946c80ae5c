/*
 * Holds the current network info in one static field. Reading it fills in the real network type
 * only while the type is still "none". Setting it replaces the whole object.
 */
package com.rentedex.cmp.m3_base.manager;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.network.NetworkUtils;
import com.rentedex.cmp.common.utils.network.entity.CMPNetinfo;

public class ConnectionManager {
    private static CMPNetinfo curNetInfo = new CMPNetinfo("none", "disconnect");

    /**
     * Each call made while the type is still "none" queries `NetworkUtils` again. Any other type
     * is returned as stored.
     */
    public static CMPNetinfo getCmpNetinfo() {
        if("none".equals(curNetInfo.getNetworkType())){
            curNetInfo.setNetworkType(NetworkUtils.getNetworkState(BaseApplication.getInstance()));
        }
        return curNetInfo;
    }

    public static void setCmpNetinfo(CMPNetinfo cmpNetinfo) {
        curNetInfo = cmpNetinfo;
    }
}
