package com.pridavan.hey_tower.modules.discover.presenter;

import com.obrirex.bean.ActivityDetailBean;
import com.obrirex.bean.TagDetailBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;

/**
 * Fetches the detail of one tag or one activity by id. The view receives it under the same code it
 * sent.
 */
public class ITagActiveDetailPresenter extends BaseCasePresenter<Object> {
    public ITagActiveDetailPresenter(ICaseView view) {
        super(view);
    }

    @Override
    public void requestCase(int reqCaseCode, Object data) {
        if (reqCaseCode == -220) {
            // data must be a boxed Integer. The cast to int unboxes it, so null throws
            // NullPointerException and any other type throws ClassCastException.
            getTagDetail((int) data);
        } else if (reqCaseCode == -219) {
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
                        view.onCaseResult(-220, listBeanBaseBean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(-3520, error);
                    }
                });
    }

    /**
     * Its error code differs from the tag detail error, so a failure can be traced to this call.
     */
    private void getActiveDetail(int id) {
        RetrofitRepository.getApi()
                .getActivityDetail(id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<ActivityDetailBean>() {
                    @Override
                    public void onSuccess(ActivityDetailBean listBeanBaseBean) {
                        view.onCaseResult(-219, listBeanBaseBean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(-3504, error);
                    }
                });
    }
}
