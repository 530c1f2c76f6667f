/*
 * Supplies the banner list for TowerFindContract by returning the Observable from
 * RetrofitRepository's API unchanged. It never subscribes, so TowerFindPresenter decides when the
 * request runs.
 */
package com.pridavan.hey_tower.modules.tower.model;

import com.common.bean.FindBannerBean;
import com.common.http.RetrofitRepository;
import com.obrirex.http.base.BaseResponse;
import com.pridavan.hey_tower.modules.tower.view.TowerFindContract;

import io.reactivex.Observable;

public class TowerFindModel implements TowerFindContract.Model {

    /**
     * 发现 - 获取轮播图列表
     * @param page
     * @param page_size
     * @return
     */
    @Override
    public Observable<BaseResponse<FindBannerBean>> banner(int page, int page_size) {
        return RetrofitRepository.getApi().banner(page, page_size);
    }
}
