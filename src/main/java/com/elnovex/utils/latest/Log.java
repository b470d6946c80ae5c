package com.elnovex.utils.latest;

/**
 * The library's log: hands on to android.util.Log; {@link #print} is its trace output and is
 * written at debug level.
 */
public class Log {
    /** When false, {@link #print} writes nothing. */
    public static boolean mIsPrint = true;

    private Log() {
    }

    public static int v(String tag, String msg) {
        return android.util.Log.v(tag, msg);
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }

    public static int i(String tag, String msg) {
        return android.util.Log.i(tag, msg);
    }

    public static int w(String tag, String msg) {
        return android.util.Log.w(tag, msg);
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return android.util.Log.e(tag, msg, tr);
    }

    /**
     * Returns 0 when tracing is off; otherwise returns what android.util.Log.d returns.
     */
    public static int print(String tag, String msg) {
        return mIsPrint ? android.util.Log.d(tag, msg) : 0;
    }
}
