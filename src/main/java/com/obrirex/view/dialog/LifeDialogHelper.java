/*
 * Binds a dialog to an owner's lifecycle: on wraps the dialog, and attach registers an observer on
 * the owner's Lifecycle, then returns the same dialog so builders can return it directly.
 */
package com.obrirex.view.dialog;

import android.app.Dialog;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.obrirex.view.dialog.adapter.DialogDestroyLifeAdapter;
import com.obrirex.view.dialog.adapter.DialogForegroundLifeAdapter;

/**
 * Dialog的生命周期帮助类
 * {@link #attach(LifecycleOwner)}和{@link #attach(LifecycleOwner, boolean)}来实现Dialog的生命周期管理
 */
public final class LifeDialogHelper<T extends Dialog> {

    private final T dialog;

    private LifeDialogHelper(T dialog) {
        this.dialog = dialog;
    }

    public static <T extends Dialog> LifeDialogHelper<T> on(T dialog) {
        return new LifeDialogHelper<>(dialog);
    }

    /**
     * bindCreate true registers DialogForegroundLifeAdapter; false registers
     * DialogDestroyLifeAdapter.
     */
    public T attach(LifecycleOwner owner, boolean bindCreate) {
        LifecycleObserver lifecycleObserver =
            bindCreate ? new DialogForegroundLifeAdapter<>(dialog) : new DialogDestroyLifeAdapter<>(dialog);
        owner.getLifecycle().addObserver(lifecycleObserver);

        return dialog;
    }

    /**
     * Defaults to the DialogDestroyLifeAdapter observer.
     */
    public T attach(LifecycleOwner owner) {
        return attach(owner, false);
    }

}
