/*
 * Root view contract; BasePresenter takes its Context from it.
 */
package com.obrirex.mvp.base;

import android.content.Context;

public interface IViewController {
    Context getContext();
}
