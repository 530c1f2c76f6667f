/*
 * Runs the two login requests from LoginModel and hands each outcome to the view. Each call moves
 * delivery to the main thread and subscribes with a BaseObserver. onSuccess and onError reach the
 * view only while it is still attached, so a result that arrives after the view detaches is
 * dropped.
 */
package com.pridavan.hey_tower.modules.login.presenter;

import com.common.base.mvp.BasePresenter;
import com.common.bean.PhoneCodeBean;
import com.common.bean.PhoneLoginBean;
import com.common.http.base.BaseObserver;
import com.common.http.base.RxJavaHelper;
import com.pridavan.hey_tower.modules.login.model.LoginModel;
import com.pridavan.hey_tower.modules.login.view.LoginContract;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {
    /**
     * LoginModel has no fields, so one instance serves every call and calls may overlap.
     */
    LoginModel model = new LoginModel();

    @Override
    public void login(String phone, String code, int loginType) {
        model.login(phone, code, loginType).compose(RxJavaHelper.observeOnMainThread()).subscribe(new BaseObserver<PhoneLoginBean>() {
            @Override
            public void onSuccess(PhoneLoginBean phoneLoginBean) {
                if (isViewAttached()) {
                    mView.loginSuccess(phoneLoginBean);
                }
            }

            @Override
            public void onError(String errMsg) {
                if (isViewAttached()) {
                    mView.loginError(errMsg);

                }
            }
        });
    }

    @Override
    public void getPhoneCode(String phone, String intention) {
        // Follows the same flow as login, ending in phoneCodeSuccess or codeError.
        model.getPhoneCode(phone, intention).compose(RxJavaHelper.observeOnMainThread()).subscribe(new BaseObserver<PhoneCodeBean>() {
            @Override
            public void onSuccess(PhoneCodeBean bean) {
                if (isViewAttached()) {
                    mView.phoneCodeSuccess(bean);
                }
            }

            @Override
            public void onError(String errMsg) {
                if (isViewAttached()) {
                    mView.codeError(errMsg);
                }
            }
        });
    }
}
