package com.caltemex.editutil;

import java.util.Calendar;

/**
 * A calendar day; month counts from 1.
 */
public class CustomDate {
    public int year;
    public int month;
    public int day;

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    /** number of days in this date's month */
    public int daysInMonth() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 0 for Sunday to 6 for Saturday, of the first day of this date's month */
    public int firstWeekday() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public CustomDate plusMonths(int n) {
        int m = (year * 12 + month - 1) + n;
        CustomDate d = new CustomDate(m / 12, m % 12 + 1, 1);
        d.day = Math.min(day, d.daysInMonth());
        return d;
    }
}
