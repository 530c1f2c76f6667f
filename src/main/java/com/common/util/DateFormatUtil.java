package com.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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
