/*
 * Fetches a user's fans list and followed-users list from the remote API, and hands each result or
 * error to the attached ICaseView. Each result is tagged with a DataConstants key, so one
 * onCaseResult or onCaseError callback can tell the two requests apart. Both methods pass the
 * request through RxJavaHelper.observeOnMainThread before subscribing. They check isViewAttached
 * before touching mView, so a response that arrives after the view has gone is dropped. The
 * methods share no state and can be called in any order.
 */
package com.pridavan.hey_tower.modules.my.presenter;

import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.ICaseView;
import com.common.bean.MyFansBean;
import com.common.bean.MyFollowBean;
import com.common.contants.DataConstants;
import com.common.http.RetrofitRepository;
import com.common.http.base.BaseObserver;
import com.common.http.base.RxJavaHelper;

public class MyFollowFansPresenter extends BasePresenter<ICaseView> {
    /**
     * Passes id and i to my_fans unchanged and in that order. Success reaches the view under
     * MINE_FANS, and failure under ERROR_MINE_FANS with the message BaseObserver supplies.
     */
    public void myFans(int id, int i) {
        RetrofitRepository.getApi().my_fans(id, i).compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<MyFansBean>() {
                    @Override
                    public void onSuccess(MyFansBean baseBean) {
                        // The request can finish after the screen is closed, so without this check
                        // mView could be used while detached.
                        if (isViewAttached()) {
                            mView.onCaseResult(DataConstants.MINE_FANS, baseBean);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (isViewAttached()) {
                            mView.onCaseError(DataConstants.ERROR_MINE_FANS, errorMsg);
                        }
                    }
                });
    }

    /**
     * Mirrors myFans but calls my_follow_user and reports under MINE_FOLLOW or ERROR_MINE_FOLLOW.
     */
    public void myFollow(int id, int i) {
        RetrofitRepository.getApi().my_follow_user(id, i).compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<MyFollowBean>() {
                    @Override
                    public void onSuccess(MyFollowBean baseBean) {
                        if (isViewAttached()) {
                            mView.onCaseResult(DataConstants.MINE_FOLLOW, baseBean);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (isViewAttached()) {
                            mView.onCaseError(DataConstants.ERROR_MINE_FOLLOW, errorMsg);
                        }
                    }
                });
    }
}
