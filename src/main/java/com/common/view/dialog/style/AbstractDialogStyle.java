/*
 * Base for the style objects a dialog delegates to. Each subclass adjusts the host dialog's window
 * in setupOnCreate.
 */
package com.common.view.dialog.style;

import android.app.Dialog;

/**
 * 面向对象中的委托原则，弹框风格的具体实现
 */
public abstract class AbstractDialogStyle {
    //宿主，弹框
    protected final Dialog dialogHost;

    public AbstractDialogStyle(Dialog dialog) {
        dialogHost = dialog;
    }

    public abstract void setupOnCreate();

}
