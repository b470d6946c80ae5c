package cn.veltanix.mobile.key.utils;

import android.util.Log;

public class LogUtils2 {
    private static final String TAG = "MoKey";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
