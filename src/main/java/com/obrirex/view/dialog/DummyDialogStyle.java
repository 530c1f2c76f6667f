/*
 * Dialog style whose setupOnCreate does nothing, leaving the window unchanged.
 */
package com.obrirex.view.dialog;

import android.app.Dialog;

public class DummyDialogStyle extends AbstractDialogStyle{

    public DummyDialogStyle(Dialog dialog) {
        super(dialog);
    }

    @Override
    public void setupOnCreate() {

    }
}
