package com.rentedex.cmp.speech.domain.util;

import com.rentedex.cmp.speech.data.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts the times the dialogue service gives ("2020-05-06", "2020-05-06 08:30:00", "2020-05-00"
 * for a month, "08:30" for today, ranges joined by "~", "|" or "#") to milliseconds and text.
 */
public class TimeFormat {

    /**
     * Found anywhere in the text, so "on 2020-5-6 at 8:30" also yields a date; one-digit month and
     * day are allowed.
     */
    private static final Pattern DATE = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");
    /**
     * Seconds are optional: "8:30" and "08:30:15" both match.
     */
    private static final Pattern TIME = Pattern.compile("(\\d{1,2}):(\\d{2})(?::(\\d{2}))?");

    /**
     * The time as milliseconds, taken as the start of a day or month when it names a whole one;
     * null when it cannot be read.
     */
    public static Long getLongTime(String time) {
        return getLongTime(time, true);
    }

    /**
     * The time as milliseconds. A whole day, month ("-00") or year ("-00-00") gives its first
     * moment when isBegin and its last otherwise; null when the time cannot be read.
     */
    public static Long getLongTime(String time, boolean isBegin) {
        if (time == null) {
            return null;
        }
        time = time.trim();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        Matcher date = DATE.matcher(time);
        // find rather than matches, so words around the date are ignored.
        boolean hasDate = date.find();
        String rest = time;
        // Read before clear() below: with only a clock time the day is today.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        boolean wholeMonth = false;
        boolean wholeYear = false;
        if (hasDate) {
            year = Integer.parseInt(date.group(1));
            month = Integer.parseInt(date.group(2));
            day = Integer.parseInt(date.group(3));
            // Month 0 means the whole year and day 0 the whole month, so "2020-00-00" sets both.
            wholeYear = month == 0;
            wholeMonth = day == 0;
            rest = time.substring(date.end());
        }
        // The clock time is searched only after the date, so the date's digits cannot be taken for
        // a time.
        Matcher clock = TIME.matcher(rest);
        boolean hasTime = clock.find();
        if (!hasDate && !hasTime) {
            return null;
        }
        if (wholeYear) {
            month = isBegin ? 1 : 12;
        }
        // Clears the current time of day; without it a bare date would keep the hour and minute of
        // now.
        calendar.clear();
        // Day 1 first, so getActualMaximum reads the named month's length before the day is set.
        calendar.set(year, month - 1, 1);
        if (wholeMonth) {
            // For example "2020-02-00" with isBegin false gives day 29, and "2020-00-00" gives 31
            // December.
            day = isBegin ? 1 : calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        // Calendar is lenient by default, so an out-of-range day such as 32 rolls into the next
        // month.
        calendar.set(Calendar.DAY_OF_MONTH, day);
        if (hasTime) {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(clock.group(1)));
            calendar.set(Calendar.MINUTE, Integer.parseInt(clock.group(2)));
            calendar.set(Calendar.SECOND, clock.group(3) == null ? 0 : Integer.parseInt(clock.group(3)));
        } else if (!isBegin) {
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Milliseconds printed with the pattern; null for a null time.
     */
    public static String timeFormat(Long time, String pattern) {
        if (time == null) {
            return null;
        }
        // A new formatter per call, since one SimpleDateFormat must not be used by several threads
        // at once.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(time);
    }

    /**
     * A time as "yyyy-MM-dd HH:mm": seconds are dropped and a bare date gets defaultTime appended
     * (for example " 08:30"). Each side of a range is formatted the same way.
     */
    public static String formatTime(String time, String defaultTime) {
        return formatTime(time, defaultTime, false);
    }

    /**
     * As formatTime(time, defaultTime); for a search a bare date becomes the range of that whole
     * day, "yyyy-MM-dd 00:00~yyyy-MM-dd 23:59".
     */
    public static String formatTime(String time, String defaultTime, boolean isSearch) {
        if (time == null) {
            return null;
        }
        time = time.trim();
        // Only the first separator found, in the order "~", "|", "#", splits the text; both sides
        // are formatted with isSearch false.
        for (String separator : new String[]{"~", "|", "#"}) {
            int index = time.indexOf(separator);
            if (index >= 0) {
                return formatTime(time.substring(0, index), defaultTime, false) + separator
                        + formatTime(time.substring(index + 1), defaultTime, false);
            }
        }
        Matcher date = DATE.matcher(time);
        if (date.matches()) {
            // A whole month or year stays as given, with no default time and no search range.
            if (time.endsWith("-00")) {
                return time;
            }
            if (isSearch) {
                return time + " 00:00~" + time + " 23:59";
            }
            return time + defaultTime;
        }
        Matcher withSeconds = Pattern.compile("(\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{2}):\\d{2}").matcher(time);
        if (withSeconds.matches()) {
            return withSeconds.group(1);
        }
        // Any other text comes back only trimmed.
        return time;
    }

    /**
     * The day a dialogue slot names, as "yyyy-MM-dd": read from a normalized date, else from the
     * spoken words; "" when it names no day.
     */
    public static String getUnitDate(String word) {
        if (word == null) {
            return "";
        }
        Matcher date = DATE.matcher(word);
        if (!date.find()) {
            // With no written date, DateUtils converts the spoken words and the result is searched
            // again.
            String formatted = DateUtils.getFormatDateTime(word);
            if (formatted == null) {
                return "";
            }
            date = DATE.matcher(formatted);
            if (!date.find()) {
                return "";
            }
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            // Strict parsing, so "2020-13-45" or a whole-month "2020-05-00" gives "", while
            // "2020-5-6" comes back as "2020-05-06".
            format.setLenient(false);
            return format.format(format.parse(date.group()));
        } catch (ParseException e) {
            return "";
        }
    }
}
