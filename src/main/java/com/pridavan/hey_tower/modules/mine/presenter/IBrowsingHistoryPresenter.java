/*
 * Handles browsing-history requests for an ICaseView. requestCase picks one of four API calls by
 * case code and casts the parameter to BrowseParams for the two list fetches. Each call reports
 * back through view.onCaseResult under the same case code, or through view.onCaseError under a
 * matching ERROR_ code. The dynamic log comes back as HomeFollowListBean and the course log as
 * BrowseCourseLogListBean, while both clear calls take no parameter and return a List of
 * BaseDataBean. The presenter keeps no state between calls, so callers page by building a new
 * BrowseParams each time.
 */
package com.pridavan.hey_tower.modules.mine.presenter;

import com.obrirex.bean.BrowseCourseLogListBean;
import com.obrirex.bean.HomeFollowListBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseDataBean;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

import java.util.List;

public class IBrowsingHistoryPresenter extends BaseCasePresenter<Object> {

    public IBrowsingHistoryPresenter(ICaseView view) {
        super(view);
    }

    @Override
    public void requestCase(int caseCode, Object param) {
        // Case labels must be distinct compile-time RequestCode constants. The default is placed
        // first but still runs only when no label matches, so an unknown code is dropped without
        // any view callback.
        switch (caseCode) {
            default:
                break;
            case RequestCode.CLEAR_RECENT_STUDY: {
                // The clear cases never read param, so any value, including null, is accepted
                // here.
                clearRecentStudy();
            }
            // Each break sits after the closing brace of its block; without it the case would fall
            // through and also start the next request.
            break;
            case RequestCode.CLEAR_BROWSE_DYNAMIC: {
                delBrowseDynamicLogList();
            }
            break;
            case RequestCode.BROWSE_DYNAMIC_LOG: {
                // A param that is not a BrowseParams throws ClassCastException here. A null param
                // passes the cast and only fails with NullPointerException when params.page is
                // read.
                getBrowseDynamicLogList((BrowseParams) param);
            }
            break;
            case RequestCode.RECENT_STUDY: {
                getRecentStudy((BrowseParams) param);
            }
            break;
        }
    }

    /**
     * Sends page then num by position; both are int, so swapping them still compiles but requests
     * the wrong slice.
     */
    private void getBrowseDynamicLogList(BrowseParams params) {
        RetrofitRepository.getApi().
                getBrowseDynamicLogList(
                        params.page,
                        params.num
                )
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<HomeFollowListBean>() {
                    @Override
                    public void onSuccess(HomeFollowListBean homeFollowBean) {
                        view.onCaseResult(RequestCode.BROWSE_DYNAMIC_LOG, homeFollowBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_BROWSE_DYNAMIC_LOG, msg);
                    }
                });
    }

    private void delBrowseDynamicLogList() {
        RetrofitRepository.getApi().
                delBrowseDynamicLogList()
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> baseBeans) {
                        view.onCaseResult(RequestCode.CLEAR_BROWSE_DYNAMIC, baseBeans);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_CLEAR_BROWSE_DYNAMIC, msg);
                    }
                });
    }

    private void getRecentStudy(BrowseParams params) {
        RetrofitRepository.getApi().
                getBrowseCourseLogList(
                        params.page,
                        params.num
                )
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<BrowseCourseLogListBean>() {
                    @Override
                    public void onSuccess(BrowseCourseLogListBean listBean) {
                        view.onCaseResult(RequestCode.RECENT_STUDY, listBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_RECENT_STUDY, msg);
                    }
                });
    }

    private void clearRecentStudy() {
        RetrofitRepository.getApi().
                delBrowseCourseLogList()
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> baseBeans) {
                        view.onCaseResult(RequestCode.CLEAR_RECENT_STUDY, baseBeans);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_CLEAR_RECENT_STUDY, msg);
                    }
                });
    }

    /**
     * Immutable page and num pair. The fields are private, yet the enclosing presenter reads them
     * directly, because a nested class shares private access with its outer class.
     */
    public static class BrowseParams {
        private final int page;
        private final int num;

        public BrowseParams(int page, int num) {
            this.page = page;
            this.num = num;
        }
    }
}
