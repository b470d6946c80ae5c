/*
 * Bridges JavaScript calls on the openMokey action to the mobile key SDK for activation, login,
 * PIN reset, PIN change and certificate update, and also decrypts a list of strings with
 * AndroidDesUtil. execute reads an operation code and its arguments from the value array of the
 * first argument, stores them in fields, and then either decrypts at once or calls initMokey.
 * initMokey builds a MoKeyEngine on the UI thread from the stored URL and certificate and hands
 * off to one SDK method per code. Each SDK callback maps its integer result to a JSON object from
 * CMPToJsErrorEntityUtile and reports it through the stored callback context.
 */
package com.rentedex.cmp.plugins.apps;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.veltanix.mobile.key.sdk.api.Interface.OnActivateResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnModifyResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserLoginResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserResetResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserUpdateResult;
import cn.veltanix.mobile.key.sdk.api.MoKeyEngine;
import cn.veltanix.mobile.key.sdk.entity.Configs;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil;
import com.rentedex.cmp.plugins.barcode.BarcodeScanActivity2;
import com.rentedex.cmp.plugins.barcode.HmsScanActivity;
import com.rentedex.cmp.ui.mokey.Mokey_Manger;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* 调用原生的移动盾的sdk
　　功能包括：
　　1、激活
　　2、登录
　　3、重置pin码
　　4、修改pin码
　　5、更新证书
　　6、解密用户名密码
　　*/
public class CMPHandleMokey extends CordovaPlugin {

    /**
     * Only this action is handled; execute returns false for any other name.
     */
    private static final String ACTION_NAME = "openMokey";

    /**
     * Replaced on every execute call; the SDK callbacks read this field when they fire instead of
     * capturing the context of the call that started them.
     */
    private CallbackContext callbackContext;
    private MoKeyEngine moKeyEngine;
    private Activity mContext;
    /**
     * keyId, eventData and type are set by execute and read later on the UI thread by initMokey
     * and the SDK wrappers, so each request's values must be in place before initMokey runs.
     */
    private String keyId = "";
    private String eventData = "";
    /**
     * Endpoint root and HTTPS certificate, loaded from Mokey_Manger on each request and passed to
     * the SDK through Configs.
     */
    private String mokeyUrl = "";
    private String mokeyCert = "";
    private static final String ID_VALUE = "value";
    private int type = -1;

    /**
     * Operation codes matched against the first element of the value array, e.g. "1" selects
     * LOGIN; DECLOGIN_NAME is handled directly in execute and never reaches the switch in
     * initMokey.
     */
    private static final int ACTIVATE = 0;
    private static final int LOGIN = 1;
    private static final int RESET = 2;
    private static final int MODIFY = 3;
    private static final int UPCERT = 4;
    private static final int DECLOGIN_NAME = 5;

    private Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

        }
    };
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        LogUtils.i("CMPhan","-- value:" + "进到原生了!!!!");
        if(action.equals(ACTION_NAME)){
            // Either scanner activity may be the host, and its progress indicator is hidden before
            // the key flow starts.
            if(cordova.getActivity() instanceof BarcodeScanActivity2) {
                ((BarcodeScanActivity2) cordova.getActivity()).hideProgress();
            }

            if(cordova.getActivity() instanceof HmsScanActivity){
                ((HmsScanActivity)cordova.getActivity()).hideProgress();
            }

            JSONObject paramObj = args.optJSONObject(0);
            // Expected shape: args[0] is an object whose value array holds the operation code at
            // index 0, the key id at 1 and optional event data at 2.
            JSONArray value = paramObj.optJSONArray(ID_VALUE);
            if(value != null && value.length() > 0){
                mokeyUrl = Mokey_Manger.getMokeyInfo(Mokey_Manger.MOKEY_URL);
                mokeyCert = Mokey_Manger.getMokeyInfo(Mokey_Manger.MOKEY_CERT);
                // execute returns false here after sending error 40406.
                if(mokeyCert == null || mokeyUrl.isEmpty()){
                    JSONObject object = CMPToJsErrorEntityUtile.creatError(40406,cordova.getActivity().getString(R.string.login_mokey_par_no),null);
                    callbackContext.error(object);
                    return false;
                }
                // Integer.valueOf throws NumberFormatException for a non-numeric code, and a
                // missing index throws JSONException out of execute. Example: ["1","k1","e1"]
                // gives type LOGIN, keyId k1 and eventData e1.
                type = Integer.valueOf(value.getString(0));
                if(type == ACTIVATE){               //激活请求
                    keyId = value.getString(1);
                    initMokey();
                }else if(type == DECLOGIN_NAME){     //解密用户名密码
                    decryptM3Login(args,callbackContext);
                }else {                             //修改pin、登录、重置
                    keyId = value.getString(1);
                    // Event data is optional at this point because MODIFY and UPCERT do not check
                    // it; LOGIN and RESET reject an empty value later in initMokey.
                    if(value.length() > 2) {
                        eventData = value.getString(2);
                    }
                    initMokey();
                }
            }else {
                // A missing or empty value array is answered with error 40406, and execute still
                // returns true.
                JSONObject object = CMPToJsErrorEntityUtile.creatError(40406,cordova.getActivity().getString(R.string.app_mokey_login_name_error),null);
                callbackContext.error(object);
            }
           return true;
        }

        return false;
    }

    /**
     * Creates a fresh MoKeyEngine for each request and runs the chosen SDK call on the UI thread.
     * The switch checks the stored fields per operation: ACTIVATE, MODIFY and UPCERT need only
     * keyId, LOGIN and RESET also need eventData, and a failed check sends error 40405. A type
     * outside 0 to 4 matches no case and sends no callback.
     */
    private void initMokey(){
        mContext = cordova.getActivity();
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Configs configs = new Configs();
                configs.setHttpsCert(mokeyCert);
                configs.setRootPath(mokeyUrl);
                moKeyEngine = new MoKeyEngine(mContext,configs);
                Message msg = new Message();
                if(moKeyEngine != null){
                    switch (type){
                        case ACTIVATE:
                            if("".equals(keyId) || keyId == null){
                                JSONObject object = CMPToJsErrorEntityUtile.creatError(40405,cordova.getActivity().getString(R.string. app_mokey_keyid_native_null),null);
                                callbackContext.error(object);
                                return;
                            }
                            activateMokey();
                            break;
                        case LOGIN:
                            // Unlike ACTIVATE, login also requires event data; an empty eventData
                            // gives the same 40405 error as an empty keyId.
                            if("".equals(keyId) || "".equals(eventData) || keyId == null){
                                JSONObject object = CMPToJsErrorEntityUtile.creatError(40405,cordova.getActivity().getString(R.string. app_mokey_keyid_native_null),null);
                                callbackContext.error(object);
                                return;
                            }
                            doLoginMokey();
                            break;
                        case RESET:
                            if("".equals(keyId) || "".equals(eventData) || keyId == null){
                                JSONObject object = CMPToJsErrorEntityUtile.creatError(40405,cordova.getActivity().getString(R.string. app_mokey_keyid_native_null),null);
                                callbackContext.error(object);
                                return;
                            }
                            doReset();
                            break;
                        case MODIFY:
                            if("".equals(keyId) || keyId == null){
                                JSONObject object = CMPToJsErrorEntityUtile.creatError(40405,cordova.getActivity().getString(R.string. app_mokey_keyid_native_null),null);
                                callbackContext.error(object);
                                return;
                            }
                            doModify();
                            break;
                        case UPCERT:
                            if("".equals(keyId) || keyId == null){
                                JSONObject object = CMPToJsErrorEntityUtile.creatError(40405,cordova.getActivity().getString(R.string. app_mokey_keyid_native_null),null);
                                callbackContext.error(object);
                                return;
                            }
                            doUpCert();
                            break;
                    }
                }else {
                    JSONObject object = CMPToJsErrorEntityUtile.creatError(40404,cordova.getActivity().getString(R.string. app_mokey_error),null);
                    callbackContext.error(object);
                }
                uiHandler.sendMessage(msg);
            }
        });

    }

    /**
     * Activates the key for keyId. Result 0 sends success with the localized activation message,
     * 160226 sends nothing, and any other code sends an error carrying the SDK's own text from
     * getErrMsg.
     */
    private void activateMokey(){
        moKeyEngine.activateMoKey(keyId, new OnActivateResult() {
            @Override
            public void onActivateResult(int result) {
                LogUtils.i("CMPHandleMokey","-- 激活！" + result);
                if(result==0){
                    JSONObject object = CMPToJsErrorEntityUtile.creatError(result,cordova.getActivity().getString(R.string. app_mokey_activate_success),null);
                    callbackContext.success(object);
                }else if(160226 == result){
                    // 用户取消，不回调
                }else {
                    JSONObject object = CMPToJsErrorEntityUtile.creatError(result, moKeyEngine.getErrMsg(result),null);
                    callbackContext.error(object);
                }
            }
        });
    }

    /**
     * Runs user login for keyId with eventData. On 0 the SDK's signData becomes the message of the
     * success object. 160226 is also sent to the success callback, with a cancel message, so
     * JavaScript must check the code rather than which callback fired. 811018 and 811033 get
     * localized messages, and other codes get the SDK text from getErrMsg.
     */
    private void doLoginMokey(){
        moKeyEngine.doUserLogin(keyId, eventData, new OnUserLoginResult() {
            @Override
            public void onUserLoginResult(int result, String signData) {
                if(result == 0){
                    JSONObject object = CMPToJsErrorEntityUtile.creatError(result, signData,null);
                    callbackContext.success(object);
                }else if(160226 == result){
                    JSONObject object = CMPToJsErrorEntityUtile.creatError(result,cordova.getActivity().getString(R.string. app_mokey_cancel_login),null);
                    callbackContext.success(object);
                }else if(811018 == result){
                    JSONObject object = CMPToJsErrorEntityUtile.creatError(result,cordova.getActivity().getString(R.string. app_mokey_QR_code_faild),null);
                    callbackContext.error(object);
                }else if(811033 == result){
                    JSONObject object = CMPToJsErrorEntityUtile.creatError(result,cordova.getActivity().getString(R.string. app_mokey_QR_code_difference),null);
                    callbackContext.error(object);
                }else{
                    JSONObject object = CMPToJsErrorEntityUtile.creatError(result, moKeyEngine.getErrMsg(result),null);
                    callbackContext.error(object);
                }
            }
        });
    }

    /**
     * Uses the same result mapping as login, except that 160226 goes to the error callback and
     * success carries a localized message instead of SDK data.
     */
    private void doReset(){
        moKeyEngine.doUserReset(keyId, eventData, new OnUserResetResult() {
            @Override
            public void onUserResetResult(int result) {
                if(result == 0){
                    JSONObject object = CMPToJsErrorEntityUtile.creatError(result,cordova.getActivity().getString(R.string. app_mokey_activate_reset_success),null);
                    callbackContext.success(object);
                }else if(160226==result){
                    JSONObject object = CMPToJsErrorEntityUtile.creatError(result,cordova.getActivity().getString(R.string. app_mokey_cancel_reset),null);
                    callbackContext.error(object);
                }else if(811018==result){
                    JSONObject object = CMPToJsErrorEntityUtile.creatError(result,cordova.getActivity().getString(R.string. app_mokey_QR_code_faild),null);
                    callbackContext.error(object);
                }else if(811033==result){
                    JSONObject object = CMPToJsErrorEntityUtile.creatError(result,cordova.getActivity().getString(R.string. app_mokey_QR_code_difference),null);
                    callbackContext.error(object);
                }else {
                    JSONObject object = CMPToJsErrorEntityUtile.creatError(result, moKeyEngine.getErrMsg(result),null);
                    callbackContext.error(object);
                }
            }
        });
    }

    /**
     * Changes the PIN for keyId without event data. 160226 gets no callback, as in activation;
     * other non-zero codes go to the error callback with the same mapping as login.
     */
    private void doModify(){
                moKeyEngine.modifyPin(keyId, new OnModifyResult() {
                    @Override
                    public void onModifyResult(int result) {
                        if(result == 0){
                            JSONObject object = CMPToJsErrorEntityUtile.creatError(result,cordova.getActivity().getString(R.string. app_mokey_activate_modify_success),null);
                            callbackContext.success(object);
                        }else if(160226!=result){
                            if(811018==result){
                                JSONObject object = CMPToJsErrorEntityUtile.creatError(result,cordova.getActivity().getString(R.string. app_mokey_QR_code_faild),null);
                                callbackContext.error(object);
                            }else if(811033==result){
                                JSONObject object = CMPToJsErrorEntityUtile.creatError(result,cordova.getActivity().getString(R.string. app_mokey_QR_code_difference),null);
                                callbackContext.error(object);
                            }else{
                                JSONObject object = CMPToJsErrorEntityUtile.creatError(result, moKeyEngine.getErrMsg(result),null);
                                callbackContext.error(object);
                            }
                        }
                    }
                });
    }

    /**
     * Updates the certificate for keyId with eventData. Results map as in doReset, with 160226
     * sent as an error carrying the certificate-update cancel message.
     */
    private void doUpCert(){
                moKeyEngine.doUserUpdate(keyId, eventData, new OnUserUpdateResult() {
                    @Override
                    public void onUserUpdateResult(int result) {
                        if(result == 0){
                            JSONObject object = CMPToJsErrorEntityUtile.creatError(result,cordova.getActivity().getString(R.string. app_mokey_activate_up_cer_success),null);
                            callbackContext.success(object);
                        }else if(160226 == result){
                            JSONObject object = CMPToJsErrorEntityUtile.creatError(result,cordova.getActivity().getString(R.string. app_mokey_cancel_up_cer),null);
                            callbackContext.error(object);
                        }else if(811018 == result){
                            JSONObject object = CMPToJsErrorEntityUtile.creatError(result,cordova.getActivity().getString(R.string. app_mokey_QR_code_faild),null);
                            callbackContext.error(object);
                        }else if(811033 == result){
                            JSONObject object = CMPToJsErrorEntityUtile.creatError(result,cordova.getActivity().getString(R.string. app_mokey_QR_code_difference),null);
                            callbackContext.error(object);
                        }else {
                            JSONObject object = CMPToJsErrorEntityUtile.creatError(result, moKeyEngine.getErrMsg(result),null);
                            callbackContext.error(object);
                        }
                    }
                });
    }

    /**
     * Decrypts each string after the first in the value array with AndroidDesUtil.decode and
     * returns them in a JSON array. Error codes: 34004 for a null or empty array, 34002 when
     * args[0] is not an object, and 34005 when any decode throws, in which case no partial results
     * are returned.
     */
    private void decryptM3Login(JSONArray args,CallbackContext callbackContext){
        JSONArray inputList = null;
        try {
            inputList = args.getJSONObject(0).optJSONArray(ID_VALUE);
            if (null == inputList) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(34004, cordova.getActivity().getString(R.string.decrypt_param_error), "需要解密参数为空"));
                return;
            }
            if (inputList.length() < 1) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(34004, cordova.getActivity().getString(R.string.decrypt_param_error), "需要解密参数为空"));//需要解密参数为空
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(34002, cordova.getActivity().getString(R.string.param_error), "传递参数错误"));//传递参数错误
            return;
        }
        JSONArray dataList = new JSONArray();
        if (inputList != null) {
            try {
                // Index 0 holds the operation code that routed the call here, so decoding starts
                // at 1.
                for (int i = 1; i < inputList.length(); i++) {//第一个参数是key,之后的是待解密的字符串
                    String resultStr = AndroidDesUtil.decode(inputList.optString(i));
                    // put(i, ...) keeps the input positions, and org.json pads the skipped index 0
                    // with null; e.g. ["5","a","b"] yields [null, decode(a), decode(b)].
                    dataList.put(i, resultStr);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(34005, cordova.getActivity().getString(R.string.decrypt_error), "解密失败!"));//解密失败!
                return;
            }
        }
        // A value array holding only the code gives an empty array.
        callbackContext.success(dataList);
    }
}
