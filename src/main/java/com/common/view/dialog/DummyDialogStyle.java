/*
 * Dialog style whose setup step does nothing, so the window keeps what its theme gives it.
 */
package com.common.view.dialog;

import android.app.Dialog;

/**
 * 不做任何设置的 Dialog 显示Style.
 */
public class DummyDialogStyle extends AbstractDialogStyle {

    public DummyDialogStyle(Dialog dialog) {
        super(dialog);
    }

    @Override
    public void setupOnCreate() {
        // 暂不做任何初始化工作.
    }
}
