// Stand-in for Baidu push's PushSettings: the push client's debug log switch.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {
    public static void enableDebugMode(Context context, boolean enable) {
        context.getSharedPreferences(PushManager.PREFS, Context.MODE_PRIVATE).edit().putBoolean("debug", enable).apply();
    }
}
