/*
 * Serves the follow screen with two lists: dynamics from followed users and a paged list of
 * recommended users. requestCase sends HOME_FOLLOW_LIST to getFollowList and RECOMMEND_USER to
 * getUserList, each casting the data to its own holder. Each method issues its API call through
 * RetrofitRepository.getApi() with RxJavaHelper.applySchedule() and reports through a
 * BaseObserver. Successes reach the view's onCaseResult under the request code, and failures reach
 * onCaseError under the matching ERROR_ code.
 */
package com.pridavan.hey_tower.modules.discover.presenter;

import com.obrirex.bean.HomeFollowListBean;
import com.obrirex.bean.RecommendUserBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

public class IHomeFollowPresenter extends BaseCasePresenter<Object> {
    public IHomeFollowPresenter(ICaseView view) {
        super(view);
    }

    /**
     * The two codes take different holders, HomeFollowListParams and UserListParams; mixing them
     * up throws ClassCastException. Unknown codes produce no callback.
     */
    @Override
    public void requestCase(int reqCaseCode, Object data) {
        if (reqCaseCode == RequestCode.HOME_FOLLOW_LIST) {
            getFollowList((HomeFollowListParams) data);
        } else if (reqCaseCode == RequestCode.RECOMMEND_USER) {
            getUserList((UserListParams) data);
        }
    }

    private void getFollowList(HomeFollowListParams reqParams) {
        // The result arrives as a HomeFollowListBean, the same bean type that ITrendPresenter
        // delivers for its hot list.
        RetrofitRepository.getApi()
                .getMyFollowDynamicList(reqParams.page, reqParams.num, reqParams.last_id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<HomeFollowListBean>() {
                    @Override
                    public void onSuccess(HomeFollowListBean listBeanBaseBean) {
                        view.onCaseResult(RequestCode.HOME_FOLLOW_LIST, listBeanBaseBean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_HOME_FOLLOW_LIST, error);
                    }
                });
    }

    /**
     * 推荐用户列表
     *
     * @param userParams params
     */
    private void getUserList(UserListParams userParams) {
        RetrofitRepository.getApi()
                .recommendUser(userParams.page, userParams.num)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<RecommendUserBean>() {
                    @Override
                    public void onSuccess(RecommendUserBean listBeanBaseBean) {
                        view.onCaseResult(RequestCode.RECOMMEND_USER, listBeanBaseBean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_RECOMMEND_USER, error);
                    }
                });
    }

    /**
     * Immutable holder in which last_id travels with page and num. UserListParams, by contrast,
     * carries only page and num.
     */
    public static class HomeFollowListParams {
        private final int page;
        private final int num;
        private final int last_id;

        public HomeFollowListParams(int page, int num, int last_id) {
            this.page = page;
            this.num = num;
            this.last_id = last_id;
        }
    }

    public static class UserListParams {
        private final int page;
        private final int num;

        public UserListParams(int page, int num) {
            this.page = page;
            this.num = num;
        }
    }
}
