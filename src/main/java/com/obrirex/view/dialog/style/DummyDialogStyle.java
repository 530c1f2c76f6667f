/*
 * Style that leaves the dialog's window untouched; setupOnCreate does nothing.
 */
package com.obrirex.view.dialog.style;

import android.app.Dialog;

public class DummyDialogStyle extends AbstractDialogStyle {

    public DummyDialogStyle(Dialog dialogHost) {
        super(dialogHost);
    }

    @Override
    public void setupOnCreate() {}
}
