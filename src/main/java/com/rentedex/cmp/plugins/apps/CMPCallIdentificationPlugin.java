/*
 * Lets JavaScript query, enable or disable call identification. The feature is stored as a flag
 * through SettingUtil.setIsShowCall and needs the phone-state and call-log runtime permissions
 * plus the draw-over-other-apps permission. Enabling requests the runtime permissions with
 * AndPermission; if the overlay permission is then missing, it opens the settings page and checks
 * again on a timer and when the activity resumes. sentResult reports whether the stored flag
 * matches the requested state and keeps the callback open, so one request can receive several
 * results. From API 23 on, an AppOps listener records when the overlay permission last changed,
 * and that time sets how long the re-check waits.
 */
package com.rentedex.cmp.plugins.apps;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.rentedex.cmp.R;
import com.rentedex.cmp.common.utils.PermissionUtils;
import com.rentedex.cmp.m3_base.utils.SettingUtil;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPCallIdentificationPlugin extends CordovaPlugin {
    private static String ACTION_SETSTATE = "setCallIdentificationState";
    private static String ACTION_GETSTATE = "getCallIdentificationState";
    private static String ACTION_IS_CALLIDENTIFICATION_SUPPORT="isSupportCallIdentification";//判定当前设备是否支持骚扰电话
    /**
     * Replaced on every execute call; all later results, including delayed ones, go to the
     * callback of the most recent call.
     */
    private CallbackContext callbackContext;
    private boolean paramStatus;//来电识别点击时的传入状态
    /**
     * Set only when the overlay settings page is opened. It makes the resume-time check send a
     * result and is cleared by sentResult.
     */
    private boolean fromRequest;
    /**
     * Time in milliseconds of the last overlay-permission change for this package; it stays 0
     * until a change is seen.
     */
    private long lastChangeTime;
    /**
     * Static and reloaded from resources on each execute; it is passed along when jumping to the
     * permission page.
     */
    private static String TOAST_TIP;
    private AppOpsManager.OnOpChangedListener onOpChangedListener;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        TOAST_TIP = cordova.getActivity().getString(R.string.call_reminder_tip);
        // The listener is created and registered only on API 23 and above, and only once per
        // plugin instance because of the null check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && onOpChangedListener == null) {
            AppOpsManager appOpsManager = (AppOpsManager) cordova.getActivity().getSystemService(Context.APP_OPS_SERVICE);

            onOpChangedListener = new AppOpsManager.OnOpChangedListener() {
                @Override
                public void onOpChanged(String op, String packageName) {
                    // Only changes to the overlay operation for this app's own package update the
                    // timestamp.
                    if (AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW.equals(op)) {
                        if (packageName.equals(cordova.getActivity().getPackageName())) {
                            lastChangeTime = System.currentTimeMillis();
                        }
                    }
                }
            };
            if (appOpsManager != null)
                appOpsManager.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, null, onOpChangedListener);
        }
        if (action.equals(ACTION_IS_CALLIDENTIFICATION_SUPPORT)) {
            JSONObject jsonObject = new JSONObject();
            // Always reports state 1; the device is not actually checked.
            jsonObject.put("state",1);
            callbackContext.success(jsonObject);
            return true;
        } else if (action.equals(ACTION_GETSTATE)) {
			//判断当前手机是否授权READ_PHONE_STATE权限
			if (ContextCompat.checkSelfPermission(cordova.getActivity(), Manifest.permission
							.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED){
				// A missing runtime permission clears the stored flag, so the query below cannot
				// report the feature as enabled.
				SettingUtil.setIsShowCall(false);
			}
			//判断是否授READ_CALL_LOG权限
			if (ContextCompat.checkSelfPermission(cordova.getActivity(), Manifest.permission
							.READ_CALL_LOG)!= PackageManager.PERMISSION_GRANTED){
				SettingUtil.setIsShowCall(false);
			}

			getDrawPermission();
			return true;
        } else if (action.equals(ACTION_SETSTATE)) {
            JSONObject jsonObject = args.optJSONObject(0);
            // optBoolean defaults to false, so a missing "state" is treated as a request to
            // disable.
            boolean paramStatus = jsonObject.optBoolean("state");
            this.paramStatus = paramStatus;
            // The flag is saved before the permission outcome is known; the deny and rationale
            // paths clear it again.
            SettingUtil.setIsShowCall(paramStatus);
            if (paramStatus) {
                //判断是否有读电话状态权限
                AndPermission.with(cordova.getActivity())
                        .requestCode(1027)
                        .permission(Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_CALL_LOG)
                        .rationale((requestCode, rationale) ->
                                // 使用dialog来询问用户是否已经同意授权
                                AndPermission.rationaleDialog(cordova.getActivity(), rationale, dialog -> {
                                    // Clearing the flag while paramStatus is true makes sentResult
                                    // report ERROR.
                                    SettingUtil.setIsShowCall(false);
                                    sentResult();
                                }).show()
                        )
                        .callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                // 1027 matches the request code set above, so only this request
                                // moves on to the overlay check.
                                if (requestCode == 1027) {
                                    setDrawPermission();//参数为true时，判断是否已有悬浮权限，没有则去开通
                                }
                            }

                            @Override
                            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                // The message names each denied permission and then adds the
                                // failure text shown in the settings dialog. Clearing the flag
                                // makes the following sentResult report ERROR.
                                String msg = "";
                                if (deniedPermissions.indexOf(Manifest.permission
                                        .READ_PHONE_STATE) >= 0) {
                                    msg += cordova.getActivity()
                                            .getString(R.string.read_phone_state_permission) + " ";
                                }

                                if (deniedPermissions.indexOf(Manifest.permission
                                        .READ_CALL_LOG) >= 0) {
                                    msg += cordova.getActivity()
                                            .getString(R.string.read_call_log_permission) + " ";
                                }
                                //提示跳转到系统设置权限页面
                                msg += cordova.getActivity()
                                        .getString(R.string.permission_message_permission_failed);
                                AndPermission.defaultSettingDialog(cordova.getActivity())
                                        .setContent(msg)
                                        .show();
                                SettingUtil.setIsShowCall(false);
                                sentResult();
                            }
                        }).start();
            } else {
                // Disabling needs no permissions, so it is confirmed at once.
                callbackContext.success();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in execute and resets the field so it can be registered
        // again.
        if (onOpChangedListener != null) {
            AppOpsManager appOpsManager = (AppOpsManager) cordova.getActivity().getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsManager != null) {
                appOpsManager.stopWatchingMode(onOpChangedListener);
            }
            onOpChangedListener = null;
        }
    }

    /**
     * @descripe:获取是否显示来电识别
     */
    private void getDrawPermission() {
        JSONObject jsonObject = new JSONObject();
        // The feature stays on only if the stored flag and the overlay permission are both true;
        // the combined value is saved and returned as state.
        SettingUtil.setIsShowCall(SettingUtil.isShowCall() && PermissionUtils.checkFloatWindowPermission());//判断是否有弹窗权限，有则显示来电识别，没有则关闭来电识别
        boolean isShowStatus = SettingUtil.isShowCall();
        try {
            jsonObject.put("state", isShowStatus);
            callbackContext.success(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error(jsonObject);
        }
    }

    @Override
    public void onResume(boolean multitasking) {
        super.onResume(multitasking);
        // Runs on every resume, including the return from the overlay settings page opened by
        // setDrawPermission.
        dealFloatPermissionResult();
    }

    private void dealFloatPermissionResult() {
        // Milliseconds since the last overlay change; if no change was ever seen, lastChangeTime
        // is 0, so this is very large and the minimum delay applies.
        long l = System.currentTimeMillis() - lastChangeTime;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && fromRequest) {
            long threshold = 1000 * 5 / 2;//距上次权限变化至少等待2.5秒，最少200毫秒
            // The delay is 2500 minus the elapsed time, but at least 200. For example, a change
            // 1000 ms ago gives 1500 ms; a change 2400 ms ago gives 100, which is raised to 200.
            long delayMillis = threshold - l > 200 ? threshold - l : 200;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean hasPermission = PermissionUtils.checkFloatWindowPermission();
                    // The failure toast appears only when the user asked to enable the feature and
                    // the overlay permission is still missing.
                    if (paramStatus && !hasPermission) {
                        Toast.makeText(cordova.getActivity(), R.string.callidentify_open_failed, Toast.LENGTH_SHORT).show();
                    }
                    SettingUtil.setIsShowCall(SettingUtil.isShowCall() && hasPermission);
                    // sentResult clears fromRequest, so a later resume does not take this delayed
                    // branch again.
                    sentResult();
                    // When the feature ended up on, it is checked again 2500 ms later and a second
                    // result is sent; keepCallback on the first result leaves room for it.
                    if (SettingUtil.isShowCall() && hasPermission) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SettingUtil.setIsShowCall(SettingUtil.isShowCall() &&
                                        PermissionUtils.checkFloatWindowPermission());//判断是否有弹窗权限，有则显示来电识别，没有则关闭来电识别
                                sentResult();

                            }
                        }, 5 * 1000 / 2l);
                    }

                }
            }, delayMillis);
        } else {
            // Before API 26, or when no settings trip is pending, the flag is updated at once, and
            // a result is sent only if a request is pending.
            SettingUtil.setIsShowCall(SettingUtil.isShowCall() && PermissionUtils.checkFloatWindowPermission());
            if (fromRequest) {
                sentResult();
            }
        }
    }

    /**
     * Sends OK when the stored flag equals the requested state. Otherwise it sends ERROR and flips
     * paramStatus to match the flag. For example, a request of true with the flag left false gives
     * ERROR and paramStatus false, so the next call reports OK.
     */
    private void sentResult() {
        PluginResult result;
        if (SettingUtil.isShowCall() == paramStatus) {
            result = new PluginResult(PluginResult.Status.OK);
        } else {
            result = new PluginResult(PluginResult.Status.ERROR);
            paramStatus = !paramStatus;
        }
        // Keeping the callback lets the delayed re-checks send more results to the same JavaScript
        // callback.
        result.setKeepCallback(true);
        callbackContext.sendPluginResult(result);
        fromRequest = false;
    }

    private void setDrawPermission(){
        // If the overlay permission is already granted, the result is sent at once; it is OK
        // because the flag is still true.
        if (!PermissionUtils.checkFloatWindowPermission()) {
            fromRequest = true;
            PermissionUtils.tryJumpToPermissonPage(cordova.getActivity(), TOAST_TIP);
            Handler handler = new Handler();
            // About 1500 ms after the jump, the result is processed directly only if the decor
            // view still reports VISIBLE at that point.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int visibility = cordova.getActivity().getWindow().getDecorView().getVisibility();
                    if (visibility == View.VISIBLE) {
                        dealFloatPermissionResult();
                    }
                }
            }, 3 * 1000 / 2);

        } else {
            sentResult();
        }
    }
}
