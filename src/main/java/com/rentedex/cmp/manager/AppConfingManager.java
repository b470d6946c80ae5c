/*
 * Loads the app list, the config and, optionally, the current user from the server in parallel,
 * and pushes server, user and config data into Cordova web views as JavaScript calls.
 * initAPPConfigFromService starts the requests and tracks each one in an AtomicIntegerArray
 * checked by checkIsComplete. It reports overall success to the caller when every tracked slot is
 * set, and it broadcasts a completion event for each request to every registered web view. The
 * static flags configBack, applistBack and userBack are shared state: each
 * initAPPConfigFromService round resets them, incoming results set them, and
 * refreshAppListAndConfigInfo reads them to request only what is still missing. getConfig saves
 * the config locally before sysConfigToJs reads it back, so the config must be fetched before it
 * can be pushed.
 */
package com.rentedex.cmp.manager;

import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.extentions.RxJavaKt;
import com.rentedex.cmp.common.utils.DeviceUtils;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseRequestIdHandler;
import com.rentedex.cmp.lib_http.utile.HeaderUtile;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.manager.app.ServerAppInfoManager;
import com.rentedex.cmp.manager.user.LoginUtile;
import com.rentedex.cmp.ui.main.utile.NavBarUtile;
import com.rentedex.cmp.utiles.StatUtil;
import com.rentedex.uc.AppContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicIntegerArray;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.WebviewManager;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfingManager {
    /**
     * Storage key under which getConfig saves the config and from which sysConfigToJs reads it
     * back.
     */
    public static final String CONFIG_KEY     = "config_key";
    /**
     * Storage key for the wrapped ofdConfig section, written only when the response has an
     * ofdConfig section alongside config.
     */
    public static final String CONFIG_KEY_OFD = "config_key_ofd";

    /**
     * True once a config result has been pushed to the calling web view; each
     * initAPPConfigFromService call resets it and refreshAppListAndConfigInfo reads it.
     */
    public static boolean configBack;

    // 用来监听配置请求是否完成，避免重复请求
    public static boolean applistBack;
    /**
     * Set on the UI thread after fetched user info has been pushed to the web view; reset with the
     * other flags at the start of each round.
     */
    public static boolean userBack;


    /**
     * @param withUser       是否需要重新获取用户信息
     * @param resultCallback 返回结果。
     */
    public static void initAPPConfigFromService(final CordovaWebView webView, final boolean withUser,
                                                final CMPResultCallback resultCallback) {
        //服务器信息
        sysServerToJs(webView);

        //不重新获取用户信息时，直接同步本地用户信息
        if (!withUser) {
            // Without a fresh fetch, the stored login result is pushed right away; with withUser
            // the push waits for getUserInfo so the web view gets the merged data.
            sysUserToJs(webView);
        }

        // Flags are cleared before any request starts, so refreshAppListAndConfigInfo, if called
        // meanwhile, sees these parts as not yet received.
        configBack = false;
        applistBack = false;
        userBack = false;

        // 最后一位用来标记是否已回调过错误
        int[] values = withUser ? new int[]{0, 0, 0, 0} : new int[]{0, 0, 0};
        // Slot 0 tracks the app list, slot 1 the config and, with withUser, slot 2 the user; the
        // last slot is the error flag that checkIsComplete skips. For example, withUser false
        // gives [0,0,0]: the round is complete once slots 0 and 1 are 1, and index 2 is only ever
        // written as the error flag.
        final AtomicIntegerArray atomicIntegerArray = new AtomicIntegerArray(values);

        //获取应用列表
        ServerAppInfoManager.appList(new CMPResultCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                // Set before the UI-thread broadcast, so refreshAppListAndConfigInfo stops
                // re-requesting the list as soon as it arrives.
                applistBack = true;
                RxJavaKt.runOnUiThread(() -> {
                    // Every registered web view, not only webView, receives the completion event
                    // with its type, so each page can react.
                    for (CordovaWebView cordovaWebView : WebviewManager.listCordovaWebView) {
                        cordovaWebView.loadUrl("javascript:cmp.event.trigger('M3ConfigOrApplistRequestCompleted',document,{type: 'applist'})");
                    }
                    return "";
                });

                // Whichever request finishes last sees all task slots set and calls onSuccess; a
                // failed request leaves its slot at 0, so onSuccess is not reached in that round.
                atomicIntegerArray.set(0, 1);
                if (checkIsComplete(atomicIntegerArray)) {
                    resultCallback.onSuccess(true);
                }
            }

            @Override
            public void onError(CMPErrorCode errorCode) {
                LogUtils.e(this.getClass().getName(), "list error");
                RxJavaKt.runOnUiThread(() -> {
                    for (CordovaWebView cordovaWebView : WebviewManager.listCordovaWebView) {
                        cordovaWebView.loadUrl("javascript:cmp.event.trigger('M3ConfigOrApplistRequestCompleted',document,{type: 'applist',message:'数据获取失败'})");
                    }
                    return "";
                });

                // Only the first error of the round is passed to resultCallback; later failures
                // still broadcast their event but are not reported again.
                if (atomicIntegerArray.get(atomicIntegerArray.length() - 1) != 1) {
                    resultCallback.onError(errorCode);
                    atomicIntegerArray.set(atomicIntegerArray.length() - 1, 1);
                }
            }
        });

        //获取配置成功后，回写配置到js
        getConfig(new CMPResultCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                RxJavaKt.runOnUiThread(() -> {
                    // Reads the config that getConfig has just saved locally and sends it to
                    // webView; configBack is set only after this push, inside the same UI-thread
                    // block.
                    AppConfingManager.sysConfigToJs(webView);
                    configBack = true;
                    for (CordovaWebView cordovaWebView : WebviewManager.listCordovaWebView) {
                        cordovaWebView.loadUrl("javascript:cmp.event.trigger('M3ConfigOrApplistRequestCompleted',document,{type: 'config'})");
                    }
                    return "";
                });

                // Slot 1 marks the config task as done, whatever the order in which the three
                // requests return.
                atomicIntegerArray.set(1, 1);
                if (checkIsComplete(atomicIntegerArray)) {
                    resultCallback.onSuccess(true);
                }
            }

            @Override
            public void onError(CMPErrorCode errorCode) {
                LogUtils.e(this.getClass().getName(), "config error");
                RxJavaKt.runOnUiThread(() -> {
                    for (CordovaWebView cordovaWebView : WebviewManager.listCordovaWebView) {
                        cordovaWebView.loadUrl("javascript:cmp.event.trigger('M3ConfigOrApplistRequestCompleted',document,{type: 'config',message:'数据获取失败'})");
                    }

                    return "";
                });

                if (atomicIntegerArray.get(atomicIntegerArray.length() - 1) != 1) {
                    resultCallback.onError(errorCode);
                    atomicIntegerArray.set(atomicIntegerArray.length() - 1, 1);
                }
            }
        });

        if (withUser) {
            //获取userInfo成功后，回写v5User
            getUserInfo(new CMPResultCallback<Object>() {
                @Override
                public void onSuccess(Object object) {
                    RxJavaKt.runOnUiThread(() -> {
                        // By now getUserInfo has saved the merged login result, so this pushes the
                        // refreshed currentMember and config fields.
                        AppConfingManager.sysUserToJs(webView);
                        userBack = true;
                        for (CordovaWebView cordovaWebView : WebviewManager.listCordovaWebView) {
                            cordovaWebView.loadUrl("javascript:cmp.event.trigger('M3ConfigOrApplistRequestCompleted',document,{type: 'user'})");
                        }
                        return "";
                    });

                    // Slot 2 exists as a task slot only when withUser is true, so here it is the
                    // user task and not the error flag.
                    atomicIntegerArray.set(2, 1);
                    if (checkIsComplete(atomicIntegerArray)) {
                        resultCallback.onSuccess(true);
                    }

                    //上报多帐户状态
                    StatUtil.reportMultiAccount();
                }

                @Override
                public void onError(CMPErrorCode errorCode) {
                    LogUtils.e(this.getClass().getName(), "user error");
                    RxJavaKt.runOnUiThread(() -> {
                        for (CordovaWebView cordovaWebView : WebviewManager.listCordovaWebView) {
                            cordovaWebView.loadUrl("javascript:cmp.event.trigger('M3ConfigOrApplistRequestCompleted',document,{type: 'user',message:'数据获取失败'})");
                        }
                        return "";
                    });

                    if (atomicIntegerArray.get(atomicIntegerArray.length() - 1) != 1) {
                        resultCallback.onError(errorCode);
                        atomicIntegerArray.set(atomicIntegerArray.length() - 1, 1);
                    }
                }
            });
        }
    }

    /**
     * 重新获取appList Config信息的地方
     */
    public static void refreshAppListAndConfigInfo(final CordovaWebView webView,
                                                   final CallbackContext callbackContext) {
        // Whichever callback finishes the round fills this shared object and sends it to
        // JavaScript as a string such as {"applist":true,"config":false}.
        final JSONObject result = new JSONObject();
        // 都完成了，直接返回结果，避免重复请求
        if (applistBack && configBack) {

            // When both parts have already arrived, the answer is returned at once without any
            // request.
            try {
                result.put("applist", applistBack)
                        .put("config", configBack);

                callbackContext.success(result.toString());
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Slot 0 stands for the app list and slot 1 for the config; slot 2 is never set because
        // checkIsComplete ignores the last slot. Parts already received start as done, so only the
        // missing ones are awaited.
        final AtomicIntegerArray atomicIntegerArray = new AtomicIntegerArray(new int[]{0, 0, 0});

        if (applistBack) {
            atomicIntegerArray.set(0, 1);
        }
        if (configBack) {
            atomicIntegerArray.set(1, 1);
        }

        // Only the missing parts are requested; unlike initAPPConfigFromService, this path
        // broadcasts no completion events and pushes no config to web views.
        if (!applistBack) {
            ServerAppInfoManager.appList(new CMPResultCallback<Object>() {
                @Override
                public void onSuccess(Object object) {
                    applistBack = true;
                    atomicIntegerArray.set(0, 1);
                    if (checkIsComplete(atomicIntegerArray)) {
                        try {
                            result.put("applist", applistBack)
                                    .put("config", configBack);
                            callbackContext.success(result.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onError(CMPErrorCode errorCode) {
                    // A failure also marks its slot, so the JavaScript callback is still answered,
                    // with that part's flag left false. Example: if the config is already received
                    // and the app list fails, the answer is {"applist":false,"config":true}.
                    atomicIntegerArray.set(0, 1);
                    if (checkIsComplete(atomicIntegerArray)) {
                        try {
                            result.put("applist", applistBack)
                                    .put("config", configBack);
                            callbackContext.success(result.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        if (!configBack) {
            getConfig(new CMPResultCallback<Object>() {
                @Override
                public void onSuccess(Object object) {
                    // Setting configBack here means a later refresh skips the config request; the
                    // page learns of the result only through the returned flags.
                    configBack = true;
                    atomicIntegerArray.set(1, 1);
                    if (checkIsComplete(atomicIntegerArray)) {
                        try {
                            result.put("applist", applistBack)
                                    .put("config", configBack);
                            callbackContext.success(result.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onError(CMPErrorCode errorCode) {
                    atomicIntegerArray.set(1, 1);
                    if (checkIsComplete(atomicIntegerArray)) {
                        try {
                            result.put("applist", applistBack)
                                    .put("config", configBack);
                            callbackContext.success(result.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts the device and stored credentials to the current-user endpoint, then merges the
     * returned currentMember and config into the stored login result, so the rest of the stored
     * login data is kept.
     */
    private static void getUserInfo(final CMPResultCallback<Object> cmpResultCallback) {
        String url = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        url += "/rest/m3/login/getCurrentUser";
        final JSONObject o = new JSONObject();
        try {
            // Tells the server whether the app runs with the pad layout or the phone layout.
            o.put("userAgentFrom", FeatureSupportControl.isPadLayout(BaseApplication.getInstance())
                    ? "androidpad" : "androidphone");
            o.put("deviceCode", DeviceUtils.getUuid(AppContext.getInstance()));
            o.put("pd", CMPUserInfoManager.getUserInfo().getUserPassword());
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("拼接登录参数错误");
        }
        // Uses a 30-second timeout; the body is the JSON built above, and if building it failed,
        // the fields after the failing one are simply absent.
        OkHttpRequestUtil.postAsync(url, o.toString(), 30 * 1000L, "application/json", HeaderUtile.getDefHander(),
                new CMPStringHttpResponseHandler(true, true) {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            UserInfo userInfo = CMPUserInfoManager.getUserInfo();
                            // Any failure here, such as an unparsable stored login result or a
                            // response without data.currentMember or data.config, leads to error
                            // code 1000.
                            JSONObject jo = new JSONObject(userInfo.getLoginResult());
                            JSONObject jo2 = new JSONObject(response);
                            jo.getJSONObject("data").put("currentMember", jo2.getJSONObject("data").getJSONObject("currentMember"));
                            jo.getJSONObject("data").put("config", jo2.getJSONObject("data").getJSONObject("config"));
                            userInfo.setLoginResult(jo.toString());
                            // Persists the merged result; sysUserToJs later reads it from the same
                            // UserInfo.
                            LoginUtile.saveLoginResult(userInfo.getLoginResult(), userInfo, false);
                            cmpResultCallback.onSuccess(null);
                        } catch (Exception e) {
                            cmpResultCallback.onError(new CMPErrorCode(1000,
                                    "获取UserInfo数据失败", "数据格式不对"));
                        }
                    }

                    @Override
                    public void onError(JSONObject jsonObject) {
                        // Each part of the error body is optional: the code defaults to -1 and the
                        // detail falls back to the message. Example: {"code":401,"message":"x"}
                        // gives CMPErrorCode(401, "x", "x").
                        String message = "";
                        if (jsonObject != null && jsonObject.has("message")) {
                            message = "" + jsonObject.optString("message");
                        }
                        int errorCode = -1;
                        if (jsonObject != null && jsonObject.has("code")) {
                            errorCode = jsonObject.optInt("code");
                        }
                        String errorMsg = message;
                        if (jsonObject != null && jsonObject.has("data")) {
                            errorMsg = jsonObject.optString("data");
                        }
                        cmpResultCallback.onError(new CMPErrorCode(errorCode, message, errorMsg));
                    }

                });
    }


    /**
     * Pushes the server settings to the page by calling setServerInfo with a JSON string.
     */
    public static void sysServerToJs(CordovaWebView cordovaWebView) {
        if (cordovaWebView == null) {
            return;
        }
        // Nothing is pushed while a part-job user is active.
        if (CMPUserInfoManager.getUserInfo().getPartJobUserInfo() != null)
            return;
        Map<String, Object> serverInfoValue = new HashMap<>();
        String valueStr;
        try {
            ServerInfo serverInfo = ServerInfoManager.getServerInfo();

            // Several values are sent under two keys each (serverID and identifier, serverVersion
            // and version, shellUpdateSever and updateServer), so pages reading either name get
            // the same value.
            serverInfoValue.put("serverurl", serverInfo.getServerurl());
            serverInfoValue.put("serverID", serverInfo.getServerID());
            serverInfoValue.put("identifier", serverInfo.getServerID());
            serverInfoValue.put("serverVersion", serverInfo.getServerVersion());
            serverInfoValue.put("version", serverInfo.getServerVersion());
            serverInfoValue.put("shellUpdateSever", serverInfo.getUpdateServer());
            serverInfoValue.put("updateServer", serverInfo.getUpdateServer());
            // When the server gave no push-message app info, fixed defaults are sent so the key is
            // always present.
            if (serverInfo.getHandlePushMsgAppInfo() == null) {
                Map<String, String> handlePushMsgAppInfo = new HashMap<>();
                handlePushMsgAppInfo.put("appId", "55");
                handlePushMsgAppInfo.put("version", "1.0.0");
                serverInfoValue.put("handlePushMsgAppInfo", handlePushMsgAppInfo);
            } else {
                Map<String, String> handlePushMsgAppInfo = new HashMap<>();
                handlePushMsgAppInfo.put("appId", serverInfo.getHandlePushMsgAppInfo().getAppId());
                handlePushMsgAppInfo.put("version", serverInfo.getHandlePushMsgAppInfo().getVersion());
                serverInfoValue.put("handlePushMsgAppInfo", handlePushMsgAppInfo);
            }
            serverInfoValue.put("hint", serverInfo.getHint());
            serverInfoValue.put("ip", serverInfo.getHost());
            serverInfoValue.put("port", serverInfo.getPort());
            serverInfoValue.put("model", serverInfo.getScheme());
            serverInfoValue.put("contextPath", serverInfo.getContextPath());
            // A missing org code is sent as an empty string rather than null.
            serverInfoValue.put("orgCode", serverInfo.getOrgCode() == null ? "" : serverInfo.getOrgCode());
            valueStr = GsonUtil.toJson(serverInfoValue);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            // If building the map throws, the raw server result stored with the server info is
            // sent instead.
            valueStr = ServerInfoManager.getServerInfo().getServerResult();
        }

        final String finalValueStr = valueStr;
        RxJavaKt.runOnUiThread(() -> {
            // CR and LF are stripped and the value is quoted, so setServerInfo receives one
            // JavaScript string literal rather than an object.
            cordovaWebView.loadUrl("javascript:setServerInfo(" + JSONObject.quote(finalValueStr.replace("\r", "").replace("\n", "")) + ")");
            return null;
        });
    }

    /**
     * Pushes the stored login result, the credentials and the gesture lock state to the page.
     */
    public static void sysUserToJs(CordovaWebView cordovaWebView) {
        if (cordovaWebView == null) {
            return;
        }
        UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        if (userInfo.getPartJobUserInfo() != null)
            return;
        String user = userInfo.getLoginName();
        String loginName = "";
        try {
            // If decoding the stored login name throws, the name is passed on as stored.
            loginName = AndroidDesUtil.decode(user);
        } catch (Exception e) {
            loginName = user;
        }
        String val = userInfo.getLoginResult();
        //在登录返回的currentMember中写入解密后的account字段
        JSONObject loginResult = null;
        try {
            // The parsed login result gains currentMember.account with the decoded login name. If
            // parsing fails, data or currentMember is missing, or decoding throws, val stays the
            // unchanged stored string.
            loginResult = new JSONObject(val);
            JSONObject data = loginResult.getJSONObject("data");
            JSONObject currentMember = data.getJSONObject("currentMember");
            currentMember.put("account", AndroidDesUtil.decode(userInfo.getLoginName()));
            data.put("currentMember", currentMember);
            loginResult.put("data", data);
            val = loginResult.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String finalUser = user;
        final String finalVal = val;
        final String finalLoginName = loginName;
        RxJavaKt.runOnUiThread(() -> {
            // The login result goes in unquoted, as a JavaScript object literal, while the other
            // three arguments are quoted strings; String.valueOf turns a null value into the text
            // "null".
            cordovaWebView.loadUrl("javascript:setV5LoginCache(" + finalVal.replace("\r", "").replace("\n", "")
                    + "," + JSONObject.quote(String.valueOf(finalUser))
                    + "," + JSONObject.quote(String.valueOf(userInfo.getUserPassword()))
                    + "," + JSONObject.quote(String.valueOf(finalLoginName)) + ")");
            return null;
        });


        // The gesture lock is sent as 1 or 0, with the gesture password as a quoted string, in a
        // separate UI-thread call.
        int isPass = userInfo.isUserGesture() ? 1 : 0;
        final String finalPass = userInfo.getGesturePassword();
        LogUtils.json("setGestureToV5", String.valueOf(isPass));
        RxJavaKt.runOnUiThread(() -> {
            cordovaWebView.loadUrl("javascript:setGesture(" + isPass + "," + JSONObject.quote(String.valueOf(finalPass)) + ")");
            return null;
        });
    }


    /**
     * Returns true when every slot but the last is non-zero, because the last slot is the error
     * flag. Example: [1,1,0] is complete and [1,0,1] is not.
     */
    private static boolean checkIsComplete(AtomicIntegerArray atomicIntegerArray) {
        for (int i = 0, size = atomicIntegerArray.length() - 1; i < size; i++) {
            if (atomicIntegerArray.get(i) == 0) {
                return false;
            }
        }
        return true;
    }


    //接口获取到数据后，保存到本地
    private static void getConfig(final CMPResultCallback cmpResultCallback) {
        // The current time in milliseconds serves as the request id string, and the request times
        // out after 30 seconds.
        OkHttpRequestUtil.getAsync(System.currentTimeMillis() + "",
                M3UrlUtile.getRequestV5Path("/rest/m3/common/getConfigInfo"), 30 * 1000L, HeaderUtile.getDefHander(),
                new CMPStringHttpResponseRequestIdHandler(true, true) {
                    @Override
                    public void onSuccess(String response, String requestUuid) {
                        try {
                            JSONObject resultJo = new JSONObject(response);
                            // A null or missing data field counts as a failure with code 1000, and
                            // nothing is stored.
                            if (resultJo.isNull("data")) {
                                cmpResultCallback.onError(new CMPErrorCode(1000,
                                        "获取getConfigInfo数据失败", "数据格式不对"));
                                LogUtils.e("获取getConfigInfo数据失败,数据格式不对");
                                return;
                            }
                            JSONObject dataJo = resultJo.getJSONObject("data");
                            String  value;
                            String  key;
                            boolean isEncrypt;
                            boolean isLocalEncrypt;

                            //all config
                            key = "config_allinfo_key";
                            isEncrypt = true;
                            isLocalEncrypt = true;
                            value = dataJo.toString();
                            // The whole data object is always stored under config_allinfo_key
                            // before the config parts are looked at.
                            LocalDataUtile.saveDataForKey(key, value, isLocalEncrypt, isEncrypt, true);

                            // Without a config section, the full raw response, not just data, is
                            // stored under CONFIG_KEY, and ofdConfig, portal and navBar are not
                            // processed.
                            if (!dataJo.has("config")) {
                                //没有key=config的基础配置
                                //config
                                key = CONFIG_KEY;
                                isEncrypt = true;
                                isLocalEncrypt = true;
                                value = response;
                                LocalDataUtile.saveDataForKey(key, value, isLocalEncrypt, isEncrypt, true);
                                cmpResultCallback.onSuccess(response);
                                return;
                            }

                            //config
                            key = CONFIG_KEY;
                            isEncrypt = true;
                            isLocalEncrypt = true;
                            // The config section is stored wrapped as {"code":200,"data":{...}} by
                            // getReturnData, the shape returned to JavaScript.
                            value = getReturnData(dataJo.getJSONObject("config")).toString();
                            LocalDataUtile.saveDataForKey(key, value, isLocalEncrypt, isEncrypt, true);

                            //ofdconfig
                            if (dataJo.has("ofdConfig")) {
                                key = CONFIG_KEY_OFD;
                                isEncrypt = true;
                                isLocalEncrypt = true;
                                value = getReturnData(dataJo.getJSONObject("ofdConfig")).toString();
                                LocalDataUtile.saveDataForKey(key, value, isLocalEncrypt, isEncrypt, true);
                            }

                            //首页菜单portal/navbar
                            if (dataJo.has("portal")) {
                                // A portal array takes priority; navBar is used only when portal
                                // is absent, and it is stored wrapped like the config.
                                NavBarUtile.setPortal(dataJo.getJSONArray("portal").toString());

                            } else {
                                if (dataJo.has("navBar")) {
                                    NavBarUtile.setLocalNavBar(getReturnData(dataJo.getJSONObject("navBar")).toString());
                                }
                            }
                            cmpResultCallback.onSuccess(response);
                        } catch (Exception e) {
                            // Values saved before an exception stay stored, while the caller gets
                            // code 1000 with the exception text.
                            LogUtils.e("获取getConfigInfo数据失败:" + e.toString());
                            cmpResultCallback.onError(new CMPErrorCode(1000, "获取getConfigInfo数据失败", e.toString()));
                        }
                    }

                    @Override
                    public void onError(JSONObject errorMsg) {
                        LogUtils.e("获取getConfigInfo数据失败:" + errorMsg.toString());
                        // A missing code in the error body gives 0 through optInt.
                        cmpResultCallback.onError(new CMPErrorCode(errorMsg.optInt("code"),
                                errorMsg.optString("message"), errorMsg.toString()));
                    }
                });
    }

    /**
     * 拼装返回js的数据
     */
    public static JSONObject getReturnData(JSONObject obj) {
        // Wraps obj as {"code":200,"data":obj}; a JSONException is only logged, and the partly
        // filled object is still returned.
        JSONObject data = new JSONObject();
        try {
            data.put("code", 200);
            data.put("data", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }


    public static void sysAll(CordovaWebView cordovaWebView) {
        // Pushes server, user and then config data to one web view; the config comes from local
        // storage, so no request is made.
        sysServerToJs(cordovaWebView);
        sysUserToJs(cordovaWebView);
        sysConfigToJs(cordovaWebView);
    }

    private static void sysConfigToJs(final CordovaWebView cordovaWebView) {
        if (cordovaWebView == null) {
            return;
        }
        // Reads the config last saved by getConfig under CONFIG_KEY and sends it as a quoted
        // string with CR and LF removed.
        final String data = LocalDataUtile.getDataForKey(CONFIG_KEY, true, true);
        RxJavaKt.runOnUiThread(() -> {
            cordovaWebView.loadUrl("javascript:setConfig(" + JSONObject.quote(data.replace("\r", "").replace("\n", "")) + ")");
            return null;
        });
    }

}
