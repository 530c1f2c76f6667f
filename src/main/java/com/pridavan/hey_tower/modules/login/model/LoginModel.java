/*
 * Data layer for the login contract. Each method passes its arguments unchanged to the matching
 * Retrofit API call and returns that Observable, so the request runs only once a caller
 * subscribes.
 */
package com.pridavan.hey_tower.modules.login.model;

import com.common.bean.PhoneCodeBean;
import com.common.bean.PhoneLoginBean;
import com.common.http.RetrofitRepository;
import com.obrirex.http.base.BaseResponse;
import com.pridavan.hey_tower.modules.login.view.LoginContract;

import io.reactivex.Observable;

public class LoginModel implements LoginContract.Model {
    @Override
    public Observable<BaseResponse<PhoneLoginBean>> login(String phone, String code, int loginType) {
        return RetrofitRepository.getApi().phone_login(phone, code, loginType);
    }

    @Override
    public Observable<BaseResponse<PhoneCodeBean>> getPhoneCode(String phone, String intention) {
        return RetrofitRepository.getApi().get_phone_code(phone, intention);
    }
}
