/*
 * Refreshes the server's language list and reloads the app after a language change.
 * refreshServerLanguages fetches the supported locales, caches them through LanguageUtil,
 * recomputes the intersection with local languages and reports to an optional callback. The two
 * changeServerLanguageAndReturnToMain overloads wait for a Cordova web view, load a bundled
 * data-upgrade page and rerun the post-login flow through LoginUtile. On success they recreate
 * MainActivity; on error they return to the login screen.
 */
package com.rentedex.cmp.utiles;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.HeaderUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil;
import com.rentedex.cmp.m3_base.utils.LanguageUtil;
import com.rentedex.cmp.manager.user.LoginUtile;
import com.rentedex.cmp.ui.WebViewActivity;
import com.rentedex.cmp.ui.main.MainActivity;
import com.rentedex.cmp.ui.main.conversation.dao.V5DataSourceProvide;
import com.rentedex.cmp.ui.main.ftagment.FragmentWeb;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.WebViewReady;
import org.apache.cordova.WebviewManager;
import org.json.JSONArray;
import org.json.JSONObject;

public class LanguagesRefreshUtil {

    /**
     * 获取服务器最新支持的语言列表 并缓存
     */
    public static void refreshServerLanguages(CMPResultCallback<Object> callback) {
        // The request is made only when the version check against 7.1 SP1 passes or low-support
        // mode is on; otherwise the callback gets an error at once and the cache is untouched.
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1_SP1) || LanguageUtil.isLowSupport()) {
            OkHttpRequestUtil.getAsync(ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/m3/common/locales", 2000, HeaderUtile.getDefHander(), new CMPStringHttpResponseHandler() {
                @Override
                public void onSuccess(String data) {
                    // A response without a "data" array makes jsonArray null; the exception is
                    // swallowed and the previously cached list is kept.
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        LanguageUtil.saveServerLanguageList(jsonArray.toString());
                    } catch (Exception e) {
                    }
                    //获取服务器语言列表，重新计算交集语言
                    LanguageUtil.reFreshLocalServerIntersectionLanguages(LanguageUtil.getServerLanguageList());
                    // The callback is optional and receives no payload on either path.
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onError(JSONObject errorBody) {
                    //重新计算交集语言
                    LanguageUtil.reFreshLocalServerIntersectionLanguages(LanguageUtil.getServerLanguageList());
                    if (callback != null) {
                        callback.onError(null);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onError(null);
            }
        }
    }

    public static void changeServerLanguageAndReturnToMain(CordovaActivity activity) {
        // Only a MainActivity host has its expiry dialog turned off; other CordovaActivity hosts
        // are used unchanged.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setShowInvalidDialog(false);//定位配置变更前设置不再提示过期
        }
        // Every step below waits for WebViewReady's onReady callback.
        WebViewReady.listenOnUiThread(activity, new WebViewReady.CallBack() {
            @Override
            public void onReady() {
                CordovaWebView webView = activity.getAppView();
                webView.loadUrl("file:///android_asset/m3datauprage.html?auto=false");
                Dialog dialog = CMPDialogUtil.showProgressDialog(activity);
                // The progress dialog stays open while doAfterLogin runs; the listener hands it
                // the same web view that loaded the upgrade page.
                LoginUtile loginUtile = new LoginUtile(activity);
                loginUtile.doAfterLogin(new LoginUtile.LoginListener() {


                    @Override
                    public void onServerChange(CMPResultCallback<Boolean> cb) {

                    }

                    @Override
                    public void onSuccess() {
                        V5DataSourceProvide.reset();
                        CMPIntentUtil.reCreateMainActivity(activity);
                    }

                    @Override
                    public void onError(CMPErrorCode errorCode) {
                        // The toast and the dialog dismissal are posted to the UI thread, while
                        // the jump to login is called directly on the current thread.
                        activity.runOnUiThread(() -> {
                            AndroidUtil.toastShort(errorCode.getMessage());
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        });
                        CMPIntentUtil.toLoginActivity(activity);
                    }

                    @Override
                    public CordovaWebView onGetWebView() {
                        return webView;
                    }
                }, true, false);
            }

        });
    }

    public static void changeServerLanguageAndReturnToMain(FragmentWeb activity, boolean isShowProgressDialog) {
        FragmentActivity activity1 = activity.getActivity();
        // WebViewActivity and MainActivity hosts both get the expiry dialog turned off; other
        // hosts are left as they are.
        if (activity1 instanceof WebViewActivity) {
            ((WebViewActivity) activity1).setShowInvalidDialog(false);//定位配置变更前设置不再提示过期
        } else if (activity1 instanceof MainActivity) {
            ((MainActivity) activity1).setShowInvalidDialog(false);//定位配置变更前设置不再提示过期
        }
        WebViewReady.listenOnUiThread(activity, new WebViewReady.CallBack() {
            @Override
            public void onReady() {
                CordovaWebView tempWebView = activity.getAppView();
                // Picks the first registered web view that differs from the fragment's own and
                // falls back to the fragment's own when there is none; for example, with the list
                // [own, other] it uses other.
                for (CordovaWebView temp : WebviewManager.listCordovaWebView) {
                    if (temp != tempWebView) {
                        tempWebView = temp;
                        break;
                    }
                }
                tempWebView.loadUrl("file:///android_asset/m3datauprage.html?auto=false");
                Dialog dialog = null;
                // With isShowProgressDialog false no dialog is made, hence the null check in
                // onError.
                if (isShowProgressDialog) {
                    dialog = CMPDialogUtil.showProgressDialog(activity.getActivity());
                }
                // Final copies let the anonymous listener capture the dialog and the chosen web
                // view.
                final Dialog finalDialog = dialog;
                final CordovaWebView finalWebView = tempWebView;
                LoginUtile loginUtile = new LoginUtile(activity.getActivity());
                loginUtile.doAfterLogin(new LoginUtile.LoginListener() {


                    @Override
                    public void onServerChange(CMPResultCallback<Boolean> cb) {

                    }

                    @Override
                    public void onSuccess() {
                        V5DataSourceProvide.reset();
                        CMPIntentUtil.reCreateMainActivity(activity.getActivity());
                    }

                    @Override
                    public void onError(CMPErrorCode errorCode) {
                        AndroidKt.runOnUiThread(activity, () -> {
                            AndroidUtil.toastShort(errorCode.getMessage());
                            if (finalDialog != null && finalDialog.isShowing()) {
                                finalDialog.dismiss();
                            }
                        });
                        CMPIntentUtil.toLoginActivity(activity.getActivity());
                    }

                    @Override
                    public CordovaWebView onGetWebView() {
                        // Hands doAfterLogin the web view that loaded the upgrade page, which may
                        // not be the fragment's own.
                        return finalWebView;
                    }
                }, true, false);
            }
        });
    }

}
