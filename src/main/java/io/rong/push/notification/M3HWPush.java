/*
 * Gets a Huawei HMS push token and saves it for the app. register makes sure the blocking token
 * request never runs on the main thread: off the main thread it runs action directly, and on it,
 * it starts a new thread. action first checks notification permission. If notifications are off
 * and a Huawei API client exists, it clears the stored token and stops. Otherwise it reads the app
 * id from the AGConnect config and requests an "HCM" token. A non-empty token is passed to
 * PushManager and saved under "huawei". actionV5 does the same but only saves the token, and it
 * logs every failure instead of reporting it.
 */
package io.rong.push.notification;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.rentedex.push.manager.CMPHuaweiConnectManager;
import com.rentedex.push.utiles.PushUtile;

import io.rong.push.PushManager;
import io.rong.push.PushType;
import io.rong.push.common.RLog;
import io.rong.push.platform.IPush;
import io.rong.push.platform.hms.HWPush;
import io.rong.push.pushconfig.PushConfig;

public class M3HWPush implements IPush {

    /**
     * The tag is taken from HWPush, so these logs appear under that class's name.
     */
    private static final String TAG = HWPush.class.getSimpleName();

    @Override
    public void register(final Context context, PushConfig config) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            action(context);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    action(context);
                }
            }).start();
        }
    }

    public void action(Context context) {
        try {
            NotificationManagerCompat manage = NotificationManagerCompat.from(context);
            if (!manage.areNotificationsEnabled() && CMPHuaweiConnectManager.huaweiApiClient != null) {
                PushUtile.cleanPushToken();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
            String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
            // An empty token is neither reported nor saved.
            if (!TextUtils.isEmpty(token)) {
                PushManager.getInstance().onReceiveToken(context, PushType.HUAWEI, token);
                PushUtile.setPushToken("huawei", token);
            }
        } catch (ApiException e) {
            // The HMS status code is sent to PushManager as a "request_token" error.
            PushManager.getInstance().onErrorResponse(context, PushType.HUAWEI, "request_token", e.getStatusCode());
            RLog.i(TAG, "getToken failed, " + e);
        }
    }

    public void actionV5(Context context) {
        try {
            NotificationManagerCompat manage = NotificationManagerCompat.from(context);
            if (!manage.areNotificationsEnabled() && CMPHuaweiConnectManager.huaweiApiClient != null) {
                PushUtile.cleanPushToken();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
            String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
            if (!TextUtils.isEmpty(token)) {
                PushUtile.setPushToken("huawei", token);
            }
        } catch (Exception e) {
            RLog.i(TAG, "getToken failed, " + e);
        }
    }
}
