/*
 * Formats millisecond timestamps with the default locale and turns a formatted time back into a
 * relative label. A new SimpleDateFormat is created on each call because that class is not
 * thread-safe. getTranslateTime parses the default pattern, then tests age ranges from smallest to
 * largest, using DateUtil to decide whether a time is today.
 */
package com.dalriza.common.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String millis2String(long millis) {
        return millis2String(millis, new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()));
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    /**
     * 把 millis2String(long) 的时间转为 刚刚 / N分钟前 / N小时前 / 昨天 HH:mm / MM月dd日 HH:mm
     */
    public static String getTranslateTime(String time) {
        long millis;
        try {
            millis = new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            // Text not in yyyy-MM-dd HH:mm:ss form is returned unchanged.
            return time;
        }
        long diff = System.currentTimeMillis() - millis;
        // A time in the future gives a negative diff and also shows 刚刚.
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            // Integer division rounds down, so an age of 59 min 59 s shows 59分钟前.
            return diff / (60 * 1000L) + "分钟前";
        }
        // Reached only when the time is at least an hour old; 3.5 hours earlier today shows 3小时前.
        if (DateUtil.isToday(millis)) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // A time on yesterday's calendar day gets 昨天 with hours and minutes; anything older shows
        // month and day without the year.
        if (c.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && c.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + millis2String(millis, new SimpleDateFormat("HH:mm", Locale.getDefault()));
        }
        return millis2String(millis, new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault()));
    }
}
