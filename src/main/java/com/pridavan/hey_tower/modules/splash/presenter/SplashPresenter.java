/*
 * Runs the splash screen's network requests: the splash banner, two token refreshes and the
 * first-launch activation report. requestCase maps each case code to one private method. Each
 * method calls RetrofitRepository's API, applies RxJavaHelper.applySchedule, and reports success
 * to view.onCaseResult under the request's code or failure to view.onCaseError under its ERROR_
 * code. Unknown codes are ignored, and only SPLASH_BANNER reads the argument.
 */
package com.pridavan.hey_tower.modules.splash.presenter;

import com.obrirex.bean.BannerBean;
import com.obrirex.bean.RefreshTokenBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseDataBean;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

public class SplashPresenter extends BaseCasePresenter<Object> {
    /**
     * Holds the banner query values, which getPoster sends to the banner API as position_id and
     * then source_id.
     */
    public static class SplashParams {
        private final int position_id, source_id;

        public SplashParams(int position_id, int source_id) {
            this.position_id = position_id;
            this.source_id = source_id;
        }
    }

    public SplashPresenter(ICaseView iCaseView) {
        super(iCaseView);
    }

    @Override
    public void requestCase(int caseCode, Object o) {
        switch (caseCode) {
            case RequestCode.SPLASH_BANNER:
                // The argument must be a SplashParams; a null passes the cast but fails when
                // getPoster reads its fields.
                getPoster((SplashParams) o);
                break;
            case RequestCode.REFRESH_TOKEN:
                refreshToken();
                break;
            case RequestCode.REFRESH_TOKEN_LOGIN:
                refreshTokenLogin();
                break;
            case RequestCode.APP_FIRST_ACTIVE:
                appFirstActive();
                break;
        }
    }

    /**
     * Reports the first active launch; the view receives a plain BaseDataBean under
     * APP_FIRST_ACTIVE.
     */
    private void appFirstActive() {
        RetrofitRepository.getApi().appFirstActive()
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<BaseDataBean>() {

                    @Override
                    public void onSuccess(BaseDataBean bean) {
                        view.onCaseResult(RequestCode.APP_FIRST_ACTIVE, bean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_APP_FIRST_ACTIVE, error);
                    }
                });
    }

    private void getPoster(SplashParams params) {
        // The two ids are passed in the same order as SplashParams declares them, and the
        // BannerBean reaches the view under SPLASH_BANNER.
        RetrofitRepository.getApi().banner(params.position_id, params.source_id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<BannerBean>() {

                    @Override
                    public void onSuccess(BannerBean bean) {
                        view.onCaseResult(RequestCode.SPLASH_BANNER, bean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_SPLASH_BANNER, error);
                    }
                });
    }

    /**
     * Both token calls return a RefreshTokenBean, so the REFRESH_TOKEN and REFRESH_TOKEN_LOGIN
     * codes are the only way the view can tell which call answered.
     */
    private void refreshToken() {
        RetrofitRepository.getApi().refreshToken()
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<RefreshTokenBean>() {
                    @Override
                    public void onSuccess(RefreshTokenBean bean) {
                        view.onCaseResult(RequestCode.REFRESH_TOKEN, bean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_REFRESH_TOKEN, error);
                    }
                });
    }

    private void refreshTokenLogin() {
        // Calls the refreshLogin endpoint instead of refreshToken, and failures come back as
        // ERROR_REFRESH_TOKEN_LOGIN.
        RetrofitRepository.getApi().refreshLogin()
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<RefreshTokenBean>() {

                    @Override
                    public void onSuccess(RefreshTokenBean bean) {
                        view.onCaseResult(RequestCode.REFRESH_TOKEN_LOGIN, bean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_REFRESH_TOKEN_LOGIN, error);
                    }
                });
    }
}
