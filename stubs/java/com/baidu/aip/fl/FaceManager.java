/*
 * Stand-in for the Baidu face liveness sample module's FaceManager (the face SDK, not rebuilt): init only
 * keeps the application context and the key pair of Config it was started with.
 */
package com.baidu.aip.fl;

import android.content.Context;

public class FaceManager {
    private static Context context;
    private static String apiKey;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        apiKey = Config.apiKey;
    }

    public static boolean isInited() {
        return context != null && apiKey != null && !apiKey.isEmpty();
    }
}
