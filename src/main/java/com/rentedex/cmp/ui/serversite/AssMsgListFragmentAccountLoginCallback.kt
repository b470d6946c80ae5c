/*
 * Runs a login for an associated account once a WebView reports ready, then records how the login
 * was made and routes the fragment to the main or login screen. onReady builds an
 * AccountLoginListener from the constructor's account data and passes it to LoginUtile, which then
 * drives the inner listener's callbacks. On success the listener rewrites the "loginType"
 * preferences, checks authorization and navigates. On error it reads codes from the error to
 * choose the login screen variant. Success and error both end by dismissing the fragment's
 * progress dialog, and onServerChange may rebuild the fragment's WebView before letting login
 * continue.
 */
package com.rentedex.cmp.ui.serversite

import android.app.Activity
import android.widget.FrameLayout

import com.rentedex.cmp.R
import com.rentedex.cmp.cmpex.CMPErrorCode
import com.rentedex.cmp.common.extentions.delayThenRunOnUiThread
import com.rentedex.cmp.common.extentions.safetyDismiss
import com.rentedex.cmp.common.extentions.safetyShow
import com.rentedex.cmp.lib_http.utile.HandlerCommonErrorUtile
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.AssociatedAccount
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo
import com.rentedex.cmp.m3_base.entity.CMPResultCallback
import com.rentedex.cmp.m3_base.utils.WebViewChooseHelper
import com.rentedex.cmp.manager.user.LoginUtile
import com.rentedex.cmp.utiles.CheckAuthUtil

import org.apache.cordova.CordovaWebView
import org.apache.cordova.WebViewReady
import org.json.JSONObject

class AssMsgListFragmentAccountLoginCallback(
        private val adapter: AssMsgListFragment.Adapter,
        private val cur: ServerInfo?,
        private val isPhone: Boolean,
        private val item: AssociatedAccount,
        private val resultServer: ServerInfo
) : WebViewReady.CallBack {

    /**
     * 初始化完成
     */
    override fun onReady() {
        val listener = AccountLoginListener()
        listener.isPhoneLogin = isPhone
        // The same isPhone flag chooses both the account sent to login and, on success, whether
        // lastLoginType is stored as "phone" or "ip".
        listener.account = if(isPhone) item.phoneNumber else item.loginName
        listener.passWord = item.password
        // isMokey is true only when a stored user exists for this server id and user id and has
        // the mokey login type; a missing user gives false.
        listener.isMokey = CMPUserInfoManager.getUserInfoByServerIDAndUserId(item.serverId, item.userId)?.loginType == UserInfo.LoginType.TYPE_MOKEY
        LoginUtile(adapter.fragment.activity).login(listener)
    }

    /**
     * 登陆监听
     */
    inner class AccountLoginListener : LoginUtile.LoginListener() {
        override fun onSuccess() {
            // Clearing first means only the keys written below remain in the "loginType" file once
            // apply runs.
            val editor = adapter.fragment.activity?.getSharedPreferences("loginType", Activity.MODE_PRIVATE)?.edit()?.run {
                clear()
            }
            // The org or phone/ip branch below always puts lastLoginType again on the same editor,
            // and the later put wins, so only the mokeyFragment key survives from this step.
            if (isMokey) {
                editor?.putString("lastLoginType", "mokey")?.putString("mokeyFragment" + ServerInfoManager.getServerInfo().serverID, account)
            }
            // The org branch is taken when login returned a non-empty orgCode or the fragment's
            // orgLogin flag is set; the stored orgCode then falls back to cur's orgCode.
            if ((orgCode != null && orgCode != "") || adapter.fragment.orgLogin) {
                editor?.putString("lastLoginType", "org")?.putString("orgCode", if ((orgCode != null && orgCode != "")) orgCode else cur?.orgCode)
            } else {
                // For ip logins phoneNumber and userId are stored as empty strings.
                editor?.putString("lastLoginType", if (isPhone) "phone" else "ip")?.putString("phoneNumber", if (isPhone) item.phoneNumber else "")?.putString("userId", if (isPhone) CMPUserInfoManager.getUserInfo().userID else "")
            }
            editor?.apply()
            adapter.fragment.activity?.run {
                CheckAuthUtil.check(this, object : CheckAuthUtil.CallBack {
                    override fun onSuccess() {
                        adapter.fragment.toMainActivity(false)
                    }

                    override fun onFailed(errorCode: Int) {
                        // Error code 3 clears the current user's saved backup password before
                        // returning to login.
                        if (3 == errorCode) {
                            CMPUserInfoManager.getUserInfo().run {
                                backupPassword = ""
                                CMPUserInfoManager.setUserInfo(this)
                            }
                        }
                        adapter.fragment.toLoginActivity(false)
                    }
                })
            } ?: run {
                adapter.fragment.toLoginActivity(false)
            }
            adapter.fragment.dialog?.safetyDismiss()
        }

        override fun onServerChange(callback: CMPResultCallback<Boolean>?) {
            // When the chosen WebView type needs it, the invisible WebView is torn down and
            // reloaded, and the callback fires only after the local storage delay; otherwise login
            // continues at once.
            if (WebViewChooseHelper.chooseWebViewType(resultServer)) {
                (adapter.fragment.view?.findViewById(R.id.invisible_webview) as? FrameLayout)?.removeAllViews()
                adapter.fragment.appView?.handleDestroy()
                adapter.fragment.appView = null
                WebViewReady.listenOnUiThread(adapter.fragment) {
                    adapter.fragment.init()
                    adapter.fragment.loadUrl("file:///android_asset/m3datauprage.html?auto=false")
                    delayThenRunOnUiThread(WebViewReady.getLocalStorageDelayTime(), adapter.fragment) {
                        callback?.onSuccess(true)
                    }
                }
            } else callback?.onSuccess(true)
        }

        override fun onGetWebView(): CordovaWebView {
            return adapter.fragment.appView
        }

        override fun onError(error: CMPErrorCode?) {
            var errorCode = 0
            try {
                // errorCode stays 0 when the message is null, is not JSON, or lacks a numeric
                // "code".
                errorCode = JSONObject(error?.message).getString("code").toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // && binds tighter than ||, so -3010 from either the error's code or the parsed
            // message code sends the user to login with the second flag set and shows no tip.
            if (error != null && -3010 == error.code || -3010 == errorCode) {
                adapter.fragment.toLoginActivity(false, true)
            } else {
                // Code 9 suppresses the error tip but still takes the login screen path below.
                if (error == null || error.code != 9)
                    adapter.showTipErrorMessage(error)
                try {
                    // A detail JSON containing "ticket" opens login with true; a null or
                    // unparsable detail falls to the catch and opens it with false.
                    if (JSONObject(error?.detail).has("ticket")) adapter.fragment.toLoginActivity(true)
                    else adapter.fragment.toLoginActivity(false)
                } catch (e: Exception) {
                    e.printStackTrace()
                    adapter.fragment.toLoginActivity(false)
                }
            }
            adapter.fragment.dialog?.safetyDismiss()
        }

        override fun onIntercept() {
            adapter.fragment.dialog?.safetyDismiss()
        }

        override fun onFinishIntercept() {
            // Paired with onIntercept: the dialog is hidden during the interception and shown
            // again when it ends.
            adapter.fragment.dialog?.safetyShow()
            HandlerCommonErrorUtile.ignoreSessionValid = true
        }
    }
}
