/*
 * Builds the intent that opens the host app when a push notification is tapped. It uses the launch
 * intent for the package of CmpPushManager.cmpPushContext, marks it with "isPush" and carries the
 * push options as JSON under "options". It returns null when that context is unset or the package
 * has no launch activity.
 */
package com.rentedex.push.utiles;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.push.CmpPushManager;

import java.util.Map;

public class NotifierIntentUtils {

    public static Map<String, Object> mapOptions;

    public NotifierIntentUtils() {
    }

    public static Intent createNotifierIntent(Map<String, Object> options, Context context) {
        if (CmpPushManager.cmpPushContext == null) {
            LogUtils.e("createNotifierIntent", "CmpPushManager.cmpPushContext == null!!");
            return null;
        }

        PackageManager pm = context.getPackageManager();
        Intent notifierIntent = pm.getLaunchIntentForPackage(CmpPushManager.cmpPushContext.getPackageName());


        if (notifierIntent == null) {
            String packageName = CmpPushManager.cmpPushContext == null ? "null" : CmpPushManager.cmpPushContext.getPackageName();
            LogUtils.e("createNotifierIntent", "getLaunchIntentForPackage == null !! packageName = " + packageName);
            return null;
        }


        notifierIntent.putExtra("isPush", true);

        try {
            Gson gson = new Gson();
            notifierIntent.putExtra("options", gson.toJson(options));
        } catch (Exception e) {
        }
        // NEW_TASK lets the intent be started from a non-activity context such as a broadcast
        // receiver. CLEAR_TASK clears any existing task, so the app starts fresh.
        notifierIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notifierIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return notifierIntent;
    }
}
