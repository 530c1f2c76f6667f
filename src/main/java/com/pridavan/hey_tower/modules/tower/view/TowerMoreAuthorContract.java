/*
 * Contract implemented by TowerMoreAuthorPresenter, covering two paged requests that load new and
 * hot creators as lists of different bean types. Each request has its own success callback on the
 * View, while both share one onError.
 */
package com.pridavan.hey_tower.modules.tower.view;

import com.common.base.mvp.BaseView;
import com.common.bean.FindTrendHotCreatorBean;
import com.common.bean.FindTrendNewCreatorBean;
import com.obrirex.http.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

public interface TowerMoreAuthorContract {


    interface Model {
        Observable<BaseResponse<List<FindTrendNewCreatorBean>>> newCreator(int page, int size);

        Observable<BaseResponse<List<FindTrendHotCreatorBean>>> hotCreator(int page, int size);
    }

    interface View extends BaseView {
        void onNewCreatorSuccess(List<FindTrendNewCreatorBean> data);

        void onHotCreatorSuccess(List<FindTrendHotCreatorBean> data);

        void onError(String msg);
    }

    interface Presenter {
        void newCreator(int page, int size);

        void hotCreator(int page, int size);
    }
}
