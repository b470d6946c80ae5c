package com.rentedex.rongyun.utile;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * The Zhumu video-meeting app, started from the chat's input bar when it is installed.
 */
public class ZhumuUtil {
    private static final String PACKAGE = "com.zhumu.zhumu";

    public static boolean isZhumuInstall(Context context) {
        try {
            // Throws NameNotFoundException when the package is not installed.
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startZhumu(Context context) {
        // Null when the app is not installed or has no launcher activity; then nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(PACKAGE);
        if (intent != null) {
            // Needed when the context is not an activity, for example an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
