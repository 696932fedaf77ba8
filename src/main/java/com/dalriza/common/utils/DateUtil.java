/*
 * Compares a timestamp's calendar day with today, or a day offset from today, in the default time
 * zone. Both year and day of year must match, so the same date in another year does not count.
 */
package com.dalriza.common.utils;

import java.util.Calendar;

/**
 * 日期判断（本地时区）
 */
public class DateUtil {

    public static boolean isToday(long millis) {
        return isSameDay(millis, 0);
    }

    public static boolean isTomorrow(long millis) {
        return isSameDay(millis, 1);
    }

    private static boolean isSameDay(long millis, int dayOffset) {
        Calendar day = Calendar.getInstance();
        // Adding days rolls over month and year ends; for example, offset 1 on 31 December gives
        // day 1 of the next year.
        day.add(Calendar.DAY_OF_YEAR, dayOffset);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && c.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }
}
