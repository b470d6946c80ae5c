/*
 * Exposes the speech assistant's native features to web pages as a Cordova plugin, and execute()
 * dispatches on the action name. Page-opening actions build intents or broadcasts. openPage stores
 * its params in SpeechAuthManager.sendParamsMap under a fresh webViewID that it adds to the page
 * URL, and getSpeechInput later reads that ID back from the current URL to fetch them. Script
 * actions go to ScriptStepEngine and XzScriptController. Any other action name opens Realm and
 * reads or updates the SpeechSettingRealmBean for the current server and user; after a successful
 * write the cached robot setting is reset and an update broadcast is sent.
 */
package com.rentedex.cmp.plugins.xunfei;

import android.content.Intent;

import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.DeviceUtils;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.m3_base.utils.SpeechRobotUtil;
import com.rentedex.cmp.speech.data.manager.SpeechAuthManager;
import com.rentedex.cmp.speech.data.manager.SpeechRobotSettingManager;
import com.rentedex.cmp.speech.domain.controller.XzScriptController;
import com.rentedex.cmp.speech.domain.engine.IFlySpeechEngine;
import com.rentedex.cmp.speech.domain.engine.ScriptStepEngine;
import com.rentedex.cmp.speech.domain.impl.SimpleSpeechListener;
import com.rentedex.cmp.speech.domain.util.RobotPluginUtil;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.ui.SpeechQaNewActivity;
import com.rentedex.cmp.ui.SpeechQaPadActivity;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;

import io.realm.Realm;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Actions are matched against the string constants below by exact name; a name that is not listed
 * still reaches the Realm branch, which opens and closes the database but sends no callback for
 * it.
 */
public class CMPSpeechRobotConfigPlugin extends CordovaPlugin {

    //插件名前缀
    private static final String C_isPlugin = "";

    //插件名
    private static final String C_isPlugin_FName_openPage = "openPage";
    private static final String C_isPlugin_FName_getShortCutIds = "getShortCutIds";
    private static final String C_isPlugin_FName_openAllSearchPage = "openAllSearchPage";
    private static final String C_isPlugin_FName_broadcast = "broadcast";
    private static final String C_iSpPlugin_FName_getSpeechInput = "getSpeechInput";
    /**
     * The names from here down to setMessageSwitch are not cases of the outer switch; they reach
     * the inner switch of the default branch, where the user's setting record has already been
     * loaded.
     */
    private static final String C_iSpPlugin_FName_getRobotConfig = "getRobotConfig";
    private static final String C_iSpPlugin_FName_getRobotOnOffState = "getRobotOnOffState";
    private static final String C_iSpPlugin_FName_getRobotAssistiveTouchOnShowState = "getRobotAssistiveTouchOnShowState";
    private static final String C_iSpPlugin_FName_getRobotAutoAwakeState = "getRobotAutoAwakeState";
    private static final String C_iSpPlugin_FName_getRobotWorkTime = "getRobotWorkTime";
    private static final String C_iSpPlugin_FName_setRobotOnOffState = "setRobotOnOffState";
    /**
     * Unlike its neighbours, this action writes a local data flag instead of the Realm record, yet
     * still triggers the settings reset and broadcast in the finally block.
     */
    private static final String C_iSpPlugin_FName_showSp = "toggleShowAssistiveTouchOnPageSwitch";
    private static final String C_iSpPlugin_FName_checkXiaoZhiPermission = "checkXiaoZhiPermission";
    private static final String C_iSpPlugin_FName_setRobotAssistiveTouchOnShowState = "setRobotAssistiveTouchOnShowState";
    private static final String C_iSpPlugin_FName_setRobotAutoAwakeState = "setRobotAutoAwakeState";
    private static final String C_iSpPlugin_FName_setRobotWorkTime = "setRobotWorkTime";
    private static final String C_iSpPlugin_FName_setMessageSwitch = "setMessageSwitch";
    //问答交互
    private static final String C_isPlugin_FName_openQaPage = "openQAPage";
    private static final String C_isPlugin_FName_openShorthand = "openShorthand";
    private static final String C_isPlugin_FName_xiaozOpenQaPage = "xiaozOpenQAPage";

    //脚本引擎
    private static final String C_isPlugin_FName_setOptionCommands = "setOptionCommands";
    private static final String C_isPlugin_FName_setOptionValue = "setOptionValue";
    private static final String C_isPlugin_FName_nextIntent = "nextIntent";

    /**
     * Handled by feeding page text into the speech listener rather than by a page or settings
     * change.
     */
    private static final String C_isPlugin_FName_passOperationText = "passOperationText";

    private static final String C_ispPlugin_Fname_openRobot = "openRobot";


    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // args.optJSONObject(0) yields null when the first argument is missing or not an object,
        // and String.valueOf then logs the text "null".
        LogUtils.i("wujie", () -> "command:" + action + " ----" + String.valueOf(args.optJSONObject(0)));
        switch (action) {
            case C_iSpPlugin_FName_getSpeechInput:
                // The WebView's current URL must be read on the UI thread, so the lookup is posted
                // there; execute returns true at once and the callback is sent later from the
                // Runnable.
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            URL url = new URL(webView.getCurrUrl());
                            // The query decides the source of the data: a webViewID points into
                            // sendParamsMap, while any other query or no query falls back to the
                            // stored "speech_sendParms" value.
                            String query = url.getQuery();
                            String webViewID = "";

                            // With no query, stored JSON text is parsed into an object, and a
                            // missing stored value gives an empty object instead of an error.
                            if (query == null || "".equals(query)) {
                                String speechInputData = LocalDataUtile.getDataForKey("speech_sendParms");
                                LogUtils.i("wuwuwu",()->speechInputData);
                                callbackContext.success(speechInputData != null ? new JSONObject(speechInputData) : new JSONObject());
                                return;
                            }

                            // Only the first "=" pair is checked. For "webViewID=123&x=1" the
                            // split gives ["webViewID", "123&x", "1"], and cutting at "&" leaves
                            // "123"; for "x=1&webViewID=123" the first key is "x", so the fallback
                            // branch runs.
                            String[] split = query.split("=");
                            if (split[0].equals("webViewID")) {
                                webViewID = split[1];
                                if (split[1].contains("&")) {
                                    webViewID = split[1].substring(0, split[1].indexOf("&"));
                                }
                                // Reads the params text that openPage stored under this same ID.
                                String s = SpeechAuthManager.sendParamsMap.get(webViewID);
                                // An ID with no stored entry becomes an empty string, and new
                                // JSONObject("") then throws JSONException. That is caught below
                                // and answered with an error.
                                if (s == null) {
                                    s = "";
                                }
                                // The stored text may be a JSON array or an object, so the first
                                // character selects the parser.
                                if (s.startsWith("[")) {
                                    callbackContext.success(new JSONArray(s));
                                } else {
                                    callbackContext.success(new JSONObject(s));
                                }


                            } else {
                                String speechInputData = LocalDataUtile.getDataForKey("speech_sendParms");
                                callbackContext.success(speechInputData != null ? new JSONObject(speechInputData) : new JSONObject());
                            }

                        } catch (MalformedURLException e) {
                            // A malformed URL is only logged, and the page receives no callback in
                            // that case.
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any JSON parse failure, including an unknown ID turned into "", is
                            // answered with error code 1 and the param_error string.
                            callbackContext.error(CMPToJsErrorEntityUtile.creatError(1, cordova.getActivity().getString(R.string.param_error), e.toString()));
                        }

                    }
                });
                break;

            case C_ispPlugin_Fname_openRobot:
                try {
                    JSONObject jsonObject = args.optJSONObject(0);
                    // Success goes to the page before the activity is opened, so the page does not
                    // wait for the navigation.
                    callbackContext.success();
                    RobotPluginUtil.INSTANCE.toQaActivity(cordova.getActivity(), jsonObject);

                } catch (Exception e) {
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(1, cordova.getActivity().getString(R.string.param_error), e.toString()));
                }
                break;
            case C_isPlugin_FName_openShorthand:
                // This action does nothing and sends no callback.
                break;
            case C_isPlugin_FName_openPage:
                try {
                    JSONObject jsonObject = args.optJSONObject(0);
                    LogUtils.i("wuwu", () -> "openPage" + jsonObject.toString());
                    // Success is sent before the parameters are used; a failure after this point
                    // still reaches the catch and sends an error.
                    callbackContext.success();
                    Object params = jsonObject.opt("params");
                    // The nanosecond timestamp serves as a per-call key that ties the opened page
                    // to its stored params.
                    String webViewID = "" + System.nanoTime();
                    String url = "http://xiaoz.v5.cmp/v/html/xiaoz-app-access.html?webViewID=" + webViewID;
                    if (jsonObject.has("accessUrl")) {
                        // The ID is joined with "?", so getSpeechInput finds it only when
                        // accessUrl has no query of its own; "page.html?a=b" would give the query
                        // "a=b?webViewID=…", whose first key is "a".
                        url = jsonObject.optString("accessUrl") + "?webViewID=" + webViewID;
                    }
                    // The params text is kept under the new ID for getSpeechInput to read; nothing
                    // in this class removes entries from the map.
                    SpeechAuthManager.sendParamsMap.put(webViewID, params.toString());

                    Intent intent = new Intent();
                    // These extras set up the web view activity for an H5 page without the robot
                    // overlay; FLAG_ACTIVITY_NEW_TASK allows the start from a non-activity
                    // context.
                    intent.putExtra("showrobort", false);
                    intent.putExtra("isH5", true);
                    intent.putExtra("url", url);
                    intent.putExtra("isFromNative", false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    CMPIntentUtil.startWebViewActivity(cordova.getActivity(), cordova.getFragment(), intent);


                } catch (Exception e) {
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(1, cordova.getActivity().getString(R.string.param_error), e.toString()));
                }
                break;
            case C_isPlugin_FName_openQaPage:
                JSONObject jsonObject = args.optJSONObject(0);
                LogUtils.i("wuwu", () -> "openQaPage" + jsonObject.toString());
                // With no "pushView" key nothing happens, and this action sends no callback in any
                // case.
                if (jsonObject.has("pushView")) {
                    String isPush = jsonObject.getString("pushView");
                    if ("0".equals(isPush)) {
                        //发送广播利用小智推送
                        Intent intent = new Intent("com.rentedex.cmp.speech.ui.activity.qa.openqapage");
                        intent.putExtra("qaData", jsonObject.toString());
                        cordova.getActivity().sendBroadcast(intent);
                    } else {
                        Intent intent;
                        // Any pushView value other than "0" opens the QA screen directly, choosing
                        // the pad or phone layout and passing the whole request JSON as "qaData".
                        if (DeviceUtils.isPad(cordova.getActivity())) {
                            intent = new Intent(cordova.getActivity(), SpeechQaPadActivity.class);
                        } else {
                            intent = new Intent(cordova.getActivity(), SpeechQaNewActivity.class);
                        }
                        intent.putExtra("qaData", jsonObject.toString());
                        cordova.getActivity().startActivity(intent);
                    }
                }
                break;
            case C_isPlugin_FName_xiaozOpenQaPage:
                JSONObject jsonObject2 = args.optJSONObject(0);
                LogUtils.i("wuwu", () -> "openQaPage" + jsonObject2.toString());
                // Only pushView "0" acts here, broadcasting on a different action string than
                // openQAPage; other values are ignored.
                if (jsonObject2.has("pushView")) {
                    String isPush = jsonObject2.getString("pushView");
                    if ("0".equals(isPush)) {
                        //发送广播利用小智推送
                        Intent intent = new Intent("com.rentedex.cmp.speech.ui.activity.xiaoz.openqapage");
                        intent.putExtra("qaData", jsonObject2.toString());
                        cordova.getActivity().sendBroadcast(intent);
                    }
                }
                break;
            case C_isPlugin_FName_openAllSearchPage:
                JSONObject jsonObjectSearch = args.optJSONObject(0);
                String searchText = jsonObjectSearch.optString("text");
                String url = jsonObjectSearch.optString("url");
                Intent intent = null;
                // XiaoZhiUtil keeps the callback of the call that opened this screen, plus where
                // it was opened from.
                CallbackContext openCallbackContext = XiaoZhiUtil.getOpenXiaozCallbackContext();
                String openFrom = XiaoZhiUtil.getOpenFrom();
                // When the screen was opened from the full search view, the question goes back to
                // that earlier caller as {"question": text} rather than through a broadcast.
                if (openCallbackContext != null && "fullsearch".equals(openFrom)) {
                    //open from searchView
                    Map<String, String> questionMap = new HashMap<String, String>();
                    questionMap.put("question", searchText);
                    openCallbackContext.success(GsonUtil.toJson(questionMap));
                    //关闭小智（自己）
                    cordova.getActivity().finish();
                    // Clearing the stored callback makes the next search take the broadcast path
                    // instead of answering a finished caller again.
                    XiaoZhiUtil.setOpenXiaozCallbackContext(null, "");
                } else {
                    // Otherwise the question and URL are broadcast; in both paths this call's own
                    // callbackContext is never answered.
                    intent = new Intent("com.rentedex.cmp.speech.ui.activity.xiaoz.cmppluginaction");
                    intent.putExtra("question", searchText);
                    intent.putExtra("url", url);
                    cordova.getActivity().sendBroadcast(intent);
                }

                break;
            case C_isPlugin_FName_getShortCutIds:
                String ids = LocalDataUtile.getDataForKey("shortCutIds");
                // A missing stored value is returned as an empty string, so the page always
                // receives a string.
                callbackContext.success(ids != null ? ids : "");
                break;

            case C_isPlugin_FName_broadcast:
                try {
                    // Boolean.valueOf is true only for "true" in any letter case, so a missing or
                    // other value returns early without a callback and without speech. If reading
                    // the flag throws, the catch lets speech go ahead.
                    boolean isMakeSpeech = Boolean.valueOf(LocalDataUtile.getDataForKey("qa_is_make_speech"));
                    if (!isMakeSpeech) {
                        return true;
                    }
                } catch (Exception e) {
                }
                // The page is answered before speaking starts; a missing "text" key gives ""
                // through optString.
                callbackContext.success();
                String text = args.optJSONObject(0).optString("text");
                LogUtils.i("wujie", () -> text);
                IFlySpeechEngine iFlySpeechEngine = IFlySpeechEngine.newInstance(BaseApplication.getInstance());
                iFlySpeechEngine.makeSpeech(text, new SimpleSpeechListener());
                break;

            //脚本引擎
            case C_isPlugin_FName_setOptionCommands:
                // The engine receives the callback context and answers the page itself.
                ScriptStepEngine.getInstance().setOptionCommands(args.optJSONObject(0), callbackContext);
                break;
            case C_isPlugin_FName_setOptionValue:
                // The value is applied on Cordova's thread pool, and success is sent without
                // waiting for it to finish.
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {

                        ScriptStepEngine.getInstance().setOptionValue(args.optJSONObject(0));

                    }
                });
                callbackContext.success();
                break;

            case C_isPlugin_FName_nextIntent:
                // Unlike setOptionValue, this runs on the calling thread and success follows after
                // it returns.
                ScriptStepEngine.getInstance().nextIntent(args.optJSONObject(0));
                callbackContext.success();
                break;
            case C_isPlugin_FName_passOperationText:
                // Calls startListener(false) on the script controller, then passes the page's text
                // to the listener returned by IFlySpeechEngine.getListener() through resultDate.
                XzScriptController.getInstance(BaseApplication.getInstance()).startListener(false);
                String input = args.optJSONObject(0).optString("text");
                IFlySpeechEngine.getListener().resultDate(input, true);
                callbackContext.success();
                break;
            default:
                // Opened for every action that reaches this branch and always closed in the
                // finally block, including for unmatched names.
                Realm realm = Realm.getDefaultInstance();
                boolean changeHappened = false;
                try {
                    // Settings are kept per server and user; server "s1" with user "u42" gives the
                    // key "s1_u42".
                    String userID = ServerInfoManager.getServerInfo().getServerID() + "_" + CMPUserInfoManager.getUserInfo().getUserID();
                    SpeechSettingRealmBean setting = realm.where(SpeechSettingRealmBean.class).equalTo("servieId_userID", userID).findFirst();
                    // With no stored record, an unmanaged bean holding only the key is used; reads
                    // return the bean's defaults, and it is written only when a set action calls
                    // copyToRealmOrUpdate.
                    if (setting == null) {
                        setting = new SpeechSettingRealmBean();
                        setting.setServieId_userID(userID);
                    }
                    switch (action) {
                        case C_iSpPlugin_FName_getRobotConfig:
                            JSONObject ret = new JSONObject();
                            ret.put("startTime", setting.getStartTime());
                            ret.put("endTime", setting.getEndTime());
                            ret.put("isOnOff", setting.isOnOff());
                            ret.put("isOnShow", setting.isOnShow());
                            ret.put("isAutoAwake", setting.isAutoAwake());
                            // Besides the record's own fields, the reply carries the end time and
                            // code held in SpeechAuthManager.xzServiceDada.
                            ret.put("outTime", SpeechAuthManager.xzServiceDada.getXzData().getEndTime());
                            ret.put("status", SpeechAuthManager.xzServiceDada.getCode());
                            ret.put("mainSwitch", setting.isMainSwitch());
                            ret.put("cultureSwitch", setting.isCultureSwitch());
                            ret.put("statisticsSwitch", setting.isStatisticsSwitch());
                            ret.put("arrangeSwitch", setting.isArrangeSwitch());
                            ret.put("chartSwitch", setting.isChartSwitch());
                            callbackContext.success(ret);
                            break;
                        case C_iSpPlugin_FName_getRobotOnOffState: {
                            JSONObject ret1 = new JSONObject();
                            ret1.put("isOnOff", setting.isOnOff());
                            callbackContext.success(ret1);
                            break;
                        }
                        case C_iSpPlugin_FName_getRobotAssistiveTouchOnShowState: {
                            JSONObject ret2 = new JSONObject();
                            ret2.put("isOnShow", setting.isOnShow());
                            callbackContext.success(ret2);
                            break;
                        }
                        case C_iSpPlugin_FName_getRobotAutoAwakeState: {
                            JSONObject ret3 = new JSONObject();
                            ret3.put("isAutoAwake", setting.isAutoAwake());
                            callbackContext.success(ret3);
                            break;
                        }
                        case C_iSpPlugin_FName_getRobotWorkTime: {
                            JSONObject ret4 = new JSONObject();
                            ret4.put("startTime", setting.getStartTime());
                            ret4.put("endTime", setting.getEndTime());
                            callbackContext.success(ret4);
                            break;
                        }
                        // Each setter follows two steps: parse the argument first, answering error
                        // code 1 with param_error and leaving the record untouched when a key is
                        // missing or of the wrong type; then write inside a transaction.
                        case C_iSpPlugin_FName_setRobotOnOffState:
                            boolean isOnOff;
                            try {
                                JSONObject params = args.optJSONObject(0);
                                isOnOff = params.getBoolean("isOnOff");
                            } catch (Exception e) {
                                callbackContext.error(CMPToJsErrorEntityUtile.creatError(1, cordova.getActivity().getString(R.string.param_error), e.toString()));
                                break;
                            }
                            try {
                                realm.beginTransaction();
                                setting.setOnOff(isOnOff);
                                realm.copyToRealmOrUpdate(setting);
                                realm.commitTransaction();
                                // The new value comes back as the string "true" or "false", and
                                // changeHappened starts the reset and broadcast in the finally
                                // block.
                                callbackContext.success("" + isOnOff);
                                changeHappened = true;
                                // Only when switching on, the stored code from "speesh_n" is
                                // compared with 44001, and a match triggers bindSpeechAuth.
                                if (isOnOff) {
                                    // re-bind the speech authorization when it was reported as unbound (44001)
                                    String speechCode;
                                    try {
                                        speechCode = LocalDataUtile.getDataForKey("speesh_n");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        speechCode = null;
                                    }
                                    if (String.valueOf(44001).equals(speechCode)) {
                                        SpeechAuthManager.bindSpeechAuth(SpeechApp.getInstance().getApplicationContext());
                                    }
                                }
                            } catch (Exception e) {
                                callbackContext.error(CMPToJsErrorEntityUtile.creatError(1, cordova.getActivity().getString(R.string.set_error), e.toString()));
                            }
                            break;
                        case C_iSpPlugin_FName_setRobotAssistiveTouchOnShowState:
                            boolean isOnShow;
                            try {
                                JSONObject params = args.optJSONObject(0);
                                isOnShow = params.getBoolean("isOnShow");
                            } catch (Exception e) {
                                callbackContext.error(CMPToJsErrorEntityUtile.creatError(1, cordova.getActivity().getString(R.string.param_error), e.toString()));
                                break;
                            }
                            try {
                                realm.beginTransaction();
                                setting.setOnShow(isOnShow);
                                realm.copyToRealmOrUpdate(setting);
                                realm.commitTransaction();
                                callbackContext.success("" + isOnShow);
                                changeHappened = true;
                            } catch (Exception e) {
                                // Rolls back the open transaction so the Realm is not left
                                // mid-transaction when the finally block closes it.
                                realm.cancelTransaction();
                                callbackContext.error(CMPToJsErrorEntityUtile.creatError(1, cordova.getActivity().getString(R.string.set_error), e.toString()));
                            }
                            break;
                        case C_iSpPlugin_FName_setRobotAutoAwakeState:
                            boolean isAutoAwake;

                            try {
                                JSONObject params = args.optJSONObject(0);
                                isAutoAwake = params.getBoolean("isAutoAwake");
                            } catch (Exception e) {
                                callbackContext.error(CMPToJsErrorEntityUtile.creatError(1, cordova.getActivity().getString(R.string.param_error), e.toString()));
                                break;
                            }
                            try {
                                realm.beginTransaction();
                                setting.setAutoAwake(isAutoAwake);
                                realm.copyToRealmOrUpdate(setting);
                                realm.commitTransaction();
                                callbackContext.success("" + isAutoAwake);
                                changeHappened = true;
                            } catch (Exception e) {
                                realm.cancelTransaction();
                                callbackContext.error(CMPToJsErrorEntityUtile.creatError(1, cordova.getActivity().getString(R.string.set_error), e.toString()));
                            }
                            break;
                        case C_iSpPlugin_FName_setRobotWorkTime:
                            String startTime;
                            String endTime;
                            try {
                                JSONObject params = args.optJSONObject(0);
                                // Start and end times are stored as given, with no format or order
                                // check, and are echoed back together in the reply.
                                startTime = params.getString("startTime");
                                endTime = params.getString("endTime");
                            } catch (Exception e) {
                                callbackContext.error(CMPToJsErrorEntityUtile.creatError(1, cordova.getActivity().getString(R.string.param_error), e.toString()));
                                break;
                            }

                            try {
                                realm.beginTransaction();
                                setting.setStartTime(startTime);
                                setting.setEndTime(endTime);
                                realm.copyToRealmOrUpdate(setting);
                                realm.commitTransaction();

                                JSONObject params = new JSONObject();
                                params.put("startTime", startTime);
                                params.put("endTime", endTime);
                                callbackContext.success(params);
                                changeHappened = true;
                            } catch (Exception e) {
                                realm.cancelTransaction();
                                callbackContext.error(CMPToJsErrorEntityUtile.creatError(1, cordova.getActivity().getString(R.string.set_error), e.toString()));
                            }
                            break;
                        case C_iSpPlugin_FName_showSp:
                            boolean showOrNot;
                            try {
                                JSONObject params = args.optJSONObject(0);
                                showOrNot = params.getBoolean("showOrNot");
                            } catch (Exception e) {
                                callbackContext.error(CMPToJsErrorEntityUtile.creatError(1, cordova.getActivity().getString(R.string.param_error), e.toString()));
                                break;
                            }
                            try {
                                // Persisted through LocalDataUtile under "show_or_not", not in the
                                // Realm record.
                                LocalDataUtile.saveDataForKey("show_or_not", String.valueOf(showOrNot), true);
                                callbackContext.success("" + showOrNot);
                                changeHappened = true;
                            } catch (Exception e) {
                                realm.cancelTransaction();
                                callbackContext.error(CMPToJsErrorEntityUtile.creatError(1, cordova.getActivity().getString(R.string.set_error), e.toString()));
                            }
                            break;
                        case C_iSpPlugin_FName_checkXiaoZhiPermission:


                            // Falls back to a fixed "unknown error" message when no message is
                            // stored.
                            String errorMsg = LocalDataUtile.getDataForKey("speesh_meesage_n");
                            if (errorMsg == null) {
                                errorMsg = "未知错误";
                            }
                            String speechCode;
                            try {
                                speechCode = LocalDataUtile.getDataForKey("speesh_n");
                            } catch (Exception e) {
                                e.printStackTrace();
                                speechCode = null;
                            }
                            // 57007 stays the value when the stored code is missing or not an
                            // integer, because Integer.valueOf throws NumberFormatException for
                            // null or for text that is not a number.
                            int code = 57007;
                            try {
                                code = Integer.valueOf(speechCode);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                            // Only the four listed codes count as permitted. For example "2001"
                            // returns {"success":true,"status":1}, while "44001" or a missing code
                            // returns error 57001 with the stored message.
                            switch (code) {
                                case 1000:
                                case 2001:
                                case 2002:
                                case 2003:
                                    JSONObject ret5 = new JSONObject();
                                    ret5.put("success", true);
                                    ret5.put("status", 1);
                                    callbackContext.success(ret5);
                                    break;
                                default:
                                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(57001, errorMsg, null));
                            }
                            break;
                        case C_iSpPlugin_FName_setMessageSwitch:
                            boolean mainSwitch, cultureSwitch, statisticsSwitch, arrangeSwitch, chartSwitch;
                            try {
                                JSONObject params = args.optJSONObject(0);
                                // All five switches are required; a missing one aborts before any
                                // change is made.
                                mainSwitch = params.getBoolean("mainSwitch");
                                cultureSwitch = params.getBoolean("cultureSwitch");
                                statisticsSwitch = params.getBoolean("statisticsSwitch");
                                arrangeSwitch = params.getBoolean("arrangeSwitch");
                                chartSwitch = params.getBoolean("chartSwitch");
                                // Changing the main switch deletes the stored
                                // "smart_message_get_time" value. This happens before the
                                // transaction, so it stays deleted even if the write below fails.
                                if (mainSwitch != setting.isMainSwitch()) {
                                    LocalDataUtile.deleteLoaclDataByKey(true, new String[]{"smart_message_get_time"});
                                }
                            } catch (Exception e) {
                                callbackContext.error(CMPToJsErrorEntityUtile.creatError(1, cordova.getActivity().getString(R.string.param_error), e.toString()));
                                break;
                            }
                            try {
                                realm.beginTransaction();
                                setting.setMainSwitch(mainSwitch);
                                setting.setCultureSwitch(cultureSwitch);
                                setting.setStatisticsSwitch(statisticsSwitch);
                                setting.setArrangeSwitch(arrangeSwitch);
                                setting.setChartSwitch(chartSwitch);
                                realm.copyToRealmOrUpdate(setting);
                                realm.commitTransaction();
                                // Only the main switch value is echoed back, as a string.
                                callbackContext.success("" + mainSwitch);
                                changeHappened = true;
                            } catch (Exception e) {
                                realm.cancelTransaction();
                                callbackContext.error(CMPToJsErrorEntityUtile.creatError(1, cordova.getActivity().getString(R.string.set_error), e.toString()));
                            }
                            break;
                        default:
                    }
                } finally {
                    // The Realm is closed before the reset runs, so the reset reads settings from
                    // a fresh state rather than through this instance.
                    if (realm != null) {
                        realm.close();
                    }
                    // Set only after a successful write, so a failed parse or write skips the
                    // reset and the broadcast.
                    if (changeHappened) {
                        SpeechRobotSettingManager.resetSpeechRobotSetting();
                        SpeechRobotUtil.sendUpdateSpeechRobotBroadcast(cordova.getActivity());
                    }
                }
        }

        // Returning true for every action means Cordova never reports an invalid action, so
        // unknown names fail silently rather than with an error.
        return true;
    }
}
