package cn.veltanix.mobile.key.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StringUtils {
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(byte[] b) {
        return b == null || b.length == 0;
    }

    /** 当前时间 */
    public static String nowTime() {
        return new SimpleDateFormat(TIME_PATTERN, Locale.US).format(new Date());
    }

    /** 当前时间之后若干小时 */
    public static String timeAfter(int hours) {
        Calendar c = Calendar.getInstance();
        // Adding to HOUR_OF_DAY rolls over into the next day, so 23:00 plus 2 hours gives 01:00 on
        // the following date. Negative hours go back.
        c.add(Calendar.HOUR_OF_DAY, hours);
        return new SimpleDateFormat(TIME_PATTERN, Locale.US).format(c.getTime());
    }

    /** 按格式（为空时取默认格式）解析时间，无法解析时返回 null */
    public static Date parseDate(String time, String pattern) {
        if (isEmpty(time)) {
            return null;
        }
        try {
            // An empty pattern falls back to TIME_PATTERN. Any text that does not match gives null
            // instead of an exception.
            return new SimpleDateFormat(isEmpty(pattern) ? TIME_PATTERN : pattern, Locale.US).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /** date 是否在 [start, end] 之内 */
    public static boolean isBetween(Date date, Date start, Date end) {
        if (date == null || start == null || end == null) {
            return false;
        }
        // Both ends count as inside, so a date equal to start or end is between them.
        return !date.before(start) && !date.after(end);
    }
}
