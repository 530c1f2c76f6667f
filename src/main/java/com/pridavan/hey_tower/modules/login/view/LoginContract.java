/*
 * Defines the three roles of the login screen's MVP split. The Model returns raw BaseResponse
 * streams. The Presenter takes plain arguments and returns nothing. The View gets a success and an
 * error callback for login and for the code request.
 */
package com.pridavan.hey_tower.modules.login.view;

import com.common.base.mvp.BaseView;
import com.common.bean.PhoneCodeBean;
import com.common.bean.PhoneLoginBean;
import com.obrirex.http.base.BaseResponse;

import io.reactivex.Observable;

public interface LoginContract {
    interface View extends BaseView {
        void loginSuccess(PhoneLoginBean bean);

        void loginError(String errMsg);


        void phoneCodeSuccess(PhoneCodeBean codeBean);

        void codeError(String errMsg);

    }

    interface Presenter {

        void login(String phone, String code, int loginType);


        void getPhoneCode(String phone, String intention);

    }

    interface Model {


        Observable<BaseResponse<PhoneLoginBean>> login(String phone, String code, int loginType);


        Observable<BaseResponse<PhoneCodeBean>> getPhoneCode(String phone, String intention);


    }
}
