/*
 * Each call builds a new SimpleDateFormat, a class not safe to share between threads. Results are
 * six digits (year, then month) or four digits (month, then day).
 */
package com.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前日期的格式化，按设备的时区
 */
public class DateFormatUtil {

    private DateFormatUtil() {
    }

    public static String getDateYearMonth() {
        return new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(new Date());
    }

    public static String getDateMonthDay() {
        return new SimpleDateFormat("MMdd", Locale.getDefault()).format(new Date());
    }
}
