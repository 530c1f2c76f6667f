/*
 * Anything that accepts Rx disposables to own and later release.
 */
package com.obrirex.mvp.base;

import io.reactivex.disposables.Disposable;

public interface IDisposableHost {
    void addDisposable(Disposable disposable);
}
