/*
 * Sets out the MVP contract for a tower's about screen. The Model returns observables of
 * BaseResponse-wrapped results, the Presenter exposes matching void methods, and the View receives
 * each outcome. Each of the three requests has its own success and error callback, so a failed
 * follow does not arrive through the same method as a failed index load.
 */
package com.pridavan.hey_tower.modules.tower.view;

import com.common.base.BaseDataBean;
import com.common.base.mvp.BaseView;
import com.common.bean.UserTowerAboutBean;
import com.obrirex.http.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

public interface TowerAboutContract {


    interface Model {
        Observable<BaseResponse<List<BaseDataBean>>> select_tower(int tower_id);

        /**
         * This is the only paged request here; it takes page, size and a tab id along with the
         * tower id.
         */
        Observable<BaseResponse<UserTowerAboutBean>> about_tower(int tower_id, int page, int size, int tab_id);


        Observable<BaseResponse<List<BaseDataBean>>> follow_tower(int tower_id, int action, String reason_ids);
    }

    interface View extends BaseView {
        /**
         * 查询索引数据列表
         */
        void towerSelectSuccess(List<BaseDataBean> list);

        void onSelectError(String msg);

        /**
         * 数据列表
         */
        void towerAboutSuccess(UserTowerAboutBean list);

        void onError(String msg);

        /**
         * 关注塔/取消关注塔
         */
        void towerFollowSuccess(List<BaseDataBean> list);

        void onFollowError(String msg);
    }

    interface Presenter {
        /**
         * 查询索引数据列表
         */
        void select_tower(int tower_id);

        /**
         * 数据列表
         */
        void about_tower(int tower_id, int page, int size, int tab_id);


        /**
         * 关注塔/取消关注塔
         */
        void follow_tower(int tower_id, int action, String reason_ids);
    }
}
