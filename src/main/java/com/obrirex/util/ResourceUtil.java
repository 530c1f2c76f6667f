/*
 * Reads colors, strings, dimensions and drawables from the Application returned by Utils.getApp,
 * so values follow the application configuration rather than a page's theme.
 */
package com.obrirex.util;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * 通过 Application 读取资源，不需要页面的 context
 */
public class ResourceUtil {

    private ResourceUtil() {
    }

    public static int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(Utils.getApp(), resId);
    }

    public static String getString(@StringRes int resId) {
        return Utils.getApp().getString(resId);
    }

    public static int getPx(@DimenRes int resId) {
        // The pixel size is rounded to an int, and a nonzero dimension gives at least 1.
        return Utils.getApp().getResources().getDimensionPixelSize(resId);
    }

    public static Drawable getDrawable(@DrawableRes int resId) {
        return ContextCompat.getDrawable(Utils.getApp(), resId);
    }
}
