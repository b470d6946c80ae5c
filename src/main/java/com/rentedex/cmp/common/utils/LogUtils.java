package com.rentedex.cmp.common.utils;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

/**
 * App log: each call goes to the Android log when its priority is at or above
 * {@link #writeToFileLevel}. The LogInfo forms build their message only when it is logged.
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "CMP";

    /**
     * Lowest priority (android.util.Log.VERBOSE … ASSERT) that is logged.
     */
    public static int writeToFileLevel = Log.VERBOSE;

    /**
     * The app's application id (its manifest package).
     */
    public static String APPLICATION_ID = "com.dkzn.cmp";

    /**
     * A message that is built only when it is logged.
     */
    public interface LogInfo {
        String getLog();
    }

    public static void v(String msg) {
        log(Log.VERBOSE, DEFAULT_TAG, msg, null);
    }

    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void v(String tag, LogInfo info) {
        log(Log.VERBOSE, tag, info);
    }

    public static void d(String msg) {
        log(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void d(LogInfo info) {
        log(Log.DEBUG, DEFAULT_TAG, info);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, LogInfo info) {
        log(Log.DEBUG, tag, info);
    }

    public static void i(String msg) {
        log(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, LogInfo info) {
        log(Log.INFO, tag, info);
    }

    public static void w(String msg) {
        log(Log.WARN, DEFAULT_TAG, msg, null);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, LogInfo info) {
        log(Log.WARN, tag, info);
    }

    public static void e(String msg) {
        log(Log.ERROR, DEFAULT_TAG, msg, null);
    }

    public static void e(Throwable tr) {
        log(Log.ERROR, DEFAULT_TAG, tr == null ? null : tr.toString(), tr);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, Throwable tr) {
        log(Log.ERROR, tag, tr == null ? null : tr.toString(), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    public static void e(String tag, LogInfo info) {
        log(Log.ERROR, tag, info);
    }

    /**
     * Debug message with the stack of the calling thread, to see who called.
     */
    public static void dStack(String tag, LogInfo info) {
        // Checked first, so neither the message nor the Throwable with its stack is built when
        // DEBUG is filtered out.
        if (isLoggable(Log.DEBUG)) {
            // The Throwable made here captures this call's stack, headed by "stack".
            log(Log.DEBUG, tag, info.getLog(), new Throwable("stack"));
        }
    }

    /**
     * Debug message whose text is JSON, printed indented.
     */
    public static void json(String tag, LogInfo info) {
        if (isLoggable(Log.DEBUG)) {
            log(Log.DEBUG, tag, getFormattedJson(info.getLog()), null);
        }
    }

    public static void json(LogInfo info) {
        json(DEFAULT_TAG, info);
    }

    /**
     * This form formats the JSON even when DEBUG is filtered out; the LogInfo form skips that.
     */
    public static void json(String tag, String json) {
        log(Log.DEBUG, tag, getFormattedJson(json), null);
    }

    /**
     * JSON text (or an object, turned into JSON) indented for reading; text that is no JSON comes
     * back as it is.
     */
    public static String getFormattedJson(Object json) {
        if (json == null) {
            // The text "null", so a log line is never empty.
            return "null";
        }
        // Non-strings are turned into JSON first, so both kinds go through the same pretty
        // printer.
        String text = json instanceof String ? (String) json : new GsonBuilder().create().toJson(json);
        try {
            return new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(text));
        } catch (Exception e) {
            // Text that fails to parse comes back as it was.
            return text;
        }
    }

    private static boolean isLoggable(int priority) {
        // Example: with WARN (5), WARN, ERROR and ASSERT pass, and VERBOSE (2) to INFO (4) are
        // dropped.
        return priority >= writeToFileLevel;
    }

    private static void log(int priority, String tag, LogInfo info) {
        if (isLoggable(priority)) {
            log(priority, tag, info == null ? null : info.getLog(), null);
        }
    }

    private static void log(int priority, String tag, String msg, Throwable tr) {
        if (!isLoggable(priority)) {
            return;
        }
        // Log.println throws on a null message, hence "null".
        String text = msg == null ? "null" : msg;
        if (tr != null) {
            // Log.getStackTraceString gives "" when the cause chain holds an UnknownHostException.
            text = text + "\n" + Log.getStackTraceString(tr);
        }
        // A null tag falls back to DEFAULT_TAG.
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, text);
    }
}
