/*
 * Base for styles that keep the Dialog they style and apply their setup when it is created.
 */
package com.obrirex.view.dialog;

import android.app.Dialog;

/**
 * 统一弹窗样式
 */
public abstract class AbstractDialogStyle {
    protected final Dialog dialogHost;

    public AbstractDialogStyle(Dialog dialogHost) {
        this.dialogHost = dialogHost;
    }

    public abstract void setupOnCreate();
}
