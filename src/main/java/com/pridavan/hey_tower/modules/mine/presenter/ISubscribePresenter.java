/*
 * Loads one page of the tags the user has subscribed to and returns it to the view under
 * `MY_SUBSCRIBE_TAG`, or reports `ERROR_MY_SUBSCRIBE_TAG` on failure. The request is only sent for
 * that code; every other code is ignored.
 */
package com.pridavan.hey_tower.modules.mine.presenter;

import com.obrirex.bean.TagListBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

public class ISubscribePresenter extends BaseCasePresenter<Object> {

    public ISubscribePresenter(ICaseView view) {
        super(view);
    }

    @Override
    public void requestCase(int what, Object object) {
        switch (what) {
            case RequestCode.MY_SUBSCRIBE_TAG:
                getMySubscribeTagList((MySubscribeParams) object);
                break;
        }
    }

    /**
     * 我订阅的标签
     */
    private void getMySubscribeTagList(MySubscribeParams params) {
        // All four values are passed through unchanged. `last_time` is a `long` sent alongside the
        // page number, and the server decides how the two combine.
        RetrofitRepository.getApi().getMySubscribeTagList(params.page, params.num, params.last_time, params.type)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<TagListBean>() {
                    @Override
                    public void onSuccess(TagListBean resultBean) {
                        view.onCaseResult(RequestCode.MY_SUBSCRIBE_TAG, resultBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_MY_SUBSCRIBE_TAG, msg);
                    }
                });
    }

    /**
     * Holds immutable query values that the outer presenter reads directly. `last_time` is a
     * `long`, unlike the other `int` fields.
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
