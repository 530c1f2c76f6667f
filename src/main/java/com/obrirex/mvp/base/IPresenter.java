/*
 * Presenter contract: set up from a saved-state Bundle, then clear when done.
 */
package com.obrirex.mvp.base;

import android.os.Bundle;

public interface IPresenter {
    void initFrom(Bundle savedInstanceState);

    void clear();
}
