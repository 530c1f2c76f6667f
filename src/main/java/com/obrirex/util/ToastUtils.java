/*
 * Shows toasts from any thread with optional app-wide position and text size. The public methods
 * go through show, which drops empty text and moves to the main looper when needed. makeAndShow
 * then builds the toast on the Application and applies the static settings that setGravity and
 * setMsgTextSize change for every later toast.
 */
package com.obrirex.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast 工具：任意线程可调用，空文本不显示
 */
public class ToastUtils {

    /**
     * Bound to the main looper, so posted runnables build the toast on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * -1 means unset, and the toast keeps its system position; the same holds for msgTextSize with
     * the system text size.
     */
    private static int gravity = -1;
    private static int xOffset;
    private static int yOffset;
    private static int msgTextSize = -1;

    private ToastUtils() {
    }

    /**
     * 对之后的所有 toast 生效
     */
    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    /**
     * 对之后的所有 toast 生效
     */
    public static void setMsgTextSize(int sp) {
        msgTextSize = sp;
    }

    public static void safeToast(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            makeAndShow(text, duration);
        } else {
            // The toast appears later, once the main looper runs the posted runnable.
            HANDLER.post(() -> makeAndShow(text, duration));
        }
    }

    private static void makeAndShow(CharSequence text, int duration) {
        Toast toast = Toast.makeText(Utils.getApp(), text, duration);
        if (gravity != -1) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        // getView can return null, and the text size setting is then skipped.
        View view = toast.getView();
        if (msgTextSize > 0 && view != null) {
            // android.R.id.message is the TextView in the default toast layout.
            TextView tv = view.findViewById(android.R.id.message);
            if (tv != null) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, msgTextSize);
            }
        }
        toast.show();
    }
}
