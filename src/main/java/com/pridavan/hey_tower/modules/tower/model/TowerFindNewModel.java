/*
 * Fetches the newest-items list for TowerFindContract's sibling TowerFindNewContract as an
 * Observable that this class does not subscribe to; TowerFindNewPresenter subscribes to it.
 */
package com.pridavan.hey_tower.modules.tower.model;

import com.common.bean.FindNewListBean;
import com.common.http.RetrofitRepository;
import com.obrirex.http.base.BaseResponse;
import com.pridavan.hey_tower.modules.tower.view.TowerFindNewContract;

import io.reactivex.Observable;

public class TowerFindNewModel implements TowerFindNewContract.Model {

    /**
     * 发现 - 最新 - 列表
     * @param page
     * @param page_size
     * @param user_id
     * @param type
     * @return
     */
    @Override
    public Observable<BaseResponse<FindNewListBean>> newList(int page, int page_size, int user_id, int type) {
        // newList forwards its four arguments in the same order to the API's discovery call, and
        // page and page_size pass through unchecked.
        return RetrofitRepository.getApi().discovery(page, page_size, user_id, type);
    }
}
