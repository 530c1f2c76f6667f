/*
 * Stretches the host dialog's window to fill the screen and anchors its content to the bottom
 * edge; a dialog without a window is left unchanged.
 */
package com.obrirex.view.dialog.style;

import android.app.Dialog;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class BottomDialogStyle extends AbstractDialogStyle {

    public BottomDialogStyle(Dialog dialogHost) {
        super(dialogHost);
    }

    @Override
    public void setupOnCreate() {
        Window window = dialogHost.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // These flags exist from Lollipop on; they let the window draw behind the system bars
            // and lay out across the whole screen.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 铺满屏幕并绘制系统栏背景
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }
}
