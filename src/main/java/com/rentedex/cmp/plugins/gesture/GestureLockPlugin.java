/*
 * Cordova plugin that the web layer calls to open the gesture-lock setup and verify dialogs,
 * report the gesture-lock state, and clear the stored gesture. `execute` picks a branch by action
 * name. The dialog actions hop to the UI thread and open their dialog 300 ms later. Each dialog
 * callback turns its result type into a `PluginResult` and sends it through `sendPluginResult`.
 * The callback context, the last result and the open dialog are held in static fields, so they are
 * shared by every instance and overwritten by each new call.
 */
package com.rentedex.cmp.plugins.gesture;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Handler;

import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.utils.EncryptUtils;
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.ui.GestureEditDialog;
import com.rentedex.cmp.ui.GestureVerifyDialog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手势密码插件
 */
public class GestureLockPlugin extends CordovaPlugin {
    /**
     * Replaced on every `execute` call, so dialog results always go to the JavaScript caller of
     * the most recent action, whichever action that was.
     */
    private static CallbackContext callbackContext;
    public static final String ACTION_ENTERGESTURE = "setGestureLock";//设置手势密码登录
    public static final String ACTION_GestureState = "gestureState";//手势密码状态
    public static final String ACTION_VERRIFYGESTURE = "verifyGestureLock";//验证手势密码
    private static final int REQUST_CODE_EDIT = 1024;
    private static final int REQUEST_CODE_VERIFY = 1025;
    public static final String ACTION_CLOSEGESTURE = "closeGestureLock";//关闭手势密码
    public static final String ACTION_REGISERTIMEINTERVAL = "registerTimeInterval";
    public static final String ACTION_UNREGISTERTIMEINTERVAL = "unRegisterTimeInterval";//注销手势密码

    private static final String SHOWLEFT_KEY = "showLeftArrow";
    private static final String USERNAME_KEY = "username";
    private static final String IMGURL_KEY = "imgUrl";
    public static final String AUTOHIDE_KEY = "autoHide";
    private static final String GESTURE_PASSWORD = "gespassword";
    private static final String USER_PASSWORD = "userpassword";

    /**
     * Last result built by a dialog callback or by `setResultFormVerify`; it is shared and is not
     * cleared between dialogs.
     */
    private static PluginResult mPlugin;
    /**
     * Dialog currently on screen, kept so that `closeGestureLock` can dismiss it from any call
     * site.
     */
    public static Dialog currenDialog;
    private static String key;

    /**
     * Returns true for each handled action and false for an unknown one, which Cordova reports
     * back as an invalid action; the two dialog actions answer later through the kept callback
     * rather than immediately.
     */
    @Override
    public boolean execute(String action, final JSONArray args, CallbackContext callbackContext) throws JSONException {
        GestureLockPlugin.callbackContext = callbackContext;
        if (action.equals(ACTION_ENTERGESTURE)) {// 进行手势密码设置
            // Dialog creation touches views, so it must run on the UI thread; `execute` itself
            // returns before the dialog exists.
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = args.optJSONObject(0);
                    setGestureLock(jsonObject);
                }
            });

            return true;
        } else if (action.equals(ACTION_VERRIFYGESTURE)) {//验证手势密码

            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = args.optJSONObject(0);
                    verifyGestureLock(jsonObject);
                }
            });
            return true;
        } else if (action.equals(ACTION_CLOSEGESTURE)) {//关闭手势密码
            // Dismisses any open dialog and succeeds at once, without sending a result for the
            // dismissed dialog.
            closeGestureLock();
            callbackContext.success();
            return true;
        } else if (action.equals(ACTION_REGISERTIMEINTERVAL)) {//时间注册
            JSONObject jsonObject = args.optJSONObject(0);
            registerTimeInterval(jsonObject);
            callbackContext.success();
            return true;
        } else if (action.equals(ACTION_UNREGISTERTIMEINTERVAL)) {
            // Clears the stored gesture password for the current user before reporting success.
            unRegisterTimeInterval(callbackContext);
            callbackContext.success();
            return true;
        } else if (ACTION_GestureState.equals(action)) {//手势密码
            // Reports 1 only when a user record exists and has gesture login enabled; it reports 0
            // otherwise, including when no user is stored.
            UserInfo userInfo = CMPUserInfoManager.getUserInfo();

            callbackContext.success(userInfo != null ? //
                    (userInfo.isUserGesture() ? 1 : 0) : 0);
            return true;
        }

        return false;
    }

    /**
     * 设置手势密码
     */
    public void setGestureLock(JSONObject jsonParams) {
        // A missing key yields false, so the left arrow is hidden unless the caller asks for it.
        final boolean isShowLeftArrow = jsonParams.optBoolean(SHOWLEFT_KEY);

        // Unlike the arrow flag, auto-hide defaults to true when the caller omits it.
        final boolean autoHide = jsonParams.optBoolean(AUTOHIDE_KEY, true);
        // The orientation is read before the dialog opens and passed to it, presumably so the
        // dialog can restore it.
        final int or = cordova.getActivity().getRequestedOrientation();
        final String username = jsonParams.optString(USERNAME_KEY);

        // 延迟弹出设置对话框
        Handler handler = new Handler();
        // The `Handler` is created on the UI thread, so the delayed runnable also runs there, 300
        // ms after the call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GestureEditDialog dialog = new GestureEditDialog(cordova.getActivity(), or, autoHide, isShowLeftArrow, username);
                dialog.setGestureEditResultCallback(new GestureEditDialog.GestureEditResultCallback() {
                    @Override
                    public void success(GestureEditDialog.GestureEditResult result) {
                        // Types: 1 = gesture set (OK with the encoded password), 2 = back (error
                        // 25002, code "1"), 3 = skip (error 25001, code "2").
                        switch (result.getType()) {
                            case 2: {//返回
                                JSONObject creatError = CMPToJsErrorEntityUtile.creatError( //
                                        25002, //
                                        cordova.getActivity().getString(R.string.button_back), //
                                        String.valueOf(1));
                                mPlugin = new PluginResult(PluginResult.Status.ERROR, creatError);
                                break;
                            }
                            case 3: {//跳过
                                JSONObject creatError = CMPToJsErrorEntityUtile.creatError(25001, //
                                        cordova.getActivity().getString(R.string.button_skip), //
                                        String.valueOf(2));
                                mPlugin = new PluginResult(PluginResult.Status.ERROR, creatError);
                                break;
                            }
                            case 1: {//手势密码设置成功
                                String result1 = result.getResult();
                                String pass = "";
                                try {
                                    pass = AndroidDesUtil.encode(result1);

                                } catch (Exception exception) {
                                }

                                // The gesture is saved on the stored user record together with the
                                // flag that marks gesture login as set.
                                UserInfo userInfo = CMPUserInfoManager.getUserInfo();

                                userInfo.setGesturePassword(pass);
                                userInfo.setSetGesture(true);
                                CMPUserInfoManager.setUserInfo(userInfo);

                                mPlugin = new PluginResult(PluginResult.Status.OK, pass);
                                break;
                            }
                        }
                        // For a type not covered by the switch, `mPlugin` still holds whatever
                        // result was built last, and that result is what gets sent.
                        if (mPlugin != null) {
                            sendPluginResult(mPlugin);
                        }
                    }
                });
                dialog.show();
                // Recorded after `show()`, so a `closeGestureLock` call made during the 300 ms
                // delay finds no dialog to dismiss.
                currenDialog = dialog;
            }
        }, 300);

    }

    /*
     * 验证手势密码
     */
    public void verifyGestureLock(JSONObject jsonParams) {
        // Both passwords arrive as strings; a missing key yields an empty string.
        String password = jsonParams.optString(GESTURE_PASSWORD);
        String userPassword = jsonParams.optString(USER_PASSWORD);
        final boolean autoHide = jsonParams.optBoolean(AUTOHIDE_KEY, true);
        try {
            // The gesture password arrives Base64-encoded and is turned back into a plain string
            // with the platform default charset; if decoding throws, the encoded value is passed
            // on unchanged.
            byte[] bytes = EncryptUtils.decryptBASE64(password);
            password = new String(bytes);
            AndroidDesUtil.decode(userPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String username = jsonParams.optString(USERNAME_KEY);
        final String imgUrl = jsonParams.optString(IMGURL_KEY);
        final int or = cordova.getActivity().getRequestedOrientation();
        // The current orientation is captured on the line above before the screen is forced to
        // portrait, so the dialog receives the original orientation.
        cordova.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        final String finalPassword = password;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {


                GestureVerifyDialog dialog = new GestureVerifyDialog(cordova.getActivity(), or, finalPassword, autoHide, imgUrl, username);
                dialog.setGestureVerifyResultCallback(new GestureVerifyDialog.GestureVerifyResultCallback() {
                    @Override
                    public void success(GestureVerifyDialog.GestureVerifyResult result) {
                        // Types: 1 = verified (OK), 2 and 3 = failure (error 25004, code "2"), 4 =
                        // other account (error 25003, code "1").
                        switch (result.getType()) {
                            case 1: {
                                mPlugin = new PluginResult(PluginResult.Status.OK, "verify success");
                                break;
                            }
                            case 2: {
                                JSONObject creatError = CMPToJsErrorEntityUtile.creatError(25004, //
                                        cordova.getActivity().getString(R.string.verify_fail), //
                                        String.valueOf(2));
                                mPlugin = new PluginResult(PluginResult.Status.ERROR, creatError);
                                break;
                            }
                            case 4: {//其他账号

                                JSONObject creatError = CMPToJsErrorEntityUtile.creatError( //
                                        25003, //
                                        cordova.getActivity().getString(R.string.button_other_account), //
                                        String.valueOf(1));
                                mPlugin = new PluginResult(PluginResult.Status.ERROR, creatError);

                                break;
                            }
                            case 3: {

                                JSONObject creatError = CMPToJsErrorEntityUtile.creatError(25004, //
                                        cordova.getActivity().getString(R.string.verify_fail), //
                                        String.valueOf(2));
                                mPlugin = new PluginResult(PluginResult.Status.ERROR, creatError);

                                break;
                            }
                        }
                        // Unlike the edit path, the result is sent without a null check; a type
                        // outside 1–4 resends the previous `mPlugin`, or passes null if no result
                        // has been built yet.
                        sendPluginResult(mPlugin);
                    }
                });
                dialog.show();
                currenDialog = dialog;
            }

        }, 300);

    }

    /**
     * 处理验证返回结果
     */
    public static void setResultFormVerify(String result) {

        // Static entry point used from outside the verify flow to report the forgot-password
        // choice as error 25006, with the caller's string as the code; it uses the application
        // context because no plugin instance is available.
        JSONObject creatError = CMPToJsErrorEntityUtile.creatError(25006, //
                SpeechApp.getInstance().getString(R.string.button_forget_pass), //
                String.valueOf(result));
        mPlugin = new PluginResult(PluginResult.Status.ERROR, creatError);
        sendPluginResult(mPlugin);

    }

    public static void sendPluginResult(PluginResult result) {
        // Keeping the callback open lets the same JavaScript callback receive later results, such
        // as a forgot-password result after a verify result.
        result.setKeepCallback(true);
        // Results produced before any `execute` call are dropped silently.
        if (callbackContext != null) {
            callbackContext.sendPluginResult(result);
        }

    }

    public static void closeGestureLock() {
        // Clearing the field afterwards stops a later close from acting on a dialog that has
        // already been dismissed.
        AndroidKt.safetyDismiss(currenDialog);
        currenDialog = null;
    }


    private void unRegisterTimeInterval(CallbackContext callbackContext) {
        UserInfo userInfo = CMPUserInfoManager.getUserInfo();

        userInfo.setGesturePassword("");
        userInfo.setSetGesture(true);
        CMPUserInfoManager.setUserInfo(userInfo);
    }

    private void registerTimeInterval(JSONObject jsonParams) {
    }

}
