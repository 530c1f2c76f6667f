/*
 * Static helpers that set the status bar background colour, switch its icons between light and
 * dark, make the bar transparent with content drawn underneath, and read the bar's height from the
 * system dimension resource.
 */
package com.obrirex.view.statusBar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Status bar colour, icon tone and transparency for an activity's window.
 */
public class StatusBarUtil {

    /**
     * dark: dark icons on a light bar; fullScreen: content is laid out under the bar.
     */
    public static void setLightStatusBar(Activity activity, boolean dark, boolean fullScreen) {
        // SYSTEM_UI_FLAG_VISIBLE is 0, so without fullScreen only the light-bar flag can end up
        // set.
        int flags = fullScreen ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                : View.SYSTEM_UI_FLAG_VISIBLE;
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // This replaces every system UI visibility flag at once, so flags set earlier elsewhere
        // are cleared.
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public static void setStatusBarColor(Activity activity, @ColorRes int colorId) {
        Window window = activity.getWindow();
        // Clearing translucent status and adding DRAWS_SYSTEM_BAR_BACKGROUNDS are needed for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorId));
    }

    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Content is drawn behind the bar with stable insets; a light-bar flag set earlier is
        // dropped by this call.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the resource is not found, so callers get no padding instead of an error.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
