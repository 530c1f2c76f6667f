/*
 * View receiving refreshed data, a completion signal, and an error with a code and a message.
 */
package com.obrirex.mvp.base;

public interface IRefreshableView<ModelT> extends IViewController{
    void onDataChanged(final ModelT model);

    void onDataComplete();

    void onDataError(int code, String message);
}
