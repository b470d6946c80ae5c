/*
 * Turns session and authorization error codes from HTTP responses into a session-expired alert.
 * handlerHttpRequestError picks a message for the code and builds a dialog description as JSON.
 * Then, unless the reload listener handles a 1010 error, it clears the session cookie and
 * broadcasts the alert under the name set by setBroadcastName. All state is static: the broadcast
 * name, the reload listener, an ignore flag and a CachedErrorInfo. The CachedErrorInfo keeps the
 * first error seen until clearCachedErrorInfo resets it, so repeated failures keep showing that
 * first message.
 */
package com.rentedex.cmp.lib_http.utile;

import android.content.Context;
import android.content.Intent;

import com.rentedex.cmp.common.extentions.RxJavaKt;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.R;
import com.rentedex.cmp.lib_http.cookie.CookieManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.receiver.M3AppOnlineStatusObserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http请求通用错处理工具类
 */
public class HandlerCommonErrorUtile {

    /**
     * Holds the first code and message recorded since the last reset. Both storeRequestError and
     * the alert path write to it.
     */
    private static CachedErrorInfo cachedErrorInfo = new CachedErrorInfo();

    private static ReloadListener reloadListener;

    /**
     * 初始化注册session失效接受广播的名称
     */
    private static String BROADCAST_NAME = "";

    /**
     * 是否忽略Session失效
     */
    public static volatile boolean ignoreSessionValid = false;

    /**
     * 设置重新载入
     *
     * @param listener
     */
    public static void setReloadListener(ReloadListener listener) {
        LogUtils.d("reload", "set listener " + listener);
        reloadListener = listener;
    }

    /**
     * Lets a listener replace the alert with a reload when the cached error is 1010 on servers
     * where versionCompare(V_8_0) holds.
     */
    public interface ReloadListener {
        void onNeedReload();
    }

    /**
     * 初始化广播名称
     */
    public static void setBroadcastName(String broadcastName) {
        BROADCAST_NAME = broadcastName;
    }

    /**
     * 处理Http请求出错的错误码（permission denied）
     *
     * @param result
     * @param context
     * @return 如果result不为null，就处理错误码；否则不处理。返回是否作了处理。
     */
    public static boolean handlerHttpRequestError(JSONObject result, Context context) {
        // A code that cannot be read as an int is swallowed and reported as unhandled.
        if (result != null && result.has("code")) {
            try {
                return handlerHttpRequestError(result.getInt("code"), result.optString("message"), context, true);
            } catch (JSONException e) {
            }
        }
        return false;
    }

    /**
     * Records an error without alerting. Because the cache keeps only the first entry, a later
     * alert shows this stored message.
     */
    public static void storeRequestError(JSONObject result) {
        if (result != null && result.has("code")) {
            try {
                cachedErrorInfo.getInfo(result.getInt("code"), result.optString("message"));
            } catch (JSONException e) {
            }
        }
    }

    /**
     * 处理Http请求出错的错误码（permission denied）
     *
     * @param returnCode
     * @param errorMessage
     * @param context
     * @return 如果returnCode表示session过期，就发送广播提示重新登录；否则不处理。返回是否作了处理。
     */
    public static boolean handlerHttpRequestError(int returnCode, String errorMessage, Context context, boolean showAlert) {

        // Runs before every return, so the online notification happens even when the error is
        // ignored or not handled.
        M3AppOnlineStatusObserver.notifyOnline();
        // While ignoreSessionValid is set, every code counts as handled and nothing is shown.
        if (ignoreSessionValid) {
            return true;
        }
        if (context == null) {
            return false;
        }

        // A blank message becomes null, so the default text for the code is used instead.
        if (errorMessage == null || "".equals(errorMessage.trim())) {
            errorMessage = null;
        }
        String message = errorMessage;

        String sure = context.getString(R.string.common_auth_error_backlogin);

        // When versionCompare(V_7_0_SP3) holds, every code is treated as an authorization failure
        // and the 401 text is the default. Otherwise the per-code table below applies and unlisted
        // codes return false.
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_0_SP3)) {
            if (message == null) {
                message = context.getString(R.string.common_auth_error_401);
            }
        } else {
            switch (returnCode) {
                case 1001:
                    if (message == null) {
                        message = context.getString(R.string.common_auth_error_1001);
                    }
                    break;
                case 1002:
                    if (message == null) {
                        message = context.getString(R.string.common_auth_error_1002);
                    }
                    break;
                case 1003:
                    if (message == null) {
                        message = context.getString(R.string.common_auth_error_1003);
                    }
                    break;
                case 1004:
                    if (message == null) {
                        message = context.getString(R.string.common_auth_error_1004);
                    }
                    break;
                case 1005:
                // Codes 1005 and 1007 share one default message.
                case 1007:
                    if (message == null) {
                        message = context.getString(R.string.common_auth_error_1005);
                    }
                    break;
                case 1006:
                    if (message == null) {
                        message = context.getString(R.string.common_auth_error_1006);
                    }
                    break;
                case 401:
                    if (message == null) {
                        message = context.getString(R.string.common_auth_error_401);
                    }
                    break;
                case -1001:
                    //服务端版本不低于6.1SP2时不处理该错误码
                    if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_6_1_SP2)) {
                        return false;
                    }
                    if (message == null) {
                        message = context.getString(R.string.common_auth_error_n1001);
                    }
                    break;
                case 1010:
                    if (message == null) {
                        message = context.getString(R.string.common_auth_error_1010);
                    }
                    break;
                default:
                    return false;
            }
        }

        CMPDialogEntity alertEntity = new CMPDialogEntity();
        alertEntity.setTitle(context.getString(R.string.common_tip));
        // The dialog shows the cached message, which may not be the current one. For example, an
        // error 1002 arriving after a stored 1001 still shows the 1001 text.
        alertEntity.setMessage(cachedErrorInfo.getInfo(returnCode, message));
        List<String> buttons = new ArrayList<>();
        buttons.add(sure);
        alertEntity.setButtonTitles(buttons);
        final String dialogJSON = GsonUtil.toJson(alertEntity);

        // The check uses the cached code, so a 1010 cached earlier triggers the reload even for a
        // different current code. The reload replaces both the session cleanup and the broadcast.
        if (cachedErrorInfo.code == 1010 && reloadListener != null && ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)) {
            reloadListener.onNeedReload();
            return true;
        }
        //清理session
        CookieManager.setSession(null);
        //广播通知提示session失效
        Intent intent = new Intent(BROADCAST_NAME);
        // The receiver gets the dialog JSON under data and the marker showSessionInvalidAlert
        // under type.
        intent.putExtra("data", dialogJSON);
        intent.putExtra("type", "showSessionInvalidAlert");
        context.sendBroadcast(intent);
        return true;
    }

    /**
     * Resets the cache immediately. Three seconds later it resets it again, but only if a 1010
     * error has been cached in the meantime, so a 1010 caught in that window does not stick.
     */
    public static void clearCachedErrorInfo() {
        cachedErrorInfo = new CachedErrorInfo();
        RxJavaKt.delay(3 * 1000L, null, () -> {
            if (cachedErrorInfo.code == 1010) {
                cachedErrorInfo = new CachedErrorInfo();
            }
            return null;
        });
    }

    static class CachedErrorInfo {
        private int code;
        private String info;

        /**
         * The first non-null info wins: later calls leave code and info unchanged and get the
         * stored info back. If the info passed is null, nothing is kept and the next call records
         * its values.
         */
        String getInfo(int code, String info) {
            if (this.info == null) {
                this.info = info;
                this.code = code;
            }
            return this.info;
        }
    }

}
