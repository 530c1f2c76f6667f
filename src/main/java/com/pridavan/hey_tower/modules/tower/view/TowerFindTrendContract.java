/*
 * Contract for the trend screen, with two independent requests: an unpaged trend fetch and a paged
 * tag list. Both report failures through a single View.onError, so the callback alone does not
 * show which request failed.
 */
package com.pridavan.hey_tower.modules.tower.view;

import com.common.base.mvp.BaseView;
import com.common.bean.FindTrendBean;
import com.common.bean.FindTrendTagListBean;
import com.obrirex.http.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

public interface TowerFindTrendContract {


    interface Model {
        Observable<BaseResponse<FindTrendBean>> trendList();

        Observable<BaseResponse<List<FindTrendTagListBean>>> tagList(int page, int size);

    }

    interface View extends BaseView {
        void trendList(FindTrendBean findTrendBeans);

        void tagList(List<FindTrendTagListBean> findTrendTagListBeanList);

        void onError(String msg);
    }

    interface Presenter {
        void trend();

        void tagList(int page, int size);

    }
}
