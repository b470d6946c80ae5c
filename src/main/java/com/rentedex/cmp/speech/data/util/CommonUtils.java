package com.rentedex.cmp.speech.data.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;

import com.github.promeg.pinyinhelper.Pinyin;
import com.rentedex.cmp.speech.domain.util.TimeFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text, time and network helpers of the assistant.
 */
public class CommonUtils {

    /**
     * U+4E00 to U+9FA5. A single such character is enough for isContainChinese.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    /**
     * A time as it is shown (getDisPlayStr) and as it is spoken (getReadStr).
     */
    public static class TimeStr {
        private final String disPlayStr;
        private final String readStr;

        public TimeStr(String disPlayStr, String readStr) {
            this.disPlayStr = disPlayStr;
            this.readStr = readStr;
        }

        public String getDisPlayStr() {
            return disPlayStr;
        }

        public String getReadStr() {
            return readStr;
        }
    }

    /**
     * The name without what follows it in brackets ("张三(研发部)" gives "张三").
     */
    public static String subUserName(String name) {
        if (name == null) {
            return null;
        }
        // Everything from the first opening bracket is dropped, in either width, even without a
        // closing one. For example, "abc【x" gives "abc".
        return name.replaceAll("[(（\\[【].*$", "").trim();
    }

    public static boolean isContainChinese(String text) {
        return text != null && CHINESE.matcher(text).find();
    }

    public static String stringFromHtml(String html) {
        if (html == null) {
            return null;
        }
        // Tags are dropped and entities turned into characters.
        return Html.fromHtml(html).toString();
    }

    public static boolean isConnectNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // null when there is no active network.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether the spoken text sounds like the expected words: their pinyin differ in fewer than
     * tolerance letters (edit distance), so homophones and near-homophones match.
     */
    public static boolean StringCodeCompare(String text, String expected, int tolerance) {
        if (text == null || expected == null) {
            return false;
        }
        // The pinyin syllables are joined with no separator, so the letters are compared as one
        // string.
        String a = Pinyin.toPinyin(text, "").toLowerCase(Locale.ROOT);
        String b = Pinyin.toPinyin(expected, "").toLowerCase(Locale.ROOT);
        // Only two rows of the edit-distance table are kept. After each row they are swapped, so
        // the finished row always ends up in previous.
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        // The test is strict. With tolerance 2, "li" against "ni" (distance 1) matches. With
        // tolerance 1 the pinyin must be identical, and with 0 nothing matches.
        return previous[b.length()] < tolerance;
    }

    /**
     * The start of today in milliseconds, as text.
     */
    public static String getStartTime() {
        // Uses the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return String.valueOf(calendar.getTimeInMillis());
    }

    /**
     * The end of today in milliseconds, as text.
     */
    public static String getEndTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // The last millisecond of today, 23:59:59.999.
        calendar.set(Calendar.MILLISECOND, 999);
        return String.valueOf(calendar.getTimeInMillis());
    }

    /**
     * A date as the app shows it: "yyyy-MM-dd HH:mm".
     */
    public static String getCmpDayTime(Date date) {
        // SimpleDateFormat keeps state while formatting, so each call makes its own instance.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /**
     * A time (milliseconds or "yyyy-MM-dd HH:mm[:ss]") relative to today: "今天 14:30" or
     * "今天 下午2:30", "明天 …", "05-06 …", other years with the year. The spoken form says the
     * hour in words: "今天下午2点30分".
     */
    public static TimeStr getDayTime(String time, boolean is24Hour) {
        Long millis = toMillis(time);
        if (millis == null) {
            // Text that cannot be read is shown and spoken as given. null gives "".
            return new TimeStr(time == null ? "" : time, time == null ? "" : time);
        }
        return new TimeStr(dayPart(millis, true) + " " + clock(millis, is24Hour),
                dayPart(millis, false) + spokenClock(millis));
    }

    /**
     * A span of two times: the day is said once when both fall on the same day.
     */
    public static TimeStr twoTime(String begin, String end, boolean is24Hour) {
        Long from = toMillis(begin);
        Long to = toMillis(end);
        if (from == null || to == null) {
            // If only one side can be read, that side alone is shown. If neither can, end is
            // returned as given.
            TimeStr one = getDayTime(from == null ? end : begin, is24Hour);
            return one;
        }
        // The same day is decided by the displayed day text. For example, 14:00 to 15:30 today
        // shows "今天 14:00-15:30" and is read "今天下午2点到下午3点30分".
        boolean sameDay = dayPart(from, true).equals(dayPart(to, true));
        String display = dayPart(from, true) + " " + clock(from, is24Hour) + "-"
                + (sameDay ? "" : dayPart(to, true) + " ") + clock(to, is24Hour);
        String read = dayPart(from, false) + spokenClock(from) + "到"
                + (sameDay ? "" : dayPart(to, false)) + spokenClock(to);
        return new TimeStr(display, read);
    }

    private static Long toMillis(String time) {
        if (time == null || time.trim().length() == 0) {
            return null;
        }
        time = time.trim();
        // Ten or more digits are taken as epoch milliseconds. Other text goes to TimeFormat and
        // may give null.
        if (time.matches("\\d{10,}")) {
            return Long.parseLong(time);
        }
        return TimeFormat.getLongTime(time);
    }

    private static String dayPart(long millis, boolean display) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            // Within the current year, the day is named relative to today.
            int diff = day.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
            if (diff == 0) {
                return "今天";
            }
            if (diff == 1) {
                return "明天";
            }
            if (diff == -1) {
                return "昨天";
            }
            // For example, "05-06" is shown and "5月6日" is spoken.
            return new SimpleDateFormat(display ? "MM-dd" : "M月d日", Locale.CHINA).format(millis);
        }
        return new SimpleDateFormat(display ? "yyyy-MM-dd" : "yyyy年M月d日", Locale.CHINA).format(millis);
    }

    private static String clock(long millis, boolean is24Hour) {
        if (is24Hour) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(millis);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 0 to 11 are 上午 and 12 to 23 are 下午. For example, 14:30 gives "下午2:30".
        return (hour < 12 ? "上午" : "下午") + new SimpleDateFormat("h:mm", Locale.CHINA).format(millis);
    }

    private static String spokenClock(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String part = hour < 12 ? "上午" : "下午";
        int h = hour > 12 ? hour - 12 : hour;
        // For example, 14:05 gives "下午2点5分" and 15:00 gives "下午3点".
        return part + h + "点" + (minute == 0 ? "" : minute + "分");
    }
}
