/*
 * Starts and stops OnlineTimerService and chooses its polling URL and interval. Callers from H5
 * pass their own values, which are also stored in shared preferences; servers below 6.1 SP2 get a
 * fixed endpoint polled every 60 seconds. Stopping clears the stored values.
 */
package com.rentedex.cmp.ui.service.utiles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rentedex.cmp.common.utils.SharedPreferencesUtils;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.ui.service.OnlineTimerService;

public class OnlineTimerUtile {
    public static void startOnLineTimerService(Activity mActivity) {
        // No URL and a zero interval, so only the older-server branch can start the service.
        startOnLineTimerService(mActivity, null, 0, false);
    }

    public static void startOnLineTimerService(Activity mActivity, String url, long timeOut, boolean isFromH5) {
        SharedPreferencesUtils spu = new SharedPreferencesUtils(mActivity);
        if (isFromH5) {
            spu.putStringValue(OnlineTimerService.URL_KEY, url);
            spu.putLongValue(OnlineTimerService.TIMEOUT_KEY, timeOut);
        } else if (!ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_6_1_SP2)) {
            //小于版本6.1sp2，默认1分钟请求一次
            url = M3UrlUtile.getRequestV5Path("/rest/m3/individual/updateOnlineState");
            timeOut = 60 * 1000;
        }
        // Newer servers not called from H5 reach here with a null URL and return; intervals under
        // 10000 ms, such as 5000, are also refused.
        if (TextUtils.isEmpty(url) || timeOut < 10000) {
            return;
        }
        Intent intent = new Intent(mActivity, OnlineTimerService.class);
        intent.putExtra(OnlineTimerService.URL_KEY, url);
        intent.putExtra(OnlineTimerService.TIMEOUT_KEY, timeOut);
        intent.putExtra(OnlineTimerService.FROMPLUGIN_KEY, isFromH5);
        mActivity.startService(intent);
    }

    public static void stopOnLineTimerService(Context mActivity) {
        SharedPreferencesUtils spu = new SharedPreferencesUtils(mActivity);
        // Clears the values stored for H5 callers before stopping.
        spu.putStringValue(OnlineTimerService.URL_KEY, null);
        spu.putLongValue(OnlineTimerService.TIMEOUT_KEY, 0l);
        Intent intent = new Intent(mActivity, OnlineTimerService.class);
        mActivity.stopService(intent);
    }
}
