/*
 * Ties the publish screen's view, model and presenter together for a single request: the model
 * returns an Observable, the presenter subscribes, and the view receives the bean or error.
 */
package com.pridavan.hey_tower.modules.publish.view;

import com.common.base.mvp.BaseView;
import com.common.bean.PublishReleaseBean;
import com.obrirex.http.base.BaseResponse;

import io.reactivex.Observable;

public interface PublishContract {
    interface View extends BaseView {
        void onError(String msg);

        void getWroksReleasePreSuccess(PublishReleaseBean userInfo);

    }

    interface Model {
        Observable<BaseResponse<PublishReleaseBean>> getWroksReleasePre();
    }

    interface Presenter {
        void getWroksReleasePre();

    }

}
