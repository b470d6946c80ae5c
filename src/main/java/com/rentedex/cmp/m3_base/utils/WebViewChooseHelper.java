/*
 * Chooses between the Crosswalk engine and the system WebView based on server info and the OS
 * level. The choice goes into the shared CordovaWebViewImpl.isCrosswalk flag and into preferences
 * under "curIsCrossWalk", and the method reports whether it changed.
 */
package com.rentedex.cmp.m3_base.utils;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.SharedPreferencesUtils;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;

import org.apache.cordova.CordovaWebViewImpl;

public class WebViewChooseHelper {

    public static boolean chooseWebViewType() {
        return chooseWebViewType(ServerInfoManager.getServerInfo());
    }

    /**
     * @param serverInfo 服务器信息
     * @return webview类型是否发生变化
     */
    public static boolean chooseWebViewType(ServerInfo serverInfo) {
        // The previous value is captured so the return value can report a change.
        boolean before = CordovaWebViewImpl.isCrosswalk.get();//修改之前的值

        /** 服务器版本低于 7.1-SP1 且未强制系统 webview，或系统版本低于 6.0 时启用 crosswalk*/
        if((serverInfo != null && !serverInfo.forceSystemWebview && ServerInfoManager.compareVersion(serverInfo.getServerVersion(), ServerInfoManager.VERSION.V_7_1_SP1) < 0 || android.os.Build.VERSION.SDK_INT < 23) && !inBlackList ()) {
            CordovaWebViewImpl.isCrosswalk.set(true);//crosswalk
        } else {
             CordovaWebViewImpl.isCrosswalk.set(false);//系统 webview
        }

        SharedPreferencesUtils preference = new SharedPreferencesUtils(BaseApplication.getInstance());
        // The preference receives the value just set on the shared flag.
        preference.putBooleanValue("curIsCrossWalk", CordovaWebViewImpl.isCrosswalk.get());

        return before != CordovaWebViewImpl.isCrosswalk.get();
    }


    private static boolean inBlackList() {
        return false;
    }

}
