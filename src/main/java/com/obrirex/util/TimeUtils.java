/*
 * Formats millisecond timestamps as fixed patterns or as relative Chinese labels in the device
 * time zone. The label methods compare against getTodayStart, the local midnight of the current
 * day. Each format call builds a new SimpleDateFormat, so no formatter is shared between threads.
 */
package com.obrirex.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化，按设备的时区
 */
public class TimeUtils {

    /**
     * Durations in milliseconds; DAY is a fixed 24 hours.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private TimeUtils() {
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    public static String getNowString() {
        // Gives 14 digits from year to second, with no separators.
        return format(getNowMills(), "yyyyMMddHHmmss");
    }

    public static String getStringDateShort(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * 今天、昨天，其余为 yyyy-MM-dd
     */
    public static String getDay(long millis) {
        long todayStart = getTodayStart();
        // The ranges are half-open: midnight today counts as today, and one millisecond before it
        // counts as yesterday.
        if (millis >= todayStart && millis < todayStart + DAY) {
            return "今天";
        } else if (millis >= todayStart - DAY && millis < todayStart) {
            return "昨天";
        }
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * 无法解析时返回空串
     */
    public static String getFriendlyTimeSpanByNow(String millis) {
        try {
            // A null string throws inside the try and also gives an empty string.
            return getFriendlyTimeSpanByNow(Long.parseLong(millis.trim()));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 刚刚、x秒前、x分钟前、今天HH:mm、昨天HH:mm，更早为 yyyy-MM-dd；晚于现在的时间给出完整日期时间
     */
    public static String getFriendlyTimeSpanByNow(long millis) {
        long now = getNowMills();
        // A timestamp later than now gives a negative span.
        long span = now - millis;
        if (span < 0) {
            return format(millis, "yyyy-MM-dd HH:mm");
        }
        if (span < 1000) {
            return "刚刚";
        } else if (span < MINUTE) {
            // Integer division truncates: 59999 ms shows 59秒前, and 90000 ms shows 1分钟前.
            return span / 1000 + "秒前";
        } else if (span < HOUR) {
            return span / MINUTE + "分钟前";
        }
        long todayStart = getTodayStart();
        // Reached only after at least an hour has passed; e.g. at 00:30, a time of 23:00 the
        // previous day gives 昨天23:00.
        if (millis >= todayStart) {
            return format(millis, "今天HH:mm");
        } else if (millis >= todayStart - DAY) {
            return format(millis, "昨天HH:mm");
        }
        return format(millis, "yyyy-MM-dd");
    }

    private static long getTodayStart() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
