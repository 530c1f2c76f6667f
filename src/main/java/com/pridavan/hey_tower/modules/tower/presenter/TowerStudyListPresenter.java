/*
 * Loads one page of the course collection for a view. course_collection_list subscribes to the
 * model's observable after RxJavaHelper's main-thread transformer, then passes the CourseListBean
 * or the error message to the view if it is still attached.
 */
package com.pridavan.hey_tower.modules.tower.presenter;

import com.common.base.mvp.BasePresenter;
import com.common.bean.CourseListBean;
import com.common.http.base.BaseObserver;
import com.common.http.base.RxJavaHelper;
import com.pridavan.hey_tower.modules.tower.model.TowerStudyListModel;
import com.pridavan.hey_tower.modules.tower.view.TowerStudyListContract;

public class TowerStudyListPresenter extends BasePresenter<TowerStudyListContract.View> implements TowerStudyListContract.Presenter {
    TowerStudyListModel model = new TowerStudyListModel();

    @Override
    public void course_collection_list(int page, int size, int status) {
        // Arguments reach the model unchanged and in the same order. No paging state is kept here,
        // so the caller chooses page and size on every call.
        model.course_collection_list(page, size, status)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<CourseListBean>() {
                    @Override
                    public void onSuccess(CourseListBean data) {
                        if (isViewAttached()) {
                            // If the view has already detached, the result is discarded instead of
                            // delivered.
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
