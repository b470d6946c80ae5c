/*
 * Answers security checks from JavaScript through Cordova, each from one local source. Gesture and
 * fingerprint come from stored user info, HTTPS from the saved server URL, and the rest from the
 * Wi-Fi proxy setting, root detection, notification status and the attachment directory for
 * temporary files. Every check replies with {"pass": "1"} for the safe state and {"pass": "0"}
 * otherwise, so the boolean is flipped for proxy, root and temporary files, where true means
 * unsafe. The clearTmpFile action deletes the attachment directory contents when present, then
 * replies with a "success" flag computed by rechecking the directory. Unmatched actions go to the
 * CordovaPlugin default, which returns false.
 */
package com.rentedex.cmp.plugins.safe;

import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.common.utils.RootCheckUtils;
import com.rentedex.cmp.common.utils.network.WifiUtils;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.m3_base.utils.NotificationUtils;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全检测
 */

public class SecurityScanningPlugin extends CordovaPlugin {

    /***
     * 检测Https
     */
    private static final String ACTION_CHECK_HTTPS = "checkHttps";

    /***
     * 检测是否有临时临时文件
     */
    private static final String ACTION_CHECK_TMP_File = "checkTmpFile";
    /***
     * 清除临时文件
     */
    private static final String ACTION_CLEAR_TMP_FILE = "clearTmpFile";

    /***
     * 检测是否有手势
     */
    private static final String ACTION_CHECK_GES = "checkGesture";
    /***
     * 检测是否有指纹
     */
    private static final String ACTION_CHECK_Fingerprint = "checkFingerprint";
    /***
     * 检测是否有代理
     */
    private static final String ACTION_CHECK_PROXY = "checkProxy";
    /***
     * 检测是否Root
     */
    private static final String ACTION_CHECK_Root = "checkRoot";
    /***
     * 检测通知是否开启
     */
    private static final String ACTION_CHECK_Notification = "checkNotification";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (ACTION_CHECK_GES.equals(action)) {
            getGesturePasswordStatus(args, callbackContext);
            return true;
        } else if (ACTION_CHECK_Fingerprint.equals(action)) {
            getFingerprintStatus(args, callbackContext);
            return true;
        } else if (ACTION_CHECK_HTTPS.equals(action)) {
            getHttpsStatus(args, callbackContext);
            return true;
        } else if (ACTION_CHECK_TMP_File.equals(action)) {
            getTmpFileStatus(args, callbackContext);
            return true;
        } else if (ACTION_CHECK_PROXY.equals(action)) {
            getProxyStatus(args, callbackContext);
            return true;
        } else if (ACTION_CHECK_Root.equals(action)) {
            getRootStatus(args, callbackContext);
            return true;
        } else if (ACTION_CLEAR_TMP_FILE.equals(action)) {
            clearTmpFile(args, callbackContext);
            return true;
        } else if (ACTION_CHECK_Notification.equals(action)) {
            getNotificationStatus(args, callbackContext);
            return true;
        }
        return super.execute(action, args, callbackContext);
    }

    /**
     * 检测通知是否开启
     */
    private void getNotificationStatus(JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean notificationStatus = NotificationUtils.isNotificationEnable(cordova.getActivity());

        JSONObject result = new JSONObject();
        result.put("pass", notificationStatus ? "1" : "0");

        callbackContext.success(result);
    }

    /**
     * 检测是否设置手势密码
     */
    private void getGesturePasswordStatus(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Reads the gesture-unlock flag saved in the stored user info; a set gesture gives "1".
        boolean isPwd = CMPUserInfoManager.getUserInfo().isUserGesture();

        JSONObject result = new JSONObject();
        result.put("pass", isPwd ? "1" : "0");

        callbackContext.success(result);
    }

    /**
     * 检测是否设置指纹
     */
    private void getFingerprintStatus(JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean isFinger = CMPUserInfoManager.getUserInfo().isUserFingerPrintToUnlock();

        JSONObject result = new JSONObject();
        result.put("pass", isFinger ? "1" : "0");

        callbackContext.success(result);
    }

    /**
     * 检测是否开启代理
     */
    private void getProxyStatus(JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean isWifiProxy = WifiUtils.isWifiProxy();

        JSONObject result = new JSONObject();
        // Inverted mapping: an active Wi-Fi proxy fails the check with "0".
        result.put("pass", isWifiProxy ? "0" : "1");

        callbackContext.success(result);
    }

    /**
     * 检测Https
     */
    private void getHttpsStatus(JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean isHttp = false;
        String url = ServerInfoManager.getServerInfo().getServerurl();
        if(url.length() > 5) {
            String httpString = url.substring(0, 5);
            isHttp = httpString.equalsIgnoreCase("https");
        }

        JSONObject result = new JSONObject();
        result.put("pass", isHttp ? "1" : "0");

        callbackContext.success(result);
    }

    /**
     * 检测临时文件
     */
    private void getTmpFileStatus(JSONArray args, CallbackContext callbackContext) throws JSONException {
        File attachment = FilePathUtils.getAttachment(cordova.getActivity());
        // A directory that exists and lists at least one entry means temporary files remain,
        // giving "0"; a missing path, a plain file or an empty directory gives "1".
        boolean checkStatus = attachment.exists() && attachment.isDirectory() && attachment.list() != null && attachment.list().length > 0;

        JSONObject result = new JSONObject();
        result.put("pass", checkStatus ? "0" : "1");

        callbackContext.success(result);
    }

    /**
     * 检测Root
     */
    private void getRootStatus(JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean isRoot = RootCheckUtils.isDeviceRooted();

        JSONObject result = new JSONObject();
        // Inverted mapping: a rooted device gives "0".
        result.put("pass", isRoot ? "0" : "1");

        callbackContext.success(result);
    }

    /**
     * 清除临时文件
     */
    private void clearTmpFile(JSONArray args, CallbackContext callbackContext) throws JSONException {
        File attachment = FilePathUtils.getAttachment(cordova.getActivity());
        // Deletion is attempted only when the directory exists and has entries; an empty or
        // missing directory is left alone.
        if (attachment.exists() && attachment.isDirectory() && attachment.list() != null && attachment.list().length > 0) {
            FileUtils.deleteFile(attachment.getAbsolutePath());
        }

        // The same test is repeated after deleting, so the reply reflects what is on disk: "1"
        // when nothing remains, "0" when entries survive the deletion.
        boolean checkStatus = attachment.exists() && attachment.isDirectory() && attachment.list() != null && attachment.list().length > 0;
        JSONObject result = new JSONObject();
        // This action answers under "success" rather than "pass".
        result.put("success", checkStatus ? "0" : "1");

        callbackContext.success(result);
    }
}
