/*
 * Presenter bound to an IRefreshableView of ModelT; unlike BaseLoadablePresenter, requestData
 * takes only the typed params, with no refresh flag.
 */
package com.obrirex.mvp;

import androidx.annotation.NonNull;

import com.obrirex.mvp.base.BasePresenter;
import com.obrirex.mvp.base.IRefreshableView;

public abstract class BaseRefreshPresenter<ParamsT, ModelT> extends BasePresenter<IRefreshableView<ModelT>> {
    public BaseRefreshPresenter(@NonNull IRefreshableView<ModelT> view) {
        super(view);
    }

    // 请求数据，由子类通过IRefreshableView中的方法把数据传给View层
    public abstract void requestData(ParamsT params);
}
