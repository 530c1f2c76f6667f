/*
 * Loads a user's follow and fan lists for an ICaseView. requestCase sends MY_FOLLOW or MY_FANS to
 * one of two API calls, which share a FollowFansParams and both return MyFollowFansBean. Because
 * the bean type is the same, the view tells the two results apart only by the case code passed to
 * onCaseResult. Errors come back as ERROR_MY_FOLLOW or ERROR_MY_FANS.
 */
package com.pridavan.hey_tower.modules.mine.presenter;

import com.obrirex.bean.MyFollowFansBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

public class IFollowFansPresenter extends BaseCasePresenter<Object> {

    public IFollowFansPresenter(ICaseView view) {
        super(view);
    }

    @Override
    public void requestCase(int caseCode, Object param) {
        // The default label is last here, unlike in the sibling presenters; in a switch the
        // position makes no difference, and any unmatched code is dropped.
        switch (caseCode) {
            case RequestCode.MY_FOLLOW: {
                // A param that is not a FollowFansParams throws ClassCastException; null passes
                // the cast and fails later when params.uid is read.
                myFollow((FollowFansParams) param);

            }
            break;
            case RequestCode.MY_FANS: {
                myFans((FollowFansParams) param);
            }
            break;
            default:
                break;
        }
    }

    private void myFans(FollowFansParams params) {
        // The arguments go uid first, while the FollowFansParams constructor takes uid third.
        // page, num and uid are all int, so a mix-up compiles and silently queries the wrong user
        // or page.
        RetrofitRepository
                .getApi()
                .getMyFansList(
                        params.uid,
                        params.page,
                        params.num,
                        params.last_id
                )
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<MyFollowFansBean>() {
                    @Override
                    public void onSuccess(MyFollowFansBean tBaseBean) {
                        view.onCaseResult(RequestCode.MY_FANS, tBaseBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_MY_FANS, msg);
                    }
                });
    }

    private void myFollow(FollowFansParams params) {
        RetrofitRepository
                .getApi()
                .getMyFollowList(
                        params.uid,
                        params.page,
                        params.num,
                        params.last_id
                )
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<MyFollowFansBean>() {
                    @Override
                    public void onSuccess(MyFollowFansBean tBaseBean) {
                        view.onCaseResult(RequestCode.MY_FOLLOW, tBaseBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_MY_FOLLOW, msg);
                    }
                });
    }

    /**
     * Immutable holder read directly by the presenter; last_id is a long, while the other three
     * fields are int.
     */
    public static class FollowFansParams {
        private final int page;
        private final int num;
        private final int uid;
        private final long last_id;

        public FollowFansParams(int page, int num, int uid, long last_id) {
            this.page = page;
            this.num = num;
            this.uid = uid;
            this.last_id = last_id;
        }
    }
}
