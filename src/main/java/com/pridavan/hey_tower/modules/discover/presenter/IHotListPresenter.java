/*
 * Loads the trending tag list and the trending activity list, both paged by the same HotListParams
 * of page and num. requestCase chooses getTagList for TREND_TAG_LIST and getActiveList for
 * TREND_ACTIVE_LIST. Each method calls its endpoint with RxJavaHelper.applySchedule() and
 * subscribes a BaseObserver, which hands the bean to the view or the error text to onCaseError.
 */
package com.pridavan.hey_tower.modules.discover.presenter;

import com.obrirex.bean.ActivityListBean;
import com.obrirex.bean.TagListBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

public class IHotListPresenter extends BaseCasePresenter<Object> {
    public IHotListPresenter(ICaseView view) {
        super(view);
    }

    /**
     * Because both codes share one holder type, either code accepts the same object; other codes
     * are ignored.
     */
    @Override
    public void requestCase(int reqCaseCode, Object data) {
        if (reqCaseCode == RequestCode.TREND_TAG_LIST) {
            getTagList((HotListParams) data);
        } else if (reqCaseCode == RequestCode.TREND_ACTIVE_LIST) {
            getActiveList((HotListParams) data);
        }
    }

    private void getTagList(HotListParams reqParam) {
        RetrofitRepository.getApi()
                .getTagList(reqParam.page, reqParam.num)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<TagListBean>() {
                    @Override
                    public void onSuccess(TagListBean listBeanBaseBean) {
                        view.onCaseResult(RequestCode.TREND_TAG_LIST, listBeanBaseBean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_TREND_TAG_LIST, error);
                    }
                });
    }

    /**
     * Failures here are reported as ERROR_ACTIVE_TAG_LIST. A view that tells the two lists apart
     * on error must check for that code, not one named after TREND_ACTIVE_LIST.
     */
    private void getActiveList(HotListParams activeParams) {
        RetrofitRepository.getApi()
                .getActivityList(activeParams.page, activeParams.num)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<ActivityListBean>() {
                    @Override
                    public void onSuccess(ActivityListBean listBeanBaseBean) {
                        view.onCaseResult(RequestCode.TREND_ACTIVE_LIST, listBeanBaseBean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_ACTIVE_TAG_LIST, error);
                    }
                });
    }

    /**
     * Immutable page and num pair. For example, new HotListParams(1, 20) asks either endpoint for
     * page 1 with num 20.
     */
    public static class HotListParams {
        private final int page;
        private final int num;

        public HotListParams(int page, int num) {
            this.page = page;
            this.num = num;
        }

    }
}
