package com.obrirex.util;

import android.graphics.drawable.Drawable;

public class DrawableUtils {

    private DrawableUtils() {
    }

    public static void initBounds(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }
}
