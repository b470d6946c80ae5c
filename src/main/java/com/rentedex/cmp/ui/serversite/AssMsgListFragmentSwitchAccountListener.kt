/*
 * Handles a tap on an associated account in the list by showing a progress dialog, checking that
 * the account's server is in use, and handing the resolved server to the adapter's doAfter.
 * Tapping the current account does nothing. The server to check comes either from a lookup by the
 * saved server's org code through LoginUtile, or from the account's own schema, ip and port. On
 * success the WebView may be rebuilt before doAfter runs; any failure shows a toast with the
 * message and dismisses the dialog.
 */
package com.rentedex.cmp.ui.serversite

import android.view.View
import android.widget.FrameLayout

import com.rentedex.cmp.R
import com.rentedex.cmp.cmpex.CMPErrorCode
import com.rentedex.cmp.common.extentions.delayThenRunOnUiThread
import com.rentedex.cmp.common.extentions.safetyDismiss
import com.rentedex.cmp.common.extentions.safetyShow
import com.rentedex.cmp.common.extentions.toast
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.AssociatedAccount
import com.rentedex.cmp.m3_base.entity.CMPResultCallback
import com.rentedex.cmp.m3_base.utils.WebViewChooseHelper
import com.rentedex.cmp.manager.user.LoginUtile
import com.rentedex.cmp.ui.serversite.ServerSiteCheckUtil.Params
import com.rentedex.cmp.ui.serversite.ServerSiteCheckUtil.VerifyInUseResult
import com.rentedex.cmp.ui.serversite.ServerSiteCheckUtil.getServerBeanFromResult
import com.rentedex.cmp.ui.serversite.ServerSiteCheckUtil.verifyServerInUse
import com.rentedex.cmp.utiles.dialog.CMPDialogUtile

import org.apache.cordova.WebViewReady

class AssMsgListFragmentSwitchAccountListener(private val adapter: AssMsgListFragment.Adapter, private val item: AssociatedAccount) : (View) -> Unit {

    override fun invoke(clicked: View) {
        if (adapter.fragment.isCur(item)) return
        // The dialog is created once and kept on the fragment, so later taps only show it again.
        if (adapter.fragment.dialog == null) {
            adapter.fragment.dialog = CMPDialogUtile.showProgressDialog(adapter.fragment.activity, adapter.fragment.getString(R.string.switching_company_hint), false)
        }
        adapter.fragment.dialog?.safetyShow()
        val serverInfo = ServerInfoManager.getServerInfo(item.pKey)
        val params = Params()
        params.context = adapter.fragment.activity
        params.urls = arrayOf(item.schema + "://" + item.ip + ":" + item.port)
        if (serverInfo != null && serverInfo.contextPath != null)
            params.contextPath = serverInfo.contextPath
        params.verifyInUseResult = object : VerifyInUseResult {
            override fun onUse(url: String?, result: String?) {
                // serverInfo may be null here, as it is when contextPath is set above.
                val resultServer = getServerBeanFromResult(item.schema, item.ip, item.port, serverInfo?.hint, result)
                // When the chosen WebView type needs it, the invisible WebView is cleared,
                // destroyed and reloaded, and doAfter waits for the local storage delay; otherwise
                // doAfter runs at once.
                if (WebViewChooseHelper.chooseWebViewType(resultServer)) {
                    (adapter.fragment.view?.findViewById(R.id.invisible_webview) as? FrameLayout)?.removeAllViews()
                    adapter.fragment.appView?.handleDestroy()
                    adapter.fragment.appView = null
                    WebViewReady.listenOnUiThread(adapter.fragment) {
                        adapter.fragment.init()
                        adapter.fragment.loadUrl("file:///android_asset/m3datauprage.html?auto=false")
                        delayThenRunOnUiThread(WebViewReady.getLocalStorageDelayTime(), adapter.fragment) {
                            adapter.doAfter(resultServer, serverInfo, item)
                        }
                    }
                } else adapter.doAfter(resultServer, serverInfo, item)
            }

            override fun onError(code: Int, msg: String?) {
                toast(msg)
                adapter.fragment.dialog?.safetyDismiss()
            }
        }
        // With a non-empty org code, the Params returned by the org code lookup replace the
        // locally built ones, and only context and the verify callback are copied over, so the url
        // and contextPath set above go unused.
        if (serverInfo != null && serverInfo.orgCode != null && serverInfo.orgCode != "") {
            LoginUtile(adapter.fragment.activity).getServerByOrgCode(serverInfo.orgCode, object : CMPResultCallback<Params>() {
                override fun onSuccess(result: Params?) {
                    // This flag makes the later login success store lastLoginType as "org".
                    adapter.fragment.orgLogin = true
                    result?.context = params.context
                    result?.verifyInUseResult = params.verifyInUseResult
                    verifyServerInUse(result)
                }

                // A failed lookup leaves orgLogin unchanged and ends the switch without a server
                // check.
                override fun onError(error: CMPErrorCode?) {
                    toast(error?.message)
                    adapter.fragment.dialog?.safetyDismiss()

                }
            })
        } else {
            verifyServerInUse(params)
        }
    }

}
