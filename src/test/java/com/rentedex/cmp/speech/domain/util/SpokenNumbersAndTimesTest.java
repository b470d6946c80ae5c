package com.rentedex.cmp.speech.domain.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rentedex.cmp.speech.data.util.CommonUtils;
import com.rentedex.cmp.speech.data.util.DateUtils;
import com.rentedex.cmp.speech.domain.model.DataType;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SpokenNumbersAndTimesTest {

    /**
     * The date offset by this many days from now, in yyyy-MM-dd, the form the parsers give for a
     * bare day. The locale is fixed so the text does not follow the JVM's default.
     */
    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    @Test
    public void chineseNumbersPickTheListPositionAndTheDayCount() {
        // The ordinal 第 and the counter 个 are ignored, 两 counts as 2 and digits pass through. A
        // phrase with no number gives -1.
        assertEquals(3, Chinese2num.strNum2Num("第三个"));
        assertEquals(21, Chinese2num.strNum2Num("二十一"));
        assertEquals(10, Chinese2num.strNum2Num("第十个"));
        // 零 only fills an empty place: 一百零五 is 105.
        assertEquals(105, Chinese2num.strNum2Num("一百零五"));
        assertEquals(2, Chinese2num.strNum2Num("选两个"));
        assertEquals(12, Chinese2num.strNum2Num("第12个"));
        assertEquals(-1, Chinese2num.strNum2Num("李华"));

        // The result is a string. 半 adds 0.5, so 两天半 is "2.5" and 半天 alone is "0.5".
        assertEquals("3", Chinese2num.parseChineseNumber("三天"));
        assertEquals("2.5", Chinese2num.parseChineseNumber("两天半"));
        assertEquals("0.5", Chinese2num.parseChineseNumber("半天"));
        assertEquals("1.5", Chinese2num.parseChineseNumber("1.5天"));
    }

    @Test
    public void spokenDaysTimesAndPeriods() {
        // Relative days follow the device clock, so the expected values come from day() as well.
        assertEquals(day(1), DateUtils.getFormatDateTime("明天"));
        assertEquals(day(-1), DateUtils.getFormatDateTime("昨天"));
        // 下午 moves the hour past noon: 三点半 in the afternoon is 15:30.
        assertEquals(day(0) + " 15:30", DateUtils.getFormatDateTime("今天下午三点半"));
        assertEquals(day(2) + " 09:05", DateUtils.getFormatDateTime("后天上午九点五分"));
        // A part of the day becomes a span joined by "#". Morning is 08:00 to 12:00.
        assertEquals(day(0) + " 08:00#" + day(0) + " 12:00", DateUtils.getFormatDateTime("今天上午"));
        assertEquals(day(1) + "#" + day(2), DateUtils.getFormatDateTime("明天到后天"));
        // Text that names no time gives null.
        assertNull(DateUtils.getFormatDateTime("打开协同"));

        // No year is spoken, so only the month and day are checked.
        String mayDay = DateUtils.getFormatDateTime("五月六号");
        assertTrue(mayDay, mayDay.endsWith("-05-06"));
        String month = DateUtils.getFormatDateTime("五月");
        // A month alone spans its first to its last day.
        assertTrue(month, month.matches("\\d{4}-05-01#\\d{4}-05-31"));

        // a weekday of next week (weeks start on Monday) falls 3 to 9 days ahead
        String wednesday = DateUtils.getFormatDateTime("下周三");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeFormat.getLongTime(wednesday));
        assertEquals(Calendar.WEDNESDAY, calendar.get(Calendar.DAY_OF_WEEK));
        // Integer division by 86400000 ms gives whole days. From a Sunday the result is 3; from a
        // Monday it is 9.
        long days = (TimeFormat.getLongTime(wednesday) - TimeFormat.getLongTime(day(0))) / 86400000L;
        assertTrue(String.valueOf(days), days >= 3 && days <= 9);
    }

    @Test
    public void dialogueTimesBecomeMillisAndText() {
        // a whole month: first moment when it begins a span, last moment when it ends one
        assertEquals("2020-02-01 00:00", TimeFormat.timeFormat(TimeFormat.getLongTime("2020-02-00", true), "yyyy-MM-dd HH:mm"));
        // 2020 is a leap year, so the month ends on the 29th.
        assertEquals("2020-02-29 23:59", TimeFormat.timeFormat(TimeFormat.getLongTime("2020-02-00", false), "yyyy-MM-dd HH:mm"));
        assertEquals("2020-05-06 08:30", TimeFormat.timeFormat(TimeFormat.getLongTime("2020-05-06 08:30:00"), "yyyy-MM-dd HH:mm"));
        // A bare part of the day has no date and gives null.
        assertNull(TimeFormat.getLongTime("下午"));

        // leave times: a bare date gets the working day's start, seconds are dropped
        assertEquals("2020-05-06 08:30", TimeFormat.formatTime("2020-05-06", " 08:30"));
        // A full date-time keeps its own time (17:00) instead of the default passed in. Seconds
        // are dropped.
        assertEquals("2020-05-06 17:00", TimeFormat.formatTime("2020-05-06 17:00:00", " 17:30"));
        // a search for one day covers the whole day
        assertEquals("2020-05-06 00:00~2020-05-06 23:59", TimeFormat.formatTime("2020-05-06", "", true));
        assertEquals("2020-05-06", TimeFormat.getUnitDate("2020-05-06 10:00:00"));
        // getUnitDate also resolves relative words: 前天 is two days back.
        assertEquals(day(-2), TimeFormat.getUnitDate("前天"));

        assertEquals("2020-05-06", DataType.formatByType(DataType.DATE, "2020-05-06 10:20:00"));
        // DATETIME adds ":00" seconds, and DATE keeps only the day.
        assertEquals("2020-05-06 10:20:00", DataType.formatByType(DataType.DATETIME, "2020-05-06 10:20"));
    }

    @Test
    public void aWholeMonthNamesNoDay() {
        // A "-00" day stands for a whole month, so there is no single day to give and the result
        // is an empty string.
        assertEquals("", TimeFormat.getUnitDate("2020-02-00"));
    }

    @Test
    public void scheduleTimesAreShownAndSpokenRelativeToToday() {
        String today = day(0);
        CommonUtils.TimeStr span = CommonUtils.twoTime(today + " 09:00", today + " 14:30", true);
        assertEquals("今天 09:00-14:30", span.getDisPlayStr());
        // The spoken form uses 上午/下午 with 12-hour numbers and no leading zero: 09:00 is 上午9点 and
        // 14:30 is 下午2点30分.
        assertEquals("今天上午9点到下午2点30分", span.getReadStr());
        // With false the display uses the 12-hour form after 下午: 15:05 shows as 下午3:05.
        assertEquals("明天 下午3:05", CommonUtils.getDayTime(day(1) + " 15:05:00", false).getDisPlayStr());
        // server times in milliseconds are read the same way
        String millis = String.valueOf(TimeFormat.getLongTime(day(-1) + " 08:00"));
        assertEquals("昨天 08:00", CommonUtils.getDayTime(millis, true).getDisPlayStr());
    }

    @Test
    public void theEndPhraseIsHeardBySound() {
        // The match goes by sound, so 智 and 致 compare equal. Every call passes the same 5.
        assertTrue(CommonUtils.StringCodeCompare("好了小致", "好了小致", 5));
        assertTrue(CommonUtils.StringCodeCompare("好了小智", "好了小致", 5));
        assertFalse(CommonUtils.StringCodeCompare("明天开会", "好了小致", 5));
        // The department in parentheses is dropped.
        assertEquals("张三", CommonUtils.subUserName("张三(研发部)"));
    }
}
