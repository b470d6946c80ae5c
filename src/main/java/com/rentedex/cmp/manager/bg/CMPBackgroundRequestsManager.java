/*
 * Fetches server-defined styling for the start page and the login page, preloads their images
 * through Glide, and saves each result as JSON under "startStyle" or "loginStyle". After saving,
 * it deletes older per-field keys; the getters read the saved JSON and fall back to those older
 * keys only for fields that are still empty. It also requests the chat configuration, decodes it
 * when needed, and starts either the local UC client or Rongyun, registering push with a flag that
 * says whether Rongyun is in use. The isLoginUc flag is raised when ucLogin starts and reset on
 * each completion path shown, so checkRongConnection does not reconnect while a login is still in
 * progress.
 */
package com.rentedex.cmp.manager.bg;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.orhanobut.logger.Logger;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil;
import com.rentedex.cmp.lib_http.glide.GlideApp;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.skinlibrary.skins.SkinResource;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.m3_base.utils.VersionStateHelper;
import com.rentedex.cmp.ui.main.ftagment.FragmentNothing;
import com.rentedex.push.CmpPushManager;
import com.rentedex.rongyun.RongyunManager;
import com.rentedex.rongyun.entity.RongConfigEntity;
import com.rentedex.uc.AppContext;
import com.rentedex.uc.entity.common.MUcLoginInfo;
import com.rentedex.uc.utils.UCJumpUtils;
import com.rentedex.uc.utils.UcInfoUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class CMPBackgroundRequestsManager {
    /**
     * Appended to the Rentedex server URL, not to the plain server URL that is checked below.
     */
    private static String REQUESTSARTPAGE_PATH = "/rest/m3/startPage/getCustom/androidphone"; //获取自定义启动页的接口
    /**
     * True from the start of ucLogin until its request or offline setup finishes;
     * checkRongConnection returns early while it is set.
     */
    public static AtomicBoolean isLoginUc = new AtomicBoolean(false);


    //请求自定义启动页
    public static void requestCustomStartPage(final Context context) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();

        final String serverUrl = serverInfo.getServerurl();
        // An empty server URL means no server is configured, so no request is made and the saved
        // start style is left as it was.
        if(serverUrl == null || serverUrl.equals("")){
            return;
        }
        final String colombusServerUrl = serverInfo.getServerurlForRentedex();
        final String requestUrl = colombusServerUrl + REQUESTSARTPAGE_PATH;
        // Guards against a malformed base: if getServerurlForRentedex returned null, the URL would
        // begin with "null/rest/..." with no scheme and be rejected here.
        if (!URLUtil.isValidUrl(requestUrl)) {
            return;
        }

        OkHttpRequestUtil.getAsync(requestUrl, new CMPStringHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                // Starts with empty fields and is saved even when parsing fails, so a bad response
                // resets the stored start style to defaults.
                StartStyle startStyle = new StartStyle();
                JSONObject result = null;
                // Stays true when the body cannot be parsed; when true, no background image is
                // chosen.
                boolean customStartEnable = true;
                try {
                    result = new JSONObject(response);
                    // Either key being true counts as the server reporting the default start page.
                    customStartEnable = result.optBoolean("default") || result.optBoolean("deft");
                } catch (Exception error) {
                }

                if (result != null) {
                    // The pad placeholder image is taken whether or not the default flag is set,
                    // but only on pad layouts.
                    if (FeatureSupportControl.isPadLayout(context)) {
                        startStyle.setPadEmpty(result.optString("padEmptyImage"));
                        FragmentNothing.getInstanse().refreshImage();
                    }

                    if (!customStartEnable) {
                        String backgroundImage = result.optString("backgroundImage");
                        String moreBackgroundImage = result.optString("moreBackgroundImage");
                        String picUrl = "";

                        // The size-specific JSON takes precedence over the single image, and its
                        // raw JSON string is stored as the background. If preloading throws, setBg
                        // is skipped and the background stays empty.
                        if (!TextUtils.isEmpty(moreBackgroundImage)) {
                            try {
                                preloadAllSizeImage(moreBackgroundImage);
                                startStyle.setBg(moreBackgroundImage);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The single image arrives as a JSON string holding a path, which
                            // M3UrlUtile turns into a full URL. picUrl stays "" when the JSON
                            // cannot be mapped.
                            BackgroundImageEntity imageEntity = GsonUtil.fromJson(backgroundImage, BackgroundImageEntity.class);
                            if (imageEntity != null) {
                                picUrl = M3UrlUtile.getRequestM3Path(imageEntity.getPath());
                            }

                            if (!TextUtils.isEmpty(picUrl)) {
                                startStyle.setBg(picUrl);
                                //预加载图片
                                GlideApp.with(AppContext.getInstance())
                                        .download(picUrl)
                                        .submit();
                            }
                        }
                    }
                }
                // The new style is written first and the legacy keys are removed afterwards;
                // getStartStyle reads those legacy keys only as a fallback.
                LocalDataUtile.saveDataForKey("startStyle", GsonUtil.toJson(startStyle), true, false, false);
                //清除以前存的缓存数据
                LocalDataUtile.deleteLoaclDataByKey(false, new String[]{"pad_empty_key"});
                LocalDataUtile.deleteLoaclDataByKey(false, new String[]{"bg_key"});
            }

            @Override
            public void onError(JSONObject error) {
                // Nothing is saved on failure, so the previously stored start style is kept.
                Logger.e("request to " + requestUrl + " fail");
            }
        });
    }

    //请求登录页背景图片
    private static String REQUESTLOGINBGPAGE_PATH = "/m3/homeSkinController.do"; //获取自定义登录页背景的接口
    /**
     * Query parameter selecting the server action; the image type, platform and company are
     * appended after it.
     */
    private static String REQUEST_METHOD = "method=getSkinImageUrl";

    public static void requestLoginBGPage(final Context context) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();

        final String serverUrl = serverInfo.getServerurl();
        if(serverUrl == null || serverUrl.equals("")){
            return;
        }
        final String colombusServerUrl = serverInfo.getServerurlForRentedex();
        // The company id comes from the current user's account id, so this needs user info to be
        // loaded first.
        final String requestUrl = colombusServerUrl + M3UrlUtile.getVersionedUrlPath(REQUESTLOGINBGPAGE_PATH) + "?" + REQUEST_METHOD + "&imageType=bg&phoneType=android&companyId=" + CMPUserInfoManager.getUserInfo().getAccountID();
        if (!URLUtil.isValidUrl(requestUrl)) {
            return;
        }

        OkHttpRequestUtil.getAsync(requestUrl, new CMPStringHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                // An empty LoginStyle is saved below even if parsing fails, which clears any
                // earlier custom login styling.
                LoginStyle loginStyle = new LoginStyle();
                try {
                    JSONObject wholejson = new JSONObject(response);
                    try {
                        // In the newer format "data" is an object. When it is a string, this
                        // throws JSONException and control moves to the old-format handler.
                        JSONObject result = wholejson.getJSONObject("data");
                        String loginBg = result.optString("bgImage");

                        // A missing "default" counts as false, so the custom background applies
                        // unless the server says otherwise.
                        if (!result.optBoolean("default", false)) {
                            if (result.has("moreBgImage")) {
                                String moreBg = result.optString("moreBgImage");
                                // A JSONException from malformed size JSON is also caught by the
                                // old-format handler below, not only a string-typed "data".
                                preloadAllSizeImage(moreBg);
                                //保存尺寸信息
                                loginStyle.setLoginBg(moreBg);
                            } else {
                                //预加载图片
                                GlideApp.with(AppContext.getInstance())
                                        .download(M3UrlUtile.getRequestV5Path(loginBg))
                                        .submit();
                                //保存登录信息
                                loginStyle.setLoginBg(loginBg);
                            }

                        }

                        //自定义登录页主题信息
                        loginStyle.setTitleColor(result.optString("titleColor"));
                        // optString returns "" for absent keys, so missing colors stay empty and
                        // getLoginStyle can fill them from legacy keys.
                        loginStyle.setScanColor(result.optString("scanColor"));
                        loginStyle.setToServerSiteColor(result.optString("toServerSiteColor"));
                        // The server keys "selectTag" and "selectedTag" feed the normal and
                        // selected tab colors respectively.
                        loginStyle.setTabNormalColor(result.optString("selectTag"));
                        loginStyle.setTabSelectColor(result.optString("selectedTag"));
                        loginStyle.setInputTextColor(result.optString("inputText"));

                        // An explicit statusType wins. Otherwise it is derived from the input text
                        // color: a color judged white enough gives "white", anything else "black".
                        if (result.has("statusType")) {
                            loginStyle.setStatusType(result.optString("statusType"));
                        } else {
                            //用inputTextColor计算文字是否是深色的
                            loginStyle.setStatusType(CMPStatusBarUtiles.isWhiteEnough(loginStyle.getInputTextColor()) ? "white" : "black");
                        }

                        // The mask settings are optional; each one is applied only when its key is
                        // present.
                        JSONObject bgStyle = result.optJSONObject("bgStyle");
                        if (bgStyle != null) {
                            if (bgStyle.has("color")) {
                                try {
                                    String maskColor = bgStyle.optString("color");
                                    loginStyle.setMaskColor(maskColor);
                                } catch (Exception error2) {
                                }
                            }

                            if (bgStyle.has("transparency")) {
                                try {
                                    String maskAlpha = bgStyle.optString("transparency");
                                    // Transparency must be an integer string. A value such as
                                    // "0.5" throws NumberFormatException, which is swallowed,
                                    // leaving the mask alpha unset.
                                    int alpha = Integer.parseInt(maskAlpha);
                                    loginStyle.setMaskAlpha(alpha);
                                } catch (Exception error3) {
                                }
                            }
                        }

                    } catch (JSONException error1) {
                        //旧格式：data直接是背景图地址
                        try {
                            // Old format, where "data" holds the background address directly; it
                            // is stored as given and preloaded through the V5 path.
                            String loginBg = wholejson.getString("data");
                            if (!TextUtils.isEmpty(loginBg)) {
                                loginStyle.setLoginBg(loginBg);
                                //预加载图片
                                GlideApp.with(AppContext.getInstance())
                                        .download(M3UrlUtile.getRequestV5Path(loginBg))
                                        .submit();
                            }
                        } catch (Exception error4) {
                        }
                    }

                } catch (JSONException error) {
                    // Reached when the body is not JSON at all; the empty style is still saved
                    // below.
                    LogUtils.e("获取登录页背景出错!!!");
                }

                // Saved before the legacy keys are deleted, then the login-background state is
                // marked as not needing the first update.
                LocalDataUtile.saveDataForKey("loginStyle", GsonUtil.toJson(loginStyle), true, false, false);
                VersionStateHelper.setNotUpdateFirst(VersionStateHelper.KEY.LOGIN_BG);
                //清除以前存的缓存数据
                LocalDataUtile.deleteLoaclDataByKey(false, new String[]{"login_bg_key"});
                LocalDataUtile.deleteLoaclDataByKey(false, new String[]{"login_bg_text_key"});
                LocalDataUtile.deleteLoaclDataByKey(false, new String[]{"login_bg_status_key"});
                LocalDataUtile.deleteLoaclDataByKey(false, new String[]{"login_bg_alpha_key"});
                LocalDataUtile.deleteLoaclDataByKey(false, new String[]{"login_bg_alpha_color_key"});
            }

            @Override
            public void onError(JSONObject error) {
                // On failure nothing is saved or deleted, so the previous login style remains.
                Logger.e("request to " + requestUrl + " fail");
            }
        });
    }

    //预加载各个尺寸要用到图片
    private static void preloadAllSizeImage(String moreBackgroundImage) throws JSONException {
        // Null returns quietly, but an empty or non-JSON string throws JSONException to the
        // caller.
        if (moreBackgroundImage == null) {
            return;
        }
        JSONObject moreSizeImageObject = new JSONObject(moreBackgroundImage);
        JSONObject padImages = moreSizeImageObject.optJSONObject("pad");
        JSONObject phoneImages = moreSizeImageObject.optJSONObject("phone");

        Map<?, ?> padMap;
        Map<?, ?> phoneMap;
        if (padImages != null) {
            // Each value is treated as a relative path and prefixed with the plain server URL.
            // Each download is submitted asynchronously and its result is not kept.
            padMap = GsonUtil.fromJson(padImages, Map.class);
            Collection<?> padImageCollections = padMap.values();
            for (Object value : padImageCollections) {
                if (value == null) {
                    continue;
                }
                //预加载图片
                GlideApp.with(AppContext.getInstance())
                        .download(ServerInfoManager.getServerInfo().getServerurl() + value.toString())
                        .submit();
            }
        }
        // Phone images are handled the same way as pad images; either group may be absent.
        if (phoneImages != null) {
            phoneMap = GsonUtil.fromJson(phoneImages, Map.class);
            Collection<?> phoneImageCollections = phoneMap.values();
            for (Object value : phoneImageCollections) {
                if (value == null) {
                    continue;
                }
                //预加载图片
                GlideApp.with(AppContext.getInstance())
                        .download(ServerInfoManager.getServerInfo().getServerurl() + value.toString())
                        .submit();
            }
        }
    }

    //请求聊天配置，并初始化融云或UC
    public static void ucLogin(final Activity activity) {
        // Set before the offline branch, so checkRongConnection stays idle during offline setup as
        // well.
        isLoginUc.set(true);
        // An offline login reuses the chat info saved from an earlier online login instead of
        // contacting the server.
        if (CMPUserInfoManager.isOffLineLogin()){
            offLineInitUc(activity);
            return;
        }

        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        // With no server info there is nothing to request, so the flag is cleared at once.
        if(serverInfo == null){
            isLoginUc.set(false);
            return;
        }

        final String colombusServerUrl = serverInfo.getServerurlForRentedex();
        // Stale chat info is dropped and the push result is reset before the new configuration is
        // fetched.
        CMPUserInfoManager.cleanUcInfoJsonObj();
        LocalDataUtile.saveDataForKey("push_result", "", true, false);

        String url = colombusServerUrl + "/rest/m3/config/uc";
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json;charset=utf-8");

        // The request uses a 30 second timeout with a JSON content-type header.
        OkHttpRequestUtil.getAsync(url, 30000L, headers, new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                // An empty body leaves no chat configured; push is registered without Rongyun.
                if (TextUtils.isEmpty(response)) {
                    CmpPushManager.registerRemoteNotification(activity, false);//处理推送
                    LogUtils.e("返回聊天应用信息为空");
                    isLoginUc.set(false);
                    return;
                }

                // Cleared again so that a failure below leaves no half-updated info stored.
                CMPUserInfoManager.cleanUcInfoJsonObj();
                try {
                    final JSONObject bigJson = new JSONObject(response);
                    JSONObject messageJson = bigJson.getJSONObject("data");
                    String version = bigJson.optString("version");
                    String needEncode = messageJson.optString("needEncode");
                    Iterator it = messageJson.keys();
                    // 4.2.9及以后版本要解码
                    if (ServerInfoManager.compareVersion(version, "4.2.9") >= 0 || "1".equals(needEncode)) {
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            if (!messageJson.optString(key).equals("null") && !key.equals("needEncode")){
                                messageJson.put(key, AndroidDesUtil.decode(messageJson.optString(key)));
                            }
                        }
                    }
                    String ucType = messageJson.optString("ucChannel");
                    // A "local" or missing channel means the UC client: Rongyun is logged out and
                    // push is registered without it.
                    if (ucType.equals("local") || ucType.equals("")) {
                        CmpPushManager.registerRemoteNotification(activity, false);//处理推送
                        RongyunManager.getInstance().logout(activity);
                        MUcLoginInfo uclogininfo = UcInfoUtil.getUcInfo(messageJson);
                        // Without any intranet or extranet address, UC is not started and the info
                        // is not stored; the finally block still clears the flag.
                        if (TextUtils.isEmpty(uclogininfo.getExtranetIp()) && TextUtils.isEmpty(uclogininfo.getIntranetIp())) {
                            return;
                        }

                        CMPUserInfoManager.setUcInfoJsonObj(messageJson);
                        AppContext appContext = (AppContext) AppContext.getInstance();
                        UCJumpUtils ucJumpUtils = UCJumpUtils.getInstance();
                        ucJumpUtils.initUcLoginInfo(uclogininfo, appContext, activity);

                    } else if (ucType.equals("rong")) {
                        // Stored before Rongyun starts so that checkRongConnection can later
                        // rebuild the same config from it.
                        CMPUserInfoManager.setUcInfoJsonObj(messageJson);
                        RongConfigEntity rongConfigEntity = GsonUtil.fromJson(messageJson.toString(), RongConfigEntity.class);

                        LogUtils.d("CMPBackgroundRequestsManager", "ucLogin onsuccess");
                        //初始化融云，并连接。
                        RongyunManager.getInstance().initRong(activity, rongConfigEntity);
                        CmpPushManager.registerRemoteNotification(activity, true);//处理推送
                    }
                } catch (Exception e) {
                    CmpPushManager.registerRemoteNotification(activity, false);//处理推送
                    LogUtils.e("启动聊天业务错误:" + e.toString());
                    e.printStackTrace();
                } finally {
                    // Runs for every outcome of the success handler, including the early return in
                    // the local branch.
                    isLoginUc.set(false);
                }
            }
            @Override
            public void onError(JSONObject error) {
                CmpPushManager.registerRemoteNotification(activity, false);//处理推送
                // A failed request leaves no chat info stored, so checkRongConnection finds no
                // Rongyun config afterwards.
                CMPUserInfoManager.cleanUcInfoJsonObj();
                isLoginUc.set(false);
            }
        });
    }

    //离线登录
    public static void offLineInitUc(final Activity activity) {
        try {
            // Uses the info kept from the last online login; if it is missing, the resulting
            // exception is caught and only logged.
            RongConfigEntity rongConfigEntity = GsonUtil.fromJson(CMPUserInfoManager.getUcInfoJsonObj().toString(), RongConfigEntity.class);

            LogUtils.d("CMPBackgroundRequestsManager", "offLineInitUc connect");
            //初始化融云，并连接。
            RongyunManager.getInstance().initRong(activity, rongConfigEntity);
        } catch (Exception e) {
            LogUtils.e("离线登录UC失败" + e.toString());
            e.printStackTrace();
        }
        // Cleared outside the try, so the flag resets whether or not initialization succeeded.
        isLoginUc.set(false);
    }

    /**
     * 如果融云未初始化，则去初始化
     */
    public static void checkRongConnection(Activity activity) {
        try {
            // Skips the check while ucLogin is running, so a login in progress is not initialized
            // a second time.
            if(isLoginUc.get()) {
                LogUtils.w("正在登录致信，不进行校验是否登录成功。。");
                return;
            }
            JSONObject ucInfoJsonObj = CMPUserInfoManager.getUcInfoJsonObj();
            String ucType = CMPUserInfoManager.getUcType();
            // Only the Rongyun channel is checked; UC and empty types are left alone.
            if("rong".equals(ucType)){
                boolean isInit = RongyunManager.getInstance().isRongInit(activity, false);
                if(!isInit) {
                    // Rebuilds the config from the stored chat info, the same source used for
                    // offline login.
                    RongConfigEntity rongConfigEntity = GsonUtil.fromJson(ucInfoJsonObj.toString(), RongConfigEntity.class);
                    LogUtils.d("CMPBackgroundRequestsManager", "checkRongConnection reconnect");
                    //初始化融云，并连接。
                    RongyunManager.getInstance().initRong(activity, rongConfigEntity);
                }
            }
        } catch (Exception e) {
            LogUtils.e("离线登录融云失败" + e.toString());
            e.printStackTrace();
        }
    }

    //取启动页自定义数据
    public static StartStyle getStartStyle() {
        // A missing or unparsable entry gives null, which is replaced by an empty StartStyle.
        String startStyleJson = LocalDataUtile.getDataForKey("startStyle", false);
        StartStyle startStyle = GsonUtil.fromJson(startStyleJson, StartStyle.class);
        if (startStyle == null) {
            startStyle = new StartStyle();
        }

        // Legacy keys are consulted only for fields the saved JSON left empty, so stored JSON
        // always wins.
        if (startStyle.getBg().isEmpty() && LocalDataUtile.getDataForKey("bg_key", false) != null) {
            startStyle.setBg(LocalDataUtile.getDataForKey("bg_key", false));
        }

        if (startStyle.getPadEmpty().isEmpty() && LocalDataUtile.getDataForKey("pad_empty_key",false) != null) {
            startStyle.setPadEmpty(LocalDataUtile.getDataForKey("pad_empty_key",false));
        }

        return startStyle;
    }

    public static LoginStyle getLoginStyle() {
        // In dark mode the default style is returned and saved customization is ignored.
        if (SkinResource.isDarkMode()){
            return new LoginStyle();
        }
        String loginStyleJson = LocalDataUtile.getDataForKey("loginStyle", false);
        LoginStyle loginStyle = GsonUtil.fromJson(loginStyleJson, LoginStyle.class);
        if (loginStyle == null) {
            loginStyle = new LoginStyle();
        }

        try {
            // An alpha of 0 counts as unset and is read from the legacy key. A missing key makes
            // parseInt throw, which is swallowed, so the alpha stays 0.
            if (loginStyle.getMaskAlpha() == 0) {
                int maskAlpha = Integer.parseInt(LocalDataUtile.getDataForKey("login_bg_alpha_key",false));
                loginStyle.setMaskAlpha(maskAlpha);
            }
        } catch (Exception error) {
        }

        // Each remaining field follows the same rule: use the legacy key only when the saved value
        // is empty and the legacy entry exists.
        if (loginStyle.getInputTextColor().isEmpty() && LocalDataUtile.getDataForKey("login_bg_text_key",false) != null) {
            loginStyle.setInputTextColor(LocalDataUtile.getDataForKey("login_bg_text_key",false));
        }

        if (loginStyle.getLoginBg().isEmpty() && LocalDataUtile.getDataForKey("login_bg_key",false) != null) {
            loginStyle.setLoginBg(LocalDataUtile.getDataForKey("login_bg_key",false));
        }

        if (loginStyle.getStatusType().isEmpty() && LocalDataUtile.getDataForKey("login_bg_status_key",false) != null) {
            loginStyle.setStatusType(LocalDataUtile.getDataForKey("login_bg_status_key",false));
        }

        if (loginStyle.getMaskColor().isEmpty() && LocalDataUtile.getDataForKey("login_bg_alpha_color_key",false) != null) {
            loginStyle.setMaskColor(LocalDataUtile.getDataForKey("login_bg_alpha_color_key",false));
        }

        // The returned style mixes newly saved fields with legacy values where the new ones were
        // empty.
        return loginStyle;
    }
}
