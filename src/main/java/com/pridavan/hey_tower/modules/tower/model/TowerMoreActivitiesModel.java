/*
 * Returns the paged activity list for TowerMoreActivitiesContract as the API's Observable, leaving
 * subscription and threading to the caller.
 */
package com.pridavan.hey_tower.modules.tower.model;

import com.common.bean.MoreActivitiesListBean;
import com.common.http.RetrofitRepository;
import com.obrirex.http.base.BaseResponse;
import com.pridavan.hey_tower.modules.tower.view.TowerMoreActivitiesContract;

import io.reactivex.Observable;

public class TowerMoreActivitiesModel implements TowerMoreActivitiesContract.Model {

    /**
     * 发现 - 更多活动 - 列表
     * @param page
     * @param page_size
     * @param activity_type
     * @return
     */
    @Override
    public Observable<BaseResponse<MoreActivitiesListBean>> activity_list(int page, int page_size, int activity_type) {
        // activity_type is forwarded untouched next to page and page_size, and this code gives it
        // no meaning of its own.
        return RetrofitRepository.getApi().activity_list(page, page_size, activity_type);
    }
}
