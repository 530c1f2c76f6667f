package com.obrirex.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

public class VectorDrawableUtil {
    /**
     * Enables loading vector drawables from resources on pre-Lollipop devices.
     * <p>
     * Call this in the Activity's or Application's onCreate, and then get the
     * drawable via the static method {@code get}.
     */
    public static void turnOnSupport() {
        // This is a global flag for the whole process, so enable it before any vector resources
        // are loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Get a VectorDrawableCompat object on pre-Lollipop or normal Drawable on >= L.
     *
     * @param resId resource id of above
     */
    public static Drawable get(final Context context, int resId) {
        Drawable d = AppCompatResources.getDrawable(context, resId);
        // Returns null when the resource yields no drawable, so callers must check.
        if (d == null) {
            return null;
        }
        // Below API 21 the drawable is wrapped for tint support and mutated. Tinting it then does
        // not affect other drawables loaded from the same resource.
        if (Build.VERSION.SDK_INT < 21) {
            d = DrawableCompat.wrap(d).mutate();
        }
        return d;
    }

    /**
     * Tints the drawable to given color.
     *
     * @param drawable  drawable to be tinted.
     * @param tintColor color to be applied.
     */
    public static void setColor(Drawable drawable, int tintColor) {
        // A null drawable is ignored rather than throwing.
        if (drawable != null) {
            DrawableCompat.setTint(drawable, tintColor);
        }
    }
}
