/*
 * Loads and changes a user's tower state through TowerInfoModel. getUserTowerInfo fetches the
 * tower bean and follow_tower sends a change; each is composed with
 * RxJavaHelper.observeOnMainThread() and reported to the view only while it is attached. Fetch
 * errors go to onError and follow errors go to onFollowError.
 */
package com.pridavan.hey_tower.modules.tower.presenter;

import com.common.base.BaseDataBean;
import com.common.base.mvp.BasePresenter;
import com.common.bean.UserTowerInfoBean;
import com.common.http.base.BaseObserver;
import com.common.http.base.RxJavaHelper;
import com.pridavan.hey_tower.modules.tower.model.TowerInfoModel;
import com.pridavan.hey_tower.modules.tower.view.TowerInfoContract;

import java.util.List;

public class TowerInfoPresenter extends BasePresenter<TowerInfoContract.View> implements TowerInfoContract.Presenter {

    TowerInfoContract.Model model = new TowerInfoModel();

    @Override
    public void getUserTowerInfo(int user_id) {
        // The value received as user_id is passed on as the model's towerId argument.
        model.getUserTowerInfo(user_id).compose(RxJavaHelper.observeOnMainThread()).subscribe(new BaseObserver<UserTowerInfoBean>() {
            @Override
            public void onSuccess(UserTowerInfoBean bean) {
                if(isViewAttached()) {
                    mView.towerInfoSuccess(bean);
                }
            }

            @Override
            public void onError(String msg) {
                if(isViewAttached()) {
                    mView.onError(msg);
                }
            }
        });
    }

    @Override
    public void follow_tower(int user_id, int status, String tower_role_id) {
        // Arguments pass by position: status lands in the model's tower_id parameter and then in
        // the second slot of the API's follow_tower.
        model.follow_tower(user_id, status, tower_role_id).compose(RxJavaHelper.observeOnMainThread()).subscribe(new BaseObserver<List<BaseDataBean>>() {
            @Override
            public void onSuccess(List<BaseDataBean> bean) {
                if(isViewAttached()) {
                    // The view receives the returned list as is; the presenter does not refetch
                    // tower info after a follow change.
                    mView.towerFollowSuccess(bean);
                }
            }

            @Override
            public void onError(String msg) {
                if(isViewAttached()) {
                    mView.onFollowError(msg);
                }
            }
        });
    }
}
