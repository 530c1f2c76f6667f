/*
 * Drives the tower about screen with three methods. Each asks TowerAboutModel for an Observable,
 * composes it with RxJavaHelper.observeOnMainThread(), and subscribes a BaseObserver that routes
 * the outcome to its own view callback. Results and errors reach mView only while isViewAttached()
 * is true, so a reply that arrives after the view detaches is dropped. The requests share only the
 * model and the view, so they may be called in any order.
 */
package com.pridavan.hey_tower.modules.tower.presenter;

import com.common.base.BaseDataBean;
import com.common.base.mvp.BasePresenter;
import com.common.bean.UserTowerAboutBean;
import com.common.http.base.BaseObserver;
import com.common.http.base.RxJavaHelper;
import com.pridavan.hey_tower.modules.tower.model.TowerAboutModel;
import com.pridavan.hey_tower.modules.tower.view.TowerAboutContract;

import java.util.List;

public class TowerAboutPresenter extends BasePresenter<TowerAboutContract.View> implements TowerAboutContract.Presenter {

    /**
     * Typed as the contract interface and created with the presenter, so one model instance serves
     * every request.
     */
    TowerAboutContract.Model model = new TowerAboutModel();

    @Override
    public void about_tower(int tower_id, int type, int page, int page_size) {
        model.about_tower(tower_id, type, page, page_size).compose(RxJavaHelper.observeOnMainThread()).subscribe(new BaseObserver<UserTowerAboutBean>() {
            @Override
            public void onSuccess(UserTowerAboutBean bean) {
                if(isViewAttached()) {
                    mView.towerAboutSuccess(bean);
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
    public void select_tower(int tower_id) {
        // Failures here go to onSelectError rather than onError, so the view can tell a failed
        // role lookup from a failed page load.
        model.select_tower(tower_id).compose(RxJavaHelper.observeOnMainThread()).subscribe(new BaseObserver<List<BaseDataBean>>() {
            @Override
            public void onSuccess(List<BaseDataBean> bean) {
                if(isViewAttached()) {
                    mView.towerSelectSuccess(bean);
                }
            }

            @Override
            public void onError(String msg) {
                if(isViewAttached()) {
                    mView.onSelectError(msg);
                }
            }
        });
    }

    @Override
    public void follow_tower(int tower_id, int type, String tower_role_id) {
        // Follow failures use a third error channel, onFollowError.
        model.follow_tower(tower_id, type, tower_role_id).compose(RxJavaHelper.observeOnMainThread()).subscribe(new BaseObserver<List<BaseDataBean>>() {
            @Override
            public void onSuccess(List<BaseDataBean> bean) {
                if(isViewAttached()) {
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
