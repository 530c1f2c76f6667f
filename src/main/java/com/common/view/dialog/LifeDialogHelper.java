/*
 * Binds a dialog to a LifecycleOwner: on() wraps the dialog, and attach() registers a lifecycle
 * observer on the owner, picked by the isAutoShow flag, then hands back the same dialog so calls
 * can be chained.
 */
package com.common.view.dialog;

import android.app.Dialog;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 将Dialog和生命周期绑定的工具类。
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
     * True picks the foreground adapter and false the destroy adapter. The one-argument overload
     * always passes false.
     */
    public T attach(LifecycleOwner lifecycleOwner, boolean isAutoShow) {
        LifecycleObserver lifecycleObserver;
        if (isAutoShow) {
            lifecycleObserver = new DialogForegroundLifeAdapter(dialog);
        } else {
            lifecycleObserver = new DialogDestroyLifeAdapter(dialog);
        }
        lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
        return dialog;
    }

    /**
     * 关联生命周期。
     */
    public T attach(LifecycleOwner lifecycleOwner) {
        return attach(lifecycleOwner, false);
    }
}
