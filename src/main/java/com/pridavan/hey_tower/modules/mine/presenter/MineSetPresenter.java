/*
 * Sends the logout request for the settings screen and reports the outcome to the view under
 * `LOGIN_OUT` or `ERROR_LOGIN_OUT`. Only that request code is handled.
 */
package com.pridavan.hey_tower.modules.mine.presenter;

import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseDataBean;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

import java.util.List;

public class MineSetPresenter extends BaseCasePresenter<Object> {

    public MineSetPresenter(ICaseView view) {
        super(view);
    }

    @Override
    public void requestCase(int what, Object object) {
        switch (what) {
            case RequestCode.LOGIN_OUT:
                loginOut();
                break;
        }
    }

    /**
     * 退出登录
     */
    private void loginOut() {
        // The reply is typed as a list of `BaseDataBean` and is passed to the view untouched.
        // Clearing any local session state is left to the view's result handler.
        RetrofitRepository.getApi().logout().compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> resultBean) {
                        view.onCaseResult(RequestCode.LOGIN_OUT, resultBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_LOGIN_OUT, msg);
                    }
                });
    }
}
