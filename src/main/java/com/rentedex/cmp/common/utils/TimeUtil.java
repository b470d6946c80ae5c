package com.rentedex.cmp.common.utils;

import java.util.Locale;

public class TimeUtil {

    /**
     * Now, in milliseconds since 1970, as text.
     */
    public static String getCurrentTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * A duration as "mm:ss", or "H:mm:ss" from one hour on.
     */
    public static String millisecondToString(long millisecond) {
        // Integer division drops the remainder, so 59999 ms is "00:59". Hours are not wrapped, so
        // 90000000 ms is "25:00:00".
        long seconds = millisecond / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        long secs = seconds % 60;
        // Locale.US keeps ASCII digits where the locale uses another digit set.
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs)
                : String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
