package com.rentedex.rongyun.utile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for chat settings (quiet hours and the like).
 */
public class DateUtils {

    /** The date a string gives in the pattern, or null when it does not parse. */
    public static Date stringToDate(String text, String pattern) {
        // Both a null text and a null pattern land in the catch and give null, as does text the
        // pattern cannot read.
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Whole minutes from the first time of day forward to the second (the next day's when it is
     * earlier): TimeUtil.isInQuietTime measures from the end of the receive window to its start.
     */
    public static long compareMin(Date first, Date second) {
        // The difference is cut to whole minutes, then wrapped into 0 to 1439. For example, from
        // 22:00 to 07:00 gives -900, which wraps to 540.
        return Math.floorMod((second.getTime() - first.getTime()) / 60000, 24 * 60);
    }
}
