/*
 * Presenter bound to an ILoadableView of ModelT; subclasses implement requestData, which receives
 * a refresh flag and the typed params from the caller.
 */
package com.obrirex.mvp;

import androidx.annotation.NonNull;

import com.obrirex.mvp.base.BasePresenter;
import com.obrirex.mvp.base.ILoadableView;

public abstract class BaseLoadablePresenter<ParamsT, ModelT> extends BasePresenter<ILoadableView<ModelT>> {
    public BaseLoadablePresenter(@NonNull ILoadableView<ModelT> view) {
        super(view);
    }

    // 请求数据，由子类通过ILoadableView中的方法把数据传给View层
    public abstract void requestData(boolean refresh, ParamsT params);
}
