/*
 * Base activity for the MVP screens. onCreate hides the action bar, builds the presenter from the
 * subclass and feeds it the intent extras, then sets the content view from a layout id or a built
 * view. It then runs the subclass init hooks and an optional lifecycle delegate. Later lifecycle
 * callbacks are forwarded to that delegate, and onDestroy clears the presenter, notifies the
 * delegate and disposes the Rx subscriptions collected through addDisposable. It also pins the
 * font scale to 1 and filters touches, so extra fingers can be swallowed and a tap outside the
 * focused EditText hides the soft keyboard.
 */
package com.obrirex.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.obrirex.mvp.base.BasePresenter;
import com.obrirex.mvp.base.IActivityDelegate;
import com.obrirex.mvp.base.IDisposableHost;
import com.obrirex.mvp.base.IViewController;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseActivity<PresenterT extends BasePresenter> extends AppCompatActivity implements IViewController, IDisposableHost {
    private PresenterT presenter;
    private IActivityDelegate delegate;
    /**
     * Created lazily on the first addDisposable call; volatile so the double-checked creation
     * there publishes a fully built container to other threads.
     */
    private volatile CompositeDisposable disposables;
    /**
     * Saved-state bundle passed to onCreate: null on a fresh start, non-null when the activity is
     * recreated; subclasses read it through getOnCreateBundle.
     */
    private Bundle onCreateBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.hide();
        }

        // Stored before the intercept check so getOnCreateBundle still works when a subclass stops
        // creation early.
        onCreateBundle = savedInstanceState;
        // 子类可在此拦截后续所有的创建逻辑
        if (interceptAfterOnCreate()) {
            return;
        }

        // The presenter is made and given the intent extras before any view exists, so initView
        // and initFrom can already use it.
        presenter = initPresenter();
        presenter.initFrom(getIntent().getExtras());

        initBeforeContentView();

        // A non-zero id is inflated; 0 means the subclass builds the view itself in
        // onCreateViewLayoutView.
        int layoutId = onCreateViewLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        } else {
            View targetView = onCreateViewLayoutView(savedInstanceState);
            setContentView(targetView);
        }

        // Runs after setContentView, so the views are in place when the intent is read.
        initFrom(getIntent());

        initView();

        // The delegate is created last, so it only sees onCreate after the whole view setup has
        // finished; when it is null every forwarding call below is skipped.
        delegate = initDelegate();
        if (delegate != null) {
            delegate.onCreate(savedInstanceState);
        }
    }

    @NonNull
    public PresenterT getPresenter() {
        // Lazy fallback for callers that run before onCreate built the presenter, or after
        // interceptAfterOnCreate returned true; a presenter made here is not given initFrom with
        // the intent extras.
        if (presenter == null) {
            presenter = initPresenter();
        }
        return presenter;
    }

    protected abstract PresenterT initPresenter();

    /**
     * 如果要拦截onCreate中的后续逻辑，在子类重写该方法，返回true
     * 默认返回false， 不拦截逻辑
     *
     * @return true拦截，false 不拦截
     */
    protected boolean interceptAfterOnCreate() {
        return false;
    }

    /**
     * Return true to let multi-touch events through dispatchTouchEvent; by default any event with
     * more than one pointer is swallowed.
     */
    public boolean useMorePoints() {
        return false;
    }

    // 子类优先重写这个方法，用于在setContentView方法前自定义界面逻辑
    protected void initBeforeContentView() {

    }

    protected void initFrom(Intent intent) {

    }

    protected abstract void initView();

    protected IActivityDelegate initDelegate() {
        return null;
    }

    public abstract int onCreateViewLayoutId();

    public View onCreateViewLayoutView(Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (delegate != null) {
            delegate.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (delegate != null) {
            delegate.onStop();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @Nullable PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (delegate != null) {
            delegate.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is cleared before the delegate is told and before the collected
        // subscriptions are disposed.
        if (presenter != null) {
            presenter.clear();
        }
        if (delegate != null) {
            delegate.onDestroy();
        }

        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            // Nulling the field lets a later addDisposable start a fresh container instead of
            // adding to a disposed one.
            disposables = null;
        }
    }

    @Override
    public void addDisposable(@Nullable Disposable disposable) {
        if (disposable == null) {
            return;
        }

        // Double-checked locking: the outer check keeps the common path lock-free, and the inner
        // check under the lock stops two threads from each creating a container.
        if (disposables == null) {
            synchronized (this) {
                if (disposables == null) {
                    disposables = new CompositeDisposable();
                }
            }
        }
        disposables.add(disposable);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 动态设置字体的大小，不受系统“字体大小”的影响
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any scale other than 1, for example 1.15 from a large system font, is reset to 1 in the
        // configuration before the resources are returned, so sp sizes render as at the default
        // scale.
        if (res != null && res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1;  //设置正常字体大小的倍数 （0.85 小，1.0 中等，1.05 较大，1.10  大）
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While two fingers are down each event reports a pointer count of 2, so it is consumed
        // here and never reaches the views.
        if (!useMorePoints() && ev.getPointerCount() > 1) {
            return true;
        }
        if (useHiddenSoftInput()) {
            // On ACTION_DOWN the keyboard is hidden when the focused view is an EditText and the
            // touch lands outside it; the event itself still goes through the normal dispatch.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (isShouldHideInput(v, ev)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // v is non-null here because isShouldHideInput only returns true for an
                        // EditText.
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                return super.dispatchTouchEvent(ev);
            }
            try {
                // Other actions are offered to the window's view hierarchy first and fall back to
                // onTouchEvent when no view consumed them.
                if (getWindow().superDispatchTouchEvent(ev)) {
                    return true;
                }
            } catch (Exception e) {
            }
            return onTouchEvent(ev);

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Return false to skip the keyboard-hiding path and use the default dispatch.
     */
    public boolean useHiddenSoftInput() {
        return true;
    }

    /**
     * 是否应该隐藏软键盘，触摸点落在输入框之外时隐藏
     *
     * @param v      焦点所在View
     * @param ev     触摸事件
     * @return 是否隐藏软键盘
     */
    public boolean isShouldHideInput(View v, MotionEvent ev) {
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are strict, so a touch exactly on an edge counts as outside. Example: an
            // EditText at (100, 200) sized 300 by 80 spans x 100 to 400 and y 200 to 280; a touch
            // at (250, 240) keeps the keyboard and one at (50, 240) hides it.
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                return false;
            }
            return true;
        }
        // A null focus, or focus on anything other than an EditText, never hides the keyboard.
        return false;
    }

    @Nullable
    public Bundle getOnCreateBundle() {
        return onCreateBundle;
    }

    public static boolean isDestroy(Activity activity) {
        // True for a null activity or for one that is finishing or already destroyed.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
