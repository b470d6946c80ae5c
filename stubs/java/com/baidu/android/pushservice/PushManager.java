// Stand-in for Baidu push's PushManager. The Baidu push service is not rebuilt: startWork and stopWork only keep
// whether the app's push work is started, with the API key it logged in with.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    static final String PREFS = "baidu_push_service";

    /**
     * Nothing reaches the app's push receiver here, unlike Baidu push, which reports the bind
     * result to it.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("started", true)
                .putInt("loginType", loginType).putString("apiKey", apiKey).commit();
    }

    public static void stopWork(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("started", false).commit();
    }

    public static boolean isPushEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("started", false);
    }
}
