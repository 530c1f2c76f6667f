/*
 * Bottom-anchored style that first sets a background drawable on the window, then applies the
 * full-screen bottom placement from BottomDialogStyle.
 */
package com.obrirex.view.dialog.style;

import android.app.Dialog;
import android.view.Window;

import com.obrirex.R;

/**
 * 最外层底部
 */
public class AppBottomDialogStyle extends BottomDialogStyle {

    public AppBottomDialogStyle(Dialog dialogHost) {
        super(dialogHost);
    }

    @Override
    public void setupOnCreate() {
        Window window = dialogHost.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.rect_s_7f000000);
        }
        super.setupOnCreate();
    }
}
