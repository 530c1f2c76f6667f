package com.pridavan.hey_tower.modules.tower.model;

import com.common.base.BaseDataBean;
import com.common.bean.UserTowerInfoBean;
import com.common.http.RetrofitRepository;
import com.obrirex.http.base.BaseResponse;
import com.pridavan.hey_tower.modules.tower.view.TowerInfoContract;

import io.reactivex.Observable;

import java.util.List;

/**
 * Both calls return raw Observables with no thread switching. The presenter moves delivery to the
 * main thread.
 */
public class TowerInfoModel implements TowerInfoContract.Model {

    /**
     * 塔楼 - 获取当前用户塔楼信息
     * @param towerId
     * @return
     */
    @Override
    public Observable<BaseResponse<UserTowerInfoBean>> getUserTowerInfo(int towerId) {
        return RetrofitRepository.getApi().getUserTowerInfo(towerId);
    }

    /**
     * 塔楼 - 创建、开启、关闭 - 塔楼
     * @param user_id     登录用户ID
     * @param tower_id    塔楼ID
     * @param tower_role_id    塔楼用户类型 默认 作者
     */
    @Override
    public Observable<BaseResponse<List<BaseDataBean>>> follow_tower(int user_id, int tower_id, String tower_role_id) {
        // The three arguments go to the API's follow_tower endpoint in the order received.
        return RetrofitRepository.getApi().follow_tower(user_id, tower_id, tower_role_id);
    }
}
