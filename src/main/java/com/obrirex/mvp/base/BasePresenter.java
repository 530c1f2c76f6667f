/*
 * Base for presenters that hold a view and its Context, and collect Rx disposables so they can be
 * released together. The disposable set is created lazily on the first add, and clear empties it.
 * Subclasses use the protected fields, and initFrom is an empty hook they may override.
 */
package com.obrirex.mvp.base;

import android.content.Context;
import android.os.Bundle;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BasePresenter<ViewT extends IViewController> implements IPresenter, IDisposableHost {
    protected ViewT view;
    protected Context context;

    private volatile CompositeDisposable disposables;

    /**
     * The view must be non-null, because its Context is read here at construction.
     */
    public BasePresenter(ViewT view){
        this.view = view;
        this.context = view.getContext();
    }

    @Override
    public void initFrom(Bundle savedInstanceState){
    }

    @Override
    public void addDisposable(Disposable disposable) {
        if (disposable == null){
            return;
        }
        if(disposables == null) {
            synchronized (this) {
                if(disposables == null) {
                    // The volatile field and the lock on this mean two threads making the first
                    // add at the same time still share one set.
                    disposables = new CompositeDisposable();
                }
            }
        }
        disposables.add(disposable);
    }

    @Override
    public void clear() {
        // The set is emptied but kept open, so a disposable added after clear is tracked instead
        // of disposed at once.
        if (disposables == null || disposables.isDisposed()) {
            return;
        }
        disposables.clear();
    }
}
