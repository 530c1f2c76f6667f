/*
 * Supplies the trend screen with three paged lists: banners, activities and tags combined, and hot
 * dynamics. requestCase picks bannerList, getActivityTagList or hotListList by request code,
 * casting the data to TrendListParams in every case. Each method calls its endpoint with page and
 * num, applies RxJavaHelper.applySchedule() and subscribes a BaseObserver. That observer passes
 * the bean to the view's onCaseResult under the same request code, or the error message to
 * onCaseError under the paired ERROR_ code.
 */
package com.pridavan.hey_tower.modules.discover.presenter;

import com.obrirex.bean.ActiveAndTagBean;
import com.obrirex.bean.BannerBean;
import com.obrirex.bean.HomeFollowListBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

public class ITrendPresenter extends BaseCasePresenter<Object> {
    public ITrendPresenter(ICaseView view) {
        super(view);
    }

    /**
     * All three codes take the same immutable holder, so one TrendListParams instance can serve
     * every call. Unmatched codes produce no callback, and data of any other type throws
     * ClassCastException.
     */
    @Override
    public void requestCase(int reqCaseCode, Object data) {
        if (reqCaseCode == RequestCode.TREND_BANNER_LIST) {
            bannerList((TrendListParams) data);
        } else if (reqCaseCode == RequestCode.ACTIVE_AND_TAG) {
            getActivityTagList((TrendListParams) data);
        } else if (reqCaseCode == RequestCode.HOT_LIST) {
            hotListList((TrendListParams) data);
        }
    }

    private void bannerList(TrendListParams bannerParams) {
        RetrofitRepository.getApi()
                .banner(bannerParams.page, bannerParams.num)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<BannerBean>() {
                    @Override
                    public void onSuccess(BannerBean listBeanBaseBean) {
                        view.onCaseResult(RequestCode.TREND_BANNER_LIST, listBeanBaseBean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_TREND_BANNER_LIST, error);
                    }
                });
    }

    private void getActivityTagList(TrendListParams reqParam) {
        RetrofitRepository.getApi()
                .getActivityTagList(reqParam.page, reqParam.num)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<ActiveAndTagBean>() {
                    @Override
                    public void onSuccess(ActiveAndTagBean listBeanBaseBean) {
                        view.onCaseResult(RequestCode.ACTIVE_AND_TAG, listBeanBaseBean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_ACTIVE_AND_TAG, error);

                    }
                });
    }

    /**
     * The hot list is delivered as a HomeFollowListBean, the bean type IHomeFollowPresenter uses
     * for the follow feed, rather than as a bean of its own.
     */
    private void hotListList(TrendListParams hotParams) {
        RetrofitRepository.getApi()
                .hotListList(hotParams.page, hotParams.num)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<HomeFollowListBean>() {
                    @Override
                    public void onSuccess(HomeFollowListBean listBeanBaseBean) {
                        view.onCaseResult(RequestCode.HOT_LIST, listBeanBaseBean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_HOT_LIST, error);

                    }
                });
    }

    /**
     * Immutable page and num pair. For example, new TrendListParams(1, 10) requests page 1 with
     * num 10 from whichever endpoint the code selects.
     */
    public static class TrendListParams {
        private final int page;
        private final int num;

        public TrendListParams(int page, int num) {
            this.page = page;
            this.num = num;
        }
    }
}
