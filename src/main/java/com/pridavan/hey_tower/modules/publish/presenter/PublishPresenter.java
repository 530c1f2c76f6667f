/*
 * Loads the pre-release data for the publish screen. The request comes from a PublishModel, is
 * composed with RxJavaHelper.observeOnMainThread, and is then subscribed. On success the
 * PublishReleaseBean goes to getWroksReleasePreSuccess, and on failure the message goes to
 * onError. Both happen only while a view is attached.
 */
package com.pridavan.hey_tower.modules.publish.presenter;

import com.common.base.mvp.BasePresenter;
import com.common.bean.PublishReleaseBean;
import com.common.http.base.BaseObserver;
import com.common.http.base.RxJavaHelper;
import com.pridavan.hey_tower.modules.publish.model.PublishModel;
import com.pridavan.hey_tower.modules.publish.view.PublishContract;

public class PublishPresenter extends BasePresenter<PublishContract.View> implements PublishContract.Presenter {
    /**
     * Created once in the constructor and reused for every request.
     */
    PublishContract.Model model;

    /**
     * Builds its own PublishModel, so any model behaviour change comes through PublishModel.
     */
    public PublishPresenter() {
        model = new PublishModel();
    }


    @Override
    public void getWroksReleasePre() {
        model.getWroksReleasePre().compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<PublishReleaseBean>() {
                    @Override
                    public void onSuccess(PublishReleaseBean baseResponse) {
                        if (isViewAttached()) {
                            mView.getWroksReleasePreSuccess(baseResponse);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (isViewAttached()) {
                            mView.onError(errorMsg);
                        }
                    }
                });
    }
}
