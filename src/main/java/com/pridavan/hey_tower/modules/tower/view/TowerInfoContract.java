/*
 * Contract for a tower's info screen. The Model loads a UserTowerInfoBean by id and sends follow
 * or unfollow requests, each returned as an observable of BaseResponse. The View gets separate
 * failure callbacks: onError for the info load and onFollowError for following.
 */
package com.pridavan.hey_tower.modules.tower.view;

import com.common.base.BaseDataBean;
import com.common.base.mvp.BaseView;
import com.common.bean.UserTowerInfoBean;
import com.obrirex.http.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

public interface TowerInfoContract {


    interface Model {
        Observable<BaseResponse<UserTowerInfoBean>> getUserTowerInfo(int id);

        Observable<BaseResponse<List<BaseDataBean>>> follow_tower(int tower_id, int action, String reason_ids);
    }

    interface View extends BaseView {

        void towerInfoSuccess(UserTowerInfoBean baseResponse);

        void onError(String msg);


        /**
         * 关注塔/取消关注塔
         */
        void towerFollowSuccess(List<BaseDataBean> baseResponse);

        void onFollowError(String msg);
    }

    interface Presenter {

        void getUserTowerInfo(int id);

        /**
         * 关注塔/取消关注塔
         */
        void follow_tower(int tower_id, int action, String reason_ids);
    }
}
