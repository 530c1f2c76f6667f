/*
 * BigDecimal helpers that shorten counts of 10000 and above for display and do rounded arithmetic
 * on long and int values.
 */
package com.obrirex.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数值计算与显示工具，基于 BigDecimal
 */
public class BigDecimalUtil {

    private static final BigDecimal WAN = new BigDecimal(10000);

    private BigDecimalUtil() {
    }

    /**
     * 1 万及以上显示为 x.xw（向下保留一位小数），其余数字和无法解析的文本原样返回
     */
    public static String getNumberWan(String number) {
        BigDecimal value;
        try {
            value = new BigDecimal(number.trim());
        } catch (Exception e) {
            // Null or non-numeric text ends up here and is returned unchanged.
            return number;
        }
        if (value.compareTo(WAN) < 0) {
            return number;
        }
        // Example: "12345" gives 1.2345, cut down to 1.2, so "1.2w"; "20000" gives 2.0, stripped
        // to "2w".
        return value.divide(WAN, 1, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "w";
    }

    public static long mul(long v1, long v2, int scale) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2))
                .setScale(scale, RoundingMode.HALF_UP).longValue();
    }

    public static String mul(long v1, String v2, int scale) {
        BigDecimal b2 = v2 == null || v2.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(v2.trim());
        // Blank or null v2 counts as zero; 3 times "1.235" at scale 2 gives 3.705, rounded half up
        // to "3.71".
        return BigDecimal.valueOf(v1).multiply(b2).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static int add(int v1, int v2, int scale) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2))
                .setScale(scale, RoundingMode.HALF_UP).intValue();
    }
}
