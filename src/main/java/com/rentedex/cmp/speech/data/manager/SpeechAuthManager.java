/*
 * Requests the voice assistant's authorization from the server, keeps the result in static fields
 * and local storage, and then starts or hides the assistant. getMessageTicket drives the main
 * path: it fetches the config endpoint, and the shared handler either reads the Baidu keys
 * straight from that response or sends the returned ticket to XiaoZhiAuthBaseUrl through
 * getXiaozhiAuth. Both of those paths write a status code under "speesh_n" and a message under
 * "speesh_meesage_n", start SpeechMyServerOpen on code 1000 and otherwise call
 * XiaoZhiUtil.hideRobot. getSpeechAuth and bindSpeechAuth check and bind the current device by its
 * UUID. All state is static and is written from asynchronous callbacks, so readers see whatever
 * the latest response left.
 */
package com.rentedex.cmp.speech.data.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.aip.fl.FaceManager;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.handler.ICMPHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.speech.baiduunit.APIService;
import com.rentedex.cmp.speech.data.model.BaiduAiConfig;
import com.rentedex.cmp.speech.data.model.BaiduAndroidVoiceApp;
import com.rentedex.cmp.speech.data.model.BaiduAppError;
import com.rentedex.cmp.speech.data.model.BaiduAppKey;
import com.rentedex.cmp.speech.data.model.BaiduFaceDetectApp;
import com.rentedex.cmp.speech.data.model.BaiduUnitApp;
import com.rentedex.cmp.speech.data.model.ClientIntent;
import com.rentedex.cmp.speech.data.model.Command;
import com.rentedex.cmp.speech.data.model.Config;
import com.rentedex.cmp.speech.data.model.ScriptMd5;
import com.rentedex.cmp.speech.data.model.SmartMessageConfig;
import com.rentedex.cmp.speech.data.model.SpeechQaIntent;
import com.rentedex.cmp.speech.data.model.SpeechQaPermission;
import com.rentedex.cmp.speech.data.model.XZData;
import com.rentedex.cmp.speech.data.model.XZServiceDada;
import com.rentedex.cmp.speech.data.model.XZconfig;
import com.rentedex.cmp.speech.data.model.XzInfoManager;
import com.rentedex.cmp.speech.domain.engine.ScriptManageEngine;
import com.rentedex.cmp.speech.domain.engine.SmartEngine;
import com.rentedex.cmp.speech.domain.engine.SpeechErrorCorrectEngine;
import com.rentedex.cmp.speech.domain.engine.SpeechPinyinEngine;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.speech.ui.service.SpeechMyServerOpen;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.cordova.device.Device;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members, so callers use its methods without an instance, and every response
 * updates the same shared fields.
 */
public class SpeechAuthManager {
    /**
     * bindSpeechAuth and getSpeechAuth append these two paths to the server URL, followed by the
     * device UUID. getQAPermisson and getScheduleAuth append the next two unchanged, including the
     * query text in SCHEDULE_URL.
     */
    private static final String BIND_PATH = "/rest/m3/individual/xiaozhi/bind/";
    private static final String PERMISSION_PATH = "/rest/m3/individual/xiaozhi/permission/";
    private static final String QA_URL = "/rest/xiaozhi/aiApp";
    private static final String SCHEDULE_URL = "/rest/events/auths?&option.n_a_s=1 HTTP/1.1";

    /**
     * Status values held in xzServiceDada's code. The handlers below write 1000 and 57007 as
     * literals, which equal XZ_Permission_Success and XZ_Permission_Hide.
     */
    public static final int XZ_Permission_Success = 1000;//小致权限正常

    public static final int XZ_Permission_Invalid = 2000;//授权无效，如：过期、移除、禁用等
    public static final int XZ_Permission_Not_Available = 2001;//服务不可用
    public static final int XZ_Permission_Stopped = 2002;//已停止
    public static final int XZ_Permission_OutTime = 2003;//超时
    public static final int XZ_Permission_Hide = 57007;//没有小致权限

    /**
     * Codes returned by the device permission and bind endpoints and matched in the switch
     * statements of getSpeechAuth and bindSpeechAuth. There, 200 and 44002 both count as usable.
     */
    private static final int xiaoZhiPermission_NoPermission = -3003;//没有小致插件权限
    public static final int xiaoZhiPermission_param_error = 500002;//参数错误
    public static final int XiaoZhiPermission_HttpSuccess = 200;//请求成功
    public static final int XiaoZhiPermission_OutTime = 44005;//设备ID超期被移除
    public static final int xiaoZhiPermission_NoBind = 44001;//用户未绑定
    public static final int XiaoZhiPermission_NoPlugin = 44004;//没有小致语音插件
    public static final int xiaoZhiPermission_default = 44002;//设备可绑定，也就是默认
    public static final int XiaoZhiPermission_MaxDevice = 44003;//已达到设备使用上限

    /**
     * Address that getXiaozhiAuth posts the ticket to. It is replaced by robotCheckUrl when the
     * config response carries that field, and it is set back to this default when the field is
     * absent.
     */
    public static String XiaoZhiAuthBaseUrl = "https://auth.example/svr/robot/check";//鉴权地址
    /**
     * Current authorization result: a code, a message and, in its XZData, the end time and the
     * Baidu keys. Both handlers change it in place. It is replaced by a new instance only when
     * baiduAppKey is null.
     */
    public static XZServiceDada xzServiceDada = new XZServiceDada();//是否隐藏小致，并获取xzconfig
    public static Config xzFormConfig = new Config();
    /**
     * The whole config response mapped onto BaiduAiConfig. The commands block later reads its
     * command list from this object.
     */
    public static BaiduAiConfig baiduAiConfig;
    /**
     * Taken from the config response's ticket field and sent by getXiaozhiAuth. It is cleared to
     * empty when the config request fails or its body does not parse.
     */
    public static String ticket = "";//鉴权码
    /**
     * Written only by getScheduleAuth. It becomes false when the response lacks the field, because
     * optBoolean defaults to false.
     */
    public static boolean hasCalEventAuth = false;//是否有日程权限
    /**
     * Parsed from messageRemindRule on each config response, and set to null when that field is
     * missing.
     */
    public static SmartMessageConfig messageConfig;//智能消息配置
    /**
     * Filled by getQAPermisson with a map from intent name to intent id. Entries are added or
     * overwritten by name; nothing here removes them.
     */
    public static HashMap<String,String> speechIntentMap = new HashMap<>();//问答的意图Map
    public static String sendParms = "";
    public static HashMap<String,String> sendParamsMap = new HashMap<>();
    /**
     * Read from the config response and also saved as "xz_switchButton". It is set back to true on
     * failures. When it is false and authorization fails, the stored code is forced to 57007.
     */
    public static boolean switchButton = true;//语音开关，默认为true，服务器返回false时关闭语音功能
    /**
     * Set by getMessageTicket before its request is sent. The shared handler and getXiaozhiAuth
     * read this static field when a response arrives to decide whether to call initAutoRefresh on
     * code 1000, so the value in place at response time wins.
     */
    private static boolean isGetSmart = false;//鉴权通过后是否开启智能消息自动刷新


    /**
     * Shared callback for getMessageTicket's config request, used for both the POST and the GET
     * variant. Fields are applied in order: switch state, message rule, check URL, keys or ticket
     * fallback, commands, then client intents.
     */
    private static CMPStringHttpResponseHandler stringHttpResponseHandler = new CMPStringHttpResponseHandler() {
        @Override
        public void onSuccess(String data) {
            LogUtils.json("wujie", () -> data);
            try {
                JSONObject mJsonObject = new JSONObject(data);
                // The raw response is saved before any field is parsed, so it is kept even if a
                // later step throws JSONException.
                LocalDataUtile.saveDataForKey("xz_auth_json", mJsonObject.toString(), true);

                if (mJsonObject.has("switchButton")) {
                    switchButton = mJsonObject.getBoolean("switchButton");
                    LocalDataUtile.saveDataForKey("xz_switchButton", switchButton + "", true);
                }

                if (mJsonObject.has("messageRemindRule")) {
                    messageConfig = GsonUtil.fromJson(mJsonObject.optJSONObject("messageRemindRule"), SmartMessageConfig.class);
                } else {
                    messageConfig = null;
                }

                if (mJsonObject.has("robotCheckUrl")) {
                    XiaoZhiAuthBaseUrl = mJsonObject.optString("robotCheckUrl");
                } else {
                    XiaoZhiAuthBaseUrl = "https://auth.example/svr/robot/check";
                }

                // The presence of baiduAppKey selects the direct path, where keys come from this
                // response and no ticket check is made. Without it, the else branch stores the
                // ticket and calls getXiaozhiAuth.
                if (mJsonObject.has("baiduAppKey")) {
                    // The whole response object is mapped, not only the baiduAppKey member, so
                    // commands and other top-level fields end up on the same BaiduAiConfig.
                    baiduAiConfig = GsonUtil.fromJson(mJsonObject, BaiduAiConfig.class);
                    if (baiduAiConfig != null) {
                        BaiduAppKey baiduAppKey = baiduAiConfig.getBaiduAppKey();
                        if (baiduAppKey != null) {
                            XZData data1 = new XZData();
                            XZconfig xzConfig = new XZconfig();
                            BaiduUnitApp baiduUnitApp = baiduAppKey.getBaiduUnitApp();
                            if (baiduUnitApp != null) {
                                data1.setEndTime(baiduUnitApp.getEndTime());
                                // If baiduAppError is present, its code and message become the
                                // status. Otherwise the status becomes 1000 with the message "ok",
                                // which the check below treats as authorized.
                                BaiduAppError baiduAppError = baiduUnitApp.getBaiduAppError();
                                if (baiduAppError != null) {
                                    xzServiceDada.setCode(baiduAppError.getCode());
                                    xzServiceDada.setMsg(baiduAppError.getMessage());
                                } else {
                                    xzServiceDada.setCode(1000);
                                    xzServiceDada.setMsg("ok");
                                }
                                xzConfig.setUnitAPIKey(baiduUnitApp.getUnitAPIKey());
                                xzConfig.setUnitAppID(baiduUnitApp.getUnitAppID());
                                xzConfig.setUnitSceneID(baiduUnitApp.getUnitSceneID());
                                xzConfig.setUnitSecretKey(baiduUnitApp.getUnitSecretKey());
                                xzConfig.setUnitVersion(baiduUnitApp.getUnitVersion());
                                xzConfig.setXiaozVersion(baiduUnitApp.getXiaozVersion());
                                // The UNIT server URL on APIService changes only when the response
                                // supplies one. Otherwise the earlier URL stays.
                                if (baiduUnitApp.getUnitUrl() != null) {
                                    APIService.getInstance().setServerUrl(baiduUnitApp.getUnitUrl());
                                }
                            }
                            BaiduAndroidVoiceApp baiduAndroidVoiceApp = baiduAppKey.getBaiduAndroidVoiceApp();
                            if (baiduAndroidVoiceApp != null) {
                                xzConfig.setAndroidAppID(baiduAndroidVoiceApp.getAndroidAppID());
                                xzConfig.setAndroidAPIKey(baiduAndroidVoiceApp.getAndroidAPIKey());
                                xzConfig.setAndroidSecretKey(baiduAndroidVoiceApp.getAndroidSecretKey());
                            }
                            data1.setxZconfig(xzConfig);
                            xzServiceDada.setXzData(data1);
                            //百度人脸识别配置
                            BaiduFaceDetectApp baiduFaceDetectApp = baiduAppKey.getBaiduFaceDetectApp();
                            // The face-detection key and secret are written to the static fields
                            // on Baidu's Config before FaceManager.init runs. Nothing is done when
                            // the face app block is absent.
                            if (baiduFaceDetectApp != null) {
                                com.baidu.aip.fl.Config.apiKey = baiduFaceDetectApp.getFaceDetectAPIKey();
                                com.baidu.aip.fl.Config.secretKey = baiduFaceDetectApp.getFaceDetectSecretKey();
                                FaceManager.init(BaseApplication.getInstance());
                            }
                        } else {
                            xzServiceDada = new XZServiceDada();
                        }
                        // The status is persisted whatever the outcome. The failure branch may
                        // rewrite "speesh_n" again as 57007.
                        LocalDataUtile.saveDataForKey("speesh_n", String.valueOf(xzServiceDada.getCode()), true);
                        LocalDataUtile.saveDataForKey("speesh_meesage_n", xzServiceDada.getMsg(), true);
                        if (xzServiceDada.getCode() == 1000) {//通过鉴权，初始化小致
                            if (isGetSmart) {
                                SmartMessageManager.getInstance().initAutoRefresh();
                            }
                            Intent i = new Intent(BaseApplication.getInstance(), SpeechMyServerOpen.class);
                            BaseApplication.getInstance().startService(i);
                            // Script checks run only for the newer assistant. From server V_8_0,
                            // the response's checkAppMd5, checkSpeechErrorMd5 and
                            // checkRosterPinyinMd5 blocks carry a download flag and an md5, and a
                            // download starts only when the flag is set. Older servers are polled
                            // through checkScriptUpdate and checkErrorUpdate.
                            if (XiaoZhiUtil.isNewXiaozi()) {
                                if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)){
                                    if (mJsonObject.has("checkAppMd5")){
                                        JSONObject appJSON = mJsonObject.optJSONObject("checkAppMd5");
                                        ScriptMd5 appMd5 = GsonUtil.fromJson(appJSON,ScriptMd5.class);
                                        if (appMd5.getDownload()){
                                            ScriptManageEngine.getInstance().downLoadScript(appMd5.getMd5());
                                        }
                                    }
                                    if (mJsonObject.has("checkSpeechErrorMd5")){
                                        JSONObject errorJSON = mJsonObject.optJSONObject("checkSpeechErrorMd5");
                                        ScriptMd5 errorMd5 = GsonUtil.fromJson(errorJSON,ScriptMd5.class);
                                        if (errorMd5.getDownload()){
                                            SpeechErrorCorrectEngine.getInstance().downLoadScript(errorMd5.getMd5());
                                        }
                                    }
                                    if (mJsonObject.has("checkRosterPinyinMd5")){
                                        JSONObject pinyinJSON = mJsonObject.optJSONObject("checkRosterPinyinMd5");
                                        SpeechPinyinEngine.getInstance().checkUpdate(pinyinJSON);
                                    }
                                }else{//8.0以下版本，检测应用脚本更新
                                    ScriptManageEngine.getInstance().checkScriptUpdate();
                                    SpeechErrorCorrectEngine.getInstance().checkErrorUpdate();
                                }
                            }
                        } else {//不通过，关闭小致功能
                            // When the server has turned the voice switch off, the stored code
                            // becomes 57007 in place of the code derived from the keys. The stored
                            // message is left as written above.
                            if (!switchButton){
                                xzServiceDada.setCode(57007);
                                LocalDataUtile.saveDataForKey("speesh_n", String.valueOf(xzServiceDada.getCode()), true);
                            }
                            XiaoZhiUtil.hideRobot(BaseApplication.getInstance());
                        }
                    } else {
                        // If the mapping to BaiduAiConfig gives null, the assistant is marked
                        // hidden (57007) and hidden right away.
                        xzServiceDada.setCode(57007);
                        LocalDataUtile.saveDataForKey("speesh_n", String.valueOf(xzServiceDada.getCode()), true);
                        XiaoZhiUtil.hideRobot(BaseApplication.getInstance());
                    }
                } else {//没有返回百度配置，使用ticket到鉴权地址鉴权
                    // The ticket is overwritten only when the field is present. Otherwise
                    // getXiaozhiAuth sends the ticket already held.
                    if (mJsonObject.has("ticket")){
                        ticket = mJsonObject.optString("ticket");
                    }
                    getXiaozhiAuth(isGetSmart);
                }

                // Builds unitIntentMap from every command and splits the commands with display 1
                // into newline-joined tips. For example, with ten displayed commands: at the
                // eighth, xzTipLess receives commands 1-8 and the builder is cleared; at the last
                // index the trailing newline is dropped, and since count 10 is above 8, xzTipmore
                // receives commands 9 and 10. With five displayed commands, xzTipLess receives all
                // five. With exactly eight, nothing is written at the end.
                if (mJsonObject.has("commands")) {
                    List<Command> commands = baiduAiConfig.getCommands();
                    if (commands != null) {
                        StringBuilder sb = new StringBuilder();
                        XzInfoManager.unitIntentMap = new HashMap<>();
                        int count = 0;
                        for (int i = 0; i < commands.size(); i++) {
                            Command command = commands.get(i);
                            XzInfoManager.unitIntentMap.put(command.getIntentName(), command.getIntentName());
                            if (1 == command.getDisplay()) {
                                sb.append(command.getText());
                                sb.append("\n");
                                ++count;//前8条作为简短提示
                                if (count == 8) {
                                    sb.deleteCharAt(sb.lastIndexOf("\n"));
                                    XzInfoManager.xzTipLess = sb.toString();
                                    sb.delete(0, sb.length());
                                }
                            }
                            if (i == commands.size() - 1) {
                                if (sb.lastIndexOf("\n")>=0 && sb.lastIndexOf("\n")<sb.length()){
                                    sb.deleteCharAt(sb.lastIndexOf("\n"));
                                }
                                if (count>8){
                                    XzInfoManager.xzTipmore = sb.toString();
                                }else if (count<8){
                                    XzInfoManager.xzTipLess = sb.toString();
                                }
                            }
                        }
                    }
                }
                // A non-null intentNames list gives unitIntentMap a fresh map, replacing the one
                // just built from commands. Shortcut ids are saved as JSON. guidePages is assigned
                // even when getBootPages returns null.
                if (mJsonObject.has("clientIntent")) {
                    ClientIntent clientIntent = GsonUtil.fromJson(mJsonObject.optJSONObject("clientIntent"), ClientIntent.class);
                    ArrayList<String> intentNames = clientIntent.getIntentNames();
                    if (intentNames != null) {
                        XzInfoManager.unitIntentMap = new HashMap<>();
                        for (int i = 0; i < intentNames.size(); i++) {
                            XzInfoManager.unitIntentMap.put(intentNames.get(i), intentNames.get(i));
                        }
                    }

                    if (clientIntent.getShortCutIds() != null) {
                        LocalDataUtile.saveDataForKey("shortCutIds", GsonUtil.toJson(clientIntent.getShortCutIds()), true);
                    }
                    XzInfoManager.guidePages = clientIntent.getBootPages();
                }

            } catch (JSONException e) {
                // On a parse failure, ticket and switchButton go back to their defaults. Anything
                // this response already set before the failure stays.
                ticket = "";
                switchButton = true;
                e.printStackTrace();
            }
        }

        @Override
        public void onError(JSONObject error) {
            // A failed config request is stored as XZ_Permission_Invalid with the error text as
            // the message, and the assistant is hidden.
            ticket = "";
            switchButton = true;
            LogUtils.e("wujie", error.toString());
            LocalDataUtile.saveDataForKey("speesh_n", String.valueOf(SpeechAuthManager.XZ_Permission_Invalid), true);
            LocalDataUtile.saveDataForKey("speesh_meesage_n", error.toString(), true);
            XiaoZhiUtil.hideRobot(BaseApplication.getInstance());
        }
    };

    /**
     * 获取语音权限
     */
    public static void getSpeechAuth(final Context mContext) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo != null) {
            // The URL is the server URL, then PERMISSION_PATH, then the device UUID. With no
            // server info, no request is made and nothing is stored.
            String url = serverInfo.getServerurlForRentedex() + PERMISSION_PATH + new Device().getUuid(mContext);
            OkHttpRequestUtil.getAsync(url, new CMPStringHttpResponseHandler() {
                @Override
                public void onSuccess(String data) {
                    try {
                        LogUtils.i("wujie", () -> data);
                        JSONObject mJsonObject = new JSONObject(data);
                        if (mJsonObject.has("message"))
                            LocalDataUtile.saveDataForKey("speesh_meesage_n", mJsonObject.getString("message"), true);
                        // The received code is saved first, and then the switch runs. The listed
                        // refusal codes keep that saved code. Any code not listed is rewritten as
                        // 44004 with an unknown-error message. For example, 44003 stays 44003,
                        // while 12345 is stored as 44004.
                        if (mJsonObject.has("code")) {
                            int code = mJsonObject.getInt("code");
                            LocalDataUtile.saveDataForKey("speesh_n", String.valueOf(code), true);
                            switch (code) {
                                case XiaoZhiPermission_HttpSuccess://请求成功,通过鉴权，初始化小致
                                case xiaoZhiPermission_default:
                                    // A usable code starts the speech service and creates
                                    // SmartEngine. An exception from SmartEngine is only logged,
                                    // so the service started just before keeps running.
                                    Intent i = new Intent(BaseApplication.getInstance(), SpeechMyServerOpen.class);
                                    BaseApplication.getInstance().startService(i);
                                    try{
                                        SmartEngine.getInstance(mContext);
                                    }catch (Exception e){
                                        LogUtils.e("小致初始化，上传语法失败-----"+e.getMessage());
                                    }
                                    break;
                                case xiaoZhiPermission_NoPermission://没有小致插件权限
                                case XiaoZhiPermission_MaxDevice://设备达到控制上限
                                case XiaoZhiPermission_NoPlugin://没插件权限
                                case xiaoZhiPermission_NoBind://没绑定权限
                                case xiaoZhiPermission_param_error://参数错误,没有小致权限
                                case XiaoZhiPermission_OutTime://绑定设备超期被移除
                                    break;
                                default://未知错误，按没有小致插件权限处理
                                    LocalDataUtile.saveDataForKey("speesh_n", String.valueOf(XiaoZhiPermission_NoPlugin), true);
                                    LocalDataUtile.saveDataForKey("speesh_meesage_n", "未知错误", true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(JSONObject error) {
                    LocalDataUtile.saveDataForKey("speesh_n", String.valueOf(XiaoZhiPermission_HttpSuccess), true);
                    LocalDataUtile.saveDataForKey("speesh_meesage_n", "没有语音插件", true);
                }
            });
        }
    }

    /**
     * Public entry point. It always requests the smart-message auto refresh once authorization
     * succeeds.
     */
    public static void getMessageTicket(){
        getMessageTicket(true);
    }


    /**
     * 获取鉴权码ticket
     */
    private static void getMessageTicket(boolean isGetSmart) {
        // Stored in the static field because the shared handler runs later and reads it from
        // there, not from this parameter.
        SpeechAuthManager.isGetSmart = isGetSmart;
        if (XiaoZhiUtil.isNewXiaozi()) {
            LocalDataUtile.saveDataForKey("in_speech_activity", "false", true);
        }
        SpeechRobotSettingManager.resetSpeechRobotSetting();
        SmartMessageManager.setAppDownLoaded(true);
        // Below V_7_0 no config request is sent, but the schedule and QA checks below still run.
        // From V_8_0, the locally stored md5 values for the app script, error correction and
        // pinyin data are posted, each sent as "-1" when nothing is stored. Servers in between get
        // a plain GET.
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_0)) {
            String urlString = M3UrlUtile.getRequestM3PathForRentedex("/rest/xiaozhi/getXiaozhiMessage");
            if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)){
                String appVersionCode = LocalDataUtile.getDataForKey("xz_script_md5",false);
                if (appVersionCode == null){
                    appVersionCode = "-1";
                }
                String errorVersionCode = LocalDataUtile.getDataForKey("xz_speech_error_md5",false);
                if (errorVersionCode == null){
                    errorVersionCode = "-1";
                }

                String pinyinVersionCode = LocalDataUtile.getDataForKey("xz_speech_pinyin_md5",false);
                if (pinyinVersionCode == null){
                    pinyinVersionCode = "-1";
                }

                HashMap<String,String> parmsMap = new HashMap<>();
                parmsMap.put("appMd5",appVersionCode);
                parmsMap.put("speechErrorMd5",errorVersionCode);
                parmsMap.put("rosterPinyinMd5",pinyinVersionCode);
                OkHttpRequestUtil.postAsync(urlString,GsonUtil.toJson(parmsMap),stringHttpResponseHandler);
            }else{
                OkHttpRequestUtil.getAsync(urlString, stringHttpResponseHandler);
            }
        }
        // The schedule permission is fetched only for the older assistant. The QA permission is
        // requested for both, subject to its own version check.
        if (!XiaoZhiUtil.isNewXiaozi()) {
            getScheduleAuth();
        }
        getQAPermisson();
    }

    /**
     * 获取小致鉴权结果
     *
     * @param isGetSmart 鉴权通过后是否开启智能消息自动刷新
     */
    private static void getXiaozhiAuth(boolean isGetSmart) {
        // Sends the body {"ticket": <ticket>} as JSON. An empty ticket is still sent.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ticket", ticket);
        OkHttpRequestUtil.postAsync(XiaoZhiAuthBaseUrl, GsonUtil.toJson(params), new ICMPHttpResponseHandler() {
            @Override
            public void onFailure(Call call, final Exception e) {
                e.printStackTrace();
                LogUtils.i("wujie", ()->"exception"+e.getMessage());
                LocalDataUtile.saveDataForKey("speesh_n", String.valueOf(XZ_Permission_Invalid), true);
                LocalDataUtile.saveDataForKey("speesh_meesage_n", e.getMessage(), true);
                XiaoZhiUtil.hideRobot(BaseApplication.getInstance());
            }

            @Override
            public void onResponse(Response response) {
                JSONObject mJsonObject;
                try {
                    // The body is read once. A body that cannot be read or is not JSON goes to the
                    // catch blocks below.
                    mJsonObject = new JSONObject(response.body().string());
                    LogUtils.i("wujie", ()->{
                        return mJsonObject.toString();
                    });
                    LocalDataUtile.saveDataForKey("xz_auth_json", mJsonObject.toString(), true);
                    // code and msg overwrite xzServiceDada only when present, so any missing field
                    // keeps the value from the previous check.
                    if (mJsonObject.has("code")) {
                        int code = mJsonObject.optInt("code");
                        xzServiceDada.setCode(code);
                    }
                    if (mJsonObject.has("msg")) {
                        String msg = mJsonObject.optString("msg");
                        xzServiceDada.setMsg(msg);
                    }
                    // end_time and the "id" object, parsed as XZconfig, go into a new XZData. An
                    // empty Android voice AppID turns the status into 57007 with a message saying
                    // the service was bought but not activated.
                    if (mJsonObject.has("data")) {
                        XZData data = new XZData();
                        JSONObject data1 = mJsonObject.getJSONObject("data");
                        if (data1.has("end_time")) {
                            long end_time = data1.optLong("end_time");
                            data.setEndTime(end_time);
                        }
                        if (data1.has("id")) {
                            JSONObject data2 = data1.getJSONObject("id");
                            XZconfig xzConfig = GsonUtil.fromJson(data2, XZconfig.class);
                            data.setxZconfig(xzConfig);
                            //没有安卓语音AppID，视为未开通
                            if (TextUtils.isEmpty(xzConfig.getAndroidAppID())) {
                                xzServiceDada.setCode(57007);
                                xzServiceDada.setMsg("已购买，未开通，麻烦联系管理员");
                            }
                        }
                        xzServiceDada.setXzData(data);
                    }

                    // The result is persisted before the branch. On failure with the switch off,
                    // "speesh_n" is rewritten as 57007 and the message stays.
                    LocalDataUtile.saveDataForKey("speesh_n", String.valueOf(xzServiceDada.getCode()), true);
                    LocalDataUtile.saveDataForKey("speesh_meesage_n", xzServiceDada.getMsg(), true);
                    if (xzServiceDada.getCode() == 1000) {//校验通过，初始化小致
                        if (isGetSmart) {
                            SmartMessageManager.getInstance().initAutoRefresh();
                        }
                        Intent i = new Intent(BaseApplication.getInstance(), SpeechMyServerOpen.class);
                        BaseApplication.getInstance().startService(i);
                    } else {//校验不通过，关闭小致
                        if (!switchButton){
                            xzServiceDada.setCode(57007);
                            LocalDataUtile.saveDataForKey("speesh_n", String.valueOf(xzServiceDada.getCode()), true);
                        }
                        XiaoZhiUtil.hideRobot(BaseApplication.getInstance());
                    }

                } catch (JSONException e) {
                    xzServiceDada.setCode(57007);
                    xzServiceDada.setMsg("已购买，未开通，麻烦联系管理员");
                    e.printStackTrace();
                } catch (IOException e) {
                    xzServiceDada.setCode(57007);
                    xzServiceDada.setMsg("已购买，未开通，麻烦联系管理员");
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 绑定语音权限
     */
    public static void bindSpeechAuth(final Context mContext) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo != null) {
            // The URL is the server URL, then BIND_PATH, then the device UUID. With no server
            // info, no request is made.
            String url = serverInfo.getServerurlForRentedex() + BIND_PATH + new Device().getUuid(mContext);
            OkHttpRequestUtil.getAsync(url, new CMPStringHttpResponseHandler() {
                @Override
                public void onSuccess(String data) {
                    LogUtils.i("wujie", ()->data);
                    try {
                        JSONObject mJsonObject = new JSONObject(data);
                        if (mJsonObject.has("message"))
                            LocalDataUtile.saveDataForKey("speesh_meesage_n", mJsonObject.getString("message"), true);
                        if (mJsonObject.has("code")) {
                            int code = mJsonObject.getInt("code");
                            LocalDataUtile.saveDataForKey("speesh_n", String.valueOf(code), true);
                            // 200 and 44002 notify the frame page through a broadcast. Every other
                            // code ends by turning off the user's stored speech setting. 44003
                            // also shows a centered toast first. Unknown codes additionally store
                            // an unknown-error message.
                            switch (code) {
                                case XiaoZhiPermission_HttpSuccess:
                                case xiaoZhiPermission_default://开通了绑定和语音按钮
                                    //发广播，修改框架页
                                    Intent i = new Intent("CMP.SpeechRobotBReceiver");
                                    i.putExtra("type", "Setting");
                                    mContext.sendBroadcast(i);
                                    break;
                                case XiaoZhiPermission_NoPlugin://没插件权限
                                case xiaoZhiPermission_NoPermission://没有小致插件权限
                                case XiaoZhiPermission_OutTime:
                                    resetSpeechSettingRealmBean();
                                    break;
                                case XiaoZhiPermission_MaxDevice://设备达到控制上限，请联系管理员开启
                                    // Toast.getView can return null for text toasts on newer
                                    // Android targets, so the cast and the child lookup may throw.
                                    // The catch only logs, and the setting reset after the toast
                                    // block still runs.
                                    try {
                                        Toast mToast = Toast.makeText(mContext, "你已达到设备使用上限，如需开通当前设备使用权限，请联系管理员进行授权。", Toast.LENGTH_LONG);
                                        mToast.setGravity(Gravity.CENTER, 0, 0);
                                        LinearLayout mMessageLinearLayout = (LinearLayout) mToast.getView();
                                        TextView mTextView = (TextView) mMessageLinearLayout.getChildAt(0);
                                        mTextView.setTextSize(16);
                                        mTextView.setPadding(20, 20, 0, 20);
                                        mToast.show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    resetSpeechSettingRealmBean();
                                    break;
                                case xiaoZhiPermission_param_error://参数错误,没有小致权限
                                    resetSpeechSettingRealmBean();
                                    break;
                                default:
                                    LocalDataUtile.saveDataForKey("speesh_n", String.valueOf(code), true);
                                    LocalDataUtile.saveDataForKey("speesh_meesage_n", "未知错误", true);
                                    resetSpeechSettingRealmBean();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(JSONObject error) {
                    // A failed bind request is stored as 44004 with a "no voice plugin" message.
                    // The Realm setting is not reset on this path.
                    LocalDataUtile.saveDataForKey("speesh_n", String.valueOf(XiaoZhiPermission_NoPlugin), true);
                    LocalDataUtile.saveDataForKey("speesh_meesage_n", "没有语音插件", true);
                }
            });
        }
    }

    /**
     * 将当前用户的语音设置恢复为关闭状态
     */
    private static void resetSpeechSettingRealmBean() {
        // The record key joins the server id and the user id with an underscore. For example,
        // server "12" and user "34" give "12_34". The record is found by that key, or a new one is
        // created when none exists.
        ServerInfo xzserveInfo01 = ServerInfoManager.getServerInfo();
        String servieUserId = xzserveInfo01.getServerID() + "_" + CMPUserInfoManager.getUserInfo().getUserID();
        Realm realm = Realm.getDefaultInstance();
        try {
            SpeechSettingRealmBean speechSettingRealmBean = realm.where(SpeechSettingRealmBean.class).equalTo("servieId_userID", servieUserId).findFirst();
            if (speechSettingRealmBean == null) {
                speechSettingRealmBean = new SpeechSettingRealmBean();
                speechSettingRealmBean.setServieId_userID(servieUserId);
            }
            // The transaction is opened after the lookup. Realm requires changes to a managed
            // object to happen inside a write transaction, or the setters throw. The record ends
            // with onShow, onOff and autoAwake all false.
            realm.beginTransaction();
            speechSettingRealmBean.setOnShow(false);
            speechSettingRealmBean.setOnOff(false);
            speechSettingRealmBean.setAutoAwake(false);
            realm.copyToRealmOrUpdate(speechSettingRealmBean);
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The instance is closed in finally, so it is released even when a step inside throws.
            if (!realm.isClosed()) realm.close();
        }
    }

    /**
     * 获取日程权限
     */
    private static void getScheduleAuth() {
        // The result only sets hasCalEventAuth. A network or parse failure is logged and leaves
        // the earlier value in place.
        String url = ServerInfoManager.getServerInfo().getServerurlForRentedex() + SCHEDULE_URL;
        OkHttpRequestUtil.getAsync(url, new ICMPHttpResponseHandler() {
            @Override
            public void onFailure(Call call, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Response response) {
                try {
                    String string = response.body().string();
                    JSONObject jsonObject = new JSONObject(string);
                    hasCalEventAuth = jsonObject.optBoolean("hasCalEventAuth");

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取语音问答权限
    private static void getQAPermisson() {
        // Servers below V_7_0_SP3 get no QA request, and speechIntentMap stays as it is.
        if (!ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_0_SP3)) {
            return;
        }
        String url = ServerInfoManager.getServerInfo().getServerurlForRentedex() + QA_URL;
        OkHttpRequestUtil.getAsync(url, new ICMPHttpResponseHandler() {
            @Override
            public void onFailure(Call call, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Response response) {
                try {
                    String string = response.body().string();
                    LogUtils.i("wuwu",() -> string);
                    // Each returned intent is put into speechIntentMap keyed by its name. Any
                    // exception, including one from parsing, is caught and logged, which can leave
                    // the map only partly updated.
                    SpeechQaPermission permission = GsonUtil.fromJson(string, SpeechQaPermission.class);
                    if (permission != null) {
                        ArrayList<SpeechQaIntent> data = permission.getData();
                        if (data != null) {
                            for (int i = 0; i < data.size(); i++) {
                                SpeechQaIntent speechQaIntent = data.get(i);
                                speechIntentMap.put(speechQaIntent.getIntentName(), speechQaIntent.getIntentId());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
