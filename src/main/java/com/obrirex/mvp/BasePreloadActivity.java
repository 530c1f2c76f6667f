/*
 * Runs after BaseActivity's full onCreate. When isPreloadNeeded holds, preload starts and
 * onPreloadDone is left for the subclass to call later; otherwise onPreloadDone is called at once.
 */
package com.obrirex.mvp;

import android.os.Bundle;

import com.obrirex.mvp.base.BasePresenter;

public abstract class BasePreloadActivity<PresenterT extends BasePresenter> extends BaseActivity<PresenterT> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isPreloadNeeded()) {
            preload();
            // Returning here skips onPreloadDone; the preload path has to call it when it
            // finishes.
            return;
        }
        onPreloadDone();
    }

    /**
     * 启动Activity后，预加载逻辑是否需要启动
     */
    protected abstract boolean isPreloadNeeded();
    /**
     * 预加载完成（或无需预加载）后调用
     */
    protected abstract void onPreloadDone();

    /**
     * Activity 创建时，提前启动预加载操作
     */
    protected abstract void preload();
}
