/*
 * Serves a user's home page: it fetches the profile for a user id and a paged list of that user's
 * posts. `requestCase` casts the argument according to the code: a `MyReleaseParams` for the list,
 * an `Integer` id for the profile. Each call is scheduled through `RxJavaHelper` and reports back
 * to the view with the request code or its `ERROR_` counterpart. Any other code is ignored.
 */
package com.pridavan.hey_tower.modules.mine.presenter;

import com.obrirex.bean.HomeFollowListBean;
import com.obrirex.bean.MineUserInfoBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

public class IPersonalPresenter extends BaseCasePresenter<Object> {

    public IPersonalPresenter(ICaseView view) {
        super(view);
    }

    @Override
    public void requestCase(int what, Object object) {
        switch (what) {
            case RequestCode.MY_HOME_PAGE_LIST:
                myRelease((MyReleaseParams) object);
                break;
            case RequestCode.MY_HOME_PAGE:
                // The cast to `Integer` is then unboxed, so a null argument throws
                // `NullPointerException` before any request is made.
                personalHomepage((Integer) object);
                break;
        }
    }

    /**
     * 用户信息
     */
    private void personalHomepage(int userId) {
        RetrofitRepository.getApi().personalHomepage(userId).compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<MineUserInfoBean>() {
                    @Override
                    public void onSuccess(MineUserInfoBean mineUserInfoBean) {
                        view.onCaseResult(RequestCode.MY_HOME_PAGE, mineUserInfoBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_MY_HOME_PAGE, msg);
                    }
                });
    }

    /**
     * 我的发布列表
     */
    private void myRelease(MyReleaseParams params) {
        // The page, page size and target user id go to the server in that order.
        RetrofitRepository.getApi().my_release(params.page, params.num, params.uid).compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<HomeFollowListBean>() {
                    @Override
                    public void onSuccess(HomeFollowListBean resultBean) {
                        view.onCaseResult(RequestCode.MY_HOME_PAGE_LIST, resultBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_MY_HOME_PAGE_LIST, msg);
                    }
                });
    }

    /**
     * Holds immutable paging values plus the id of the user whose posts are listed. The presenter
     * reads the fields directly.
     */
    public static class MyReleaseParams {
        private final int page;
        private final int num;
        private final int uid;

        public MyReleaseParams(int page, int num, int uid) {
            this.page = page;
            this.num = num;
            this.uid = uid;
        }
    }

}
