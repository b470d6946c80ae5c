/*
 * Sets the launcher icon's unread badge count, choosing a different mechanism per device maker.
 * setBadgerCount is the main entry point: Huawei launchers are updated through a content provider
 * call, vivo launchers through a broadcast, and other devices through the ShortcutBadger library.
 * onReceiveOfflineMessage keeps a static count of offline messages, adds the app's unread count
 * and pushes the total to the badge on the main thread. Two Xiaomi-specific variants set the count
 * through MIUI reflection with a broadcast fallback, or by attaching it to a posted notification.
 */
package com.rentedex.push.utiles;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.rentedex.cmp.common.utils.DeviceUtils;
import com.rentedex.push.CmpPushManager;

import java.lang.reflect.Field;
import java.util.Random;

import me.leolin.shortcutbadger.ShortcutBadger;

public class ShortcutBadgerUtils {

    public static final String INTENT_ACTION = "android.intent.action.APPLICATION_MESSAGE_UPDATE";
    public static final String EXTRA_UPDATE_APP_COMPONENT_NAME = "android.intent.extra.update_application_component_name";
    public static final String EXTRA_UPDATE_APP_MSG_TEXT = "android.intent.extra.update_application_message_text";
    /**
     * Declared but not used anywhere in this class.
     */
    private static ResolveInfo resolveInfo;

    public static void setBadgerCount(final Context context, final int count, String shareKey) {
        // Dispatch order matters: a device reporting as Huawei takes the content-provider path
        // before the vivo check is reached.
        if (DeviceUtils.isHUAWEI()) {
            setHuaweiBagerCount(context, count, shareKey);
        } else if (DeviceUtils.isVivo()) {
            Intent intent = new Intent();
            intent.setAction("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
            intent.putExtra("packageName", "com.rentedex.cmp");
            intent.putExtra("className", "com.rentedex.cmp.ui.LoadActivity");
            intent.putExtra("notificationNum", count);
            // The foreground flag is added only on versions newer than Android O.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
            }
            context.sendBroadcast(intent);
        } else {
            ShortcutBadger.applyCount(context, count);
        }
    }

    /**
     * Offline message tally, changed only inside runnables posted to the main looper, so
     * increments run one at a time.
     */
    private static int offLineCount = 0;

    public static void clearOfflineCount() {
        offLineCount = 0;
    }

    public static void addInfoToShared(Context context, String content) {
    }

    public static void removeBadger(Context context) {
    }

    public static void onReceiveOfflineMessage(final Context context) {
        Handler uiHandler = new Handler(Looper.getMainLooper());
        // Posted to the main thread, so the count update runs there whatever thread receives the
        // message.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (CmpPushManager.cmpPushContext != null) {
                    // The host app can veto badge updates; with no push context registered, the
                    // update always proceeds.
                    if (!CmpPushManager.cmpPushContext.needUpdateBadger(context)) {
                        return;
                    }
                }
                offLineCount = offLineCount + 1;
                int currCount = offLineCount;
                if (CmpPushManager.cmpPushContext != null) {
                    // Example: the third offline message with 5 unread gives a badge of 3 + 5 = 8.
                    currCount = currCount + CmpPushManager.cmpPushContext.getUnreadMessageCount();
                }
                // Huawei devices are skipped, so their badge does not change here.
                if (!DeviceUtils.isHUAWEI())
                    setBadgerCount(context, currCount, "lixian");
            }
        });
    }

    public static void setXiaomiBadgerCount(Context context, int count) {
        // The component is built from the context's own class, which is what the fallback
        // broadcast reports.
        ComponentName componentName = new ComponentName(context, context.getClass());
        try {
            Class miuiNotificationClass = Class.forName("android.app.MiuiNotification");
            Object miuiNotification = miuiNotificationClass.newInstance();
            Field field = miuiNotification.getClass().getDeclaredField("messageCount");
            field.setAccessible(true);
            if(count == 0) {
                count = 0;
            }
            try {
                field.set(miuiNotification, count);
            } catch (Exception e) {
                field.set(miuiNotification, count);
            }
        } catch (Exception e) {
            // Any failure in the MIUI reflection path, such as a missing class, falls back to this
            // broadcast; zero is sent as empty text.
            Intent intent = new Intent(INTENT_ACTION);
            intent.putExtra(EXTRA_UPDATE_APP_COMPONENT_NAME, componentName.getPackageName() + "/" + componentName.getClassName());
            intent.putExtra(EXTRA_UPDATE_APP_MSG_TEXT, String.valueOf(count == 0 ? "" : count));
            context.sendBroadcast(intent);
        }
    }

    /**
     * 小米特殊处理
     *
     * @param context
     */
    public static void setXiaomiBadgerCount(Context context, final NotificationManager notificationManager, Notification notification, int count) {
            // Each call posts a new notification under a random id rather than replacing an
            // earlier one.
            ShortcutBadger.applyNotification(context, notification, count);
            notificationManager.notify(new Random().nextInt(), notification);
    }

    //华为角标
    public static void setHuaweiBagerCount(Context context, int count, String shareKey) {
        try {
            Bundle bundle = new Bundle();
            // Any exception here is printed and ignored, including one from an unregistered push
            // context.
            bundle.putString("package", CmpPushManager.cmpPushContext.getPackageName());
            bundle.putString("class", "com.rentedex.cmp.ui.LoadActivity");
            bundle.putInt("badgenumber", count);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getSharedData(Context context) {
        SharedPreferences sp = context.getSharedPreferences("pushData", Context.MODE_PRIVATE);
        // Returns an empty string when the key is absent.
        return sp.getString("ketTest", "");
    }

}
