/*
 * Formats timestamps for display, turns date strings back into epoch milliseconds, and decides
 * whether now falls inside a quiet period given as two clock times. Every display helper compares
 * against the device clock at call time. converCurrTime picks a pattern by how far the calendar
 * date is from today, while converTime and getTimeElapse sort the elapsed seconds into relative
 * Chinese labels. DateString2TimeStamp rewrites its input and hands it to String2TimeStamp.
 * isInQuietTime first normalises both times through stringToDate, then builds calendars on today's
 * date and compares them with now.
 */
package com.rentedex.uc.common;

import android.content.Context;
import android.text.TextUtils;

import com.dkzn.cmp.R;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.rongyun.utile.DateUtils;
import com.rentedex.uc.AppContext;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeUtil {

    private final static int seconds_of_1minute = 60;
    private final static int seconds_of_30minutes = 30 * 60;
    private final static int seconds_of_1hour = 60 * 60;
    private final static int seconds_of_1day = 24 * 60 * 60;
    private final static int seconds_of_15days = seconds_of_1day * 15;
    private final static int seconds_of_30days = seconds_of_1day * 30;
    private final static int seconds_of_6months = seconds_of_30days * 6;
    /**
     * Months count as 30 days, so six months is 180 days and a year is 360 days.
     */
    private final static int seconds_of_1year = seconds_of_30days * 12;

    public static String converCurrTime(Context context, long time) {
        return converCurrTime(context, time, false);
    }

    /**
     * Picks the pattern from the date fields of time against today's. The same day gives hour and
     * minute. A day of month one less, in the same month and year, gives the yesterday label plus
     * the time. Another day in the same year gives month-day and time, and a different year adds
     * the year.
     */
    public static String converCurrTime(Context context, long time, boolean isEnglish) {
        Locale locale = isEnglish ? Locale.ENGLISH : Locale.getDefault();
        String str = null;
        Date d = new Date(time);
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH);
        int dd = c.get(Calendar.DAY_OF_MONTH);
        Calendar currC = Calendar.getInstance();
        int currY = currC.get(Calendar.YEAR);
        int currM = currC.get(Calendar.MONTH);
        int currD = currC.get(Calendar.DAY_OF_MONTH);
        if (currY == y) {
            if (m == currM) {
                if (dd == currD)
                    str = new SimpleDateFormat("HH:mm", locale).format(time);
                else if (dd + 1 == currD) {
                    str = new SimpleDateFormat(isEnglish ? "HH:mm" : "HH:mm", locale)
                            .format(time);
                    // The label comes from the AppContext string resource, joined by a space to
                    // the time already formatted.
                    str = AppContext.getInstance().getString(R.string.common_string_refresh_yesterday) + " " + str;
                } else
                    str = new SimpleDateFormat(isEnglish ? "MM-dd HH:mm" : "MM-dd HH:mm", locale)
                            .format(time);
            } else
                str = new SimpleDateFormat(isEnglish ? "MM-dd HH:mm" : "MM-dd HH:mm", locale)
                        .format(time);
        } else {
            str = new SimpleDateFormat(isEnglish ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd HH:mm", locale)
                    .format(time);
        }
        // English mode then replaces the result with a date-only form, so the yesterday label and
        // the time never appear there.
        if (isEnglish) {
            if (currY == y) {
                str = new SimpleDateFormat(isEnglish ? "MM-dd" : "MM-dd", locale).format(time);
            } else {
                str = new SimpleDateFormat(isEnglish ? "yyyy-MM-dd" : "yyyy-MM-dd", locale)
                        .format(time);
            }
        }
        return str;
    }

    /**
     * Takes milliseconds but compares whole seconds, and each bound is strict: exactly 60 seconds
     * still reads as just now, and 3600 seconds gives 60 minutes ago. A future time gives a
     * negative gap and also falls to just now. Example: a gap of 90000 seconds is over one day and
     * divides to 1 day ago.
     */
    public static String converTime(long time) {
        long currentTime = System.currentTimeMillis() / 1000;
        long timeGap = currentTime - time / 1000;// 与现在时间相差秒数
        String timeStr = null;
        if (timeGap > 24 * 60 * 60) {// 1天以上
            timeStr = timeGap / (24 * 60 * 60) + "天前";
        } else if (timeGap > 60 * 60) {// 1小时-24小时
            timeStr = timeGap / (60 * 60) + "小时前";
        } else if (timeGap > 60) {// 1分钟-59分钟
            timeStr = timeGap / 60 + "分钟前";
        } else {// 1秒钟-59秒钟
            timeStr = "刚刚";
        }
        return timeStr;
    }


    /**
     * Adds fixed half-hour, half-month and half-year labels between the counted ranges. Example:
     * 45 days is 3888000 seconds, which lies between 30 and 180 days, so it divides to 1 and reads
     * as 1 month ago. Future times go negative and land in the first branch.
     */
    public static String getTimeElapse(long time) {
        Date nowDate = new Date();
        long nowTime = nowDate.getTime();

        long timeElapse = (nowTime / 1000) - (time / 1000);
        String timeElapseStr = "";
        if (timeElapse < 60)
            timeElapseStr = "刚刚";
        else if (timeElapse >= 60 && timeElapse < seconds_of_30minutes) {
            int meins = (int) (timeElapse / 60);
            timeElapseStr = meins + "分钟前";
        } else if (timeElapse >= seconds_of_30minutes && timeElapse < seconds_of_1hour)
            timeElapseStr = "半小时前";
        else if (timeElapse >= seconds_of_1hour && timeElapse < seconds_of_1day) {
            int hours = (int) (timeElapse / seconds_of_1hour);
            timeElapseStr = hours + "小时前";
        } else if (timeElapse >= seconds_of_1day && timeElapse < seconds_of_15days) {
            int days = (int) (timeElapse / seconds_of_1day);
            timeElapseStr = days + "天前";
        } else if (timeElapse >= seconds_of_15days && timeElapse < seconds_of_30days)
            timeElapseStr = "半个月前";
        else if (timeElapse >= seconds_of_30days && timeElapse < seconds_of_6months) {
            int months = (int) (timeElapse / seconds_of_30days);
            timeElapseStr = months + "月前";
        } else if (timeElapse >= seconds_of_6months && timeElapse < seconds_of_1year) {
            timeElapseStr = "半年前";
        } else if (timeElapse >= seconds_of_1year) {
            int years = (int) (timeElapse / seconds_of_1year);
            timeElapseStr = years + "年前";
        }

        return timeElapseStr;
    }

    /**
     * Expects seconds, hence the multiplication by 1000.
     */
    public static String getStandardTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        Date date = new Date(time * 1000);
        format.format(date);
        return format.format(date);
    }

    public static String getNowTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date();
        format.format(date);
        return format.format(date);
    }

    /**
     * Timestamp.valueOf accepts only the year-month-day hour:minute:second form with optional
     * fractions, read in the default time zone. Any other string, or null, throws, and the current
     * time is returned instead.
     */
    public static long String2TimeStamp(final String time) {
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        long tsTemp;
        try {
            tsTemp = Timestamp.valueOf(time).getTime();
            ts = new Timestamp(tsTemp);
            tsTemp = ts.getTime();
        } catch (final Exception e) {
            tsTemp = System.currentTimeMillis();
            e.printStackTrace();
        }
        return tsTemp;
    }

    /**
     * Reads the form with a literal T between date and time and rewrites it with a space, so that
     * String2TimeStamp can read it. If parsing fails, ts keeps its initial 0.
     */
    public static long DateString2TimeStamp(String dateString) {
        String timestamp = "";
        long ts = 0L;
        try {
            String time = dateString;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = sdf.parse(time);
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            timestamp = sdf.format(date);
            ts = String2TimeStamp(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ts;
    }

    /**
     * 比较当前是否还在 免打扰时间内 true:在免打扰时间内 false:不在免打扰时间内
     * 比较的时候：先计算出endTime-startTime的差值minDiff，比较now是否在startTime加minDiff的范围内
     * 如果在，则在免打扰时间内,否则不在免打扰时间内
     *
     * @param startTime 免打扰开始时间
     * @param endTime   免打扰结束时间
     * @return true:在免打扰时间内 false:不在免打扰时间内
     */
    public static boolean isInQuietTime(String startTime, String endTime) {
        int hour = -1;
        int min = -1;
        int sec = -1;

        // A time such as 22:30 becomes 22:30:00 here, so it fits the three-field parsing below.
        endTime = stringToDate(endTime);
        startTime = stringToDate(startTime);
        //得到结束时间和开始时间的差值，以开始时间为基准
        long minDiff = DateUtils.compareMin(DateUtils.stringToDate(endTime, "HH:mm:ss"), DateUtils.stringToDate(startTime, "HH:mm:ss"));
        // Only the end time is split into fields. An empty value, one with no colon, fewer than
        // three parts or a non-numeric part leaves a field at -1, and the method then returns
        // false.
        if (!TextUtils.isEmpty(endTime) && endTime.contains(":")) {
            String[] endTimes = endTime.split(":");
            try {
                if (endTimes.length >= 3) {
                    hour = Integer.parseInt(endTimes[0]);
                    min = Integer.parseInt(endTimes[1]);
                    sec = Integer.parseInt(endTimes[2]);
                }
            } catch (NumberFormatException e) {
                LogUtils.e(" 时间格式问题：getConversationNotificationStatus NumberFormatException");
            }
        }
        if (hour == -1 || min == -1 || sec == -1) {
            //日期解析不正确
            return false;
        }
        // Both calendars take today's date and the parsed end fields; the end one is then moved
        // forward by minDiff minutes, which can carry it into the next day.
        Calendar c3 = Calendar.getInstance();
        c3.set(Calendar.HOUR_OF_DAY, hour);
        c3.set(Calendar.MINUTE, min);
        c3.set(Calendar.SECOND, sec);
        long millis = c3.getTimeInMillis();
        c3.setTimeInMillis(millis + (minDiff * 60 * 1000));
        Calendar endCalendar = c3;
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(Calendar.HOUR_OF_DAY, hour);
        startCalendar.set(Calendar.MINUTE, min);
        startCalendar.set(Calendar.SECOND, sec);

        Calendar c4 = Calendar.getInstance();
        // When the shifted end is still on today's day of month, now must lie strictly between the
        // two marks.
        if (c4.get(Calendar.DAY_OF_MONTH) == endCalendar.get(Calendar.DAY_OF_MONTH)) {

            if (c4.after(startCalendar) && c4.before(endCalendar)) {
                return true;
            } else {
                return false;
            }
        } else {

            // Otherwise the period runs past midnight. A moment before the start is moved 24 hours
            // ahead and checked against the end, while any moment at or after the start counts as
            // inside.
            if (c4.before(startCalendar)) {
                c4.add(Calendar.HOUR, 24);
                return c4.before(endCalendar);
            } else {
                return true;
            }
        }

    }

    /**
     * 解析日期
     *
     * @param time 时间
     */
    private static String stringToDate(String time) {
        //判断小时是否是2位数字
        if (TextUtils.isEmpty(time)) {
            // Empty or null input gives null, which later leaves the end fields unparsed.
            return null;
        }
        if (TextUtils.isEmpty(time)) {
            return time;
        }
        // Needs two-digit hours from 00 to 23 and minutes from 00 to 59, and only a match gets
        // seconds of 00 appended. Values such as 7:30 or an already full 07:30:00 come back
        // unchanged.
        Pattern p = Pattern.compile("^(([0-1][0-9])|2[0-3]):[0-5][0-9]$");
        Matcher m = p.matcher(time);
        if (m.find()) {
            return time + ":00";
        }
        return time;
    }
}
