/*
 * Bridges web-page calls and server replies to the device's push services through static methods
 * only. Notification settings arrive either from the page as JSON or from one of two server
 * endpoints. They are folded into a PushConfigParm and passed to the private setPushConfig, which
 * saves them and hands either do-not-disturb or quiet hours to a RongCallback. Registration runs
 * registerRemoteNotification, then startPushWork, which starts the vendor push client chosen by
 * device brand, waits for tokens through a PushUtile listener, collects them with
 * getPushReturnParm and posts them to the server. Pending notification options are shared through
 * NotifierIntentUtils.mapOptions and read once.
 */
package com.rentedex.push;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.utils.DeviceUtils;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.db.object.PushToken;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.push.entity.PushConfigParm;
import com.rentedex.push.entity.PushRerturnParm;
import com.rentedex.push.manager.CmpPushConnectivityManager;
import com.rentedex.push.utiles.NotifierIntentUtils;
import com.rentedex.push.utiles.PushUtile;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmpPushManager {

    private static String TAG = "CmpPushManager";

    /**
     * Receives the outcome of applying a configuration: setDoNotDisturb when receiving is switched
     * off, otherwise setNotiQuietHours with the end of the receive window first and its start
     * second.
     */
    public interface RongCallback {
        void setDoNotDisturb();

        void setNotiQuietHours(String endReceiveTime, String startReceiveTime);
    }

    /**
     * Both settings paths are resolved through M3UrlUtile.getRequestV5Path; setMuteConfigToServer
     * posts to the singular one and getRemotePushConfig reads the plural one.
     */
    private static String SetPushConfig_PATH = "/rest/m3/config/user/new/message/setting";
    private static String GetPushConfig_PATH = "/rest/m3/config/user/new/message/settings";
    /**
     * Appended to the server URL after M3UrlUtile.getVersionedUrlPath when device tokens are
     * posted.
     */
    private static String REGISTER_PATH = "/api/pns/device/register";

    /**
     * Process-wide holder set by registerPushContext; a later registration replaces the earlier
     * one.
     */
    public static CmpPushContext cmpPushContext;

    public static void registerPushContext(CmpPushContext context) {
        cmpPushContext = context;
    }

    /**
     * 将通知参数返回给JS
     *
     * @param jsCallbackContext js调用页面方法 回调接口JsCallBackContext
     * @param activity          用于读取错误提示文字
     */
    public static void getRemoteNotification(CallbackContext jsCallbackContext, Context activity) {
        final Map<String, Object> mapOptions = NotifierIntentUtils.mapOptions;
        // A null map means no notification options are pending, so the page receives error 1000
        // instead of an object.
        if (mapOptions == null) {
            jsCallbackContext.error(CMPToJsErrorEntityUtile.creatError(1000, activity.getString(R.string.param_error), "消息参数为空"));
        } else {
            jsCallbackContext.success(new JSONObject(mapOptions));
        }
        // Cleared on both paths so each set of options reaches the page at most once; a repeated
        // call gets the error above.
        NotifierIntentUtils.mapOptions = null;
    }

    /**
     * 设置通知是否需要扰打
     *
     * @param context
     * @param jsonObject
     * @throws JSONException
     */
    public static void setPushConfig(Context context, JSONObject jsonObject, RongCallback rongCallback) throws JSONException {
        if (jsonObject != null) {
            PushConfigParm mCurPushConfigParm;
            // If soundRemind is absent, the whole object is read through Gson below.
            if ("1".equals(String.valueOf(jsonObject.opt("soundRemind"))) || "0".equals(String.valueOf(jsonObject.opt("soundRemind")))) {
                // Missing keys default to on and to a whole-day window; an explicit JSON null
                // comes back as the text "null" and is skipped below, keeping the stored value.
                String useReceive = jsonObject.optString("useReceive", "1");
                String vibrationRemind = jsonObject.optString("vibrationRemind", "1");
                String soundRemind = jsonObject.optString("soundRemind", "1");
                String startReceiveTime = jsonObject.optString("startReceiveTime", "00:00:00");
                String endReceiveTime = jsonObject.optString("endReceiveTime", "23:59:59");
                // The saved settings are the base, so any field not changed here keeps its saved
                // value.
                mCurPushConfigParm = PushUtile.getPushTipParm(context);

                //如果日期格式有异常，沿用本地配置
                try {
                    //1.判断开始时间格式是否正确
                    AndroidKt.getTime(startReceiveTime, startReceiveTime.lastIndexOf(":") > 3 ? "HH:mm:ss" : "HH:mm", Locale.getDefault());
                } catch (Exception cx) {
                    // Reached when the value fails to parse, so the saved start time is kept. The
                    // pattern is chosen by the position of the last colon: "08:30:00" has it at
                    // index 5 and is read as HH:mm:ss, while "08:30" has it at index 2 and is read
                    // as HH:mm.
                    startReceiveTime = mCurPushConfigParm.getStartReceiveTime();
                }
                try {
                    //1.判断结束时间格式是否正确
                    AndroidKt.getTime(endReceiveTime, endReceiveTime.lastIndexOf(":") > 3 ? "HH:mm:ss" : "HH:mm", Locale.getDefault());
                } catch (Exception cx) {
                    endReceiveTime = mCurPushConfigParm.getEndReceiveTime();
                }

                // Only "1" turns a switch on; any other text, such as "0" or "true", turns it off.
                if (useReceive != null && !"null".equals(useReceive)) {
                    mCurPushConfigParm.setUseReceive("1".equals(useReceive) ? true : false);
                }

                if (vibrationRemind != null && !"null".equals(vibrationRemind)) {
                    mCurPushConfigParm.setVibrationRemind("1".equals(vibrationRemind) ? true : false);
                }
                if (soundRemind != null && !"null".equals(soundRemind)) {
                    mCurPushConfigParm.setSoundRemind("1".equals(soundRemind) ? true : false);
                }
                mCurPushConfigParm.setEndReceiveTime(endReceiveTime);
                mCurPushConfigParm.setStartReceiveTime(startReceiveTime);
            } else {

                // Here the object replaces the configuration wholesale, so fields it lacks are not
                // taken from the saved settings.
                Gson gson = new Gson();
                //通过Gson将json串转换为PushConfigParm类的实例对象
                PushConfigParm pushConfigParm = gson.fromJson(jsonObject.toString(), PushConfigParm.class);
                mCurPushConfigParm = pushConfigParm;
            }
            // Hands off to the private overload, which persists the result and applies it through
            // the callback.
            setPushConfig(context, mCurPushConfigParm, rongCallback);
        }
    }

    /**
     * Sends only the mute flag as "1" or "0"; success is logged and errors are dropped without any
     * retry or report.
     */
    public static void setMuteConfigToServer(boolean mute) {
        String path = M3UrlUtile.getRequestV5Path(SetPushConfig_PATH);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mute", mute ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        OkHttpRequestUtil.postAsync(path, jsonObject.toString(), new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "setMuteConfigToServer success!");
            }

            @Override
            public void onError(JSONObject error) {

            }
        });
    }


    public static void getRemotePushConfig(final Context context, final RongCallback rongCallback) {
        // When the version check returns false, the older PNS settings endpoint is used with no
        // completion listener; otherwise the v5 settings endpoint is read.
        boolean versionLow = ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_6_1_SP2);
        if (!versionLow) {
            //6.1sp2之前走pns接口
            getPNSSetting(context, rongCallback, null);
        } else {
            String path = M3UrlUtile.getRequestV5Path(GetPushConfig_PATH);
            OkHttpRequestUtil.getAsync(path, new CMPStringHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only a reply whose code is "200" is applied; any other code, a parse
                        // failure or a network error leaves the saved settings and the callback
                        // untouched.
                        if ("200".equals(jsonObject.optString("code"))) {
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            // Server keys map onto local fields: mainSwitch to receiving, shake to
                            // vibration, ring to sound, and startDate/endDate to the window.
                            // Missing ones default to on and to 00:00–23:59.
                            String useReceive = jsonData.optString("mainSwitch", "1");
                            String vibrationRemind = jsonData.optString("shake", "1");
                            String soundRemind = jsonData.optString("ring", "1");
                            String startReceiveTime = jsonData.optString("startDate", "00:00");
                            String endReceiveTime = jsonData.optString("endDate", "23:59");
                            PushConfigParm mCurPushConfigParm = PushUtile.getPushTipParm(context);
                            //如果日期格式有异常，沿用本地配置
                            try {
                                //1.判断开始时间格式是否正确
                                AndroidKt.getTime(startReceiveTime, startReceiveTime.lastIndexOf(":") > 3 ? "HH:mm:ss" : "HH:mm", Locale.getDefault());
                            } catch (Exception cx) {
                                // Server times that fail to parse keep the saved times, as in the
                                // page-driven path.
                                startReceiveTime = mCurPushConfigParm.getStartReceiveTime();
                            }
                            try {
                                //1.判断结束时间格式是否正确
                                AndroidKt.getTime(endReceiveTime, endReceiveTime.lastIndexOf(":") > 3 ? "HH:mm:ss" : "HH:mm", Locale.getDefault());
                            } catch (Exception cx) {
                                endReceiveTime = mCurPushConfigParm.getEndReceiveTime();
                            }

                            // The mute flag is stored under multi_device_mute only when the server
                            // sends one, so an absent key leaves the earlier stored value.
                            if (jsonData.has("mute")) {
                                String muteStr = jsonData.optString("mute", "1");//是否静默，打开，静默。关闭，非静默
                                LocalDataUtile.saveDataForKey("multi_device_mute", muteStr, true, true, true);
                            }
                            if (useReceive != null && !"null".equals(useReceive)) {
                                mCurPushConfigParm.setUseReceive("1".equals(useReceive) ? true : false);
                            }

                            if (vibrationRemind != null && !"null".equals(vibrationRemind)) {
                                mCurPushConfigParm.setVibrationRemind("1".equals(vibrationRemind) ? true : false);
                            }
                            if (soundRemind != null && !"null".equals(soundRemind)) {
                                mCurPushConfigParm.setSoundRemind("1".equals(soundRemind) ? true : false);
                            }
                            mCurPushConfigParm.setEndReceiveTime(endReceiveTime);
                            mCurPushConfigParm.setStartReceiveTime(startReceiveTime);
                            setPushConfig(context, mCurPushConfigParm, rongCallback);
                        }
                    } catch (Exception e) {
                        LogUtils.e("获取消息设置返回数据格式错误");
                    }
                }

                @Override
                public void onError(JSONObject error) {
                    LogUtils.e("获取消息设置状态错误!!!!");
                }
            });
        }
    }

    /**
     * Called by getPNSSetting only after settings were applied; it is not called on errors or when
     * no server info exists.
     */
    public interface OnPushSetFinish {
        void onFinish();
    }


    public static void getPNSSetting(final Context context, final RongCallback rongCallback, final OnPushSetFinish listener) {
        // Without server info no request is made and the listener never fires.
        ServerInfo info = ServerInfoManager.getServerInfo();
        if (info != null) {
            // The current user's id is appended to the path, so CMPUserInfoManager must already
            // hold a user.
            OkHttpRequestUtil.getAsync(info.getServerurlForRentedex() + "/rest/pns/setting/get/" + CMPUserInfoManager.getUserInfo().getUserID(), new CMPStringHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    try {
                        // A reply without data leaves jsonObject null; the exception this raises
                        // below is caught and only logged.
                        JSONObject jsonObject = new JSONObject(response).optJSONObject("data");
                        String startDate = jsonObject.optString("startDate");
                        String endDate = jsonObject.optString("endDate");
                        try {
                            //1.判断开始时间格式是否正确
                            AndroidKt.getTime(startDate, startDate.lastIndexOf(":") > 3 ? "HH:mm:ss" : "HH:mm", Locale.getDefault());
                        } catch (Exception cx) {
                            // Unlike the v5 path, times that fail to parse fall back to the whole
                            // day rather than to saved values.
                            startDate = "00:00:00";
                        }
                        try {
                            //1.判断结束时间格式是否正确
                            AndroidKt.getTime(endDate, endDate.lastIndexOf(":") > 3 ? "HH:mm:ss" : "HH:mm", Locale.getDefault());
                        } catch (Exception cx) {
                            endDate = "23:59:59";
                        }
                        // settingContent is itself JSON text, so it is parsed a second time to
                        // reach its main object.
                        JSONObject main = new JSONObject(jsonObject.optString("settingContent")).optJSONObject("main");
                        String mainSwitch = main.optString("mainSwitch");
                        String ring = main.optString("ring");
                        String shake = main.optString("shake");
                        // A fresh object is built, so only "1" enables a switch and anything
                        // missing turns it off; nothing is merged from the saved settings.
                        PushConfigParm parm = new PushConfigParm();
                        parm.setUseReceive("1".equals(mainSwitch));
                        parm.setVibrationRemind("1".equals(shake));
                        parm.setSoundRemind("1".equals(ring));
                        parm.setEndReceiveTime(endDate);
                        parm.setStartReceiveTime(startDate);
                        setPushConfig(context, parm, rongCallback);
                        if (listener != null) {
                            listener.onFinish();
                        }
                    } catch (Exception e) {
                        LogUtils.e("获取消息提醒配置错误");
                    }
                }

                @Override
                public void onError(JSONObject error) {
                    LogUtils.e("获取消息提醒配置错误" + error.toString());
                }
            });
        }
    }

    /**
     * 设置通知是否需要扰打
     *
     * @param context
     * @param pushConfigParm
     * @throws JSONException
     */
    private static void setPushConfig(Context context, PushConfigParm pushConfigParm, RongCallback rongCallback) throws JSONException {
        // A null configuration is ignored and the callback is not invoked.
        if (pushConfigParm == null) {
            return;
        }
        //1.持久化本地
        pushConfigParm.serializationToSharee(context);
        // The configuration is written to shared storage before the callback runs, and
        // PushUtile.clean follows, as after every save in this class.
        PushUtile.clean();
        //2.推送配置设置
        if (!pushConfigParm.isUseReceive()) {
            LogUtils.d(TAG, "设置免打扰");
            rongCallback.setDoNotDisturb();
        } else {
            LogUtils.d(TAG, "设置免打扰时间段为" + pushConfigParm.getEndReceiveTime() + " " + pushConfigParm.getStartReceiveTime());
            // Example: a receive window of 08:00–22:00 is passed as ("22:00", "08:00"), end first.
            rongCallback.setNotiQuietHours(pushConfigParm.getEndReceiveTime(), pushConfigParm.getStartReceiveTime());
        }
    }

    /**
     * Saves the page's configuration as it arrives, then starts vendor registration and answers
     * the page through jCallbackContext with the tokens or an error. A null object does nothing
     * and never answers.
     */
    public static void getRemoteNotificationToken(Activity activity, JSONObject jsonObject, CallbackContext jCallbackContext) throws JSONException {
        if (jsonObject != null) {
            Gson gson = new Gson();
            //通过Gson将json串转换为PushConfigParm类的实例对象
            PushConfigParm pushConfigParm = gson.fromJson(jsonObject.toString(), PushConfigParm.class);
            pushConfigParm.serializationToSharee(activity);
            PushUtile.clean();
            startPushWork(activity, jCallbackContext);
        }
    }

    /**
     * Registers for vendor tokens and, once they are known, posts them with device and user
     * details to the server. When rongSuccess is false, each outcome, success or failure, is also
     * saved as text under push_result.
     */
    public static void registerRemoteNotification(final Activity context, final boolean rongSuccess) {
        try {
            // This CallbackContext only receives results: startPushWork calls success with the
            // token object, or error when a token arrives without usable values.
            startPushWork(context, new CallbackContext("", null) {
                @Override
                public void success(final JSONObject jsonObject) {
                    try {
                        String brand = DeviceUtils.getBrand();
                        UserInfo userInfo = CMPUserInfoManager.getUserInfo();
                        final JSONObject params = new JSONObject();
                        // The platform list sent is fixed at all five vendors, whichever ones
                        // startPushWork actually started.
                        JSONArray registerPlatform = new JSONArray();
                        registerPlatform.put("baidu");
                        registerPlatform.put("xiaomi");
                        registerPlatform.put("huawei");
                        registerPlatform.put("oppo");
                        registerPlatform.put("vivo");
                        params.put("registerPlatform", registerPlatform);
                        // The tokens entry of the object built by getPushReturnParm is sent under
                        // registerNumber.
                        params.put("registerNumber", jsonObject.get("tokens"));
                        params.put("deviceId", DeviceUtils.getUuid(context.getApplicationContext()));
                        params.put("deviceType", "androidphone");//androidphone安卓手机
                        params.put("userId", userInfo.getUserID());
                        params.put("deviceFirm", brand);
                        // Any exception while building the request, including from the server or
                        // user lookups, is caught below and recorded.
                        String url = ServerInfoManager.getServerInfo().getServerurl() + M3UrlUtile.getVersionedUrlPath(REGISTER_PATH);
                        OkHttpRequestUtil.postAsync(url, params.toString(), new CMPStringHttpResponseHandler() {
                            @Override
                            public void onSuccess(String response) {
                                if (!rongSuccess) {
                                    LocalDataUtile.saveDataForKey("push_result", "离线消息注册成功:\n" + params.toString() + "\n" + response, true, false);
                                }
                            }

                            @Override
                            public void onError(JSONObject error) {
                                LogUtils.e("注册离线消息失败！！" + error.toString());
                                if (!rongSuccess) {
                                    LocalDataUtile.saveDataForKey("push_result", "离线消息注册失败:\n" + params.toString() + "\n" + error.toString(), true, false);
                                }
                            }
                        });
                    } catch (Exception e) {
                        LogUtils.e("注册离线消息失败！！");
                        if (!rongSuccess) {
                            LocalDataUtile.saveDataForKey("push_result", "离线消息注册失败:\n\n" + e.toString(), true, false);
                        }
                        e.printStackTrace();
                    }
                }

                @Override
                public void error(JSONObject error) {
                    LogUtils.e("注册离线消息失败！！" + (error != null ? error.toString() : ""));
                    if (!rongSuccess) {
                        LocalDataUtile.saveDataForKey("push_result", "离线消息注册失败:\n获取token失败\n" + (error != null ? error.toString() : ""), true, false);
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures thrown while the vendor clients start up synchronously and records
            // them as token failures.
            LogUtils.e("注册离线消息失败！！");
            if (!rongSuccess) {
                LocalDataUtile.saveDataForKey("push_result", "离线消息注册失败:\n获取token失败\n" + e.toString(), true, false);
            }
            e.printStackTrace();
        }
    }

    public static void stopPushWork(Context context) {
        CmpPushConnectivityManager.stopPushWork(context);
    }

    /**
     * Starts the brand's push client and answers callbackContext once tokens exist, either at once
     * from stored tokens or later from the token listener.
     */
    private static void startPushWork(final Activity context, final CallbackContext callbackContext) {
        // A one-slot array lets the listener, created before the brand is chosen, read the
        // platforms set below.
        final String[][] pushPlatforms = new String[1][];
        final String brand = DeviceUtils.getBrand();
        //token可能异步返回，注册监听
        PushUtile.setOnTokenListener(new PushUtile.OnTokenListener() {
            @Override
            public void onTokenArrival() {
                PushRerturnParm cur_PushRerturnParm = getPushReturnParm(pushPlatforms[0]);
                // On success the listener removes itself; on a miss it stays registered, so a
                // later token arrival is still handled.
                if (cur_PushRerturnParm != null) {
                    callbackContext.success(cur_PushRerturnParm.getJSONObject());
                    PushUtile.setOnTokenListener(null);
                } else {
                    JSONObject json = CMPToJsErrorEntityUtile.creatError(1021, context.getString(R.string.register_error), "注册离线消息失败！");
                    callbackContext.error(json);
                }
            }
        });
        // endsWith on the constant tests whether brand is a suffix of the vendor name,
        // case-sensitively: "xiaomi" or "mi" match this branch, while "Xiaomi" matches none and
        // falls to the last branch.
        if ("xiaomi".endsWith(brand)) {

            pushPlatforms[0] = new String[]{"xiaomi"};
            LogUtils.d("pushLog", "register xiaomi");

            CmpPushConnectivityManager.initXiaoMi(context);

        } else if ("huawei".endsWith(brand)) {
            pushPlatforms[0] = new String[]{"huawei"};
            LogUtils.d("pushLog", "register huawei");

            CmpPushConnectivityManager.initHuaWei(context);
        } else if ("vivo".endsWith(brand)) {
            pushPlatforms[0] = new String[]{"vivo"};
            LogUtils.d("pushLog", "register VIVO");
            CmpPushConnectivityManager.initVIVO(context);
        } else if ("oppo".endsWith(brand)) {
            pushPlatforms[0] = new String[]{"oppo"};
            LogUtils.d("pushLog", "register OPPO");
            CmpPushConnectivityManager.initOppO(context);
        } else {
            // Unmatched brands start both the Xiaomi and Baidu clients, and a token from either
            // one is enough to answer.
            pushPlatforms[0] = new String[]{"xiaomi", "baidu"};

            LogUtils.d("pushLog", "register xiaomi and baidu");
            CmpPushConnectivityManager.initXiaoMi(context);
            CmpPushConnectivityManager.initBaidu(context);
        }
        // Tokens may already be stored from an earlier run; if so the page is answered now and the
        // listener is removed. Otherwise the answer waits for the listener.
        PushRerturnParm cur_PushRerturnParm = getPushReturnParm(pushPlatforms[0]);
        if (cur_PushRerturnParm != null) {
            PushUtile.setOnTokenListener(null);
            callbackContext.success(cur_PushRerturnParm.getJSONObject());
        }
    }

    /**
     * 获取返回给JS的参数类
     *
     * @return
     */
    private static PushRerturnParm getPushReturnParm(String[] pushPlatforms) {
        // Returns null when no platforms were chosen, no tokens are stored, or none of the chosen
        // platforms has a non-empty token.
        if (pushPlatforms == null) {
            return null;
        }
        PushToken pushToken = PushUtile.getPushToken();
        if (pushToken == null) {
            return null;
        }
        PushRerturnParm pushRerturnParm = new PushRerturnParm();
        // All chosen platforms are recorded, even those without a token. Example:
        // {"xiaomi","baidu"} with only a Baidu token gives platforms xiaomi and baidu and tokens
        // {baidu: value}.
        pushRerturnParm.setPlatforms(pushPlatforms);
        String token = null;
        boolean saved = false;
        for (String pushPlatform : pushPlatforms) {
            // Reset on each pass so a platform that matches no branch never reuses the previous
            // platform's token.
            token = null;
            // Same suffix test as in startPushWork, applied to the platform names chosen there.
            if ("baidu".endsWith(pushPlatform)) {
                token = pushToken.getBaidu();
            } else if ("huawei".endsWith(pushPlatform)) {
                token = pushToken.getHuawei();
            } else if ("xiaomi".endsWith(pushPlatform)) {
                token = pushToken.getXiaomi();
            } else if ("vivo".endsWith(pushPlatform)) {
                token = pushToken.getVivo();
            } else if ("oppo".endsWith(pushPlatform)) {
                token = pushToken.getOppo();
            }
            if (token != null && !"".equals(token)) {
                //获取到有效的token，加入返回参数
                if (pushRerturnParm.getTokens() == null) {
                    pushRerturnParm.setTokens(new HashMap<String, String>());
                }
                pushRerturnParm.getTokens().put(pushPlatform, token);
                saved = true;
            }
        }
        if (!saved) {
            return null;
        } else {
            return pushRerturnParm;
        }
    }
}
