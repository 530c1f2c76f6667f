/*
 * Sends the login and account requests: phone verification codes, phone number change, QQ login,
 * and binding or unbinding third-party accounts. Each method calls RetrofitRepository.getApi(),
 * applies an RxJavaHelper transformer and subscribes a BaseObserver. The observer forwards the
 * result or error message to the ICaseView under a DataConstants key, and drops it if that view is
 * null. Nothing is returned, and the subscription is not kept.
 */
package com.pridavan.hey_tower.data;

import com.common.base.BaseDataBean;
import com.common.base.mvp.ICaseView;
import com.common.bean.PhoneCodeBean;
import com.common.bean.PhoneLoginBean;
import com.common.contants.DataConstants;
import com.common.http.RetrofitRepository;
import com.common.http.base.BaseObserver;
import com.common.http.base.RxJavaHelper;

import java.util.List;

public class LoginRequest {
    /**
     * Read when each reply arrives, so the view set at that moment receives it. Null means replies
     * are silently dropped.
     */
    ICaseView caseView;

    public LoginRequest(ICaseView caseView) {
        this.caseView = caseView;
    }

    /**
     *  获取手机登录验证码
     * @param phone 国内手机号
     * @param user_id 用户Id
     */
    public void getPhoneCode(String phone, String user_id) {

        // Neither the phone number nor user_id is validated here, and the reply is a PhoneCodeBean
        // under GET_PHONE_CODE.
        RetrofitRepository.getApi().get_phone_code(phone, user_id).compose(RxJavaHelper.<PhoneCodeBean>observeOnMainThread())
                .subscribe(new BaseObserver<PhoneCodeBean>() {
                    @Override
                    public void onSuccess(PhoneCodeBean data) {
                        if (caseView != null)
                            caseView.onCaseResult(DataConstants.GET_PHONE_CODE, data);
                    }

                    @Override
                    public void onError(String error) {
                        if (caseView != null)
                            caseView.onCaseError(DataConstants.ERROR_GET_PHONE_CODE, error);
                    }
                });
    }


    /**
     * 更换手机号
     * @param accessToken 登录的access_token
     * @param phone 电话号码
     * @param phone_code 手机验证码
     */
    public void change_phone(String accessToken, String phone, String phone_code) {
        // phone_code is the verification code the user received for the new number, which
        // getPhoneCode requests. The reply is the same PhoneLoginBean type that the login calls
        // return.
        RetrofitRepository.getApi().change_phone(accessToken, phone, phone_code)
                .compose(RxJavaHelper.<PhoneLoginBean>observeOnMainThread())
                .subscribe(new BaseObserver<PhoneLoginBean>() {
                   @Override
                   public void onSuccess(PhoneLoginBean data) {
                       if (caseView != null)
                           caseView.onCaseResult(DataConstants.CHANGE_PHONE, data);
                   }

                    @Override
                    public void onError(String error) {
                        if (caseView != null)
                            caseView.onCaseError(DataConstants.ERROR_CHANGE_PHONE, error);
                    }
                });
    }

    /**
     * QQ登录
     * @param open_id 不是unionid
     * @param access_token token
     * @param user_id 补全信息进行中
     * @param flag 验证名字头像等是否有缺失
     */
    public void qqLogin(String open_id, String access_token, int sex ,String user_id,  int type, int flag) {
        // sex, type and flag are all ints and are forwarded in this exact order, so swapping two
        // of them still compiles but sends the wrong values.
        RetrofitRepository.getApi().qq_login(open_id, access_token, sex, user_id, type, flag)
                .compose(RxJavaHelper.<PhoneLoginBean>observeOnMainThread())
                .subscribe(new BaseObserver<PhoneLoginBean>() {
                    @Override
                    public void onSuccess(PhoneLoginBean data) {
                        if (caseView != null)
                            caseView.onCaseResult(DataConstants.QQ_LOGIN, data);
                    }

                    @Override
                    public void onError(String error) {
                        if (caseView != null)
                            caseView.onCaseError(DataConstants.ERROR_QQ_LOGIN, error);
                    }
                });
    }

    /**
     * 绑定微信,qq,新浪
     * @param open_id 微信统一用unionid
     * @param access_token token
     * @param type 1为qq 2为微信 3为微博
     */
    public void bindQQ(String open_id, String access_token, int sex ,String user_id, int type) {
        // Despite the name, type selects QQ, WeChat or Weibo, and every provider reports under
        // BIND_QQ.
        RetrofitRepository.getApi().bing_qq(open_id, access_token, sex, user_id, type)
                .compose(RxJavaHelper.<PhoneLoginBean>observeOnMainThread())
                .subscribe(new BaseObserver<PhoneLoginBean>() {
                   @Override
                   public void onSuccess(PhoneLoginBean data) {
                       if (caseView != null)
                           caseView.onCaseResult(DataConstants.BIND_QQ, data);
                   }

                    @Override
                    public void onError(String error) {
                        if (caseView != null)
                            caseView.onCaseError(DataConstants.ERROR_BIND_QQ, error);
                    }
                });
    }

    /**
     * 解绑
     * @param open_type 1为qq 2为微信 3为微博
     */
    public void unbundlingThirdParty(String open_type) {
        // Sends only the provider code as a string, such as "2" for WeChat, with no token
        // argument.
        RetrofitRepository.getApi().unbundlingThirdParty(open_type)
                .compose(RxJavaHelper.<List<BaseDataBean>>observeOnMainThread())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                   @Override
                   public void onSuccess(List<BaseDataBean> data) {
                       if (caseView != null)
                            caseView.onCaseResult(DataConstants.UNBIND_THIRD_PARTY, data);
                   }

                    @Override
                    public void onError(String error) {
                        if (caseView != null)
                            caseView.onCaseError(DataConstants.ERROR_UNBIND_THIRD_PARTY, error);
                    }
                });
    }
}
