/*
 * Binds a dialog to a LifecycleOwner: on() wraps the dialog, and attach() builds one of two
 * lifecycle adapters around it, registers that adapter on the owner's Lifecycle and hands the same
 * dialog back for chaining.
 */
package com.obrirex.view.dialog.helper;

import android.app.Dialog;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.obrirex.view.dialog.adapter.DialogDestroyLifeAdapter;
import com.obrirex.view.dialog.adapter.DialogForegroundLifeAdapter;

/**
 * 快速创建lifecycle观察适配者Helper工具
 *
 */
public final class LifeDialogHelper<T extends Dialog> {

    private final T dialog;

    private LifeDialogHelper(T dialog) {
        this.dialog = dialog;
    }

    //传入dialog，生成helper对象
    public static <T extends Dialog> LifeDialogHelper<T> on(T dialog) {
        return new LifeDialogHelper<>(dialog);
    }

    /**
     * foregroundMode = true 即使用DialogForegroundLifeAdapter进行前台级别的观察
     * 默认即是DialogDestroyLifeAdapter
     */
    public T attach(LifecycleOwner owner, boolean foregroundMode) {
        //返回的是LifecycleObserver
        LifecycleObserver adapter = foregroundMode ? new DialogForegroundLifeAdapter(dialog)
                : new DialogDestroyLifeAdapter(dialog);
        //将其添加到Lifecycle的观察者集合当中
        owner.getLifecycle().addObserver(adapter);
        // The same dialog passed to on() is returned, so the call can sit inline where the dialog
        // is built and shown.
        return dialog;
    }

    public T attach(LifecycleOwner owner) {
        return attach(owner, false);
    }
}
