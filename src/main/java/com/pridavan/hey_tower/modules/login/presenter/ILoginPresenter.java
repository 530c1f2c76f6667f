/*
 * Turns request codes from a view into calls on the Retrofit API and reports each outcome back
 * through onCaseResult or onCaseError. requestCase dispatches on the code and casts its argument
 * to the matching parameter type. Each private method builds one call, composes it with
 * RxJavaHelper.applySchedule and subscribes a BaseObserver. The observer's success branch answers
 * with the request code, and its error branch answers with the paired ERROR_ code. Login and phone
 * change also write account state before the view is told, so the view sees the stored values. The
 * nested classes carry the arguments for these requests.
 */
package com.pridavan.hey_tower.modules.login.presenter;

import com.google.gson.Gson;
import com.obrirex.bean.CancellationAgreementBean;
import com.obrirex.bean.GuideUserBean;
import com.obrirex.bean.PhoneLoginBean;
import com.obrirex.bean.RefreshTokenBean;
import com.obrirex.database.AccountHelper;
import com.obrirex.database.TJSKVConfigImpl;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseDataBean;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.MLog;
import com.pridavan.hey_tower.modules.code.RequestCode;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 登录
 */
public class ILoginPresenter extends BaseCasePresenter<Object> {

    public ILoginPresenter(ICaseView view) {
        super(view);
    }

    /**
     * A null argument is only logged, so no callback reaches the view for that request. Every
     * code, including CANCELLATION_AGREEMENT, which ignores its argument, therefore needs a
     * non-null object. The argument must also be of the type its case casts to, or a
     * ClassCastException is thrown.
     */
    @Override
    public void requestCase(int code, Object object) {

        if (object == null) {
            MLog.v("requestCode params null");
            return;
        }

        switch (code) {

            // 登录
            case RequestCode.LOGIN:
                login((LoginParams) object);
                break;

            // 获取验证码
            case RequestCode.PHONE_CODE:
                getPhoneCode((GetPhoneParams) object);
                break;

            case RequestCode.CHANGE_PHONE_PRE:
                changePhonePre((String) object);
                break;

            case RequestCode.CHANGE_PHONE:
                changePhone((ChangerPhoneParams) object);
                break;

            case RequestCode.CANCELLATION_ACCOUNT:
                cancellationAccount((ChangerPhoneParams)object);
                break;

            case RequestCode.CANCELLATION_AGREEMENT:
                cancellationAgreement();
                break;


            // Unknown codes are ignored and produce no callback.
            default:
                break;

        }

    }

    private void getPhoneCode(GetPhoneParams params) {

        // Success is forwarded with the PHONE_CODE code and the parsed PhoneLoginBean; failure is
        // forwarded with ERROR_PHONE_CODE and the observer's message.
        RetrofitRepository.getApi().getPhoneCode(params.phone, params.type).compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<PhoneLoginBean>() {
                    @Override
                    public void onSuccess(PhoneLoginBean homeDataBeans) {
                        view.onCaseResult(RequestCode.PHONE_CODE, homeDataBeans);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_PHONE_CODE, msg);
                    }
                });

    }

    private void login(LoginParams params) {

        // The guide user data travels as a map of request bodies alongside the phone and code;
        // Gson writes a null bean as the JSON text null.
        HashMap<String, RequestBody> map = new HashMap<>();
        String json = new Gson().toJson(params.bean);
        // Sent under the part key "arr_new_user_boot" with a UTF-8 JSON media type.
        map.put("arr_new_user_boot", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));

        RetrofitRepository.getApi().phone_login(params.phone, params.code, map).compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<PhoneLoginBean>() {
                    @Override
                    public void onSuccess(PhoneLoginBean homeDataBeans) {

                        // User info is saved and the bind flag is set before the view is notified,
                        // because LoginActivity closes itself on that callback.
                        AccountHelper.getInstance().saveUserInfo(homeDataBeans);
                        //是否绑定手机号
                        TJSKVConfigImpl.getTjsConfigImpl().setBoolean("is_bind_phone", true);
                        view.onCaseResult(RequestCode.LOGIN, homeDataBeans);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_LOGIN, msg);
                    }
                });

    }


    /**
     * 修改手机号
     **/
    private void changePhonePre(String phone) {
        // The result list is passed to the view unchanged under CHANGE_PHONE_PRE.
        RetrofitRepository.getApi().changePhonePre(phone).compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> phoneLoginBeans) {
                        view.onCaseResult(RequestCode.CHANGE_PHONE_PRE, phoneLoginBeans);

                    }

                    @Override
                    public void onError(String s) {
                        view.onCaseError(RequestCode.ERROR_CHANGE_PHONE_PRE, s);
                    }
                });
    }

    /**
     * 修改手机号
     **/
    private void changePhone(ChangerPhoneParams params) {

        RetrofitRepository.getApi().changePhone(params.phone, params.code).compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<RefreshTokenBean>() {
                    @Override
                    public void onSuccess(RefreshTokenBean beans) {

                        // The new token and the phone from params are stored before the view hears
                        // of success; on error nothing is stored.
                        AccountHelper.getInstance().updateToken(beans.getToken());
                        TJSKVConfigImpl.getTjsConfigImpl().setString("userPhone", params.phone);
                        view.onCaseResult(RequestCode.CHANGE_PHONE, beans);

                    }

                    @Override
                    public void onError(String s) {
                        view.onCaseError(RequestCode.ERROR_CHANGE_PHONE, s);
                    }
                });
    }

    /**
     * 注销账号
     **/
    private void cancellationAccount(ChangerPhoneParams params) {

        // Uses the same phone-and-code parameter type as changePhone; the result list is forwarded
        // unchanged.
        RetrofitRepository.getApi().cancellationAccount(params.phone, params.code).compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> beans) {
                        view.onCaseResult(RequestCode.CANCELLATION_ACCOUNT, beans);
                    }

                    @Override
                    public void onError(String s) {
                        view.onCaseError(RequestCode.ERROR_CANCELLATION_ACCOUNT, s);
                    }
                });
    }

    /**
     * 获取注销协议
     **/
    private void cancellationAgreement() {

        // Takes no arguments; the fetched agreement bean is forwarded under
        // CANCELLATION_AGREEMENT.
        RetrofitRepository.getApi().getCancellationUserAgreement().compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<CancellationAgreementBean>() {
                    @Override
                    public void onSuccess(CancellationAgreementBean beans) {

                        view.onCaseResult(RequestCode.CANCELLATION_AGREEMENT, beans);

                    }

                    @Override
                    public void onError(String s) {
                        view.onCaseError(RequestCode.ERROR_CANCELLATION_AGREEMENT, s);
                    }
                });
    }


    /**
     * Arguments for getPhoneCode: the phone number and a type int passed straight to the API. Its
     * private fields are read by the enclosing presenter, which Java allows for nested classes.
     */
    public static class GetPhoneParams {

        public GetPhoneParams(String phone, int type) {
            this.phone = phone;
            this.type = type;
        }

        private final String phone;
        private final int type;
    }

    /**
     * Arguments for login: the phone, the verification code, and the guide user data that login
     * serializes to JSON.
     */
    public static class LoginParams {
        public LoginParams(String phone, String code, GuideUserBean bean) {
            this.phone = phone;
            this.code = code;
            this.bean = bean;
        }

        private final String phone;
        private final String code;
        private final GuideUserBean bean;
    }

    /**
     * Phone and code pair shared by changePhone and cancellationAccount.
     */
    public static class ChangerPhoneParams {
        private final String phone;
        private final String code;

        public ChangerPhoneParams(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }
    }


}
