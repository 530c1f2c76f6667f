/*
 * Base fragment for the MVP screens. onCreate builds the presenter from the arguments along with
 * an optional lifecycle delegate, and onCreateView inflates a layout id or a subclass view and
 * then runs initFrom and initView. Lifecycle callbacks are forwarded to the delegate, and
 * onDestroyView clears the presenter and disposes the Rx subscriptions, tying both to the view's
 * lifetime. A small state machine, fed by onResume, onPause, onHiddenChanged and, inside a
 * ViewPager, setUserVisibleHint, calls onTrueVisibleChange each time the fragment's real
 * visibility flips.
 */
package com.obrirex.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obrirex.mvp.base.BasePresenter;
import com.obrirex.mvp.base.IDisposableHost;
import com.obrirex.mvp.base.IFragmentDelegate;
import com.obrirex.mvp.base.IViewController;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragment<PresenterT extends BasePresenter> extends Fragment implements IViewController, IDisposableHost {
    private PresenterT presenter;
    private IFragmentDelegate delegate;
    private Context attachContext;
    /**
     * Created lazily by addDisposable; volatile so the double-checked creation publishes a fully
     * built container.
     */
    private volatile CompositeDisposable disposables;

    /**
     * Set by subclasses hosted in a ViewPager so that visibility follows the user visible hint.
     */
    protected boolean isInViewPager;
    protected View rootView;
    /**
     * Last visibility reported to onTrueVisibleChange; it starts false so the first visible check
     * counts as a change.
     */
    protected boolean isLastTrueVisible = false;
    /**
     * Stays true until the first report of becoming visible, then stays false for the rest of the
     * fragment's life.
     */
    protected boolean isFirstVisible = true;
    private Bundle onCreateViewBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBeforeCreateView();
        presenter = initPresenter();
        presenter.initFrom(getArguments());
        // The delegate is created after the presenter; because onAttach runs before onCreate, the
        // delegate misses the first onAttach call.
        delegate = initDelegate();
        if (delegate != null) {
            delegate.onCreate(savedInstanceState);
        }
    }

    @Nullable
    public PresenterT getPresenter() {
        if (presenter == null) {
            presenter = initPresenter();
        }
        return presenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (delegate != null) {
            delegate.onActivityCreate(savedInstanceState);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        attachContext = context;
        if (delegate != null) {
            delegate.onAttach(context);
        }
    }

    @Nullable
    public Context getAttachContext() {
        return attachContext;
    }

    protected void initBeforeCreateView() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        onCreateViewBundle = savedInstanceState;
        int layoutId = onCreateViewLayoutId();
        if (layoutId != 0) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(layoutId, container, false);
        } else {
            rootView = onCreateViewLayoutView(inflater, container, savedInstanceState);
        }

        // Arguments are read after the root view exists, so initView can use them.
        initFrom(getArguments());
        initView(rootView);

        if (delegate != null) {
            delegate.onCreateView(rootView, savedInstanceState);
        }
        return rootView;
    }

    @Nullable
    public Bundle getOnCreateViewBundle() {
        return onCreateViewBundle;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        checkTrueVisibleChange();
        if (delegate != null) {
            delegate.onResume();
        }
    }

    protected boolean isTrueVisible() {
        // A paused fragment is not visible. Inside a ViewPager the user visible hint decides.
        // Otherwise the fragment must be added, not hidden, and have a visible root view.
        if (isInViewPager) {
            return isResumed() && getUserVisibleHint() && isVisible();
        }
        return isResumed() && isQuickCheckVisible();
    }

    protected boolean isQuickCheckVisible() {
        return isAdded() && !isHidden() && getView() != null && getView().getVisibility() == View.VISIBLE;
    }

    protected void checkTrueVisibleChange() {
        boolean isTrueVisible = isTrueVisible();
        // Only a flip calls back. Example: the first resume while visible gives (true, true) and
        // clears isFirstVisible; a later hide gives (false, false); showing again gives (false,
        // true).
        if (isLastTrueVisible != isTrueVisible) {
            isLastTrueVisible = isTrueVisible;
            onTrueVisibleChange(isFirstVisible, isTrueVisible);
            if (isTrueVisible) {
                isFirstVisible = false;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isInViewPager) {
            // Outside a ViewPager the hint is ignored, since isTrueVisible does not use it there.
            checkTrueVisibleChange();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkTrueVisibleChange();
    }

    /**
     * 此方法用于计算Fragment的内容实际可见时间
     *
     * @param isFirstVisible 改变前,是否第一次可见
     * @param isTrueVisible  现在是否可见
     */
    protected void onTrueVisibleChange(boolean isFirstVisible, boolean isTrueVisible) {

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        // isTrueVisible requires isResumed, so a visible fragment reports going hidden here.
        checkTrueVisibleChange();
        if (delegate != null) {
            delegate.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (delegate != null) {
            delegate.onStop();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (delegate != null) {
            delegate.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter built in onCreate is cleared with the view but not dropped, so a recreated
        // view reuses the same instance.
        if (presenter != null) {
            presenter.clear();
        }
        if (delegate != null) {
            delegate.onDestroyView();
        }
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            // Nulling lets subscriptions added for a recreated view go into a fresh container.
            disposables = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (delegate != null) {
            delegate.onDetach();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (delegate != null) {
            delegate.onDestroy();
        }
    }

    protected IFragmentDelegate initDelegate() {
        return null;
    }

    @Override
    public void addDisposable(@Nullable Disposable disposable) {
        if (disposable == null) {
            return;
        }

        if (disposables == null) {
            // Second check under the lock stops two threads from each creating a container.
            synchronized (this) {
                if (disposables == null) {
                    disposables = new CompositeDisposable();
                }
            }
        }
        disposables.add(disposable);
    }

    protected abstract PresenterT initPresenter();


    /**
     * 子类优先重写这个方法，返回布局id
     */
    public abstract int onCreateViewLayoutId();

    /**
     * 子类处理布局入口，默认不做任何操作
     */
    public View onCreateViewLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * 初始化一些传值
     */
    protected void initFrom(@Nullable Bundle args) {

    }

    /**
     * 初始化View和控件的监听
     */
    protected abstract void initView(View contentView);

}
