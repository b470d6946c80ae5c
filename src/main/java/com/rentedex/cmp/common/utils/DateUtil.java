package com.rentedex.cmp.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /**
     * The date in the text, read by the format; null when it does not match.
     */
    public static Date parseDateFormat(String date, String format) {
        try {
            // A new SimpleDateFormat is made on each call, because one instance is not safe to
            // share between threads. Text with extra trailing characters still parses when its
            // start matches.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            LogUtils.e("DateUtil", e);
            return null;
        }
    }

    public static String getDateFormat(Date date, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static String getDateYMD(Date date) {
        return getDateFormat(date, "yyyy-MM-dd");
    }

    public static String getDateHHmm(Date date) {
        return getDateFormat(date, "HH:mm");
    }

    /**
     * Short form of date as seen from now: "HH:mm" on the same day, "MM-dd HH:mm" in the same
     * year, else "yyyy-MM-dd HH:mm".
     */
    public static String getDateFotSample(Date now, Date date) {
        if (date == null) {
            return "";
        }
        // Both Calendars use the default time zone, so days are compared as local calendar days.
        Calendar a = Calendar.getInstance();
        a.setTime(now);
        Calendar b = Calendar.getInstance();
        b.setTime(date);
        if (a.get(Calendar.YEAR) != b.get(Calendar.YEAR)) {
            return getDateFormat(date, "yyyy-MM-dd HH:mm");
        }
        // The day of the year is compared only after the year matches, so the same day in two
        // different years does not count as the same day.
        if (a.get(Calendar.DAY_OF_YEAR) != b.get(Calendar.DAY_OF_YEAR)) {
            return getDateFormat(date, "MM-dd HH:mm");
        }
        return getDateHHmm(date);
    }

    /**
     * Now in UTC, as "yyyy-MM-dd'T'HH:mm:ss'Z'".
     */
    public static String getUTCDate() {
        // Locale.US keeps the digits ASCII whatever the device locale; the 'Z' is literal text,
        // valid because the zone is set to UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
