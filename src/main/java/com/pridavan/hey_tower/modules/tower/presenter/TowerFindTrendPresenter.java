/*
 * Feeds the trend screen two independent requests through TowerFindTrendModel: the trend data and
 * a paged tag list. Each is composed with RxJavaHelper.observeOnMainThread() and delivered only
 * while the view is attached.
 */
package com.pridavan.hey_tower.modules.tower.presenter;

import com.common.base.mvp.BasePresenter;
import com.common.bean.FindTrendBean;
import com.common.bean.FindTrendTagListBean;
import com.common.http.base.BaseObserver;
import com.common.http.base.RxJavaHelper;
import com.pridavan.hey_tower.modules.tower.model.TowerFindTrendModel;
import com.pridavan.hey_tower.modules.tower.view.TowerFindTrendContract;

import java.util.List;

public class TowerFindTrendPresenter extends BasePresenter<TowerFindTrendContract.View> implements TowerFindTrendContract.Presenter {

    TowerFindTrendModel model = new TowerFindTrendModel();

    @Override
    public void trend() {
        // The presenter's trend() maps to the model's trendList(), which calls the API's trend().
        model.trendList().compose(RxJavaHelper.observeOnMainThread()).subscribe(new BaseObserver<FindTrendBean>() {
            @Override
            public void onSuccess(FindTrendBean bean) {
                if(isViewAttached()) {
                    mView.trendList(bean);
                }
            }

            @Override
            public void onError(String msg) {
                // Both requests report failure through the same onError, so the callback alone
                // does not say which one failed.
                if(isViewAttached()) {
                    mView.onError(msg);
                }
            }
        });
    }

    @Override
    public void tagList(int page, int page_size) {
        // Independent of trend(). Both may be in flight at once, and their replies can arrive in
        // either order.
        model.tagList(page, page_size).compose(RxJavaHelper.observeOnMainThread()).subscribe(new BaseObserver<List<FindTrendTagListBean>>() {
            @Override
            public void onSuccess(List<FindTrendTagListBean> bean) {
                if(isViewAttached()) {
                    mView.tagList(bean);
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
}
