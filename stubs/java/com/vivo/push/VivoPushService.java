// Stand-in for the vivo push service on the phone, which is not rebuilt. It keeps whether the app's push is on;
// a test hands it the registration id it issues, or a clicked notification (while push is on), and it broadcasts
// them to the app's OpenClientPushMessageReceiver as the service would.
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoPushService {
    /** State of a switch change when the client was not initialized. */
    public static final int STATE_NOT_INITIALIZED = 101;

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("vivo_push_service", Context.MODE_PRIVATE);
    }

    static int turn(Context context, boolean on) {
        if (!prefs(context).getBoolean("initialized", false)) return STATE_NOT_INITIALIZED;
        prefs(context).edit().putBoolean("on", on).commit();
        return 0;
    }

    public static boolean isPushOn(Context context) {
        return prefs(context).getBoolean("on", false);
    }

    public static void handRegId(Context context, String regId) {
        prefs(context).edit().putString("regId", regId).commit();
        context.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra("regId", regId));
    }

    public static void handNotificationClicked(Context context, UPSNotificationMessage message) {
        if (!isPushOn(context)) return;
        context.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra("message", message));
    }
}
