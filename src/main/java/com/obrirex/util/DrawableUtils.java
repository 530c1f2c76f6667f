/*
 * Sets a drawable's bounds to its intrinsic size so it can be passed to setCompoundDrawables,
 * which uses the bounds as they are; a null drawable is ignored.
 */
package com.obrirex.util;

import android.graphics.drawable.Drawable;

/**
 * Drawable 工具
 */
public class DrawableUtils {

    private DrawableUtils() {
    }

    /**
     * 按固有尺寸设置 bounds，setCompoundDrawables 需要先设好
     */
    public static void initBounds(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }
}
