/*
 * Lifecycle observer that, when its owner reaches ON_DESTROY, removes itself from the owner's
 * lifecycle and then dismisses its dialog.
 */
package com.obrirex.view.dialog.adapter;

import android.app.Dialog;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Dismisses the dialog when its owner is destroyed.
 */
public class DialogDestroyLifeAdapter<T extends Dialog> implements LifecycleObserver {

    /**
     * Protected, so subclasses can act on the same dialog for other lifecycle events.
     */
    protected final T dialog;

    public DialogDestroyLifeAdapter(T dialog) {
        this.dialog = dialog;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        dialog.dismiss();
    }
}
