/*
 * Contract implemented by TowerMoreActivitiesPresenter for a paged activities list. The Model
 * yields a BaseResponse-wrapped MoreActivitiesListBean, and the View receives the bean through
 * onSuccess or a message through onError.
 */
package com.pridavan.hey_tower.modules.tower.view;

import com.common.base.mvp.BaseView;
import com.common.bean.MoreActivitiesListBean;
import com.obrirex.http.base.BaseResponse;

import io.reactivex.Observable;

public interface TowerMoreActivitiesContract {


    interface Model {
        Observable<BaseResponse<MoreActivitiesListBean>> activity_list(int type, int page, int size);
    }

    interface View extends BaseView {
        void onSuccess(MoreActivitiesListBean data);

        void onError(String msg);
    }

    interface Presenter {
        void activity_list(int type, int page, int size);
    }
}
