/*
 * Fetches the detail of a single tag or a single activity by its integer id. requestCase unboxes
 * the data to int and calls getTagDetail for TAG_DETAIL or getActiveDetail for ACTIVE_DETAIL. Each
 * method calls its endpoint through RetrofitRepository.getApi(), applies
 * RxJavaHelper.applySchedule() and subscribes a BaseObserver. The view receives a TagDetailBean or
 * an ActivityDetailBean under the request code, or an error message under ERROR_TAG_DETAIL or
 * ERROR_ACTIVE_DETAIL.
 */
package com.pridavan.hey_tower.modules.discover.presenter;

import com.obrirex.bean.ActivityDetailBean;
import com.obrirex.bean.TagDetailBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

public class ITagActiveDetailPresenter extends BaseCasePresenter<Object> {
    public ITagActiveDetailPresenter(ICaseView view) {
        super(view);
    }

    /**
     * The (int) cast on an Object first casts to Integer and then unboxes. Null data therefore
     * throws NullPointerException, and a value that is not an Integer throws ClassCastException.
     * Unmatched codes do nothing.
     */
    @Override
    public void requestCase(int reqCaseCode, Object data) {
        if (reqCaseCode == RequestCode.TAG_DETAIL) {
            getTagDetail((int) data);
        } else if (reqCaseCode == RequestCode.ACTIVE_DETAIL) {
            getActiveDetail((int) data);
        }
    }

    private void getTagDetail(int reqId) {
        RetrofitRepository.getApi()
                .getTagDetail(reqId)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<TagDetailBean>() {
                    @Override
                    public void onSuccess(TagDetailBean listBeanBaseBean) {
                        view.onCaseResult(RequestCode.TAG_DETAIL, listBeanBaseBean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_TAG_DETAIL, error);
                    }
                });
    }

    private void getActiveDetail(int id) {
        RetrofitRepository.getApi()
                .getActivityDetail(id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<ActivityDetailBean>() {
                    @Override
                    public void onSuccess(ActivityDetailBean listBeanBaseBean) {
                        view.onCaseResult(RequestCode.ACTIVE_DETAIL, listBeanBaseBean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_ACTIVE_DETAIL, error);
                    }
                });
    }
}
