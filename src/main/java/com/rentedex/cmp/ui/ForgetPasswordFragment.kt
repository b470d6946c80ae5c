/*
 * Web fragment that reacts to page events after first passing them to its base class.
 */
package com.rentedex.cmp.ui

import cmp.jsbridge.util.ReadFileUtil

import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.ui.main.ftagment.FragmentWeb

class ForgetPasswordFragment: FragmentWeb() {
    override fun onMessage(id: String?, data: Any?): Any? {
        super.onMessage(id, data)
        if ("onPageStarted" == id) {    //页面开始加载时注入 jsbridge
            loadUrl("javascript:" + ReadFileUtil.getBridgeJs(context, "cmp-jsbridge.js"))
        }

        if ("onReceivedError" == id) {    //加载出错时按服务器版本显示无网络页面
            // When versionCompare against V_7_1_SP1 returns false, the older offline page is
            // loaded; otherwise the newer one is.
            if (!ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1_SP1)) {
                appView.loadUrl("file:///android_asset/nonetwork.html")
            } else {
                appView.loadUrl("file:///android_asset/nonetwork_since_71sp1.html")
            }
            appView.clearHistory()
        }
        // Returns null for every message id, whatever the base call returned.
        return null
    }
}
