/*
 * Binds a presenter to an ICaseView, but its requestCase ignores every case code and parameter and
 * never calls the view.
 */
package com.pridavan.hey_tower.modules.mine.presenter;

import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;

public class IAllTaskPresenter extends BaseCasePresenter<Object> {

    public IAllTaskPresenter(ICaseView view) {
        super(view);
    }

    @Override
    public void requestCase(int caseCode, Object param) {

    }
}
