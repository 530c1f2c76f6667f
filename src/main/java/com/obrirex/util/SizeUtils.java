/*
 * Converts dp and sp to px with the system display metrics, rounding to the nearest pixel.
 */
package com.obrirex.util;

import android.content.res.Resources;

/**
 * dp、sp 与 px 换算，按系统（而非应用）的显示参数
 */
public class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the value; e.g. 10 dp at density 2.75 gives 27.5 +
        // 0.5, truncated to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(float spValue) {
        float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
