/*
 * Ties a dialog to a LifecycleOwner. on wraps the dialog, and attach registers a lifecycle
 * observer for it, returning the same dialog for chaining.
 */
package com.common.view.dialog.helper;

import android.app.Dialog;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.common.view.dialog.adapter.DialogDestroyLifeAdapter;
import com.common.view.dialog.adapter.DialogForegroundLifeAdapter;

public final class LifeDialogHelper<T extends Dialog> {
    private final T dialog;

    private LifeDialogHelper(T dialog) {
        this.dialog = dialog;
    }

    public static <T extends Dialog> LifeDialogHelper<T> on(T dialog) {
        return new LifeDialogHelper<>(dialog);
    }

    public T attach(LifecycleOwner owner, boolean foreground) {
        // foreground true picks DialogForegroundLifeAdapter, otherwise DialogDestroyLifeAdapter.
        // Each call adds a new observer, so attaching twice registers two.
        LifecycleObserver observer = foreground ? new DialogForegroundLifeAdapter(dialog) : new DialogDestroyLifeAdapter(dialog);
        owner.getLifecycle().addObserver(observer);
        return dialog;
    }

    public T attach(LifecycleOwner owner) {
        return attach(owner, false);
    }
}
