package com.rentedex.cmp.speech.data.util;

import com.rentedex.cmp.speech.domain.util.Chinese2num;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads spoken Chinese times ("明天", "下周三下午三点半", "五月六号", "这个月", "今天到后天").
 */
public class DateUtils {

    /**
     * Arabic digits or Chinese numerals; Chinese2num turns them into numbers.
     */
    private static final String NUM = "[0-9零〇一二两三四五六七八九十]+";
    private static final Pattern MONTH_DAY = Pattern.compile("(?:(" + NUM + ")年)?(" + NUM + ")月(?:(" + NUM + ")[日号])?");
    private static final Pattern DAY_ONLY = Pattern.compile("(" + NUM + ")[日号]");
    private static final Pattern WEEK = Pattern.compile("(上上|下下|上|下|本|这|这个|下个|上个)?(?:周|星期|礼拜)([一二三四五六日天1-7])?");
    private static final Pattern CLOCK = Pattern.compile("(" + NUM + ")[点时:：](?:(半)|(" + NUM + ")分?)?");
    private static final Pattern ISO = Pattern.compile("\\d{4}-\\d{1,2}-\\d{1,2}( \\d{1,2}:\\d{2})?");

    /**
     * The time the words name: "yyyy-MM-dd" for a day, "yyyy-MM-dd HH:mm" for a moment, and
     * "begin#end" for a period (a part of a day, a week, a month, or "A到B"). null when the words
     * name no time.
     */
    public static String getFormatDateTime(String words) {
        if (words == null || words.trim().length() == 0) {
            return null;
        }
        words = words.trim();
        // Only exactly two sides form a range. The begin side keeps the start of its period and
        // the end side keeps its end, so "这周到下周" gives this week's Monday#next week's Sunday.
        String[] sides = words.split("到|至|~");
        if (sides.length == 2) {
            String begin = getFormatDateTime(sides[0]);
            String end = getFormatDateTime(sides[1]);
            if (begin == null || end == null) {
                return null;
            }
            return (begin.contains("#") ? begin.split("#")[0] : begin) + "#" + (end.contains("#") ? end.split("#")[1] : end);
        }
        // Text that is already in the output format is returned as it is.
        Matcher iso = ISO.matcher(words);
        if (iso.matches()) {
            return words;
        }
        Calendar day = Calendar.getInstance();
        boolean dayFound = true;
        Calendar periodEnd = null;
        Matcher m;
        // The longer words must be tested first, because text containing "大后天" also contains "后天"
        // (the same holds for 大前天 and 前天).
        if (words.contains("大后天")) {
            day.add(Calendar.DAY_OF_MONTH, 3);
        } else if (words.contains("后天")) {
            day.add(Calendar.DAY_OF_MONTH, 2);
        } else if (words.contains("明天") || words.contains("明日")) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        } else if (words.contains("大前天")) {
            day.add(Calendar.DAY_OF_MONTH, -3);
        } else if (words.contains("前天")) {
            day.add(Calendar.DAY_OF_MONTH, -2);
        } else if (words.contains("昨天") || words.contains("昨日")) {
            day.add(Calendar.DAY_OF_MONTH, -1);
        } else if (words.contains("今天") || words.contains("今日")) {
            // today
        } else if ((m = MONTH_DAY.matcher(words)).find()) {
            // A year below 100 is read as 20xx.
            if (m.group(1) != null) {
                int year = Chinese2num.strNum2Num(m.group(1));
                day.set(Calendar.YEAR, year < 100 ? 2000 + year : year);
            }
            // The day is set to 1 before the month, so that on the 31st, for example, a shorter
            // month does not roll over into the next one.
            day.set(Calendar.DAY_OF_MONTH, 1);
            day.set(Calendar.MONTH, Chinese2num.strNum2Num(m.group(2)) - 1);
            if (m.group(3) != null) {
                day.set(Calendar.DAY_OF_MONTH, Chinese2num.strNum2Num(m.group(3)));
            } else {
                // A month without a day gives the whole month as a period.
                periodEnd = (Calendar) day.clone();
                periodEnd.set(Calendar.DAY_OF_MONTH, day.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        } else if ((m = DAY_ONLY.matcher(words)).find()) {
            // A day number alone falls in the current month.
            day.set(Calendar.DAY_OF_MONTH, Chinese2num.strNum2Num(m.group(1)));
        } else if ((m = WEEK.matcher(words)).find()) {
            String which = m.group(1) == null ? "本" : m.group(1);
            int weeks = which.startsWith("上上") ? -2 : which.startsWith("下下") ? 2
                    : which.startsWith("上") ? -1 : which.startsWith("下") ? 1 : 0;
            // Weeks run from Monday to Sunday.
            int offset = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            day.add(Calendar.DAY_OF_MONTH, -offset + weeks * 7);
            if (m.group(2) != null) {
                String weekDay = m.group(2);
                // 日 and 天 are day 7. The day lies n-1 days after Monday.
                int n = "日天".contains(weekDay) ? 7 : Chinese2num.strNum2Num(weekDay);
                day.add(Calendar.DAY_OF_MONTH, n - 1);
            } else {
                periodEnd = (Calendar) day.clone();
                periodEnd.add(Calendar.DAY_OF_MONTH, 6);
            }
        } else if (words.contains("月")) {
            int months = words.contains("下个月") || words.contains("下月") ? 1
                    : words.contains("上个月") || words.contains("上月") ? -1
                    : words.contains("这个月") || words.contains("本月") ? 0 : Integer.MIN_VALUE;
            // Text with 月 but no known month word names no time.
            if (months == Integer.MIN_VALUE) {
                return null;
            }
            // Set to the 1st before moving the month, so a 31st cannot overflow.
            day.set(Calendar.DAY_OF_MONTH, 1);
            day.add(Calendar.MONTH, months);
            periodEnd = (Calendar) day.clone();
            periodEnd.set(Calendar.DAY_OF_MONTH, day.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else {
            dayFound = false;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String date = dateFormat.format(day.getTime());
        // For a week or a month, any time of day in the words is ignored.
        if (periodEnd != null) {
            return date + "#" + dateFormat.format(periodEnd.getTime());
        }

        int[] part = partOfDay(words);
        Matcher clock = CLOCK.matcher(words);
        if (clock.find()) {
            int hour = Chinese2num.strNum2Num(clock.group(1));
            int minute = clock.group(2) != null ? 30 : clock.group(3) != null ? Chinese2num.strNum2Num(clock.group(3)) : 0;
            // An afternoon or evening part moves morning hours forward. For example, "下午三点半" gives
            // 15:30 and "晚上十点" gives 22:00.
            if (part != null && part[0] >= 12 && hour < 12) {
                hour += 12;
            }
            if (hour > 23 || minute > 59) {
                return null;
            }
            // A clock with no day word falls on today. For example, "三点" gives today at 03:00.
            return date + String.format(Locale.CHINA, " %02d:%02d", hour, minute);
        }
        if (part != null) {
            // The end hour is exclusive, and 24 is shown as 23:59. For example, "明天下午" gives
            // "<tomorrow> 12:00#<tomorrow> 18:00".
            return String.format(Locale.CHINA, "%s %02d:00#%s %s", date, part[0], date,
                    part[1] == 24 ? "23:59" : String.format(Locale.CHINA, "%02d:00", part[1]));
        }
        return dayFound ? date : null;
    }

    /**
     * The hours [from, to) a part of the day covers, or null.
     */
    private static int[] partOfDay(String words) {
        // The first match wins, so "早上" is tested before "上午". "今晚" gives the evening of today.
        if (words.contains("凌晨")) {
            return new int[]{0, 6};
        }
        if (words.contains("早上") || words.contains("早晨")) {
            return new int[]{6, 9};
        }
        if (words.contains("上午")) {
            return new int[]{8, 12};
        }
        if (words.contains("中午")) {
            return new int[]{12, 14};
        }
        if (words.contains("下午")) {
            return new int[]{12, 18};
        }
        if (words.contains("晚上") || words.contains("今晚") || words.contains("傍晚")) {
            return new int[]{18, 24};
        }
        return null;
    }
}
