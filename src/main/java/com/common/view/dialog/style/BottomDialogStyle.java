/*
 * Sizes the host dialog's window to match its parent in both directions and anchors it to the
 * bottom. If getWindow returns null, nothing is changed.
 */
package com.common.view.dialog.style;

import android.app.Dialog;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class BottomDialogStyle extends AbstractDialogStyle {
    public BottomDialogStyle(Dialog dialog) {
        super(dialog);
    }

    @Override
    public void setupOnCreate() {
        Window window = dialogHost.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 5.0 及以上由窗口自行绘制系统栏背景，并按装饰区域布局
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
            }
            // Gravity is changed on the fetched attributes, and setAttributes is needed to apply
            // the change to the window.
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);
        }
    }
}
