package com.rentedex.cmp.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

/**
 * Notes in the log when the system language changes; registered by BaseApplication.
 */
public class LocaleChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only ACTION_LOCALE_CHANGED is logged; any other action delivered here is ignored.
        if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            LogUtils.i("LocaleChangeReceiver", "system locale is now " + Locale.getDefault());
        }
    }
}
