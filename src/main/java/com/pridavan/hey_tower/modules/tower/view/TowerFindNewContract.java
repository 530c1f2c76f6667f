/*
 * Contract for a paged list of new items. Presenter.newList takes the same four ints as
 * Model.newList, and the resulting FindNewListBean reaches the View's newList, or a message
 * reaches onError.
 */
package com.pridavan.hey_tower.modules.tower.view;

import com.common.base.mvp.BaseView;
import com.common.bean.FindNewListBean;
import com.obrirex.http.base.BaseResponse;

import io.reactivex.Observable;

public interface TowerFindNewContract {

    interface Model {
        Observable<BaseResponse<FindNewListBean>> newList(int page, int size, int type, int active);

    }

    interface View extends BaseView {
        void newList(FindNewListBean findNewListBeans);

        void onError(String msg);
    }

    interface Presenter {
        void newList(int page, int size, int type, int active);

    }
}
