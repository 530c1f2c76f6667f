/*
 * Fragment base for screens without presenter logic; every instance shares the single NoPresenter
 * from NoPresenter.get().
 */
package com.obrirex.mvp;

import androidx.annotation.NonNull;

/**
 * 不需要使用Presenter的Fragment时，可以使用该类
 */
public abstract class BaseNoPresenterFragment extends BaseFragment<NoPresenter> {
    @Override
    @NonNull
    protected NoPresenter initPresenter() {
        return NoPresenter.get();
    }
}
