/*
 * Fetches one page of the followed-users dynamic feed and reports it to the attached view. A
 * caller passes RequestCode.HOME_FOLLOW_LIST and a HomeFollowListParams to requestCase. The
 * request runs through RetrofitRepository on RxJavaHelper's schedule transformer. The BaseObserver
 * callbacks then forward either the HomeFollowListBean or an error message to the view.
 */
package com.pridavan.hey_tower.modules.home.presenter;

import com.obrirex.bean.HomeFollowListBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

public class IHomeFollowPresenter extends BaseCasePresenter<Object> {

    public IHomeFollowPresenter(ICaseView caseView) {
        super(caseView);
    }

    @Override
    public void requestCase(int requestType, Object used) {
        // Any other request type is ignored. For HOME_FOLLOW_LIST, used must be a
        // HomeFollowListParams, or the cast throws ClassCastException; a null reaches
        // getFollowList and fails there on field access.
        if (requestType == RequestCode.HOME_FOLLOW_LIST) {
            getFollowList((HomeFollowListParams) used);
        }
    }

    /**
     * 获取我的关注动态
     */
    private void getFollowList(HomeFollowListParams params) {
        RetrofitRepository.getApi().getMyFollowDynamicList(params.page, params.num, params.last_id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<HomeFollowListBean>() {
                    @Override
                    public void onSuccess(HomeFollowListBean homeFollowListBean) {
                        // Success and failure report under different codes, HOME_FOLLOW_LIST and
                        // ERROR_HOME_FOLLOW_LIST, so the view can tell the two outcomes apart.
                        view.onCaseResult(RequestCode.HOME_FOLLOW_LIST, homeFollowListBean);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        view.onCaseError(RequestCode.ERROR_HOME_FOLLOW_LIST, errorMessage);
                    }
                });
    }

    /**
     * Holds the immutable request arguments. The fields are private, but the enclosing presenter
     * can still read them and passes them to the API in the order page, num, last_id.
     */
    public static class HomeFollowListParams {
        private final int page;
        private final int num;
        private final int last_id;
        public HomeFollowListParams(int page, int num,  int last_id) {
            this.page = page;
            this.num = num;
            this.last_id = last_id;
        }
    }
}
