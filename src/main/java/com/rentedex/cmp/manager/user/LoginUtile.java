/*
 * Runs a multi-step login against the configured server and reports the outcome to a
 * LoginListener. login first picks a route: find the server by org code, find it by phone number
 * through a cloud directory and try its addresses in turn, get a Mokey token, or log in directly.
 * loginT posts the credentials. On success, steps chained through LoginHandler messages load app
 * config, init app data, copy the session into the webview cookie and sync H5 data, then report
 * success. On a manual login an app-update check runs alongside the chain, and requestOk records
 * which of the two has finished so that the later one reports the combined result. Static helpers
 * cover device binding, background requests after login, saving the login result and token expiry.
 */
package com.rentedex.cmp.manager.user;

import Decoder.BASE64Encoder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.DeviceUtils;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.ResourcesUtile;
import com.rentedex.cmp.common.utils.RsaUtil;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil;
import com.rentedex.cmp.lib_http.cookie.CookieManager;
import com.rentedex.cmp.lib_http.entity.SessionInfo;
import com.rentedex.cmp.lib_http.handler.CMPCheckSuccessStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.HandlerCommonErrorUtile;
import com.rentedex.cmp.lib_http.utile.HeaderUtile;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.lib_offlinecontact.service.OffContactService;
import com.rentedex.cmp.m3_base.activity.CMPBaseWebActivity;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.AssociatedAccountManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.ServerMemberEntity;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.ServerUserConfig;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.ServerUserEntity;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.utils.CMPSharedPreferenceUtil;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.m3_base.utils.LanguageUtil;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.m3_base.utils.SpeechRobotUtil;
import com.rentedex.cmp.manager.AppConfingManager;
import com.rentedex.cmp.manager.app.ServerAppInfoManager;
import com.rentedex.cmp.manager.bg.CMPBackgroundRequestsManager;
import com.rentedex.cmp.manager.updateapp.CMPCheckUpdate;
import com.rentedex.cmp.ui.LoadActivity;
import com.rentedex.cmp.ui.main.conversation.utile.ConversationRealmUtile;
import com.rentedex.cmp.ui.main.utile.NavBarUtile;
import com.rentedex.cmp.ui.mokey.MokeyCallBack;
import com.rentedex.cmp.ui.mokey.Mokey_Manger;
import com.rentedex.cmp.ui.serversite.PartJobManager;
import com.rentedex.cmp.ui.serversite.ServerSiteCheckUtil;
import com.rentedex.cmp.utiles.ShareUtil;
import com.rentedex.cmp.utiles.StatUtil;
import com.rentedex.cmp.utiles.http.utile.CertificatesHelper;
import com.rentedex.push.CmpPushManager;
import com.rentedex.rongyun.utile.RongUtile;
import com.rentedex.uc.AppContext;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.ICordovaCookieManager;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtile {

    private final static String TAG = "LoginUtile";
    /**
     * Keys of requestOk: one for the app-update check and one for the end of the post-login chain.
     */
    private final static String KEY_CHECKUPDATE = "checkUpdate";
    private final static String KEY_LOGIN = "login";
    /**
     * Message codes for LoginHandler; each positive code starts one step of the post-login chain
     * on the handler's thread.
     */
    private final static int C_LoginAction_doAfterLoginOnMain = 1;
    private final static int C_LoginAction_LoadAppConfig = 2;
    private final static int C_LoginAction_InitAppData = 3;
    private final static int C_LoginAction_SysDataToCookie = 4;
    private final static int C_LoginAction_SysDataToH5 = 5;
    private final static int C_LoginAction_CheckAPPUpload = 6;
    /**
     * Also used as the error code when no handler exists, in sendMessage and sendErrorMessage.
     */
    private final static int C_LoginAction_Success = 1000;
    /**
     * Error code attached when the login response carries code -3005; it is still delivered
     * through the ordinary error message.
     */
    private final static int C_LoginAction_Error_Hve_binding = -3005;
    private final static int C_LoginAction_Error = -1000;

    /**
     * Per-login completion flags: an absent key means that branch is still running, true means it
     * finished well and false means it failed. loginT clears it, and the two branches read and
     * write it inside synchronized(this) blocks.
     */
    private final ConcurrentHashMap<String, Boolean> requestOk = new ConcurrentHashMap<>();
    /**
     * Held softly so the activity can be collected; activity.get() may then return null, which
     * getTString turns into an empty string.
     */
    private final SoftReference<Activity> activity;
    private LoginListener loginListener;
    /**
     * Set only by the handler's success case; it lets a listener attached later through
     * setLoginListener get the result at once.
     */
    private boolean loginOk;
    /**
     * Last error delivered through the handler, replayed by setLoginListener once loginOk is set.
     */
    private CMPErrorCode cacheErrorMsg;
    private String ticket;//三方登录票据
    /**
     * Token from the Mokey flow; loginT adds it as accToken only when it is not empty.
     */
    private String mAccToken = "";
    private LoginHandler mHandler;
    /**
     * Starts true; this class only sets it to false, when sysCookie finds the webview cookie
     * already current and skips the sync.
     */
    public boolean resetedSession = true;
    /**
     * Session seen when this object was built, and later the session last written into the
     * webview; sysCookie compares against it to skip a sync that is not needed.
     */
    private SessionInfo beginSession;
    /**
     * Set true while a fresh cloud lookup runs, so that a loopList still walking an older list
     * stops at its next step; set false when the new list arrives.
     */
    private AtomicBoolean stopLooping = new AtomicBoolean();//是否停止逐个验证云端返回的服务器地址

    /**
     * The no-argument Handler constructor binds LoginHandler to the Looper of the calling thread,
     * so the instance must be built on a thread that has one, usually the main thread, and every
     * chained step runs there.
     */
    public LoginUtile(Activity starActivity) {
        activity = new SoftReference<>(starActivity);
        this.mHandler = new LoginHandler(this);
        beginSession = CookieManager.getSession();
    }

    /**
     * If the login already finished, the new listener is not stored; it gets the cached error or
     * onSuccess right away. Otherwise it replaces the current listener and receives later events.
     */
    public void setLoginListener(LoginListener loginListener) {
        if (loginOk) {
            if (cacheErrorMsg != null) {
                loginListener.onError(cacheErrorMsg);
            } else {
                loginListener.onSuccess();
            }
            return;
        }
        this.loginListener = loginListener;
    }

    /**
     * Entry point. Account and password arrive encoded; they are decoded here and loginT encodes
     * them again before sending. Routes are checked in order: org code, phone login, Mokey,
     * direct.
     */
    public void login(final LoginListener listener) {
        //清空上一次绑定信息缓存
        AssociatedAccountManager.reset();
        PartJobManager.reset();
        HandlerCommonErrorUtile.clearCachedErrorInfo();

        loginListener = listener;
        // A decode failure is swallowed and the field keeps its incoming value.
        try {
            listener.account = AndroidDesUtil.decode(listener.account);
        } catch (Exception e) {
        }
        try {
            listener.passWord = AndroidDesUtil.decode(listener.passWord);
        } catch (Exception e) {
        }

        if (!StringUtils.isEmpty(listener.orgCode)) {
            getOrgServer(listener);
        } else if (listener.isPhoneLogin) {
            getServer(listener.isPhoneLoginFaildLast ,listener.isAuto);
        } else if (listener.isMokey) {
            // onIntercept marks the start of the Mokey step. On Mokey failure the listener gets
            // onError directly rather than through the handler, so cacheErrorMsg is not updated.
            // The activity must be a CMPBaseWebActivity for the cast.
            listener.onIntercept();
            Mokey_Manger.doMokeyLogin((CMPBaseWebActivity) activity.get(), listener.account, new MokeyCallBack() {
                @Override
                public void onError(int code, String msg) {
                    listener.onError(new CMPErrorCode(code, msg, msg));
                }

                @Override
                public void onSuccess(String token) {
                    mAccToken = token;
                    listener.onFinishIntercept();
                    loginT(listener.isAuto);
                }
            });
        } else {
            listener.onFinishIntercept();
            loginT(listener.isAuto);
        }
    }

    /**
     * Asks the org directory for the server that serves orgCode and turns its domain into a single
     * candidate URL plus a context path for ServerSiteCheckUtil.
     */
    public void getServerByOrgCode(String orgCode, final CMPResultCallback<ServerSiteCheckUtil.Params> callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("productCode", orgCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpRequestUtil.postAsync(OrgInfoUtil.cur.url, param.toString(), new CMPCheckSuccessStringHttpResponseHandler() {
            @Override
            public void onError(JSONObject errorJson) {
                // The error text is taken from "msg", falling back to "message".
                String msg = errorJson.optString("msg");
                if (StringUtils.isEmpty(msg))
                    msg = errorJson.optString("message");
                callback.onError(new CMPErrorCode(errorJson.optInt("code"), msg, msg));
            }

            @Override
            public void onSuccess(String s) {
                String domain = null;
                try {
                    JSONObject dataJson = new JSONObject(s);
                    domain = dataJson.optJSONObject("data").optString("domain");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A domain such as scheme, two slashes, host, then path splits into ["https:", "",
                // host, "ctx", ...], so segments 0 to 2 rebuild scheme and host. With fewer than
                // three segments the callback gets neither result.
                String[] urls = domain.split("/");
                if (urls.length < 3)
                    return;
                String url = urls[0] + "/" + urls[1] + "/" + urls[2];
                // In the rebuilt URL the scheme colon sits at index 4 ("http:") or 5 ("https:"),
                // and a port colon always comes later. A last colon before index 6 therefore means
                // no explicit port, and the default 443 or 80 is appended.
                if (url.lastIndexOf(":") < 6) {
                    if (url.contains("https")) {
                        url += ":443";
                    } else {
                        url += ":80";
                    }
                }
                ServerSiteCheckUtil.Params param = new ServerSiteCheckUtil.Params();
                param.urls = new String[]{url};
                // The first path segment becomes the context path; with no path "/rentedex" is
                // used.
                param.contextPath = urls.length > 3 ? ("/" + urls[3]) : "/rentedex";
                callback.onSuccess(param);
            }
        });
    }

    /**
     * Verifies the org server. On success it stores the server with the org's context path and
     * code, refreshes certificates, and lets the listener switch servers before logging in.
     */
    private void getOrgServer(final LoginListener listener) {
        getServerByOrgCode(listener.orgCode,
                new CMPResultCallback<ServerSiteCheckUtil.Params>() {
                    @Override
                    public void onSuccess(final ServerSiteCheckUtil.Params param) {
                        param.context = activity.get();
                        param.verifyResult = new ServerSiteCheckUtil.VerifyResult() {
                            @Override
                            public void onError(int code, String msg) {
                                sendErrorMessage(new CMPErrorCode(code, msg, msg));
                            }

                            @Override
                            public void onSuccess(ServerInfoRealmObject entity) {
                                ServerInfo info = entity.getServerInfo();
                                info.setContextPath(param.contextPath);
                                info.setOrgCode(listener.orgCode);
                                ServerInfoManager.setServerInfo(info);
                                CertificatesHelper.reFreshCertificates();
                                // loginT runs only from onSuccess; onError is empty, so a listener
                                // that never answers stops the login here. isAuto is forced false,
                                // so the update check runs.
                                LoginUtile.this.loginListener.onServerChange(new CMPResultCallback<Boolean>() {
                                    @Override
                                    public void onError(CMPErrorCode errorCode) {

                                    }

                                    @Override
                                    public void onSuccess(Boolean o) {
                                        loginT(false);
                                    }
                                });
                            }
                        };
                        ServerSiteCheckUtil.verifyServer(param);
                    }

                    @Override
                    public void onError(CMPErrorCode errorCode) {
                        sendErrorMessage(errorCode);
                    }
                });
    }

    /**
     * Builds and posts the login request, then starts the post-login chain. Needs loginListener
     * set and ServerInfoManager holding a server.
     */
    private void loginT(boolean isAuto) {

        // 三方登录
        if (!TextUtils.isEmpty(loginListener.threeLoginPar)) {
            try {
                JSONObject loginObject = new JSONObject(loginListener.threeLoginPar);
                loginListener.account = loginObject.optString("name");
                loginListener.passWord = loginObject.optString("password");
                ticket = loginObject.optString("ticket");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Encoding happens after the third-party override, so the values sent and later stored
            // are the encoded forms.
            loginListener.account = AndroidDesUtil.encode(loginListener.account);
            loginListener.passWord = AndroidDesUtil.encode(loginListener.passWord);
        } catch (Exception e) {
            sendErrorMessage(new CMPErrorCode(-1, "拼接登录参数错误", e.toString()));
            e.printStackTrace();
            LogUtils.e("拼接登录参数错误");
            return;
        }
        OkHttpRequestUtil.refreshIgnore();
        final ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo == null) {
            sendErrorMessage(new CMPErrorCode(-1, getTString(activity.get(), R.string.login_error_server_null), getTString(activity.get(), R.string.login_error_server_null)));
            return;
        }
        // The endpoint is built from the current server URL plus the versioned path; the same path
        // is saved as the user's login URL.
        final String path = serverInfo.getServerurl() + M3UrlUtile.getVersionedUrlPath("/api/verification/login");
        JSONObject putStringParams = new JSONObject();
        try {
            // login_type is 2 for SMS-code login, 1 for phone-password login and 0 for account
            // login; SMS wins if both flags are set.
            putStringParams.put("login_type", loginListener.isPhoneVerifyLogin ? 2 : loginListener.isPhoneLogin ? 1 : 0);
            if (loginListener.isPhoneLogin || loginListener.isPhoneVerifyLogin) {
                putStringParams.put("login_mobliephone", loginListener.account);
                if (loginListener.isPhoneLogin && FeatureSupportControl.isLoginNew())//手机登录带上loginName
                    putStringParams.put("name", loginListener.account);
            } else {
                putStringParams.put("name", loginListener.account);
            }

            //图形或短信
            if (!StringUtils.isEmpty(loginListener.verify)) {
                if (loginListener.isPhoneVerifyLogin) {
                    putStringParams.put("login.smsVerifyCode", loginListener.verify);//短信验证码。
                } else {
                    putStringParams.put("login.VerifyCode", loginListener.verify);//验证码登录
                }
            }
            putStringParams.put("password", loginListener.passWord);
            putStringParams.put("client", FeatureSupportControl.isPadLayout(activity.get()) ? "androidpad" : "androidphone");
            putStringParams.put("deviceCode", DeviceUtils.getUuid(AppContext.getInstance()));
            putStringParams.put("timezone", DeviceUtils.getTimeZoneID());
            putStringParams.put("ticket", ticket);
            putStringParams.put("loginParams", loginListener.threeLoginPar);
            if (!StringUtils.isEmpty(mAccToken)) {
                putStringParams.put("accToken", mAccToken);
                putStringParams.put("trustdo_type", "mokey_m3");
            }

            //设备ID和发送时间用公钥加密后上传
            byte[] deviceIDBuf = RsaUtil.encryptByPublicKey(DeviceUtils.getUuid(AppContext.getInstance()).getBytes(), "" +
                    "" +
                    "" +
                    "");
            byte[] time = (System.currentTimeMillis() + "").getBytes();
            byte[] timeBuf = RsaUtil.encryptByPublicKey(time, "" +
                    "" +
                    "" +
                    "");
            BASE64Encoder encoder = new BASE64Encoder();
            putStringParams.put("deviceID", encoder.encode(deviceIDBuf));
            putStringParams.put("sendTime", encoder.encode(timeBuf));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("拼接登录参数错误");
        }
        final String postData = putStringParams.toString();
        // Headers are sent when a verify code is given, or on auto login while a stored session
        // still has a token.
        boolean withHeader = !StringUtils.isEmpty(loginListener.verify) ||
                (isAuto && CookieManager.getSession() != null && !StringUtils.isEmpty(CookieManager.getSession().getToken()));

        // Manual login starts the update check in parallel. Auto login marks the update branch as
        // done and successful, so the H5 sync step alone decides the outcome.
        requestOk.clear();
        if (!isAuto) {
            sendMessage(C_LoginAction_CheckAPPUpload);
        } else {
            requestOk.put(KEY_CHECKUPDATE, true);
        }
        LanguageUtil.attachBaseContext(activity.get());
        // 30-second timeout, JSON body; withHeader is decided above.
        OkHttpRequestUtil.postAsync("", path, postData, 30000,
                "application/json", null, withHeader, new CMPCheckSuccessStringHttpResponseHandler(true, true) {

                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.optString("code");
                            if ("-3005".equals(code)) {//M3登录时判断设备未绑定错误码-3005
                                sendErrorMessage(new CMPErrorCode(C_LoginAction_Error_Hve_binding,
                                        jsonObject.optString("message", "绑定失败"), ""));
                                return;
                            }
                            UserInfo userInfo = new UserInfo();
                            userInfo.setLoginResult(s);
                            // With the newer login API the server's data.loginType decides whether
                            // this counts as phone login. The overwritten flag then picks the
                            // branch below and the login name stored.
                            if (FeatureSupportControl.isLoginNew() && loginListener.isPhoneLogin) {
                                //以服务端返回的登录类型为准
                                try {
                                    JSONObject dataObj = new JSONObject(s);
                                    dataObj = dataObj.optJSONObject("data");
                                    loginListener.isPhoneLogin = dataObj.optInt("loginType") == 1;
                                } catch (Exception e) {
                                }
                            }

                            // For phone logins the typed account is kept as the phone number and
                            // the login name comes from data.currentMember.loginName, encoded. If
                            // that lookup fails the login name stays unset and saving continues.
                            if (loginListener.isPhoneLogin || loginListener.isPhoneVerifyLogin) {
                                userInfo.setPhoneNumber(loginListener.account);
                                try {
                                    JSONObject dataObj = new JSONObject(s);
                                    JSONObject current = dataObj.optJSONObject("data").optJSONObject("currentMember");
                                    String loginName = current.getString("loginName");
                                    String loginNumber = AndroidDesUtil.encode(loginName);
                                    userInfo.setLoginName(loginNumber);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                userInfo.setPhoneNumber("");
                                userInfo.setLoginName(loginListener.account);
                            }
                            userInfo.setServerID(serverInfo.getServerID());
                            //  用户名 密码
                            userInfo.setLoginUrl(path);
                            // The password stored is the encoded form sent above, so it can be
                            // reused for the next auto login.
                            userInfo.setUserPassword(loginListener.passWord);
                            userInfo.setNextAutoLogin(true);

                            //缓存header
                            if (getResponseHeaders() != null)
                                HeaderUtile.setCacheMapHander(getResponseHeaders().toMultimap());
                            // Passing true also stores a new session in CookieManager; a parse
                            // failure here turns the whole response into a login error.
                            saveLoginResult(s, userInfo, true);

                        } catch (Exception e) {
                            sendErrorMessage(new CMPErrorCode(-1, "登录失败", e.toString()));
                            e.printStackTrace();
                            return;
                        }
                        //如果 isauto为true; 且 onlylogin为true; 且 CookieManager.getSession()不为null
                        if (loginListener.isAuto && loginListener.onlyLogin && CookieManager.getSession() != null) {
                            sendMessage(C_LoginAction_doAfterLoginOnMain);
                        } else {
                            sendMessage(C_LoginAction_LoadAppConfig);
                        }
                        StatUtil.reportMultiAccount();

                    }

                    // Builds the error from the body: code defaults to -1, the message comes from
                    // "message", and the detail comes from "data" when present, else the message.
                    // It is also kept in the static cacheLastFailed for the phone and cloud flow.
                    @Override
                    public void onError(JSONObject jsonObject) {
                        if (getResponseHeaders() != null)
                            HeaderUtile.setCacheMapHander(getResponseHeaders().toMultimap());
                        String msg = "";
                        if (jsonObject != null && jsonObject.has("message"))
                            msg = msg + jsonObject.optString("message");
                        int code = -1;
                        if (jsonObject != null && jsonObject.has("code"))
                            code = jsonObject.optInt("code");
                        String detail = msg;
                        if (jsonObject != null && jsonObject.has("data")) {
                            detail = jsonObject.optString("data");
                        }
                        cacheLastFailed = new CMPErrorCode(code, msg, detail);
                        sendErrorMessage(cacheLastFailed);
                    }
                });

    }

    /**
     * Static, so it is shared by every instance; the handler clears it on success. getServer and
     * loopList read it to prefer the last server error and to skip a server that just failed.
     */
    private static CMPErrorCode cacheLastFailed;

    /**
     * Reruns the post-login chain without sending a login request, for example after switching
     * accounts. The update branch is marked done, and forceUpdate is passed on as the
     * canUseLocalNav flag.
     */
    public void doAfterLogin(final LoginListener loginListener, boolean forceUpdate, boolean clearPortalCache) {
        if (clearPortalCache)
            CMPSharedPreferenceUtil.saveValue("lastPortalList", NavBarUtile.getPortal());
        //切换账号，重新用户ID获取数据库配置
        ConversationRealmUtile.clearConversationRealmConfiguration();

        requestOk.put(KEY_CHECKUPDATE, true);
        this.loginListener = loginListener;
        HandlerCommonErrorUtile.clearCachedErrorInfo();
        loadAppConfigFromService(forceUpdate);
    }

    /**
     * Runs the app-update check. Whichever of this check and sysDateToH5 finishes second sends the
     * final result; synchronizing on this instance makes each check-then-put atomic against the
     * other.
     */
    private void checkAPPUpload() {
        CMPCheckUpdate.check(new CMPCheckUpdate.DownloadListener() {
            @Override
            public void isDownloadStart() {
            }

            @Override
            public void isDownloadFinish(boolean b) {
                synchronized (LoginUtile.this) {
                    LogUtils.d(TAG, () -> GsonUtil.toJson(requestOk) + " c-1");
                    // Login already finished well, so this finished download completes the login.
                    // If login has not finished yet, the true flag lets sysDateToH5 send success
                    // later.
                    if (requestOk.containsKey(KEY_LOGIN) && requestOk.get(KEY_LOGIN)) {
                        sendMessage(C_LoginAction_Success);
                    }
                    requestOk.put(KEY_CHECKUPDATE, true);
                }
            }

            @Override
            public void isDownloadError(int i) {
                synchronized (LoginUtile.this) {
                    LogUtils.d(TAG, () -> GsonUtil.toJson(requestOk) + " c-0");
                    //如果登录成功，优先提示登录成功
                    if (!requestOk.containsKey(KEY_LOGIN) || requestOk.get(KEY_LOGIN)) {
                        sendErrorMessage(new CMPErrorCode(i, ResourcesUtile.getStringByResourcesId(R.string.common_service_error), "下载应用包错误" + i));
                    }
                    requestOk.put(KEY_CHECKUPDATE, false);
                }
            }
        });
    }

    //    不涉及到登录时调用
    public void loadAppConfigFromService(LoginListener listener) {
        requestOk.put(KEY_CHECKUPDATE, true);
        this.loginListener = listener;
        loadAppConfigFromService();
    }

    //    不涉及到登录时调用，自己下载应用包，如绑定设备情况
    public void loadAppConfigFromService() {
        loadAppConfigFromService(false);
    }

    /**
     * Loads app config with the listener's webview, or null without a listener. On success it
     * enters the InitAppData step on the UI thread after 400 ms.
     */
    private void loadAppConfigFromService(boolean canUseLocalNav) {
        AppConfingManager.initAPPConfigFromService(loginListener != null ? loginListener.onGetWebView() : null, canUseLocalNav, new CMPResultCallback() {
            @Override
            public void onError(CMPErrorCode errorCode) {
                LogUtils.e("error", errorCode.toString());
                sendErrorMessage(errorCode);
            }

            @Override
            public void onSuccess(Object o) {
                //延时后在主线程进入下一步
                AndroidUtil.delayThenRunOnUiThread(400, () -> sendMessage(C_LoginAction_InitAppData));
            }
        });
    }

    /**
     * Clears the conversation Realm configuration and reloads app info before the cookie step.
     */
    private void initAppDate() {
        ConversationRealmUtile.clearConversationRealmConfiguration();
        ServerAppInfoManager.initAppInfo();
        sendMessage(C_LoginAction_SysDataToCookie);
    }

    /**
     * Without a webview there is no cookie store to fill, so the chain jumps straight to the H5
     * sync.
     */
    private void sysCookieManager() {
        CordovaWebView webView = null;
        if (loginListener != null) {
            webView = loginListener.onGetWebView();
        }
        if (null == webView) {
            sendMessage(C_LoginAction_SysDataToH5);
            return;
        }
        sysCookie(webView, new CMPResultCallback<Boolean>() {
            @Override
            public void onError(CMPErrorCode errorCode) {
                sendErrorMessage(errorCode);
            }

            @Override
            public void onSuccess(Boolean o) {
                LogUtils.d(TAG, "send sysH5");
                sendMessage(C_LoginAction_SysDataToH5);
            }
        });
    }

    /**
     * 将当前session同步到webView的cookie中
     *
     * @param webView
     * @param resultCallback 同步完成时回调onSuccess(true)，session一直为空时回调onError
     */
    public void sysCookie(CordovaWebView webView, CMPResultCallback<Boolean> resultCallback) {
        SessionInfo sessionInfo = CookieManager.getSession();
        if (webView.getCookieManager() != null &&
                webView.getCookieManager().getCookie(ServerInfoManager.getServerInfo().getBaseUrl()) != null) {//cookie更新过
            //case 1:cookie更新了，但是sessionInfo为null (有cookie 没sessionInfo 应该不会出现)
            if (sessionInfo == null) {
                resetedSession = false;
                resultCallback.onSuccess(true);
                return;

            }
            //case 2:cookie更新了，且beginSession有值且和sessionInfo相等
            if (beginSession != null && beginSession.equals(sessionInfo)) {
                resetedSession = false;
                resultCallback.onSuccess(true);
                return;
            }
        }
        // Polls every 300 ms until onJudge returns true. When no session appears, count goes 0 to
        // 11 on the first eleven polls and the twelfth poll reports code 123. A missing cookie
        // manager keeps polling without counting.
        AndroidUtil.intervalUntilSuccess(300L, true, new AndroidUtil.JudgeCallback() {
            private int count;

            @Override
            public boolean onJudge() {
                SessionInfo sessionInfo = CookieManager.getSession();
                if (sessionInfo == null) {
                    if (count > 10) {//多次获取不到则停止循环，并给出异常提醒
                        resultCallback.onError(new CMPErrorCode(123, "未知原因导致session为空，请重新登录", ""));

                        return true;
                    }
                    count += 1;
                    return false;
                }
                ICordovaCookieManager cookieManager = webView.getCookieManager();
                if (null == cookieManager) {
                    return false;
                }
                // After writing, beginSession is updated so that the next call can take the fast
                // path.
                SetWebViewCookieUtil.setCookieToWebView(cookieManager, sessionInfo, HeaderUtile.getCacheMapHander());
                beginSession = sessionInfo;
                resultCallback.onSuccess(true);
                return true;
            }
        });


    }

    /**
     * Syncs H5 data stamped with the current time; this is the login branch that pairs with
     * checkAPPUpload through requestOk.
     */
    private void sysDateToH5() {
        final String sysHtmlTime = System.currentTimeMillis() + "";
        ServerAppInfoManager.sysHtmlDataBase(new CMPResultCallback<String>() {
            @Override
            public void onError(CMPErrorCode errorCode) {
                synchronized (LoginUtile.this) {
                    LogUtils.d(TAG, () -> GsonUtil.toJson(requestOk) + " l-0");
                    // The error is reported unless the update check already failed and reported
                    // its own error.
                    if (!requestOk.containsKey(KEY_CHECKUPDATE) || requestOk.get(KEY_CHECKUPDATE)) {
                        sendErrorMessage(errorCode);
                    }
                    requestOk.put(KEY_LOGIN, false);
                }
            }

            @Override
            public void onSuccess(String s) {
                synchronized (LoginUtile.this) {
                    LogUtils.d(TAG, () -> GsonUtil.toJson(requestOk) + " l-1");
                    // If the update check already finished, this callback ends the login: success
                    // when it passed, otherwise the update error. If it has not finished, the flag
                    // set below lets checkAPPUpload send success.
                    if (requestOk.containsKey(KEY_CHECKUPDATE)) {
                        if (requestOk.get(KEY_CHECKUPDATE)) {
                            sendMessage(C_LoginAction_Success);
                        } else {
                            sendErrorMessage(new CMPErrorCode(0, ResourcesUtile.getStringByResourcesId(R.string.update_param_error), "下载应用包错误"));
                        }
                    }
                    requestOk.put(KEY_LOGIN, true);
                }
            }
        }, sysHtmlTime);
    }

    /**
     * Steps are queued on LoginHandler so that each runs on the handler's thread after the current
     * callback returns.
     */
    private void sendMessage(int what) {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(what);
        } else {
            if (loginListener != null) {
                loginListener.onError(new CMPErrorCode(C_LoginAction_Success, "mHandler 为空", "mHandler 为空"));
            }
        }
    }

    /**
     * Errors go through the handler so that the listener is notified and cacheErrorMsg is set in
     * one place.
     */
    private void sendErrorMessage(CMPErrorCode errorCode) {
        if (mHandler != null) {
            Message message = new Message();
            message.obj = errorCode;
            message.what = C_LoginAction_Error;
            mHandler.sendMessage(message);
        } else {
            if (loginListener != null) {
                loginListener.onError(new CMPErrorCode(C_LoginAction_Success, "mHandler 为空", "mHandler 为空"));
            }
        }
    }


    /**
     * Starts work that follows a login. The speech broadcast is always sent, but the rest is
     * skipped for offline login. A failure to start the offline-contact service is ignored.
     */
    public static void initBgRequest(final Context context) {
        SpeechRobotUtil.sendLoginInSpeechRobotBroadcast(context);
        if (CMPUserInfoManager.isOffLineLogin()) {
            return;
        }
        try {
            Intent offContactService = new Intent(context, OffContactService.class);
            context.startService(offContactService);
        } catch (Exception e) {
        }
        ShareUtil.getSharePermission();//M3获取分享
        CMPBackgroundRequestsManager.requestCustomStartPage(context);//获取启动页自定义配置
        CMPBackgroundRequestsManager.requestLoginBGPage(context);//登陆后的后台信息
        // Push settings from the server are applied through RongUtile for do-not-disturb and quiet
        // hours.
        CmpPushManager.getRemotePushConfig(context, new CmpPushManager.RongCallback() {
            public void setDoNotDisturb() {
                RongUtile.setDoNotDisturb();
            }

            public void setNotiQuietHours(String startTime, String endTime) {
                RongUtile.setNotiQuietHours(startTime, endTime);
            }
        });
        // Records "isInit" as "true" once the requests have been issued.
        LocalDataUtile.saveDataForKey("isInit", "true", true, false);
    }

    /**
     * Uses the current server from ServerInfoManager.
     */
    public static void requestDeviceBind(Context context, boolean isPhone, String name, CMPResultCallback<Boolean> callback) {
        requestDeviceBind(context, isPhone, name, null, callback);
    }

    /**
     * Requests device binding for the encoded login name on the given server, or on the current
     * server when serverInfo is null. The callback may be null, and then results are dropped.
     */
    public static void requestDeviceBind(final Context context, boolean isPhone, String name, ServerInfo serverInfo, final CMPResultCallback<Boolean> cmpResultCallback) {
        String loginNameStr;
        try {
            loginNameStr = AndroidDesUtil.encode(name);
        } catch (Exception e) {
            if (cmpResultCallback != null)
                cmpResultCallback.onError(new CMPErrorCode(-1, "拼接登录参数错误", e.toString()));
            e.printStackTrace();
            LogUtils.e("拼接登录参数错误");
            return;
        }

        String path = null;
        if (serverInfo == null) {
            path = M3UrlUtile.getRequestM3Path("/api/bind/apply");
        } else {
            path = M3UrlUtile.getRequestM3Path(serverInfo, "/api/bind/apply");
        }
        JSONObject putStringParams = new JSONObject();
        String rentedexVersion = null; //服务器版本号

        try {
            // Phone binding sends the phone field, plus loginName on the newer API; account
            // binding sends only loginName.
            if (isPhone) {
                putStringParams.put("login_mobliephone", loginNameStr);
                if (FeatureSupportControl.isLoginNew())
                    putStringParams.put("loginName", loginNameStr);
            } else {
                putStringParams.put("loginName", loginNameStr);
            }
            putStringParams.put("clientName", android.os.Build.BRAND);
            putStringParams.put("longClientName", android.os.Build.BRAND + " " + android.os.Build.MODEL);
            putStringParams.put("clientNum", DeviceUtils.getUuid(AppContext.getInstance()));
            if (serverInfo == null)
                rentedexVersion = ServerInfoManager.getServerInfo().getServerVersion();
            else
                rentedexVersion = serverInfo.getServerVersion();
            // Servers at V_7_1_SP1 or later get "androidpad" or "android" depending on the device;
            // older ones always get "androidphone".
            if (ServerInfoManager.compareVersion(rentedexVersion, ServerInfoManager.VERSION.V_7_1_SP1) >= 0) {
                String rentedexSign = DeviceUtils.isPad(BaseApplication.getInstance()) ? "androidpad" : "android";
                putStringParams.put("clientType", rentedexSign);
            } else {
                putStringParams.put("clientType", "androidphone");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("拼接登录参数错误");
        }
        final String postData = putStringParams.toString();
        OkHttpRequestUtil.postAsync(path, postData,
                new CMPCheckSuccessStringHttpResponseHandler() {

                    @Override
                    public void onSuccess(String s) {
                        if (cmpResultCallback == null) return;
                        if (TextUtils.isEmpty(s)) {
                            cmpResultCallback.onError(new CMPErrorCode(-1,
                                    getTString(context, R.string.login_bindtip3),
                                    "申请设备绑定失败（返回信息为空）"
                            ));
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.isNull("data")) {
                                cmpResultCallback.onError(new CMPErrorCode(-1,
                                        getTString(context, R.string.login_bindtip3),
                                        "申请设备绑定失败（返回信息为空）"
                                ));
                                return;
                            }
                            jsonObject = jsonObject.getJSONObject("data");
                            // Failure needs both a resultMessage and a false successFlag; a reply
                            // without resultMessage counts as success whatever the flag.
                            if (jsonObject.has("resultMessage") && !jsonObject.optBoolean("successFlag")) {
                                //绑定失败
                                cmpResultCallback.onError(new CMPErrorCode(-1, jsonObject.optString("resultMessage"), ""));
                                return;
                            }
                            // On success the server's resultMessage is shown as a toast before the
                            // callback.
                            Toast.makeText(BaseApplication.getInstance(), jsonObject.optString("resultMessage"), Toast.LENGTH_SHORT).show();
                            cmpResultCallback.onSuccess(true);
                        } catch (Exception e) {
                            cmpResultCallback.onError(new CMPErrorCode(-1,
                                    getTString(context, R.string.login_bindtip3),
                                    "申请设备绑定失败（返回信息为空）"
                            ));
                        }
                    }


                    @Override
                    public void onError(JSONObject jsonObject) {
                        String msg = "";
                        if (jsonObject != null && jsonObject.has("message"))
                            msg = msg + jsonObject.optString("message");
                        int code = -1;
                        if (jsonObject != null && jsonObject.has("code"))
                            code = jsonObject.optInt("code");
                        if (cmpResultCallback != null) {
                            cmpResultCallback.onError(new CMPErrorCode(code, msg, msg));
                        }
                    }
                });
    }

    /**
     * Returns an empty string for a null context; LoadActivity resolves strings through its own
     * getTString.
     */
    private static String getTString(Context context, int resId) {
        if (context == null) {
            return "";
        }
        if (context instanceof LoadActivity) {
            return ((LoadActivity) context).getTString(resId);
        }
        return context.getString(resId);
    }

    /**
     * Carries the login inputs and receives the callbacks. Login rewrites some fields in place:
     * account and password end up encoded and isPhoneLogin may be overwritten. Only onSuccess and
     * onError must be implemented.
     */
    public static abstract class LoginListener {
        public String threeLoginPar;
        public String account;
        public String passWord;
        public String verify;
        public boolean isAuto;
        public boolean isPhoneLogin;
        public boolean isMokey;
        public boolean onlyLogin;
        public String orgCode;
        public boolean isPhoneLoginFaildLast;
        public boolean isPhoneVerifyLogin;

        /**
         * The default does nothing, so org and cloud logins stop after choosing a server unless a
         * subclass calls onSuccess on the callback.
         */
        protected void onServerChange(CMPResultCallback<Boolean> cmpResultCallback) {
        }

        /**
         * Returning null skips the cookie sync and loads config without a webview.
         */
        protected CordovaWebView onGetWebView() {
            return null;
        }

        protected void onLoginInterfaceSuccess() {
        }

        protected abstract void onSuccess();

        protected abstract void onError(CMPErrorCode errorCode);

        public void onIntercept() {
        }

        public void onFinishIntercept() {
        }
    }

    /**
     * Merges a login response into the stored user and, when vertifyToken is true, replaces the
     * session. It throws if the response has no "data" object.
     */
    public static void saveLoginResult(String loginResult, UserInfo userInfo, boolean vertifyToken) throws Exception {
        JSONObject dataObject = new JSONObject(loginResult);
        dataObject = dataObject.getJSONObject("data");
        ServerUserEntity serverUserEntity = GsonUtil.fromJson(dataObject, ServerUserEntity.class);
        ServerMemberEntity serverMemberEntity = serverUserEntity.getCurrentMember();
        UserInfo localUserInfo = CMPUserInfoManager.getUserInfo(false);

        //            切换用户时，无游客模式用户
        if (localUserInfo == null || localUserInfo.getServerID() == null || localUserInfo.getUserID() == null
                || !(localUserInfo.getServerID().equals(userInfo.getServerID()) && localUserInfo.getUserID().equals(serverMemberEntity.getId()))) {
            if (serverMemberEntity != null)
                localUserInfo = CMPUserInfoManager.getUserInfoByID(serverMemberEntity.getId());
            //随着用户切换，清空缓存信息
            NavBarUtile.staticTabSetting = null;
            if (localUserInfo == null)
                localUserInfo = new UserInfo();
            LogUtils.i("==========================================切换了用户=======================");
        }
        // Only a true gesture flag is copied, so a false incoming value leaves the stored flag as
        // it was.
        if (userInfo.isSetGesture()) {
            localUserInfo.setSetGesture(userInfo.isSetGesture());
        }
        localUserInfo.setPartJobUserInfo(null);//切换用户清兼职人员信息
        localUserInfo.setServerID(userInfo.getServerID());
        localUserInfo.setLoginUrl(userInfo.getLoginUrl());
        localUserInfo.setLoginName(userInfo.getLoginName());
        localUserInfo.setPhoneNumber(userInfo.getPhoneNumber());
        boolean NextAutoLogin = userInfo.isNextAutoLogin();
        localUserInfo.setUserPassword(userInfo.getUserPassword());
        localUserInfo.setNextAutoLogin(NextAutoLogin);
        localUserInfo.setLoginResult(userInfo.getLoginResult());
        localUserInfo.setStatisticId(serverUserEntity.getStatisticId());
        localUserInfo.setForceLogin(userInfo.isForceLogin());
        // Member and config fields are copied only when currentMember exists, and in that case the
        // config object must be present.
        if (serverMemberEntity != null) {
            localUserInfo.setUserID(serverMemberEntity.getId());
            localUserInfo.setUserName(serverMemberEntity.getName());
            localUserInfo.setJessionId(serverUserEntity.getTicket());
            localUserInfo.setAccountID(serverMemberEntity.getAccountId());
            localUserInfo.setDepartmentID(serverMemberEntity.getDepartmentId());
            localUserInfo.setLevelID(serverMemberEntity.getLevelId());
            localUserInfo.setPostID(serverMemberEntity.getPostId());
            ServerUserConfig userConfig = serverUserEntity.getConfig();
            localUserInfo.setPasswordStrong(userConfig.getPasswordStrong());//弱密码设置
            localUserInfo.setPasswordOvertime(userConfig.getPasswordOvertime());//密码长时间未修改
            localUserInfo.setPasswordChangeForce(userConfig.isPasswordChangeForce());
            localUserInfo.setDevBindingForce(userConfig.isDevBindingForce());
            localUserInfo.setAccShortName(serverMemberEntity.getAccShortName());
        }
        CMPUserInfoManager.setUserInfo(localUserInfo);
        //登录成功才保存session
        if (vertifyToken) {
            SessionInfo sessionInfo = new SessionInfo();
            Uri uri = Uri.parse(userInfo.getLoginUrl());

            sessionInfo.setBaseUrl("http://" + uri.getAuthority());
            sessionInfo.setToken(serverUserEntity.getLtoken());
            try {
                // An unparsable expiry is stored as 0.
                sessionInfo.setTokenValidTime(Long.parseLong(serverUserEntity.getLtoken_expired()));
            } catch (Exception e) {
                sessionInfo.setTokenValidTime(0);//为避免搞错失效时间，给个最低
            }
            sessionInfo.setJsessionId(serverUserEntity.getTicket());
            CookieManager.setSession(sessionInfo);
        }

        try {
            ServerInfo info = ServerInfoManager.getServerInfo();
            String host = "";
            if (info != null && info.getServerurl() != null) {
                // The crash-report user ID is the server host with dots removed followed by the
                // member name, for example host "a.b.c" gives "abc" plus the name; any failure is
                // ignored.
                host = info.getHost().replaceAll("\\.", "");
            }
            CrashReport.setUserId(host + serverMemberEntity.getName());
        } catch (Exception e) {

        }

    }

    /**
     * 判断验证token是否过期，到90%有效率，就认为不可用，就重新登录，获取新的token
     *
     * @return 过期为true，未过期为false
     */
    public static boolean checkTokenExpired() {
        try {
            long time = System.currentTimeMillis();
            String str = LocalDataUtile.getDataForKey("Accessed_Timeout", false);
            String[] strs = str.split("_");
            long tokenAcquisitionTime = Long.valueOf(strs[0]);
            long limitTime = Long.valueOf(strs[1]);
            if (time - tokenAcquisitionTime < limitTime * 0.9 * 1000) {
                return false;
            }
            LogUtils.d("offline", "tokenExpired");
            return true;
        } catch (Exception e) {
            return false;
        }


    }

    /**
     * Phone login: when the last phone login failed or no server is set, a fresh cloud lookup
     * stops any running loop and cancels pending requests first. Otherwise it logs in to the
     * current server.
     */
    private void getServer(boolean faildLast,boolean isAuto) {
        if (faildLast || ServerInfoManager.getServerInfo() == null) {
            //重新进行云端服务器地址获取
            stopLooping.set(true);
            OkHttpRequestUtil.cancelRequest();
            getListFromCloud(loginListener.account, activity.get(), new CMPResultCallback<ArrayList<CloudServerInfo>>() {
                @Override
                public void onSuccess(ArrayList<CloudServerInfo> cloudServerInfos) {
                    stopLooping.set(false);
                    // The list is tried from index 0, with the last login error as the error to
                    // report if every entry fails.
                    loopList(cloudServerInfos, 0, cacheLastFailed);
                }

                @Override
                public void onError(CMPErrorCode errorCode) {
                    // The last login error is shown in preference to the lookup error.
                    if (cacheLastFailed != null)
                        sendErrorMessage(cacheLastFailed);
                    else
                        sendErrorMessage(errorCode);
                }
            });
        } else {
            //继续登录
            loginT(isAuto);
        }

    }

    //按手机号从云端获取服务器地址列表
    public static void getListFromCloud(String loginPhoneNum, Context context, final CMPResultCallback<ArrayList<CloudServerInfo>> cmpResultCallback) {
        List<ServerInfo> list = ServerInfoManager.getServerInfoList();
        String cacheId = null;
        for (ServerInfo serverInfo : list) {
            if (serverInfo.isFromCloud() && loginPhoneNum.equals(serverInfo.getPhoneNumber())) {
                cacheId = serverInfo.getCloudId();
                break;
            }
        }
        final String cachedCloudId = cacheId;
        Observable.create(new ObservableOnSubscribe<ArrayList<CloudServerInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<CloudServerInfo>> emitter) throws Exception {

                String url = "https://cloud-directory.example/open/ip";

                Map<String, String> params = new HashMap<>();
                params.put("mobile", loginPhoneNum);// 手机号码
                // Synchronous post with a 5-second timeout, allowed because this runs on the IO
                // scheduler.
                String json = OkHttpRequestUtil.postSyncString(url, 5000, GsonUtil.toJson(params));
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("code")) {
                    // Codes from 1000 to 1999 mean success; any other body is thrown as the
                    // exception message so that onError can parse its code.
                    if (jsonObject.optInt("code") >= 1000 && jsonObject.optInt("code") < 2000) {
                        ArrayList<CloudServerInfo> list = GsonUtil.fromJson(jsonObject.optJSONArray("data").toString(), new TypeToken<ArrayList<CloudServerInfo>>() {
                        }.getType());
                        ArrayList<CloudServerInfo> listTmp = new ArrayList<>();
                        for (CloudServerInfo cloudServerInfo : list) {
                            if (cachedCloudId != null && !cloudServerInfo.cropid.equals(cachedCloudId)) {//不为空，只请求一个缓存的
                                continue;
                            }
                            // Entries without addr_m3 are dropped, so the list may come back
                            // empty.
                            if (cloudServerInfo.addr_m3 != null)
                                listTmp.add(cloudServerInfo);
                        }
                        emitter.onNext(listTmp);
                        return;
                    }
                }
                throw new Exception(json);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<CloudServerInfo>>() {
            @Override
            public void onError(Throwable e) {
                //请求被取消或socket关闭时不处理
                if (e.getMessage() != null && ("canceled".equals(e.getMessage().toLowerCase()) || "socket closed".equals(e.getMessage().toLowerCase()))) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(e.getMessage());
                    String msg;
                    int code = object.optInt("code");
                    // Codes 2001 to 2003 map to their own strings; any other code gets the common
                    // cloud error.
                    switch (code) {
                        case 2001:
                            msg = getTString(context, R.string.cloud_login_2001);
                            break;
                        case 2002:
                            msg = getTString(context, R.string.cloud_login_2002);
                            break;
                        case 2003:
                            msg = getTString(context, R.string.cloud_login_2003);
                            break;
                        default:
                            msg = getTString(context, R.string.cloud_login_common_error);
                            break;
                    }
                    cmpResultCallback.onError(new CMPErrorCode(code, msg, msg));

                } catch (Exception e1) {
                    e1.printStackTrace();
                    // When the message is not JSON, network failures become code 11 with the
                    // network-unavailable text; other failures pass their raw message.
                    if (e instanceof SocketTimeoutException || e instanceof UnknownHostException || e instanceof ConnectException) {
                        cmpResultCallback.onError(new CMPErrorCode(11, getTString(context, R.string.network_unavailable), e.getMessage()));
                    } else {
                        cmpResultCallback.onError(new CMPErrorCode(11, e.getMessage(), e.getMessage()));
                    }
                }

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ArrayList<CloudServerInfo> list) {
                cmpResultCallback.onSuccess(list);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Tries cloud entries one at a time, recursing from verify callbacks, and carries the first
     * connection error found. Example: A fails with -1001, then B fails with -1009, then index 2
     * reaches the end of a two-entry list and the -1001 error is sent. An empty list with no
     * carried error sends nothing.
     */
    private void loopList(ArrayList<CloudServerInfo> list, int index, CMPErrorCode cmpErrorCode) {
        if (stopLooping.get())
            return;
        if (index >= list.size()) {
            if (cmpErrorCode != null)
                sendErrorMessage(cmpErrorCode);
            return;
        }
        CloudServerInfo cloudServerInfo = list.get(index);
        ServerSiteCheckUtil.Params param = new ServerSiteCheckUtil.Params();
        param.context = activity.get();
        // addr_m3 may hold several comma-separated URLs, which ServerSiteCheckUtil checks
        // together.
        param.urls = cloudServerInfo.addr_m3.split(",");
        param.addType = "fromCloud";
        param.verifyResult = new ServerSiteCheckUtil.VerifyResult() {
            @Override
            public void onError(int code, String msg) {
                // Only -1009 and -1001 move on to the next entry; any other code ends the loop
                // with that error.
                if (code == -1009 || code == -1001) {
                    loopList(list, index + 1, cmpErrorCode == null ? new CMPErrorCode(code, msg, msg) : cmpErrorCode);
                } else
                    sendErrorMessage(new CMPErrorCode(code, msg, msg));
            }

            @Override
            public void onSuccess(ServerInfoRealmObject entity) {
                ServerInfo info = entity.getServerInfo();
                // If this entry resolves to the current server and its last login failed with a
                // code other than a connection error, retrying it would repeat the failure, so the
                // next entry is tried.
                if (ServerInfoManager.getServerInfo() != null &&
                        info.getServerID().equals(ServerInfoManager.getServerInfo().getServerID()) &&
                        cacheLastFailed != null &&
                        cacheLastFailed.getCode() != -1001 && cacheLastFailed.getCode() != -1009) {
                    //当前服务器上次登录失败且不是-1001/-1009错误，跳过该地址
                    loopList(list, index + 1, cmpErrorCode);
                    return;
                }

                // The phone number and cloud ID are stored with the server so that
                // getListFromCloud can limit a later lookup to this entry.
                info.setPhoneNumber(loginListener.account);
                info.setCloudId(cloudServerInfo.cropid);//记录来自哪个云端记录
                ServerInfoManager.setServerInfo(info);
                CertificatesHelper.reFreshCertificates();
                loginListener.onServerChange(new CMPResultCallback<Boolean>() {
                    @Override
                    public void onError(CMPErrorCode errorCode) {

                    }

                    @Override
                    public void onSuccess(Boolean o) {

                        loginT(false);
                    }
                });

            }
        };
        ServerSiteCheckUtil.verifyServer(param);

    }

    /**
     * Filled by Gson from the cloud response; only addr_m3 and cropid are read here.
     */
    public class CloudServerInfo {
        String crop;
        String addr_oa;
        public String addr_m3;
        public String cropid;
        String time;

    }

    /**
     * Runs each chain step on the Looper of the thread that built the LoginUtile and holds it
     * strongly. The error case caches the error after notifying the listener. The success case
     * sets loginOk, clears cacheLastFailed and starts ucLogin with the top activity.
     */
    private static class LoginHandler extends Handler {
        LoginUtile loginUtile;

        public LoginHandler(LoginUtile loginUtile) {
            this.loginUtile = loginUtile;
        }

        @Override
        public void handleMessage(Message msg) {
            if (loginUtile == null) {
                return;
            }
            switch (msg.what) {
                case C_LoginAction_Error_Hve_binding: {
                    if (loginUtile.loginListener != null) {
                        loginUtile.loginListener.onError((CMPErrorCode) msg.obj);
                    }
                    break;
                }
                // The error is cached even without a listener, so setLoginListener can replay it
                // once loginOk is set.
                case C_LoginAction_Error: {
                    if (loginUtile.loginListener != null) {
                        loginUtile.loginListener.onError((CMPErrorCode) msg.obj);
                    }
                    loginUtile.cacheErrorMsg = (CMPErrorCode) msg.obj;
                    break;
                }
                case C_LoginAction_CheckAPPUpload: {
                    loginUtile.checkAPPUpload();
                    break;
                }
                case C_LoginAction_LoadAppConfig: {
                    loginUtile.loadAppConfigFromService();
                    break;
                }
                case C_LoginAction_InitAppData: {
                    loginUtile.initAppDate();
                    break;
                }
                case C_LoginAction_SysDataToCookie: {
                    loginUtile.sysCookieManager();
                    break;
                }
                case C_LoginAction_SysDataToH5: {
                    loginUtile.sysDateToH5();
                    break;
                }
                case C_LoginAction_Success: {
                    if (loginUtile.loginListener != null)
                        loginUtile.loginListener.onSuccess();
                    loginUtile.loginOk = true;
                    cacheLastFailed = null;
                    CMPBackgroundRequestsManager.ucLogin(SpeechApp.getInstance().getTopActivity());
                    break;
                }
                case C_LoginAction_doAfterLoginOnMain: {
                    if (loginUtile.loginListener != null)
                        loginUtile.loginListener.onLoginInterfaceSuccess();
                    break;
                }
                // Any unknown code is reported as a logic-command error.
                default: {
                    if (loginUtile.loginListener != null)
                        loginUtile.loginListener.onError(new CMPErrorCode(-1, "逻辑命令错误", "逻辑命令错误"));
                }
            }

        }
    }
}
