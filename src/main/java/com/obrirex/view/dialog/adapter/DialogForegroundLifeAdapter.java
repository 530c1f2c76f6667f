package com.obrirex.view.dialog.adapter;

import android.app.Dialog;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Hides the dialog while its owner is in the background and shows it again on return; dismisses it on destroy.
 */
public class DialogForegroundLifeAdapter<T extends Dialog> extends DialogDestroyLifeAdapter<T> {

    private boolean hiddenByStop;

    public DialogForegroundLifeAdapter(T dialog) {
        super(dialog);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (dialog.isShowing()) {
            hiddenByStop = true;
            dialog.hide();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (hiddenByStop) {
            hiddenByStop = false;
            dialog.show();
        }
    }
}
