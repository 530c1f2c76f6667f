/*
 * Base dialog whose show() forces create() before calling the subclass hook initViewsBeforeShow
 * and then showing the dialog, so views set up in onCreate already exist when the hook fills them.
 * A style object is built lazily from defaultDialogStyle on first request and reused afterwards.
 */
package com.obrirex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.StyleRes;

import com.obrirex.view.dialog.style.AbstractDialogStyle;
import com.obrirex.view.dialog.style.DummyDialogStyle;

/**
 * Base of the app's dialogs: subclasses set their content in onCreate and refresh their views in initViewsBeforeShow.
 */
public abstract class AbstractDialog extends Dialog {

    private AbstractDialogStyle dialogStyle;

    public AbstractDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // create() 先建好视图，initViewsBeforeShow 才能写入
        create();
        initViewsBeforeShow();
        super.show();
    }

    protected AbstractDialogStyle defaultDialogStyle() {
        return new DummyDialogStyle(this);
    }

    protected AbstractDialogStyle getDialogStyleImpl() {
        // Built once on first use; subclasses change the style by overriding defaultDialogStyle.
        if (dialogStyle == null) {
            dialogStyle = defaultDialogStyle();
        }
        return dialogStyle;
    }

    protected abstract void initViewsBeforeShow();

    protected <T extends View> T getView(@IdRes int id) {
        // Generic, so callers get the view type they assign to without a cast; findViewById gives
        // null for an id not in the content.
        return findViewById(id);
    }
}
