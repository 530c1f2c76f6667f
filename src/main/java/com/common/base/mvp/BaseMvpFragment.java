/*
 * Base fragment for MVP screens: subclasses set mPresenter, which is detached when the view is
 * destroyed, and Rx streams get a converter that disposes them at ON_DESTROY.
 */
package com.common.base.mvp;

import androidx.lifecycle.Lifecycle;

import com.common.base.BaseFragment;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * MvpFragment基类
 */
public abstract class BaseMvpFragment<T extends BasePresenter> extends BaseFragment implements BaseView {

    public T mPresenter;

    @Override
    public void onDestroyView() {
        // Detaching is skipped when no presenter was set or the presenter is no longer attached.
        if (mPresenter != null && mPresenter.isViewAttached()) {
            mPresenter.detachView();
        }
        super.onDestroyView();
    }

//    订阅自动与 ON_DESTROY 生命周期绑定
    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }
}
