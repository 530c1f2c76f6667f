/*
 * Loads the newest-items list. newList asks TowerFindNewModel for the request, composes it with
 * RxJavaHelper.observeOnMainThread(), and passes the bean or the error message to the view only
 * while it is attached.
 */
package com.pridavan.hey_tower.modules.tower.presenter;

import com.common.base.mvp.BasePresenter;
import com.common.bean.FindNewListBean;
import com.common.http.base.BaseObserver;
import com.common.http.base.RxJavaHelper;
import com.pridavan.hey_tower.modules.tower.model.TowerFindNewModel;
import com.pridavan.hey_tower.modules.tower.view.TowerFindNewContract;

public class TowerFindNewPresenter extends BasePresenter<TowerFindNewContract.View> implements TowerFindNewContract.Presenter {

    /**
     * Declared as the concrete TowerFindNewModel rather than the contract's Model type, and
     * created once with the presenter.
     */
    TowerFindNewModel model = new TowerFindNewModel();

    @Override
    public void newList(int page, int page_size, int user_id, int type) {
        model.newList(page, page_size, user_id, type).compose(RxJavaHelper.observeOnMainThread()).subscribe(new BaseObserver<FindNewListBean>() {
            @Override
            public void onSuccess(FindNewListBean bean) {
                if(isViewAttached()) {
                    mView.newList(bean);
                }
            }

            @Override
            public void onError(String msg) {
                if(isViewAttached()) {
                    // Errors go through the view's shared onError callback.
                    mView.onError(msg);
                }
            }
        });
    }
}
