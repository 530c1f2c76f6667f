/*
 * Fetches pages of new and hot creators for one view through two independent requests that share a
 * model and an error callback. Each method subscribes to the model's observable after
 * RxJavaHelper's main-thread transformer, then forwards the list to its own success method on the
 * view. Both failures call onError with only the message, so the view cannot tell which of the two
 * requests failed.
 */
package com.pridavan.hey_tower.modules.tower.presenter;

import com.common.base.mvp.BasePresenter;
import com.common.bean.FindTrendHotCreatorBean;
import com.common.bean.FindTrendNewCreatorBean;
import com.common.http.base.BaseObserver;
import com.common.http.base.RxJavaHelper;
import com.pridavan.hey_tower.modules.tower.model.TowerMoreAuthorModel;
import com.pridavan.hey_tower.modules.tower.view.TowerMoreAuthorContract;

import java.util.List;

public class TowerMoreAuthorPresenter extends BasePresenter<TowerMoreAuthorContract.View> implements TowerMoreAuthorContract.Presenter {

    TowerMoreAuthorContract.Model model = new TowerMoreAuthorModel();

    @Override
    public void newCreator(int page, int size) {
        // No paging state is kept here, so the caller passes page and size on every call.
        model.newCreator(page, size)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<List<FindTrendNewCreatorBean>>() {
                    @Override
                    public void onSuccess(List<FindTrendNewCreatorBean> data) {
                        // A list that arrives after the view detaches is dropped, so the view
                        // never sees a late result.
                        if (isViewAttached()) {
                            mView.onNewCreatorSuccess(data);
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

    @Override
    public void hotCreator(int page, int size) {
        // This follows the same flow as newCreator, but success goes to onHotCreatorSuccess, and
        // only that method tells the two results apart.
        model.hotCreator(page, size)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<List<FindTrendHotCreatorBean>>() {
                    @Override
                    public void onSuccess(List<FindTrendHotCreatorBean> data) {
                        if (isViewAttached()) {
                            mView.onHotCreatorSuccess(data);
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
