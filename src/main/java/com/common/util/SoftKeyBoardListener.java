/*
 * Registers a global layout listener on the decor view at construction. The last accepted visible
 * height is kept in rootViewVisibleHeight, and each new layout is compared against it to decide
 * between show and hide.
 */
package com.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Watches the window's visible height and reports the soft keyboard showing or hiding.
 */
public class SoftKeyBoardListener {

    private int rootViewVisibleHeight;

    public SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            // 首次布局只记下高度
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }
            if (rootViewVisibleHeight == visibleHeight) {
                return;
            }
            // 变化超过 200px 才算键盘弹出或收起，忽略状态栏等较小的变化
            if (rootViewVisibleHeight - visibleHeight > 200) {
                if (listener != null) {
                    listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                }
                // The baseline moves only after a change beyond 200, so smaller shifts keep being
                // measured from the old value.
                rootViewVisibleHeight = visibleHeight;
            } else if (visibleHeight - rootViewVisibleHeight > 200) {
                if (listener != null) {
                    listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                }
                rootViewVisibleHeight = visibleHeight;
            }
        });
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
