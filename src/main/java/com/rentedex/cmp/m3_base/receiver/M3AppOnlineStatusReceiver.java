package com.rentedex.cmp.m3_base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentedex.cmp.common.utils.network.NetworkUtils;
import com.rentedex.cmp.common.utils.network.entity.CMPNetinfo;
import com.rentedex.cmp.m3_base.manager.ConnectionManager;

/**
 * Passes the device's network changes to M3AppOnlineStatusObserver: without a network the server
 * counts as disconnected; it counts as connected again after the next request that gets through.
 */
public class M3AppOnlineStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        CMPNetinfo cmpNetinfo = ConnectionManager.getCmpNetinfo();
        String networkType = NetworkUtils.getNetworkState(context);
        cmpNetinfo.setNetworkType(networkType);
        // The constant comes first so a null network state is treated as not "none" instead of
        // throwing. Only the no-network case touches serverStatus; any other type leaves it as it
        // was.
        if ("none".equals(networkType)) {
            cmpNetinfo.setServerStatus("disconnect");
        }
        // Observers hear every change, even one where only the network type moved.
        M3AppOnlineStatusObserver.notification(cmpNetinfo);
    }
}
