/*
 * Keeps at most one loading dialog per page, keyed by the hash code of the activity or fragment
 * and held through a weak reference. showPageLoading reuses a dialog that is still reachable,
 * updating its message if it is a LoadingDialog, or else builds a new one and stores it. It then
 * shows the dialog only if it is not already showing and the activity is neither finishing nor
 * destroyed. hidePageLoading looks up the same key and dismisses, leaving the entry in place so a
 * later show can reuse it.
 */
package com.obrirex.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;

import androidx.activity.ComponentActivity;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.obrirex.AppContextHelper;

import java.lang.ref.WeakReference;

/**
 * 页面加载对话框的统一入口
 */

public class AppDialogs {
    /**
     * key-页面hash Value-对话框的弱引用
     */
    private static SparseArray<WeakReference<Dialog>> pageDialogRefs = new SparseArray<>(3);

    private AppDialogs() {
        throw new IllegalStateException("Do not new instance. Just contain static functions");
    }

    public static Dialog showPageLoading(ComponentActivity componentActivity, @StringRes int msgRes) {
        return showPageLoading(componentActivity, msgRes, true);
    }

    /**
     * The string resource is resolved through AppContextHelper.resources() before delegating.
     */
    public static Dialog showPageLoading(ComponentActivity componentActivity,
                                         @StringRes int msgRes, boolean isCancelable) {
        return showPageLoading(componentActivity,
                AppContextHelper.resources().getString(msgRes), isCancelable);
    }

    public static Dialog showPageLoading(ComponentActivity componentActivity, String msg) {
        return showPageLoading(componentActivity, msg, true);
    }

    /**
     * Returns null for a null activity; otherwise it returns the cached or new dialog even when it
     * was not shown.
     */
    public static Dialog showPageLoading(ComponentActivity componentActivity,
                                         String msg, boolean isCancelable) {
        if (componentActivity == null) {
            return null;
        }
        Dialog dialog = null;
        int hashCode = componentActivity.hashCode();
        // A missing entry and a cleared reference both leave dialog null, which leads to a fresh
        // build below. isCancelable is used only in that build, so a reused dialog keeps its first
        // setting.
        WeakReference<Dialog> ref = pageDialogRefs.get(hashCode);
        if (ref != null) {
            dialog = ref.get();
            if (dialog instanceof LoadingDialog) {
                ((LoadingDialog) dialog).setMsgText(msg);
            }
        }

        if (dialog == null) {
            dialog = LoadingDialog.Builder.create()
                    .withMsgText(msg)
                    .withIsCancelable(isCancelable)
                    .build(componentActivity);
            pageDialogRefs.put(hashCode, new WeakReference<>(dialog));
        }

        // Skips show when the dialog is already visible, and when the activity is finishing or
        // destroyed, since a dialog window cannot be attached to such an activity.
        if (!dialog.isShowing() && !componentActivity.isFinishing() && !componentActivity.isDestroyed()) {
            dialog.show();
        }
        return dialog;
    }

    public static Dialog showPageLoading(Fragment fragment, Context context, @StringRes int msgRes) {
        return showPageLoading(fragment, context, AppContextHelper.resources().getString(msgRes));
    }

    /**
     * context has to be an Activity, because it is cast to Activity before showing. Cancelability
     * is not set on this path, so LoadingDialog.Builder's default applies.
     */
    public static Dialog showPageLoading(Fragment fragment, Context context, String msg) {
        if (fragment == null || context == null) {
            return null;
        }
        Dialog dialog = null;
        int hashCode = fragment.hashCode();
        WeakReference<Dialog> ref = pageDialogRefs.get(hashCode);
        if (ref != null) {
            dialog = ref.get();
            if (dialog instanceof LoadingDialog) {
                ((LoadingDialog) dialog).setMsgText(msg);
            }
        }

        if (dialog == null) {
            dialog = LoadingDialog.Builder.create()
                    .withMsgText(msg)
                    .build(fragment, context);
            pageDialogRefs.put(hashCode, new WeakReference<>(dialog));
        }

        if (!dialog.isShowing() && !((Activity) context).isFinishing()
                && !((Activity) context).isDestroyed()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Dismisses without removing the map entry; nothing happens when there is no entry or the
     * reference has been cleared.
     */
    public static void hidePageLoading(ComponentActivity componentActivity) {
        if (componentActivity == null) {
            return;
        }
        int hashCode = componentActivity.hashCode();
        WeakReference<Dialog> ref = pageDialogRefs.get(hashCode);
        if (ref != null) {
            Dialog dialog = ref.get();
            hideLoading(dialog);
        }
    }

    public static void hidePageLoading(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        int hashCode = fragment.hashCode();
        WeakReference<Dialog> ref = pageDialogRefs.get(hashCode);
        if (ref != null) {
            Dialog dialog = ref.get();
            hideLoading(dialog);
        }
    }

    /**
     * Dismisses any non-null dialog, including ones that are not in the map.
     */
    public static void hideLoading(Dialog loadingDialog) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
