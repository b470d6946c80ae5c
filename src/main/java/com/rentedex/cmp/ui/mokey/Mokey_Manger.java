/*
 * Runs the mobile key flows for account login through server requests, the key SDK and the app's
 * stored settings. doMokeyLogin is the entry point that chains the steps: reqMokeyParameter caches
 * the SDK url and certificate, reqMokeyKeyId looks up the account's keyId, and reqMokeyLoginEvd
 * fetches login event data. doMokey then builds a fresh MoKeyEngine from the cached values and
 * sends the request to one of five private helpers by type. The helpers read the engine from the
 * shared field, so doMokey must assign it before they run. An account that is not yet activated is
 * activated first; an expired login offers a certificate update through a dialog.
 */
package com.rentedex.cmp.ui.mokey;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import cn.veltanix.mobile.key.sdk.api.Interface.OnActivateResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnModifyResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserLoginResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserResetResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserUpdateResult;
import cn.veltanix.mobile.key.sdk.api.MoKeyEngine;
import cn.veltanix.mobile.key.sdk.entity.Configs;

import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseRequestIdHandler;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.activity.CMPBaseWebActivity;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil;
import com.rentedex.cmp.ui.serversite.ServerSiteCheckUtil;
import com.rentedex.cmp.utiles.dialog.CMPDialogUtile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description： 信任云 控制层
 *
 */

public class Mokey_Manger {
    /**
     * Replaced by a new engine on every doMokey call; the private helpers and their result
     * callbacks (through getErrMsg) read whichever engine was assigned last.
     */
    private MoKeyEngine moKeyEngine;


    /**
     * Operation codes for the doMokey switch; doMokeyLogin passes ACTIVATE, LOGIN and UPCERT,
     * while RESET and MODIFY are only reachable by calling doMokey directly.
     */
    private static final  int LOGIN = 1;//登录
    private static final int RESET = 2;  //重置
    private static final int MODIFY = 3;  //修改PIN码
    private static final  int UPCERT = 4;//更新证书
    private static final int ACTIVATE = 0;

    //    登录检测
    public static final int SCAN_QR_RES = 9526;  //扫码返回 key
    public static final int SCAN_QR_RES_CANT = 9524;
    public static final int SCAN_QR_RES_CANTlOGIN = 9525;
    public static final int SCAN_QR = 9527;

    /**
     * Static and shared by every instance; this class only ever sets it to true, after a
     * successful login result.
     */
    public static boolean isOffLineLogin = false; //是否是 双因子登录

    /**
     * Once true, every later reqMokeyParameter call fetches from the server again, even when
     * cached values exist.
     */
    private static boolean notFirst;//当获取请求信息失败 重新获取

    /**
     * Key suffixes for the stored SDK url and certificate; putMokeyInfo and getMokeyInfo put the
     * current server ID in front of them.
     */
    public static String MOKEY_URL = "MOKEY_URL";
    public static String MOKEY_CERT = "MOKEY_CERT";

    private static String parm = "{\"cmpVersion\":\"v1.0\",\"identifier\":\"\",\"client\":\"androidphone\"}";


    /**
     * 存储
     * @param key
     * @param value
     * @return
     */
    private static boolean putMokeyInfo(String key, String value){
        // All mobile key values share one private preferences file, kept apart per server by the
        // key prefix below.
        SharedPreferences iniSp = SpeechApp.getInstance().getSharedPreferences("Mokey_SDK_INIT_INFO", Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = iniSp.edit();
        // The stored key is the server ID followed by the suffix, so server ID "s1" with MOKEY_URL
        // is stored under "s1MOKEY_URL", and switching servers finds no cached values.
        edit.putString(ServerInfoManager.getServerInfo().getServerID()+key, value);
        // commit writes synchronously and returns whether the write succeeded; the callers in this
        // class ignore that result.
        return edit.commit();

    }

    /**
     * 取出
     * @param key
     * @return
     */
    public static String getMokeyInfo(String key){
        // Returns an empty string, never null, when nothing is stored for the current server, so
        // callers test with isEmpty.
        return SpeechApp.getInstance().getSharedPreferences("Mokey_SDK_INIT_INFO", Context.MODE_PRIVATE).getString(
                ServerInfoManager.getServerInfo().getServerID()+key,"");
    }

    /**
     * 获取 请求参数
     */
    private static void reqMokeyParameter(CMPBaseWebActivity activity,MokeyCallBack callback){
        // Only the first call that finds both values cached skips the network and reports success
        // at once. A missing value, or any earlier call, sets notFirst and falls through to a
        // fresh request. This refreshes possibly stale values later without delaying the first
        // login.
        if (notFirst|| getMokeyInfo(MOKEY_CERT).isEmpty() || getMokeyInfo(MOKEY_URL).isEmpty() ){ //有信息跳过异步，验证信息有效性
            notFirst =true;
        }else {
            callback.onSuccess();
            return;
        }

        // Fetches the SDK server info; the current time in milliseconds serves as the request id.
        String path = M3UrlUtile.getRequestM3PathForRentedex("/rest/m3/trustdo/sdk/server/info");

        OkHttpRequestUtil.getAsync(System.currentTimeMillis()+"", path, 10*1000L, null, new CMPStringHttpResponseRequestIdHandler(true,true) {
            @Override
            public void onSuccess(String response, String reqId) {
                if (response!=null){
                    try {
                        JSONObject respJSobj = new JSONObject(response);
                        String code = respJSobj.optString("code");
                        // The outer object's "data" holds a JSON string that is parsed again. Only
                        // when that inner object lacks its own "data" key are its url and cert
                        // stored. With an inner object such as {"url":"u","cert":"c"}, the values
                        // are stored under the current server ID and success is reported.
                        if ("0".equals(code)){
                            String text = respJSobj.optString("data");

                            JSONObject jSObj = new JSONObject(text);

                            if (!jSObj.has("data")){
                                putMokeyInfo(MOKEY_URL,jSObj.optString("url"));
                                putMokeyInfo(MOKEY_CERT,jSObj.optString("cert"));
                                callback.onSuccess();
                            }else{
                                // An inner object that carries a "data" key is treated as missing
                                // info and reported as an error with code 0.
                                callback.onError(0,activity.getTString(R.string.login_mokey_info_no));
                            }

                        }else {
                            callback.onError(0,activity.getTString(R.string.login_mokey_info_no));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed response reports the parser's message, not a localized
                        // string.
                        callback.onError(0,e.getMessage());
                    }
                }else{
                    callback.onError(0,activity.getTString(R.string.login_mokey_info_no));
                }

            }

            @Override
            public void onError(JSONObject respJSobj) {
                // The transport error passes on the server's code, and its message or, when that
                // is empty, the whole error JSON as text.
                callback.onError(respJSobj.optInt("code"),!respJSobj.optString("message").isEmpty()?respJSobj.optString("message"):respJSobj.toString());
            }
        });

    }


    /**
     * 获取用户 keyId reqMokeyKeyId
     */
    public static void reqMokeyKeyId(CMPBaseWebActivity activity, String account, ServerSiteCheckUtil.VerifyInUseResult callback){
        // The account is appended to the path as is, with no encoding.
        String path = M3UrlUtile.getRequestM3PathForRentedex("/rest/m3/trustdo/sdk/keyId/")+account;


        OkHttpRequestUtil.getAsync(System.currentTimeMillis()+"", path, 10*1000L, null, new CMPStringHttpResponseRequestIdHandler(true,true) {
            @Override
            public void onSuccess(String response, String reqId) {
                if (response!=null){
                    try {
                        JSONObject respJSobj = new JSONObject(response);
                        String code = respJSobj.optString("code");
                        if ("0".equals(code)){
                            String text = respJSobj.optString("data");


                            JSONObject jSObj = new JSONObject(text);

                            // Here the inner object must have a "data" string holding a third JSON
                            // level with keyId and actStatus. An empty string means the account
                            // has no key, and onUse with a null keyId tells the caller so.
                            if (jSObj.has("data")){
                                String data2 = jSObj.optString("data");
                                if (data2.equals("")){
                                    callback.onUse(path,null);
                                    return;
                                }
                                JSONObject jSObj2 = new JSONObject(data2);
                                String data =  jSObj2.optString("keyId");

                                // actStatus 为 0 表示未激活
                                if ("0".equals(jSObj2.optString("actStatus"))){
                                    callback.onError(160105,data);
                                }else {
                                    callback.onUse(path,data);
                                }



                            }else{
                                callback.onError(0,activity.getTString(R.string.login_mokey_keyid_err));
                            }


                        }else {
                            // A non-zero outer code is not an error here. It reports "no keyId",
                            // which doMokeyLogin turns into the no-authorization message.
                            callback.onUse(path,null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Catches every exception, including a bad nested JSON, and reports the
                        // generic scan error string.
                        callback.onError(0,activity.getTString(R.string.server_scan_err));
                    }
                }else{
                    callback.onError(0,activity.getTString(R.string.login_mokey_keyid_err));
                }

            }


            @Override
            public void onError(JSONObject respJSobj) {
                // Passes on the server's error code, with its message or the keyId error string.
                callback.onError(respJSobj.optInt("code"),!respJSobj.optString("message").isEmpty()?respJSobj.optString("message"):activity.getTString(R.string.login_mokey_keyid_err));
            }
        });

    }

    /**
     * 获取 登录事件混淆数据reqMokeyLoginEvd
     */
    public static void reqMokeyLoginEvd(CMPBaseWebActivity activity, ServerSiteCheckUtil.VerifyInUseResult callback){
        // Fetches the event data that doLoginMokey passes to the SDK login call.
        String path = M3UrlUtile.getRequestM3PathForRentedex("/rest/m3/trustdo/sdk/login/event");

        OkHttpRequestUtil.getAsync(System.currentTimeMillis()+"", path, 10*1000L, null, new CMPStringHttpResponseRequestIdHandler(true,true) {
            @Override
            public void onSuccess(String response, String reqId) {
                if (response!=null){
                    try {
                        JSONObject respJSobj = new JSONObject(response);
                        String code = respJSobj.optString("code");
                        if ("0".equals(code)){
                            String text = respJSobj.optString("data");
                            JSONObject jSObj = new JSONObject(text);
                            // Expects three JSON levels: outer code/data, an inner data string,
                            // and an object holding eventData.
                            String data2 = jSObj.optString("data");
                            JSONObject jSObj2 = new JSONObject(data2);

                            String data =  jSObj2.optString("eventData");

                            // optString returns an empty string rather than null when eventData is
                            // absent, so an empty value still reaches onUse; doMokey then rejects
                            // it for LOGIN.
                            if (data!=null){
                                callback.onUse(path,data);
                            }else{
                                callback.onError(0,activity.getTString(R.string.login_mokey_login_evn_err));
                            }

                        }else{
                            callback.onError(0,activity.getTString(R.string.login_mokey_login_evn_err));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError(0,e.getMessage());
                    }
                }
            }

            @Override
            public void onError(JSONObject respJSobj) {
                // Unlike the keyId request, this drops the server's code and always reports 0.
                callback.onError(0,!respJSobj.optString("message").isEmpty()?respJSobj.optString("message"):activity.getTString(R.string.login_mokey_login_evn_err));
            }
        });

    }



    /**
     * 获取 更新证书事件混淆数据reqMokeyCert
     */
    public static void reqMokeyCert(CMPBaseWebActivity activity,String account,ServerSiteCheckUtil.VerifyInUseResult callback){
        // Fetches the certificate-update event data for an account; it is used only after a login
        // reports an expired QR code.
        String path = M3UrlUtile.getRequestM3PathForRentedex("/rest/m3/trustdo/sdk/cert/event/")+account;

        OkHttpRequestUtil.getAsync(System.currentTimeMillis()+"", path, 10*1000L, null, new CMPStringHttpResponseRequestIdHandler(true,true) {
            @Override
            public void onSuccess(String response, String reqId) {
                if (response!=null){
                    try {
                        JSONObject respJSobj = new JSONObject(response);
                        String code = respJSobj.optString("code");
                        if ("0".equals(code)){
                            String text = respJSobj.optString("data");
                            JSONObject jSObj = new JSONObject(text);
                            String data2 = jSObj.optString("data");
                            JSONObject jSObj2 = new JSONObject(data2);

                            // Has the same three-level layout as the login event response.
                            String data =  jSObj2.optString("eventData");

                            if (data!=null){
                                callback.onUse(path,data);
                            }else {
                                callback.onError(0,activity.getTString(R.string.login_mokey_cert_update_evn_err));
                            }

                        }else{
                            callback.onError(0,activity.getTString(R.string.login_mokey_cert_update_evn_err));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError(0,activity.getTString(R.string.login_mokey_cert_update_evn_err));
                    }
                }
            }

            @Override
            public void onError(JSONObject respJSobj) {
                // Transport errors fall back to a different string than parsing errors do.
                callback.onError(0,!respJSobj.optString("message").isEmpty()?respJSobj.optString("message"):activity.getTString(R.string.login_mokey_cert_update_null));
            }
        });

    }


    /**
     * 信任云行为
     * @param activity
     * @param type
     */
    public void doMokey(CMPBaseWebActivity activity, int type,String keyId,String eventData, MokeyCallBack mokeyCall){
        //初始化也异步 所以要检查初始化此同步的参数有没有获取到
        String mokeyCert = getMokeyInfo(MOKEY_CERT);
        // The cached values come from an earlier reqMokeyParameter call; getMokeyInfo returns an
        // empty string, not null, when none are stored.
        String mokeyUrl = getMokeyInfo(MOKEY_URL);

        if (mokeyCert==null||mokeyUrl==null){//参数没获取到 行为操作 就算不了 直接返回操作失败
            mokeyCall.onError(0,activity.getTString(R.string.login_mokey_par_no));
            return;
        }

        // The engine is built and called on the UI thread, so doMokey may be called from a network
        // callback thread. The result is reported only through mokeyCall, later.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Configs configs = new Configs();
                configs.setHttpsCert(mokeyCert);
                //获取 App根路径

                configs.setRootPath(mokeyUrl);
                // A new engine is created on each call from the current server's cached cert and
                // url, and is kept in the field for the helper and its callbacks.
                moKeyEngine = new MoKeyEngine(activity, configs);

                // A type outside the five constants matches no case and never calls mokeyCall.
                switch (type){
                    //激活
                    case ACTIVATE:
                        // "".equals(null) is false, so a null keyId is caught by the second test.
                        if ("".equals(keyId) ||keyId==null){
                            mokeyCall.onError(0,activity.getTString(R.string.login_mokey_info_no));
                        }else {
                            activateMokey(activity,keyId, mokeyCall);
                        }
                        break;

                    //登录
                    case LOGIN:
                        // LOGIN and RESET also refuse empty event data; a null eventData is not
                        // tested and reaches the SDK.
                        if (("".equals(keyId)||"".equals(eventData)) ||keyId==null){
                            mokeyCall.onError(0,activity.getTString(R.string.login_mokey_info_no));
                        }else {
                            doLoginMokey(activity,keyId,eventData, mokeyCall);
                        }
                        break;

                    case RESET: //重置
                        if (("".equals(keyId)||"".equals(eventData)) ||keyId==null){
                            mokeyCall.onError(0,activity.getTString(R.string.login_mokey_info_no));
                        }else {
                            doReset(activity,keyId,eventData, mokeyCall);
                        }
                        break;

                    case MODIFY://修改 PIN码
                        // MODIFY needs only the keyId and ignores eventData.
                        if ("".equals(keyId) ||keyId==null){
                            mokeyCall.onError(0,activity.getTString(R.string.login_mokey_info_no));
                        }else {
                            doModify(activity,keyId, mokeyCall);
                        }
                        break;

                    case UPCERT://更新证书
                        // UPCERT checks only the keyId, so an empty eventData still goes to the
                        // SDK.
                        if ("".equals(keyId) ||keyId==null){
                            mokeyCall.onError(0,activity.getTString(R.string.login_mokey_info_no));
                        }else {
                            doUpCert(activity,keyId,eventData, mokeyCall);
                        }
                        break;

                }
            }
        });

    }


    /**
     * 激活 用户
     *
     */
    private void activateMokey(CMPBaseWebActivity activity,String keyId, MokeyCallBack mokeyCall){
        try{
            // A resultCode of 0 is success, reported with an empty message. Code 160226 (user
            // revoked, per the comment) gets an empty prompt. Other codes get the engine's own
            // error text.
            moKeyEngine.activateMoKey(keyId, new OnActivateResult() {
                @Override
                public void onActivateResult(int resultCode) {
                    LogUtils.e("CMPHandleMokey", "-- 激活！" + resultCode);
                    if (resultCode == 0) {
                        mokeyCall.onSuccess("");
                    } else {
                        if (160226==resultCode){//用户被吊销
                            mokeyCall.onError(resultCode,"");
                        }else{
                            mokeyCall.onError(resultCode,moKeyEngine.getErrMsg(resultCode));
                        }

                    }
                }
            });
        }catch (Exception e){
            // Catches only exceptions thrown while starting the SDK call, not errors reported
            // later in the result callback.
            mokeyCall.onError(0,activity.getTString(R.string.mokey_engine_error)+e.getMessage());
        }
    }



    /**
     * 双因子登录
     *
     * @param
     */
    private void doLoginMokey(CMPBaseWebActivity activity,String keyId,String eventData, MokeyCallBack mokeyCall) {
        try{
            // Known SDK codes map to app strings or, for 811035, to onOverTime. doMokeyLogin
            // handles onOverTime by offering a certificate update. Any other code uses the
            // engine's message.
            moKeyEngine.doUserLogin(keyId, eventData, new OnUserLoginResult() {
                // 处理数字签名验证结果
                @Override
                public void onUserLoginResult(int resultCode, String strData) {
                    // 业务处理，resultCode==0表示处理成功，其他失败，返回错误码
                    if (resultCode == 0) {
                        mokeyCall.onSuccess(strData);
                        // The flag is set after onSuccess returns, so code inside the success
                        // callback still sees the old value.
                        isOffLineLogin = true;
                    } else {
                        if (160226 == resultCode) {//用户被吊销
                            mokeyCall.onError(resultCode,"");
                        }else if (160105==resultCode){//已经被 别的手机绑定
                            mokeyCall.onError(resultCode,activity.getTString(R.string.app_mokey_already_bind));
                        }else if (811035==resultCode){//二维码过期
                            mokeyCall.onOverTime();
                        }else if (811018==resultCode){
                            mokeyCall.onError(resultCode,activity.getTString(R.string.app_mokey_QR_code_faild));
                        }else if (811033==resultCode){
                            mokeyCall.onError(resultCode,activity.getTString(R.string.app_mokey_QR_code_difference));
                        }else{
                            mokeyCall.onError(resultCode,moKeyEngine.getErrMsg(resultCode));
                        }

                    }
                }
            });
        }catch (Exception e){
            mokeyCall.onError(0,activity.getTString(R.string.mokey_engine_error)+e.getMessage());
        }
    }


    /**
     * 重置 解绑 用户
     */
    private void doReset(CMPBaseWebActivity activity,String keyId,String eventData, MokeyCallBack callBack) {
        try{
            moKeyEngine.doUserReset(keyId, eventData, new OnUserResetResult() {
                @Override
                public void onUserResetResult(int resultCode) {
                    if (resultCode == 0) {
                        // A successful reset is reported through onError with code 0 and the
                        // reset-success string, so the caller shows it through the message path.
                        callBack.onError(resultCode,activity.getTString(R.string.app_mokey_activate_reset_success));
                    }else{
                        if (160226==resultCode){//用户被吊销
                            callBack.onError(resultCode,"");
                        } else if (811018==resultCode){
                            callBack.onError(resultCode,activity.getTString(R.string.app_mokey_QR_code_faild));
                        }else if (811033==resultCode){
                            callBack.onError(resultCode,activity.getTString(R.string.app_mokey_QR_code_difference));
                        }else {
                            callBack.onError(resultCode,moKeyEngine.getErrMsg(resultCode));
                    }
                    }
                }
            });
        }catch (Exception e){
            callBack.onError(0,activity.getTString(R.string.mokey_engine_error)+e.getMessage());
        }

    }




    /**
     * 修改 PIN码
     */
    private void doModify(CMPBaseWebActivity activity, String keyId, MokeyCallBack callBack) {
        try{
            moKeyEngine.modifyPin(keyId, new OnModifyResult() {
                @Override
                public void onModifyResult(int resultCode) {
                    if (resultCode == 0) {
                        // As with reset, a successful PIN change arrives through onError with code
                        // 0 and a success string.
                        callBack.onError(resultCode,activity.getTString(R.string.app_mokey_activate_modify_success));
                    }else{
                        if (160226==resultCode){//用户被吊销
                            callBack.onError(resultCode,"");
                        }else {
                            callBack.onError(resultCode,moKeyEngine.getErrMsg(resultCode));
                        }
                    }
                }
            });
        }catch (Exception e){
            callBack.onError(0,activity.getTString(R.string.mokey_engine_error)+e.getMessage());
        }

    }


    /**
     * 更新证书
     */
    private void doUpCert(CMPBaseWebActivity activity, String keyId, String eventData, MokeyCallBack mokeyCall){
        try{
            moKeyEngine.doUserUpdate(keyId, eventData, new OnUserUpdateResult() {
                @Override
                public void onUserUpdateResult(int resultCode) {
                    if (resultCode == 0) {
                        // A successful certificate update is also reported through onError with
                        // code 0 and the update-success string. In the expired-login path this is
                        // what the original callback receives.
                        mokeyCall.onError(resultCode,activity.getTString(R.string.app_mokey_activate_up_cer_success));
                    }else{
                        if (160226==resultCode){//用户被吊销
                            mokeyCall.onError(resultCode,"");
                        }else {
                            mokeyCall.onError(resultCode,moKeyEngine.getErrMsg(resultCode));
                        }
                    }
                }
            });
        }catch (Exception e){
            mokeyCall.onError(0,activity.getTString(R.string.mokey_engine_error)+e.getMessage());
        }
    }



    /**
     * 叠加层 登录
     * @param account
     */
    public static void doMokeyLogin(CMPBaseWebActivity activity, String account, MokeyCallBack callback) {

        // Step one caches the SDK url and certificate. Only after that succeeds is the account's
        // keyId requested, and every failure along the chain is forwarded to callback unchanged.
        reqMokeyParameter(activity,new MokeyCallBack() {
            @Override
            public void onSuccess(String des) {

                //用户 keyId
                final String[] mokeyId = new String[1];


                // The one-element array holds the keyId so the nested anonymous callbacks,
                // including the dialog's update branch, can read it later.
                reqMokeyKeyId(activity,account,new ServerSiteCheckUtil.VerifyInUseResult() {
                    @Override
                    public void onUse(String keyurl, String keyId) {

                        // The same instance runs both the LOGIN call and, when the QR code is
                        // expired, the later UPCERT call.
                        Mokey_Manger mokey_manger = new Mokey_Manger();

                        // A null or empty keyId means no key is bound to the account, and the
                        // no-authorization message is reported.
                        if (keyId!=null&&!keyId.equals("")){
                            mokeyId[0] = keyId;

                            reqMokeyLoginEvd(activity,new ServerSiteCheckUtil.VerifyInUseResult() {
                                @Override
                                public void onUse(String loginurl, String eventData) {
                                    // Success and plain errors pass straight through to the
                                    // caller; only the expired case (onOverTime) is handled here.
                                    mokey_manger.doMokey(activity, LOGIN,mokeyId[0],eventData, new MokeyCallBack() {
                                        @Override
                                        public void onSuccess(String keyMsg) {
                                            callback.onSuccess(keyMsg);
                                        }

                                        @Override
                                        public void onError(int errorCode, String errorPrompt) {
                                            callback.onError(errorCode,errorPrompt);
                                        }

                                        @Override
                                        public void onOverTime() {

                                            // Builds a two-button prompt; button 0 is cancel and
                                            // button 1 starts the certificate update.
                                            CMPDialogEntity dialog = new CMPDialogEntity();
                                            dialog.setTitle(activity.getTString(R.string.common_tip));
                                            dialog.setMessage(activity.getTString(R.string.login_mokey_cert_update));

                                            List<String> s = new ArrayList<>();
                                            s.add(activity.getTString(R.string.tel_cancel));
                                            s.add(activity.getTString(R.string.login_update));

                                            dialog.setButtonTitles(s);

                                            CMPDialogUtile.showAlertView(activity, dialog, new CMPDialogUtil.DilagOnClickButton(){
                                                @Override
                                                public void buttonOnClick(Dialog dialog, int position) {
                                                    // Position 1 starts the asynchronous cert-event
                                                    // request. dismiss then runs for every position, so
                                                    // the dialog closes before the update result
                                                    // arrives.
                                                    if (position==0){
                                                        dialog.dismiss();
                                                    }else if (position==1){
                                                        //异步获取 更新参数  验证服务器
                                                        reqMokeyCert(activity,account,new ServerSiteCheckUtil.VerifyInUseResult() {
                                                            @Override
                                                            public void onUse(String certurl, String eventData) {
                                                                // The update result goes to the original callback,
                                                                // and a success arrives there as onError with code
                                                                // 0.
                                                                mokey_manger.doMokey(activity, UPCERT,mokeyId[0],eventData,callback);
                                                            }

                                                            @Override
                                                            public void onError(int errorCode, String errorPrompt) {
                                                                callback.onError(errorCode,errorPrompt);
                                                            }
                                                        });
                                                    }

                                                    dialog.dismiss();
                                                }
                                            });


                                        }
                                    });
                                }

                                @Override
                                public void onError(int errorCode, String errorPrompt) {
                                    callback.onError(errorCode,errorPrompt);
                                }
                            });

                        }else{
                            // Reached when the keyId lookup returned null, an empty data string or
                            // a non-zero server code.
                            callback.onError(0,activity.getTString(R.string.no_authorization_mokey));
                        }

                    }

                    @Override
                    public void onError(int errorCode, String errorPrompt) {
                        // Code 160105 with a non-null prompt comes from reqMokeyKeyId's
                        // not-activated case, where the prompt carries the keyId rather than a
                        // message.
                        if (errorCode==160105&&errorPrompt!=null){ //没有激活 先激活再登录
                            Mokey_Manger mokey_manger = new Mokey_Manger();
                            // Activates with that keyId and empty event data. On success it
                            // fetches login event data and logs in with the same keyId, all
                            // results going straight to callback.
                            mokey_manger.doMokey(activity, ACTIVATE,errorPrompt,"", new MokeyCallBack() {
                                @Override
                                public void onSuccess(String str) {
                                    LogUtils.i("Loa","----- 成功那"  );
                                    reqMokeyLoginEvd(activity,new ServerSiteCheckUtil.VerifyInUseResult() {
                                        @Override
                                        public void onUse(String url, String eventData) {
                                            mokey_manger.doMokey(activity, LOGIN,errorPrompt,eventData, callback);
                                        }

                                        @Override
                                        public void onError(int errorCode, String errorPrompt) {
                                            // Errors on the activation path are forwarded with a
                                            // null prompt, so the caller gets only the code.
                                            callback.onError(errorCode,null);
                                        }
                                    });

                                }

                                @Override
                                public void onError(int resErrorCode, String errorPrompt) {
                                    callback.onError(resErrorCode,null);
                                }
                            });
                        }else{
                            callback.onError(errorCode,errorPrompt);
                        }
                    }
                });

            }

            @Override
            public void onError(int resErrorCode, String errorPrompt) {
                // Failure to get the SDK parameters ends the flow before any keyId request.
                callback.onError(resErrorCode,errorPrompt);
            }
        });


    }



}
