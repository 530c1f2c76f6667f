/*
 * Presenter bound to an ICaseView; subclasses implement requestCase, which receives an int type
 * and a params object of the declared type.
 */
package com.obrirex.mvp;

import androidx.annotation.NonNull;

import com.obrirex.mvp.base.BasePresenter;
import com.obrirex.mvp.base.ICaseView;

public abstract class BaseCasePresenter<ParamsT> extends BasePresenter<ICaseView> {
    public BaseCasePresenter(@NonNull ICaseView view) {
        super(view);
    }

    public abstract void requestCase(int type, ParamsT params);
}
