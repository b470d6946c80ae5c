package cn.veltanix.mobile.key.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "MoKey";

    public static void log(String message) {
        // Every message goes out at debug level under the one tag.
        Log.d(TAG, message);
    }
}
