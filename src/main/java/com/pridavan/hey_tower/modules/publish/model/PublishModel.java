/*
 * Supplies the publish screen's pre-release data by returning the repository API's
 * getWroksReleasePre Observable without subscribing or transforming it.
 */
package com.pridavan.hey_tower.modules.publish.model;

import com.common.bean.PublishReleaseBean;
import com.common.http.RetrofitRepository;
import com.obrirex.http.base.BaseResponse;
import com.pridavan.hey_tower.modules.publish.view.PublishContract;

import io.reactivex.Observable;

public class PublishModel implements PublishContract.Model {
    @Override
    public Observable<BaseResponse<PublishReleaseBean>> getWroksReleasePre() {
        return RetrofitRepository.getApi().getWroksReleasePre();
    }

}
