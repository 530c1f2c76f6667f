/*
 * Returns the fallback when the text is null or has length zero; text of only spaces counts as
 * non-empty.
 */
package com.obrirex.util;

import android.text.TextUtils;

/**
 * 文本工具
 */
public class ExTextUtil {

    private ExTextUtil() {
    }

    public static <T extends CharSequence> T defaultIfEmpty(T text, T defaultText) {
        return TextUtils.isEmpty(text) ? defaultText : text;
    }
}
