/*
 * Loads two things for the personal page: a paged list of the user's released items and the
 * user-centre profile data. Each request is passed through RxJavaHelper.observeOnMainThread and
 * then subscribed with a BaseObserver. The observer forwards the bean or error text to the
 * attached ICaseView under its own DataConstants key. Every callback first checks isViewAttached,
 * so a late reply after detach does nothing. The two calls are independent and keep no state
 * between them.
 */
package com.pridavan.hey_tower.modules.my.presenter;

import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.ICaseView;
import com.common.bean.FindNewListBean;
import com.common.bean.UserCentreBean;
import com.common.contants.DataConstants;
import com.common.http.RetrofitRepository;
import com.common.http.base.BaseObserver;
import com.common.http.base.RxJavaHelper;

public class PersonalPresenter extends BasePresenter<ICaseView> {
    /**
     * Forwards id, i and pageSize to my_release as given. The presenter does no paging arithmetic,
     * so the caller decides which page and how many rows. The reply goes out as MINE_MY_RELEASE or
     * ERROR_MINE_MY_RELEASE.
     */
    public void my_release(int id, int i, int pageSize) {
        RetrofitRepository.getApi().my_release(id, i, pageSize).compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<FindNewListBean>() {
                    @Override
                    public void onSuccess(FindNewListBean baseBean) {
                        if (isViewAttached()) {
                            mView.onCaseResult(DataConstants.MINE_MY_RELEASE, baseBean);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (isViewAttached()) {
                            mView.onCaseError(DataConstants.ERROR_MINE_MY_RELEASE, errorMsg);
                        }
                    }
                });
    }

    /**
     * Needs only the id. The UserCentreBean goes to the view under MINE_CENTRE, and a failure
     * under ERROR_MINE_CENTRE.
     */
    public void centre(int id) {
        RetrofitRepository.getApi().centre(id).compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<UserCentreBean>() {
                    @Override
                    public void onSuccess(UserCentreBean baseBean) {
                        if (isViewAttached()) {
                            mView.onCaseResult(DataConstants.MINE_CENTRE, baseBean);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (isViewAttached()) {
                            mView.onCaseError(DataConstants.ERROR_MINE_CENTRE, errorMsg);
                        }
                    }
                });
    }

}
