/*
 * Loads one page of the activities list for a view. activity_list subscribes to the model's
 * observable after RxJavaHelper's main-thread transformer, then gives the MoreActivitiesListBean
 * or the error message to the attached view. Each call starts a fresh request, and nothing is
 * cached between calls.
 */
package com.pridavan.hey_tower.modules.tower.presenter;

import com.common.base.mvp.BasePresenter;
import com.common.bean.MoreActivitiesListBean;
import com.common.http.base.BaseObserver;
import com.common.http.base.RxJavaHelper;
import com.pridavan.hey_tower.modules.tower.model.TowerMoreActivitiesModel;
import com.pridavan.hey_tower.modules.tower.view.TowerMoreActivitiesContract;

public class TowerMoreActivitiesPresenter extends BasePresenter<TowerMoreActivitiesContract.View> implements TowerMoreActivitiesContract.Presenter {

    /**
     * Built once with the presenter and reused by every activity_list call.
     */
    TowerMoreActivitiesContract.Model model = new TowerMoreActivitiesModel();

    @Override
    public void activity_list(int page, int size, int type) {
        // The three ints reach the model unchanged and in the order received.
        model.activity_list(page, size, type)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<MoreActivitiesListBean>() {
                    @Override
                    public void onSuccess(MoreActivitiesListBean data) {
                        // A response that arrives after the view has detached is dropped rather
                        // than delivered.
                        if (isViewAttached()) {
                            mView.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (isViewAttached()) {
                            mView.onError(msg);
                        }
                    }
                });
    }
}
