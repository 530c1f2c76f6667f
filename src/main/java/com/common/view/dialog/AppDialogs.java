/*
 * Keeps at most one loading dialog per page in a static sparse array of weak references, keyed by
 * the hash code of the activity or fragment. A show call looks up the page's entry and either
 * reuses the live dialog by updating its message or builds a new LoadingDialog and records it. The
 * dialog is shown only when it is not already showing and the host activity is neither finishing
 * nor destroyed. Hide calls look up the same key and dismiss whatever dialog is still reachable,
 * so show and hide for a page must pass the same activity or fragment object.
 */
package com.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;

import androidx.activity.ComponentActivity;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.common.view.statusBar.AppContextHelper;

import java.lang.ref.WeakReference;

/**
 * 按页面持有正在显示的加载dialog
 */
public class AppDialogs {
    /**
     * Throws even when reached through reflection, because every member is static.
     */
    private AppDialogs() {
        throw new IllegalStateException("Do not new instance. Just contain static functions");
    }

    /**
     * The weak reference lets a dialog be garbage-collected once nothing else holds it. After
     * that, get() returns null and the next show builds a new dialog for that key.
     */
    private static SparseArray<WeakReference<Dialog>> pageDialogRefs = new SparseArray<>(3);


    public static Dialog showPageLoading(ComponentActivity context, @StringRes int msgText) {
        return showPageLoading(context, msgText, true);
    }

    public static Dialog showPageLoading(ComponentActivity context, @StringRes int msgText,
        boolean cancelWhenTouchOutside) {
        // The string resource is resolved through the shared app resources, not through the
        // activity, before delegating.
        return showPageLoading(context, AppContextHelper.resources().getString(msgText), cancelWhenTouchOutside);
    }

    public static Dialog showPageLoading(ComponentActivity context, String msgText) {
        return showPageLoading(context, msgText, true);
    }

    public static Dialog showPageLoading(ComponentActivity context, String msgText, boolean cancelWhenTouchOutside) {
        if (context == null) {
            return null;
        }

        Dialog dialog = null;

        int hashcode = context.hashCode();
        WeakReference<Dialog> dialogRef = pageDialogRefs.get(hashcode);
        if (dialogRef != null) {
            dialog = dialogRef.get();
            // A reused dialog only gets its text updated, so the cancel flag of this call is not
            // applied to it.
            if (dialog instanceof LoadingDialog) {
                ((LoadingDialog) dialog).setMsgText(msgText);
            }
        }
        if (dialog == null) {
            dialog = LoadingDialog.Builder.create().withMsgText(msgText)
                .withIsCancelable(cancelWhenTouchOutside)
                .build(context);
            pageDialogRefs.put(hashcode, new WeakReference<>(dialog));
        }
        // Showing is skipped while the activity is finishing or destroyed, because its window can
        // no longer host a dialog.
        if (!dialog.isShowing() && !context.isFinishing() && !context.isDestroyed()) {
            dialog.show();
        }
        return dialog;
    }

    public static Dialog showPageLoading(Fragment fragment, Context context, @StringRes int msgText) {
        return showPageLoading(fragment, context, AppContextHelper.resources().getString(msgText));
    }

    public static Dialog showPageLoading(Fragment fragment, Context context, String msgText) {
        if (fragment == null || context == null) {
            return null;
        }

        Dialog dialog = null;
        int hashcode = fragment.hashCode();
        WeakReference<Dialog> dialogRef = pageDialogRefs.get(hashcode);
        if (dialogRef != null) {
            dialog = dialogRef.get();
            if (dialog instanceof LoadingDialog) {
                ((LoadingDialog) dialog).setMsgText(msgText);
            }
        }
        if (dialog == null) {
            dialog = LoadingDialog.Builder.create().withMsgText(msgText).build(fragment, context);
            pageDialogRefs.put(hashcode, new WeakReference<>(dialog));
        }
        if (!dialog.isShowing()) {
            // The context must be an Activity here, since it is cast without a check.
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.show();
            }
        }
        return dialog;
    }

    public static void hidePageLoading(ComponentActivity context) {
        if (context == null) {
            return;
        }

        int hashcode = context.hashCode();
        WeakReference<Dialog> dialogRef = pageDialogRefs.get(hashcode);
        if (dialogRef != null) {
            // The referent may already have been collected, in which case hideLoading receives
            // null and does nothing.
            hideLoading(dialogRef.get());
        }
    }

    public static void hidePageLoading(Fragment fragment) {
        if (fragment == null) {
            return;
        }

        int hashcode = fragment.hashCode();
        WeakReference<Dialog> dialogRef = pageDialogRefs.get(hashcode);
        if (dialogRef != null) {
            hideLoading(dialogRef.get());
        }
    }

    public static void hideLoading(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
