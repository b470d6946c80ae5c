package com.rentedex.uc.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rentedex.cmp.common.utils.LogUtils;

/**
 * 网络变化广播：网络连上时连接 UC，断开时断开 UC（由 UCNotificationService 注册）
 */
public class UCConnectivityReceiver extends BroadcastReceiver {
    private static final String LOGTAG = "UCConnectivityReceiver";

    private final UCNotificationService notificationService;

    public UCConnectivityReceiver(UCNotificationService notificationService) {
        this.notificationService = notificationService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network at all.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Any network that is not fully connected, including one that is still connecting, leads
        // to a disconnect.
        if (networkInfo != null && networkInfo.isConnected()) {
            LogUtils.i(LOGTAG, "Network connected: " + networkInfo.getTypeName());
            // Runs on every broadcast that finds a connected network, so connect may be called
            // repeatedly.
            notificationService.connect();
        } else {
            LogUtils.i(LOGTAG, "Network unavailable");
            notificationService.disconnect();
        }
    }
}
