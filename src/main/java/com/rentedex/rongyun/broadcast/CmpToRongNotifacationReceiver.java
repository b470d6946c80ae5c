/*
 * Broadcast receiver that acts on one custom action and, when its "type" extra reports a login,
 * resets cached request headers, stored server info and the session cookie. Every incoming action
 * is logged before the action check. Other actions and other type values pass through with no
 * effect.
 */
package com.rentedex.rongyun.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.cookie.CookieManager;
import com.rentedex.cmp.lib_http.utile.HeaderUtile;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;

public class CmpToRongNotifacationReceiver extends BroadcastReceiver {
    /**
     * Only intents with this exact action are acted on, and the sender must also put
     * C_sCmpToRongN_TYPE with one of the two values below.
     */
    public static final String C_sCmpToRongN_TYPE_ACTION = "com.rentedex.cmp.CmpToRongNotifacationReceiver";
    public static final String C_sCmpToRongN_TYPE = "type";
    public static final String C_sCmpToRongN_TYPE_M3LOGIN = "m3_login";
    public static final String C_sCmpToRongN_TYPE_M3LOGIN_OUT = "m3_login_out";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.e(getClass().getSimpleName(), "action:" + intent.getAction());
        if (C_sCmpToRongN_TYPE_ACTION.equals(intent.getAction())) {
            String type = intent.getStringExtra(C_sCmpToRongN_TYPE);
            LogUtils.e(getClass().getSimpleName(), "type:" + type);
            // equals is called on the constant, so a missing "type" extra (null) falls through
            // without throwing.
            if (C_sCmpToRongN_TYPE_M3LOGIN.equals(type)) {
                // 登录
                HeaderUtile.initCacheMapHeader();
                ServerInfoManager.resetServerInfo();
                CookieManager.resetSession();
            } else if (C_sCmpToRongN_TYPE_M3LOGIN_OUT.equals(type)) {
                // 注销登出

            }
        }
    }
}
