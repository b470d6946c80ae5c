// Stand-in for the Xiaomi push service on the phone, which is not rebuilt. It keeps the app's registration; a test
// hands it the registration id it issues, or a message, and it broadcasts them to the app's PushMessageReceiver as
// the service would, while the app is registered.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;

public class MiPushService {
    private static final String PREFS = "mipush_service";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isRegistered(Context context) {
        return prefs(context).getBoolean("registered", false);
    }

    static void register(Context context, String appId, String appKey) {
        prefs(context).edit().putBoolean("registered", true).putString("appId", appId).putString("appKey", appKey).commit();
        answerRegister(context);
    }

    static void unregister(Context context) {
        prefs(context).edit().putBoolean("registered", false).commit();
    }

    public static void handRegId(Context context, String regId) {
        prefs(context).edit().putString("regId", regId).commit();
        answerRegister(context);
    }

    private static void answerRegister(Context context) {
        String regId = prefs(context).getString("regId", null);
        if (regId == null || !isRegistered(context)) return;
        MiPushCommandMessage result = new MiPushCommandMessage("register", Collections.singletonList(regId), 0L);
        send(context, PushMessageReceiver.ACTION_COMMAND, result, false);
    }

    public static void handPassThroughMessage(Context context, MiPushMessage message) {
        send(context, PushMessageReceiver.ACTION_RECEIVE, message, false);
    }

    public static void handNotificationArrived(Context context, MiPushMessage message) {
        send(context, PushMessageReceiver.ACTION_ARRIVED, message, false);
    }

    public static void handNotificationClicked(Context context, MiPushMessage message) {
        send(context, PushMessageReceiver.ACTION_RECEIVE, message, true);
    }

    private static void send(Context context, String action, java.io.Serializable message, boolean clicked) {
        if (!isRegistered(context)) return;
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        intent.putExtra("message", message);
        intent.putExtra(PushMessageReceiver.EXTRA_CLICKED, clicked);
        context.sendBroadcast(intent);
    }
}
