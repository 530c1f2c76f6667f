/*
 * Contract for a paged banner request. The Model returns the FindBannerBean wrapped in
 * BaseResponse, and the View receives the bean or an error message.
 */
package com.pridavan.hey_tower.modules.tower.view;

import com.common.base.mvp.BaseView;
import com.common.bean.FindBannerBean;
import com.obrirex.http.base.BaseResponse;

import io.reactivex.Observable;

public interface TowerFindContract {


    interface Model {
        Observable<BaseResponse<FindBannerBean>> banner(int page, int size);
    }

    interface View extends BaseView {
        void bannerListSuccess(FindBannerBean bannerBeanList);

        void onError(String msg);
    }

    interface Presenter {
        void banner(int page, int size);
    }
}
