/*
 * Gives TowerMoreAuthorContract two independent paged creator lists, new creators and hot
 * creators. Each is an unsubscribed Observable from RetrofitRepository's API and takes the same
 * page and page_size pair.
 */
package com.pridavan.hey_tower.modules.tower.model;

import com.common.bean.FindTrendHotCreatorBean;
import com.common.bean.FindTrendNewCreatorBean;
import com.common.http.RetrofitRepository;
import com.obrirex.http.base.BaseResponse;
import com.pridavan.hey_tower.modules.tower.view.TowerMoreAuthorContract;

import io.reactivex.Observable;

import java.util.List;

public class TowerMoreAuthorModel implements TowerMoreAuthorContract.Model {

    /**
     * 发现 - 趋势 - 新晋创作者
     * @param page
     * @param page_size
     * @return
     */
    @Override
    public Observable<BaseResponse<List<FindTrendNewCreatorBean>>> newCreator(int page, int page_size) {
        // Maps the camel-case newCreator onto the API's new_creator. The payload is a bare list,
        // not a wrapper bean.
        return RetrofitRepository.getApi().new_creator(page, page_size);
    }

    /**
     * 发现 - 趋势 - 热门创作者
     * @param page
     * @param page_size
     * @return
     */
    @Override
    public Observable<BaseResponse<List<FindTrendHotCreatorBean>>> hotCreator(int page, int page_size) {
        // Same shape as newCreator, but calls hot_creator.
        return RetrofitRepository.getApi().hot_creator(page, page_size);
    }
}
