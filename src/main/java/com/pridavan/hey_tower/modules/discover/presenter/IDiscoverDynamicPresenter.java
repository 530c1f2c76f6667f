/*
 * Feeds the discovery screen with two paged lists: the latest dynamics and the user's subscribed
 * tags. requestCase maps DISCOVER_DYNAMIC_LIST to discoverNewList and MY_SUBSCRIBE_TAG to
 * getMySubscribeTagList, each casting the untyped data to its own parameter holder. Both methods
 * build an API call, apply RxJavaHelper.applySchedule() and subscribe a BaseObserver. That
 * observer forwards the bean to the view under the request code, or the error message under the
 * paired ERROR_ code.
 */
package com.pridavan.hey_tower.modules.discover.presenter;

import com.obrirex.bean.DiscoverListBean;
import com.obrirex.bean.TagListBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

public class IDiscoverDynamicPresenter extends BaseCasePresenter<Object> {
    public IDiscoverDynamicPresenter(ICaseView view) {
        super(view);
    }

    /**
     * Codes other than the two handled are ignored. The data object must be the holder that
     * matches the code, or the cast throws ClassCastException.
     */
    @Override
    public void requestCase(int reqCaseCode, Object data) {
        if (reqCaseCode == RequestCode.DISCOVER_DYNAMIC_LIST) {
            discoverNewList((DiscoverNewParams) data);
        } else if (reqCaseCode == RequestCode.MY_SUBSCRIBE_TAG) {
            getMySubscribeTagList((MySubscribeParams) data);
        }
    }

    /**
     * 最新动态列表
     *
     * @param newParams params
     */
    private void discoverNewList(DiscoverNewParams newParams) {
        // Arguments go to discovery in the order display_type, page, num, last_id. All four are
        // int, so the compiler would not catch a swapped order.
        RetrofitRepository.getApi()
                .discovery(newParams.display_type, newParams.page, newParams.num, newParams.last_id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<DiscoverListBean>() {
                    @Override
                    public void onSuccess(DiscoverListBean listBeanBaseBean) {
                        view.onCaseResult(RequestCode.DISCOVER_DYNAMIC_LIST, listBeanBaseBean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_DISCOVER_DYNAMIC_LIST, error);
                    }
                });
    }

    private void getMySubscribeTagList(MySubscribeParams reqParam) {
        // last_time is the only long argument and the other three are int, so swapping page, num
        // or type here would still compile.
        RetrofitRepository.getApi()
                .getMySubscribeTagList(reqParam.page, reqParam.num, reqParam.last_time, reqParam.type)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<TagListBean>() {
                    @Override
                    public void onSuccess(TagListBean listBeanBaseBean) {
                        view.onCaseResult(RequestCode.MY_SUBSCRIBE_TAG, listBeanBaseBean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_MY_SUBSCRIBE_TAG, error);
                    }
                });
    }

    /**
     * Immutable holder whose private fields discoverNewList reads directly, through Java's access
     * rules for nested classes.
     */
    public static class DiscoverNewParams {
        private final int display_type;
        private final int page;
        private final int num;
        private final int last_id;

        public DiscoverNewParams(int display_type, int page, int num, int last_id) {
            this.display_type = display_type;
            this.page = page;
            this.num = num;
            this.last_id = last_id;
        }
    }

    /**
     * Holds the paging state for the subscribed-tag list: a long last_time alongside the int page,
     * num and type.
     */
    public static class MySubscribeParams {
        private final int page;
        private final int num;
        private final long last_time;
        private final int type;

        public MySubscribeParams(int page, int num, long last_time, int type) {
            this.page = page;
            this.num = num;
            this.last_time = last_time;
            this.type = type;

        }
    }
}
