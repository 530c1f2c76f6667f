/*
 * Sets a drawable resource as the window background, then applies BottomDialogStyle's full-size,
 * bottom-anchored window setup. Does nothing if the window is null.
 */
package com.common.view.dialog.style;

import android.app.Dialog;
import android.view.Window;

import com.common.R;

public class AppBottomDialogStyle extends BottomDialogStyle {
    public AppBottomDialogStyle(Dialog dialog) {
        super(dialog);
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
