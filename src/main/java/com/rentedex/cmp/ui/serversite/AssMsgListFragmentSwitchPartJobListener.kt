/*
 * Switches the session to the organization account of a tapped part-job row. It shows a progress
 * dialog, flags the stored user for forced login, then calls PartJobManager.switchPartJob in the
 * background. On a success code it saves the returned account and department on the user info and
 * runs the chat plugin's logout step. Once the web view is ready, it reloads app config through
 * LoginUtile, passes the new account and config to the page's switchAccount script, and opens the
 * main activity. Failures dismiss the dialog and show a toast.
 */
package com.rentedex.cmp.ui.serversite

import android.view.View
import com.rentedex.cmp.R
import com.rentedex.cmp.cmpex.CMPErrorCode
import com.rentedex.cmp.common.extentions.observableDoInBackground
import com.rentedex.cmp.common.extentions.safetyDismiss
import com.rentedex.cmp.common.extentions.safetyShow
import com.rentedex.cmp.common.extentions.subscribeOnUiThread
import com.rentedex.cmp.common.extentions.toJson
import com.rentedex.cmp.common.extentions.toast
import com.rentedex.cmp.lib_http.utile.HandlerCommonErrorUtile
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo
import com.rentedex.cmp.m3_base.entity.CMPResultCallback
import com.rentedex.cmp.m3_base.utils.LocalDataUtile
import com.rentedex.cmp.manager.user.LoginUtile
import com.rentedex.cmp.plugins.uc.CMPChatPlugin
import com.rentedex.cmp.utiles.dialog.CMPDialogUtile
import org.apache.cordova.CordovaWebView
import org.apache.cordova.WebViewReady
import org.json.JSONObject

class AssMsgListFragmentSwitchPartJobListener(private val adapter: AssMsgListFragment.Adapter,
                                                        private val item: PartJobManager.PartJob):(View)->Unit {
    private val fragment: AssMsgListFragment
        get() = adapter.fragment

    override fun invoke(view: View) {
        // Tapping the row of the account already in use does nothing.
        if (fragment.isCur(item)) {
            return
        }
        // The dialog is created once and kept on the fragment, so later taps reuse it.
        if (fragment.dialog == null) {
            fragment.dialog = CMPDialogUtile.showProgressDialog(fragment.activity, fragment.getString(R.string.switching_company_hint), false)
        }
        fragment.dialog?.safetyShow()
        HandlerCommonErrorUtile.ignoreSessionValid = true// 移除session过期提示
        var userInfo = CMPUserInfoManager.getUserInfo()
        userInfo.isForceLogin = true
        CMPUserInfoManager.setUserInfo(userInfo)
        // The network call runs off the UI thread, and a null response becomes an empty string;
        // the first lambda handles the result on the UI thread and the second handles errors.
        observableDoInBackground { PartJobManager.switchPartJob(item.orgAccountId) ?: "" }.subscribeOnUiThread(fragment, { result ->
            val jobj = JSONObject(result)
            // Code 1 counts as success too, as in switchPartJob, which throws for any other code.
            if (jobj.has("code") && (jobj.optInt("code") == 200 || jobj.optInt("code") == 1)) {
              // This local shadows the outer userInfo, and it is the one read later by the
              // JavaScript call.
              val  userInfo = CMPUserInfoManager.getUserInfo()
                // Both "data" and "account" must be present, because getJSONObject throws when a
                // key is missing rather than returning null.
                var data = jobj.getJSONObject("data")?.getJSONObject("account")
                userInfo.partJobUserInfo = UserInfo.PartJobUserInfo().also {
                    it.setAccName(data?.optString("name"))
                    it.setAccShortName(data?.optString("shortName"))
                    it.setCode(data?.optString("code"))
                    it.setAccountID(item.orgAccountId.toString())
                    // The department id comes from data.memberPost.depId, which is read by parsing
                    // the raw result again.
                    it.departmentID = JSONObject(result).getJSONObject("data")?.getJSONObject("memberPost")?.optString("depId")
                }
                CMPUserInfoManager.setUserInfo(userInfo)

                //主动调用一次退出插件通知
                CMPChatPlugin.doLogoutThings(fragment.activity, false);
                //调用js，重新执行后续流程
                WebViewReady.listenOnUiThread(fragment, object : WebViewReady.CallBack {
                    // This waits for the web view, so the JavaScript call below has a loaded page
                    // to reach.
                    override fun onReady() {

                        LoginUtile(fragment.activity).let { util: LoginUtile ->
                            util.loadAppConfigFromService(object : LoginUtile.LoginListener() {
                                override fun onSuccess() {
                                    val config = LocalDataUtile.getDataForKey("config_key", true, true)
                                    // Both arguments pass through escapeJs so a quote or backslash
                                    // can't end the single-quoted literal early; for example,
                                    // O'Neil becomes O\'Neil.
                                    fragment.appView.loadUrl("javascript:switchAccount('" + escapeJs(toJson(userInfo!!.partJobUserInfo)) + "','" + escapeJs(config) + "')")
                                    fragment.toMainActivity(true)
                                }

                                override fun onServerChange(callback: CMPResultCallback<Boolean>) {}
                                // The account switch has already been saved at this point, and the
                                // user is sent to the login screen.
                                override fun onError(errorCode: CMPErrorCode?) {
                                    toast(errorCode?.message)
                                    fragment.dialog?.safetyDismiss()
                                    fragment.toLoginActivity(false)
                                }

                                override fun onGetWebView(): CordovaWebView {
                                    return fragment.appView
                                }
                            })
                        }
                    }
                })
            }
        }, {
            fragment.dialog?.safetyDismiss()
            toast(it.message)
        })
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private fun escapeJs(value: String?): String =
            value.toString().replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r")
}
