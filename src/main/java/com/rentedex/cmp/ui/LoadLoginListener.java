/*
 * Drives LoadActivity through the outcome of a login attempt. A successful login call first syncs
 * cookies into the web view, and LoginResultCallback then decides between offline mode and the
 * main screen. Errors are sorted by code into offline access, a dialog, one automatic retry, or
 * the login screen. Success and failure both record their result in the activity's shared
 * requestOk map under "login". UpdateDownloadListener records "checkUpdate" in the same map, and
 * whichever of the two finishes second triggers the move to the main screen.
 */
package com.rentedex.cmp.ui;

import android.app.Dialog;
import android.content.res.Configuration;
import android.widget.LinearLayout;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil;
import com.rentedex.cmp.common.utils.safe.ShowDialogUtil;
import com.rentedex.cmp.lib_http.cookie.CookieManager;
import com.rentedex.cmp.lib_http.entity.SessionInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.skinlibrary.SkinManager;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.m3_base.utils.LanguageUtil;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.m3_base.utils.WebViewChooseHelper;
import com.rentedex.cmp.manager.updateapp.CMPCheckUpdate;
import com.rentedex.cmp.manager.user.LoginUtile;
import com.rentedex.cmp.ui.fragment.OrgCodeFragment;
import com.rentedex.cmp.ui.login.OldLoginImpl;
import com.rentedex.cmp.utiles.dialog.CMPDialogUtile;

import java.util.Locale;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.WebViewReady;
import org.json.JSONObject;

class LoadLoginListener extends LoginUtile.LoginListener {
    final LoadActivity loadActivity;
    final String finalAccount;
    /**
     * Set only by onServerChange and read only by onError, which decides from it whether the login
     * UI must be rebuilt for the new server.
     */
    boolean isServerChange = false;

    LoadLoginListener(LoadActivity loadActivity, String finalAccount) {
        this.loadActivity = loadActivity;
        this.finalAccount = finalAccount;
    }

    @Override
    protected void onLoginInterfaceSuccess() {
        // The cookie sync needs a ready web view, so it waits for one. If the static loginUtile is
        // null, nothing happens and no result callback ever runs.
        WebViewReady.listenOnUiThread(loadActivity, () -> {
            if (LoadActivity.loginUtile != null){
                LoadActivity.loginUtile.sysCookie(loadActivity.appView, new LoginResultCallback(this));
            }
        });
    }

    @Override
    public void onServerChange(CMPResultCallback<Boolean> callback) {
        isServerChange = true;
        callback.onSuccess(true);
    }

    private void handleServerChange() {
        // Account and password are read before reFreshContentLayout rebuilds the tabs, so the
        // values the user typed survive the refresh and are written back into the new current tab.
        String account = loadActivity.contentLayout.getCurTab().getAccount();
        String password = loadActivity.contentLayout.getCurTab().getPassword();
        loadActivity.reFreshContentLayout(false);
        loadActivity.contentLayout.getCurTab().setAccountPassword(account, password);
        Configuration configuration = loadActivity.getResources().getConfiguration();
        // Reapplies the fixed current language as the locale so the rebuilt layout picks up that
        // language through onConfigurationChanged.
        configuration.locale = new Locale(LanguageUtil.getFixedCurLanguageTag());
        loadActivity.onConfigurationChanged(configuration);
        //刷新皮肤和登录界面
        if (WebViewChooseHelper.chooseWebViewType()) {
            SkinManager.getInstance().refreshSkin(loadActivity.getBaseContext());
            ((LinearLayout) loadActivity.findViewById(R.id.ll_login_hide_web)).removeAllViews();
            // The old web view is parked in appViewCopy and appView is nulled before loading the
            // page. The old view is destroyed only inside the ready callback, after the
            // replacement exists, and then the copy reference is dropped.
            loadActivity.setWebViewReady(false);
            loadActivity.appViewCopy = loadActivity.appView;
            loadActivity.appView = null;
            WebViewReady.listenOnUiThread(loadActivity, () -> {
                loadActivity.loadUrl("file:///android_asset/m3datauprage.html?auto=false");
                if (loadActivity.appViewCopy != null) {
                    loadActivity.appViewCopy.handleDestroy();
                }
                loadActivity.appViewCopy = null;
            });
        }
    }

    @Override
    public void onSuccess() {
        // Navigation to the main screen happens here only if the update check has already stored
        // true. Otherwise recording "login" as true lets UpdateDownloadListener.isDownloadFinish
        // navigate once the check ends.
        LogUtils.i("====", "===============================登录=完成================" + System.currentTimeMillis());
        // 判断能否登录到主页
        loadActivity.runOnUiThread(() -> {
            loadActivity.isOnNewIntent = false;
            loadActivity.loginParmeter = null;
            if (loadActivity.requestOk.containsKey("checkUpdate") && loadActivity.requestOk.get("checkUpdate")) {
                if (!isAuto) {//登录方式缓存，当前已经不是自动登录
                    // Stores the login type as phone login when the current user has a non-empty
                    // phone number.
                    loadActivity.contentLayout.saveLoginType(!StringUtils.isEmpty(CMPUserInfoManager.getUserInfo().getPhoneNumber()));
                }
                // fastLogin is set to true by LoginResultCallback. On that path the main screen
                // opens once the web view is ready; otherwise handler message 6 takes over.
                if (loadActivity.fastLogin) {
                    WebViewReady.listenOnUiThread(loadActivity, () -> loadActivity.toMainActivity("", true, false));
                } else {
                    loadActivity.mHandler.sendEmptyMessage(6);
                }
            }
            loadActivity.requestOk.put("login", true);
        });

    }

    @Override
    public void onError(CMPErrorCode cmpErrorCode) {
        // The server-change rebuild runs before every other check, so it also happens for code
        // -10086, which then returns without touching any other UI state.
        if (isServerChange) {
            handleServerChange();
        }
        if (cmpErrorCode.getCode() == -10086){
            return;
        }
        loadActivity.runOnUiThread(() -> {
            loadActivity.isOnNewIntent = false;
            loadActivity.contentLayout.dealLoginTabs();
            // When the key "toMain" is present in any form, navigation has already been decided
            // and the error is ignored after the tabs are updated.
            if (loadActivity.requestOk.containsKey("toMain")) {
                return;
            }
            if (isAuto && (cmpErrorCode.getCode() == 13 || cmpErrorCode.getCode() == -1001 || cmpErrorCode.getCode() == -1009)) {// 如果是自动登录且发生网络错误，就弹提示框
                loadActivity.offlineLogin(cmpErrorCode);//离线访问
                loadActivity.requestOk.put("login", false);
                return;
            }
            // A failed update check has already sent the user to offline mode or the login screen,
            // so this only records the failed login.
            if (loadActivity.requestOk.containsKey("checkUpdate")
                    && !loadActivity.requestOk.get("checkUpdate")) {
                loadActivity.requestOk.put("login", false);
                loadActivity.loginParmeter = null;
                return;
            }
            if (loadActivity.presetFromThird) {
                loadActivity.loadNote(false);
            }
            // The message may carry JSON with a string code. For example, {"code":"-3010"} yields
            // cmpCode -3010, while a non-JSON message leaves it at 0, so -3010 is matched in
            // either the error code or the message.
            int cmpCode = 0;
            try {
                JSONObject j = new JSONObject(cmpErrorCode.getMessage());
                String codess = j.getString("code");
                cmpCode = Integer.parseInt(codess);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (-3010 == cmpErrorCode.getCode() || -3010 == cmpCode) {
                loadActivity.hideLoading();
                loadActivity.mHandler.sendEmptyMessage(7);
                loadActivity.requestOk.put("login", false);
                return;
            }
            if (-3005 == cmpErrorCode.getCode()) {//手机绑定
                loadActivity.hideLoading();
                loadActivity.requestOk.put("login", false);
                ShowDialogUtil.showBindingDialog(loadActivity, cmpErrorCode.getMessage());
                return;
            }
            if (-3202 == cmpErrorCode.getCode()) {//密码更改,重新登录
                // Clears the stored password only when the DES-encoded finalAccount equals the
                // saved login name, and blanks the session token. There is no return, so this case
                // still falls through to the show-login branch below.
                UserInfo userInfo = CMPUserInfoManager.getUserInfo();
                if (userInfo != null) {
                    try {
                        if (AndroidDesUtil.encode(finalAccount).equals(userInfo.getLoginName())) {
                            userInfo.setUserPassword("");
                            CMPUserInfoManager.setUserInfo(userInfo);// 清空数据库密码保存
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                SessionInfo sessionInfo = CookieManager.getSession();
                if (sessionInfo != null) {
                    sessionInfo.setToken("");
                    CookieManager.setSession(sessionInfo);//清空session
                }
            }
            // Allows exactly one silent retry with login(true). The retry requires a phone-login
            // tab that is not the org-code fragment and no pending loginParmeter, and it is
            // skipped for codes -3202, 2 and -3203. loginFailedLast is set first, so a second
            // failure goes to the else branch instead of looping.
            if (loadActivity.loginParmeter == null
                    && !(loadActivity.contentLayout.getCurTab() instanceof OrgCodeFragment)
                    && loadActivity.contentLayout.isPhoneLogin()
                    && !loadActivity.loginFailedLast
                    && -3202 != cmpErrorCode.getCode()
                    && 2 != cmpErrorCode.getCode()
                    && cmpErrorCode.getCode() != -3203) {
                loadActivity.loginFailedLast = true;
                loadActivity.login(true);
                return;
            } else {
                loadActivity.hideLoading();
                //首次如果发生切换账号展示登录界面，就不再弹出提示
                if (!loadActivity.assChangeFailed) {
                    // A code-9 error is shown only when the verification field is visible and no
                    // login result has been recorded yet.
                    if (cmpErrorCode.getCode() == 9) {
                        if (loadActivity.contentLayout.getCurTab().getVerifyVisible()) {
                            //避免刚启动应用就报网络错误
                            if (!loadActivity.requestOk.containsKey("login")) {
                                loadActivity.showTipErrorMessage(cmpErrorCode);
                            }
                        }
                    } else if(cmpErrorCode.getCode() == 2002 && !FeatureSupportControl.isLoginNew()) {
                        CMPDialogEntity entity = new CMPDialogEntity();
                        entity.setMessage(cmpErrorCode.getMessage());
                        // The dialog cannot be cancelled, so the user must press its button, which
                        // restores the login fragment through RestoreFragmentClickListener.
                        Dialog dialog = CMPDialogUtile.showAlertView(loadActivity, entity, new RestoreFragmentClickListener(this));
                        dialog.setCancelable(false);
                    } else if (!CMPCheckUpdate.isUpdateShow.get() && !loadActivity.requestOk.containsKey("login")) {
                        loadActivity.showTipErrorMessage(cmpErrorCode);
                    }
                }
                loadActivity.assChangeFailed = false;
                // The login screen appears 300 ms later on the handler rather than immediately.
                loadActivity.mHandler.postDelayed(() -> loadActivity.showLogin(), 300);
                //添加ticket
                try {
                    // The error detail may carry a session id under "ticket", which is stored as a
                    // fresh session, with the literal string "null" skipped. It may also enable a
                    // verification image whose URL is saved before the field is shown. Any parse
                    // failure skips both steps silently.
                    JSONObject json = new JSONObject(cmpErrorCode.getDetail());
                    if (json.has("ticket")) {
                        String ticket = json.getString("ticket");
                        if (ticket != null && !ticket.equals("null")) {
                            SessionInfo sessionInfo = new SessionInfo();
                            sessionInfo.setJsessionId(ticket);
                            CookieManager.setSession(sessionInfo);
                        }
                    }
                    // 获取验证码开关和url
                    if (json.optBoolean("verify_code_enable")) {
                        String picUrl = json.optString("verify_code_url");
                        if (!com.rentedex.uc.common.StringUtils.isEmpty(picUrl)) {
                            LocalDataUtile.saveDataForKey("verify_code_url", picUrl, true);
                            loadActivity.contentLayout.getCurTab().setVerifyVisible(true);
                        }
                    }
                } catch (Exception e) {
                }
                // lastRtl is null on the first failure, so that pass only records the direction. A
                // later change in RTL layout recreates the activity.
                if (loadActivity.lastRtl != null && loadActivity.lastRtl != DisplayUtil.isRTL()){
                    loadActivity.recreate();
                }
                loadActivity.lastRtl = DisplayUtil.isRTL();
            }
            // Every path that reaches here ends with login recorded as false and the login
            // parameters cleared.
            loadActivity.requestOk.put("login", false);
            loadActivity.loginParmeter = null;
        });
    }

    @Override
    public CordovaWebView onGetWebView() {
        // May return null while handleServerChange is swapping web views.
        return loadActivity.appView;
    }

    @Override
    public void onIntercept() {
        // Only the OldLoginImpl layout hides and shows the loading state around an interception.
        if (loadActivity.contentLayout instanceof OldLoginImpl){
            loadActivity.hideLoading();
        }
    }

    @Override
    public void onFinishIntercept() {
        if (loadActivity.contentLayout instanceof OldLoginImpl){
            loadActivity.showLoading();
        }
    }
}
