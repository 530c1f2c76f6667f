/*
 * Tests whether an activity's window has the fullscreen flag and forwards dp and sp conversions to
 * SizeUtils, which uses the system display metrics.
 */
package com.obrirex.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 屏幕显示工具；dp、sp 换算转交 SizeUtils
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    public static boolean isFullScreen(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        // Masking keeps other window flags from affecting the result.
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    public static int dp2px(float dpValue) {
        return SizeUtils.dp2px(dpValue);
    }

    public static int sp2px(float spValue) {
        return SizeUtils.sp2px(spValue);
    }
}
