/*
 * Single shared presenter for screens with no logic of their own. The holder class creates the
 * instance on the first get() call, and JVM class initialisation makes that creation happen once
 * even across threads. Its view is an anonymous IViewController whose getContext returns
 * AppContextHelper's context rather than any screen.
 */
package com.obrirex.mvp;

import android.content.Context;

import com.obrirex.AppContextHelper;
import com.obrirex.mvp.base.BasePresenter;
import com.obrirex.mvp.base.IViewController;

public class NoPresenter extends BasePresenter<IViewController> {
    /**
     * Private so that get() is the only way to obtain the instance.
     */
    private NoPresenter(IViewController view) {
        super(view);
    }

    public static NoPresenter get() {
        return Singleton.INSTANCE;
    }
    private static final class Singleton{
        private static final NoPresenter INSTANCE = new NoPresenter(new IViewController() {
            @Override
            public Context getContext() {
                return AppContextHelper.getContext();
            }
        });
    }
}
