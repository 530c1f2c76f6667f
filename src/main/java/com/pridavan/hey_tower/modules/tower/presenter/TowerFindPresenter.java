/*
 * Loads banners. banner requests a page from TowerFindModel and composes it with
 * RxJavaHelper.observeOnMainThread(). It then hands the bean to bannerListSuccess or the message
 * to onError, only while the view is attached.
 */
package com.pridavan.hey_tower.modules.tower.presenter;

import com.common.base.mvp.BasePresenter;
import com.common.bean.FindBannerBean;
import com.common.http.base.BaseObserver;
import com.common.http.base.RxJavaHelper;
import com.pridavan.hey_tower.modules.tower.model.TowerFindModel;
import com.pridavan.hey_tower.modules.tower.view.TowerFindContract;

public class TowerFindPresenter extends BasePresenter<TowerFindContract.View> implements TowerFindContract.Presenter {

    /**
     * Created with the presenter and reused for every banner request; TowerFindModel has no
     * fields, so reuse carries no state.
     */
    TowerFindModel model = new TowerFindModel();

    @Override
    public void banner(int page, int page_size) {
        model.banner(page, page_size).compose(RxJavaHelper.observeOnMainThread()).subscribe(new BaseObserver<FindBannerBean>() {
            @Override
            public void onSuccess(FindBannerBean bean) {
                if(isViewAttached()) {
                    mView.bannerListSuccess(bean);
                }
            }

            @Override
            public void onError(String msg) {
                if(isViewAttached()) {
                    mView.onError(msg);
                }
            }
        });
    }
}
