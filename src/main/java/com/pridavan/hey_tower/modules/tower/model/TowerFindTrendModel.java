/*
 * Exposes two requests for TowerFindTrendContract: the trend data and a paged tag list. Each is
 * returned as the API's Observable without subscribing. TowerFindTrendPresenter subscribes to them
 * separately, so they need no call order.
 */
package com.pridavan.hey_tower.modules.tower.model;

import com.common.bean.FindTrendBean;
import com.common.bean.FindTrendTagListBean;
import com.common.http.RetrofitRepository;
import com.obrirex.http.base.BaseResponse;
import com.pridavan.hey_tower.modules.tower.view.TowerFindTrendContract;

import io.reactivex.Observable;

import java.util.List;

public class TowerFindTrendModel implements TowerFindTrendContract.Model {

    /**
     * 发现 - 趋势 - 热点
     * @return
     */
    @Override
    public Observable<BaseResponse<FindTrendBean>> trendList() {
        // Takes no paging arguments, unlike tagList below.
        return RetrofitRepository.getApi().trend();
    }

    /**
     * 发现 - 创作者 - 塔留TAG
     * @param page
     * @param page_size
     * @return
     */
    @Override
    public Observable<BaseResponse<List<FindTrendTagListBean>>> tagList(int page, int page_size) {
        return RetrofitRepository.getApi().tag_list(page, page_size);
    }
}
