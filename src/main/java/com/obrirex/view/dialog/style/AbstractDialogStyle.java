/*
 * Base for window setups applied to a dialog: subclasses keep the host dialog and configure it in
 * setupOnCreate.
 */
package com.obrirex.view.dialog.style;

import android.app.Dialog;

public abstract class AbstractDialogStyle {
    protected final Dialog dialogHost;

    public AbstractDialogStyle(Dialog dialogHost) {
        this.dialogHost = dialogHost;
    }
    public abstract void setupOnCreate();
}
