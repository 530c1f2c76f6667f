/*
 * Static exact-match check that returns false for null input. matches() requires the whole
 * sequence to fit the pattern, so spaces or a +86 prefix fail.
 */
package com.common.util;

import java.util.regex.Pattern;

/**
 * 正则校验工具
 */
public class RegexUtils {

    // 大陆手机号：1 开头，第二位 3-9，共 11 位
    private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");

    private RegexUtils() {
    }

    public static boolean isMobileExact(CharSequence input) {
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }
}
