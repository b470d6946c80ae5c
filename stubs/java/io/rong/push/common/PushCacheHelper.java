// Stand-in for RongCloud Push's PushCacheHelper: the push settings kept in the "RongPush" preferences.
package io.rong.push.common;

import android.content.Context;

import io.rong.push.PushType;

public class PushCacheHelper {
    private static final PushCacheHelper INSTANCE = new PushCacheHelper();
    static final String PREFS = "RongPush";

    public static PushCacheHelper getInstance() {
        return INSTANCE;
    }

    /** Whether a push notification shows the message text (or only that a message came). */
    public void setPushContentShowStatus(Context context, boolean show) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("push_content_show", show).apply();
    }

    public boolean getPushContentShowStatus(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("push_content_show", true);
    }

    public void saveToken(Context context, PushType type, String token) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("token_" + type.getName(), token).apply();
    }

    public String getToken(Context context, PushType type) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("token_" + type.getName(), null);
    }
}
