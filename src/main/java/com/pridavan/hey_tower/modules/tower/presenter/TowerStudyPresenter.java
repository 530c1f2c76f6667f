/*
 * Requests one course list for a view. course_type forwards its two ints unchanged to the model,
 * applies RxJavaHelper's main-thread transformer, and reports the StudyCourseListBean or the error
 * message to the view while it is attached.
 */
package com.pridavan.hey_tower.modules.tower.presenter;

import com.common.base.mvp.BasePresenter;
import com.common.bean.StudyCourseListBean;
import com.common.http.base.BaseObserver;
import com.common.http.base.RxJavaHelper;
import com.pridavan.hey_tower.modules.tower.model.TowerStudyModel;
import com.pridavan.hey_tower.modules.tower.view.TowerStudyContract;

public class TowerStudyPresenter extends BasePresenter<TowerStudyContract.View> implements TowerStudyContract.Presenter {
    TowerStudyModel model = new TowerStudyModel();
    @Override
    public void course_type(int cate_id, int type) {
        // Nothing from earlier calls is kept, so each call starts a fresh request.
        model.course_type(cate_id, type)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<StudyCourseListBean>() {
                    @Override
                    public void onSuccess(StudyCourseListBean data) {
                        if (isViewAttached()) {
                            mView.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // If the view has detached by the time the answer comes, the message is
                        // silently dropped.
                        if (isViewAttached()) {
                            mView.onError(msg);
                        }
                    }
                });
    }
}
