/*
 * Loads the dynamics listed under one tag or one activity, using one parameter holder for both.
 * requestCase sends TAG_DETAIL_LIST to getTagDynamicList and ACTIVE_DETAIL_LIST to
 * getActivityDynamicList. Both pass id, type, page, num and last_id to their endpoint, apply
 * RxJavaHelper.applySchedule() and subscribe a BaseObserver. Both deliver a DiscoverListBean, the
 * same bean the discovery feed uses, tagged with the request code on success or the paired ERROR_
 * code on failure.
 */
package com.pridavan.hey_tower.modules.discover.presenter;

import com.obrirex.bean.DiscoverListBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

public class ITagActivePresenter extends BaseCasePresenter<Object> {
    public ITagActivePresenter(ICaseView view) {
        super(view);
    }

    /**
     * Either code accepts a TagActiveParams, and the code alone decides which endpoint receives
     * the id. A tag id sent under ACTIVE_DETAIL_LIST would therefore query the activity endpoint.
     * Other codes are ignored.
     */
    @Override
    public void requestCase(int reqCaseCode, Object data) {
        if (reqCaseCode == RequestCode.TAG_DETAIL_LIST) {
            getTagDynamicList((TagActiveParams) data);
        } else if (reqCaseCode == RequestCode.ACTIVE_DETAIL_LIST) {
            getActivityDynamicList((TagActiveParams) data);
        }
    }

    private void getTagDynamicList(TagActiveParams reqParams) {
        RetrofitRepository.getApi()
                .getTagDynamicList(reqParams.id, reqParams.type, reqParams.page, reqParams.num, reqParams.last_id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<DiscoverListBean>() {
                    @Override
                    public void onSuccess(DiscoverListBean listBeanBaseBean) {
                        view.onCaseResult(RequestCode.TAG_DETAIL_LIST, listBeanBaseBean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_TAG_DETAIL_LIST, error);
                    }
                });
    }

    private void getActivityDynamicList(TagActiveParams activeParams) {
        RetrofitRepository.getApi()
                .getActivityDynamicList(activeParams.id, activeParams.type, activeParams.page, activeParams.num,
                        activeParams.last_id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<DiscoverListBean>() {
                    @Override
                    public void onSuccess(DiscoverListBean listBeanBaseBean) {
                        view.onCaseResult(RequestCode.ACTIVE_DETAIL_LIST, listBeanBaseBean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_ACTIVE_DETAIL_LIST, error);
                    }
                });
    }

    /**
     * All five fields are int and are passed in constructor order, so a swapped argument compiles
     * without warning. Example: new TagActiveParams(7, type, 1, 20, lastId) asks for page 1 with
     * num 20 under id 7.
     */
    public static class TagActiveParams {
        private final int id;
        private final int type;
        private final int page;
        private final int num;
        private final int last_id;

        public TagActiveParams(int id, int type, int page, int num, int last_id) {
            this.id = id;
            this.type = type;
            this.page = page;
            this.num = num;
            this.last_id = last_id;
        }
    }
}
