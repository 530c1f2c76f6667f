package com.pridavan.hey_tower.modules.tower.model;

import com.common.base.BaseDataBean;
import com.common.bean.UserTowerAboutBean;
import com.common.http.RetrofitRepository;
import com.obrirex.http.base.BaseResponse;
import com.pridavan.hey_tower.modules.tower.view.TowerAboutContract;

import io.reactivex.Observable;

import java.util.List;

/**
 * Each call is passed straight to the shared Retrofit API. Nothing is cached or checked here, so
 * callers must supply valid ids and page values.
 */
public class TowerAboutModel implements TowerAboutContract.Model {

    /**
     * 塔楼 - 获取 - 关于 - 塔楼
     * @param tower_id
     * @param type
     * @param page
     * @param page_size
     * @return
     */
    @Override
    public Observable<BaseResponse<UserTowerAboutBean>> about_tower(int tower_id, int type, int page, int page_size) {
        return RetrofitRepository.getApi().about_tower(tower_id, type, page, page_size);
    }

    /**
     * 塔楼 - 获取 - 关于 - 创建塔楼获取用户类型
     * @param tower_id
     * @return
     */
    @Override
    public Observable<BaseResponse<List<BaseDataBean>>> select_tower(int tower_id) {
        return RetrofitRepository.getApi().select_tower(tower_id);
    }

    /**
     * 用户收藏塔主
     * @param tower_id
     * @param type
     * @param tower_role_id
     * @return
     */
    @Override
    public Observable<BaseResponse<List<BaseDataBean>>> follow_tower(int tower_id, int type, String tower_role_id) {
        // Arguments go to the API in the order received; tower_role_id stays a string, matching
        // the API signature.
        return RetrofitRepository.getApi().follow_tower(tower_id, type, tower_role_id);
    }
}
