/*
 * Reports whether the user allows notifications for this app, using the support library's
 * NotificationManagerCompat.
 */
package com.rentedex.cmp.m3_base.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationUtils {

    public static boolean isNotificationEnable(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

}
