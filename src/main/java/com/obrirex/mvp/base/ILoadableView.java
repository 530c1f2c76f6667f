/*
 * View receiving data, completion and error callbacks, each with a cleanFirst flag, plus refresh
 * and load type constants.
 */
package com.obrirex.mvp.base;

public interface ILoadableView<ModelT> extends IViewController{
    int TYPE_REFRESH = 0;
    int TYPE_LOAD = 1;
    void onDataChanged(boolean cleanFirst, final ModelT model);

    void onDataComplete(boolean cleanFirst);

    void onDataError(boolean cleanFirst, String message);
}
