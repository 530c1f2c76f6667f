/*
 * Fetches the user agreement or the privacy policy from the API and reports either the
 * SystemConfigBean or the error message to the attached ICaseView. Each report is tagged with a
 * DataConstants action so one view can tell the two requests apart.
 */
package com.pridavan.hey_tower.modules.webview.presenter;

import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.ICaseView;
import com.common.bean.SystemConfigBean;
import com.common.contants.DataConstants;
import com.common.http.RetrofitRepository;
import com.common.http.base.BaseObserver;
import com.common.http.base.RxJavaHelper;

public class AgreementPresenter extends BasePresenter<ICaseView> {

//    用户协议
    public void user_agreement(){
        // The request is composed with RxJavaHelper.observeOnMainThread() before subscribing. Each
        // callback is passed on only while a view is attached, so a response arriving after detach
        // is dropped.
        RetrofitRepository.getApi().user_agreement().compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<SystemConfigBean>() {
                    @Override
                    public void onSuccess(SystemConfigBean userBean) {
                        if (isViewAttached())
                            mView.onCaseResult(DataConstants.AGREEMENT, userBean);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (isViewAttached())
                            mView.onCaseError(DataConstants.ERROR_AGREEMENT, errorMsg);
                    }
                });
    }


//    隐私政策
    public void privacy_policy(){
        // Mirrors user_agreement but reports PRIVACY_POLICY on success and ERROR_PRIVACY_POLICY on
        // failure.
        RetrofitRepository.getApi().privacy_policy().compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<SystemConfigBean>() {
                    @Override
                    public void onSuccess(SystemConfigBean userBean) {
                        if (isViewAttached())
                            mView.onCaseResult(DataConstants.PRIVACY_POLICY, userBean);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (isViewAttached())
                            mView.onCaseError(DataConstants.ERROR_PRIVACY_POLICY, errorMsg);
                    }
                });
    }
}
