/*
 * Reads form fields with leading and trailing whitespace removed and tests them for blankness.
 */
package com.obrirex.util;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * 表单取值与判空，去掉首尾空白
 */
public class ParamUtil {

    private ParamUtil() {
    }

    public static String getStr(EditText editText) {
        if (editText == null || editText.getText() == null) {
            return "";
        }
        return editText.getText().toString().trim();
    }

    public static boolean isBlank(EditText editText) {
        // A null field or one holding only spaces counts as blank, the same rule as
        // isBlank(String).
        return TextUtils.isEmpty(getStr(editText));
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
