/*
 * Base class for dialog styles: it holds the host Dialog, and the host's onCreate calls
 * setupOnCreate to apply the style.
 */
package com.common.view.dialog;

import android.app.Dialog;

/**
 * 基类
 */
public abstract class AbstractDialogStyle {

    protected final Dialog dialogHost;

    public AbstractDialogStyle(Dialog dialogHost) {
        this.dialogHost = dialogHost;
    }

    /**
     * 在onCreate内部被调用，Dialog内部进行相关的设置
     */
    public abstract void setupOnCreate();
}
