/*
 * Null-tolerant view helpers. show, gone and hide all go through setVisibility, which applies one
 * visibility to each non-null view in the varargs, and the text helpers turn null text into an
 * empty string.
 */
package com.obrirex.util;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 视图工具：批量显示隐藏，以及 null 安全的取值与赋值
 */
public class ExViewUtil {

    private ExViewUtil() {
    }

    public static void show(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void gone(View... views) {
        setVisibility(View.GONE, views);
    }

    /**
     * INVISIBLE：不显示但仍占位
     */
    public static void hide(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    public static void setVisibility(int visibility, View... views) {
        // A null array returns quietly, and null elements are skipped one by one.
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void safeSetText(TextView textView, CharSequence text) {
        if (textView != null) {
            // Setting an empty string rather than null clears the view.
            textView.setText(text == null ? "" : text);
        }
    }

    public static String safeGetEditText(EditText editText) {
        // Returns the text untrimmed; ParamUtil.getStr gives the trimmed form.
        if (editText == null || editText.getText() == null) {
            return "";
        }
        return editText.getText().toString();
    }
}
