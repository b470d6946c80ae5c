// Stand-in for the Huawei push service on the phone (HMS Core), which is not rebuilt. A test hands it the token it
// issues to this app, or a pass-through message; it keeps the token for HmsInstanceId and broadcasts both to the
// app's PushReceiver as the service would.
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;

public class HmsPushService {
    /** Status code of HmsInstanceId.getToken while the service has issued no token. */
    public static final int NO_TOKEN = -1;
    private static final String PREFS = "hms_push_service";

    public static String getToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("token", null);
    }

    public static void handToken(Context context, String token) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("token", token).commit();
        Intent intent = new Intent(PushReceiver.ACTION_TOKEN).setPackage(context.getPackageName());
        intent.putExtra("device_token", token.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        context.sendBroadcast(intent);
    }

    public static void handMessage(Context context, byte[] msg) {
        Intent intent = new Intent(PushReceiver.ACTION_PUSH_MESSAGE).setPackage(context.getPackageName());
        intent.putExtra("msg_data", msg);
        context.sendBroadcast(intent);
    }
}
