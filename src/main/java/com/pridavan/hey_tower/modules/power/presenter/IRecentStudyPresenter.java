/*
 * Lists and clears the course browse log. RECENT_STUDY fetches one page of it and
 * CLEAR_RECENT_STUDY sends the delete call, each through one API call. Each call's BaseObserver
 * calls the view's onCaseResult with the request code or onCaseError with the matching ERROR_
 * code.
 */
package com.pridavan.hey_tower.modules.power.presenter;

import com.obrirex.bean.BrowseCourseLogListBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseDataBean;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

import java.util.List;

public class IRecentStudyPresenter  extends BaseCasePresenter<Object> {

    public IRecentStudyPresenter(ICaseView iCaseView) {
        super(iCaseView);
    }

    @Override
    public void requestCase(int requestType, Object object) {
        // RECENT_STUDY needs a RecentStudyParams payload and throws NullPointerException on null,
        // while CLEAR_RECENT_STUDY ignores the payload. Other codes give no request and no
        // callback.
        switch (requestType) {
            case RequestCode.RECENT_STUDY:
                getRecentStudy((RecentStudyParams) object);
                break;
            case RequestCode.CLEAR_RECENT_STUDY:
                clearRecentStudy();
                break;
        }
    }

    private void getRecentStudy(RecentStudyParams params) {
        RetrofitRepository.getApi()
                .getBrowseCourseLogList(
                        params.page,
                        params.num
                )
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<BrowseCourseLogListBean>() {
                    @Override
                    public void onSuccess(BrowseCourseLogListBean result) {
                        view.onCaseResult(RequestCode.RECENT_STUDY, result);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.onCaseError(RequestCode.ERROR_RECENT_STUDY, errorMsg);
                    }
                });
    }

    private void clearRecentStudy() {
        // The delete call takes no arguments, so nothing here narrows which entries it removes.
        // Its reply, a list of BaseDataBean, is passed to the view as is.
        RetrofitRepository.getApi()
                .delBrowseCourseLogList()
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> result) {
                        view.onCaseResult(RequestCode.CLEAR_RECENT_STUDY, result);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.onCaseError(RequestCode.ERROR_CLEAR_RECENT_STUDY, errorMsg);
                    }
                });
    }

    /**
     * These are the page and num values for RECENT_STUDY, fixed at construction, so each page
     * requested needs a new instance.
     */
    public static class RecentStudyParams {
        private final int page;
        private final int num;

        public RecentStudyParams(int page, int num) {
            this.page = page;
            this.num = num;
        }
    }
}
