/*
 * Stand-in for FaceManager of Baidu's face liveness module: loads the native face detector, which is
 * not here; init only remembers the context.
 */
package com.baidu.aip.fl;

import android.content.Context;

public class FaceManager {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
