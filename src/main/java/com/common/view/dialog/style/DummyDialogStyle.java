/*
 * A style whose setupOnCreate does nothing, so the host dialog's window keeps its default
 * settings.
 */
package com.common.view.dialog.style;

import android.app.Dialog;

public class DummyDialogStyle extends AbstractDialogStyle {
    public DummyDialogStyle(Dialog dialog) {
        super(dialog);
    }

    @Override
    public void setupOnCreate() {

    }

}
