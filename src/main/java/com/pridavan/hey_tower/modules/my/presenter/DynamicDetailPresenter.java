/*
 * Drives the dynamic-detail screen. Each method asks DynamicDetailModel for an Observable, applies
 * RxJavaHelper's observeOnMainThread transformer and subscribes a BaseObserver. That observer
 * forwards the payload, not the BaseResponse wrapper, to the matching View callback. All three
 * failures go to the single View.onError, so that callback alone does not say which request
 * failed. Every callback first checks isViewAttached, so replies that arrive after the view
 * detaches are dropped.
 */
package com.pridavan.hey_tower.modules.my.presenter;

import com.common.base.mvp.BasePresenter;
import com.common.bean.EditWorksBean;
import com.common.bean.MineCommentDetailBean;
import com.common.bean.MineCommentListBean;
import com.common.http.base.BaseObserver;
import com.common.http.base.RxJavaHelper;
import com.pridavan.hey_tower.modules.my.model.DynamicDetailModel;
import com.pridavan.hey_tower.modules.my.view.DynamicDetailContract;

import java.util.List;

public class DynamicDetailPresenter extends BasePresenter<DynamicDetailContract.View> implements DynamicDetailContract.Presenter {

    /**
     * The model keeps no state of its own, so the three requests never interfere through it.
     */
    DynamicDetailModel model = new DynamicDetailModel();

    @Override
    public void commentList(int works_id, int type, String sort, int page, int page_size) {
        // Sort and paging values go to the server unchanged and are not bounds-checked here, so
        // valid page and page_size values are the caller's job.
        model.commentList(works_id, type, sort, page, page_size)
                .compose(RxJavaHelper.<List<MineCommentListBean>>observeOnMainThread())
                .subscribe(new BaseObserver<List<MineCommentListBean>>() {
                    @Override
                    public void onSuccess(List<MineCommentListBean> mineCommentListBeans) {
                        if (isViewAttached()){
                            mView.commentListSuccess(mineCommentListBeans);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (isViewAttached()){
                            mView.onError(errorMsg);
                        }
                    }
                });
    }

    @Override
    public void commentDetail(int parent_id, int user_id, int works_id, int type) {
        // The ints reach the model in the order parent_id, user_id, works_id, type. Swapping two
        // of them still compiles, so callers must keep that order.
        model.commentDetail(parent_id,user_id,works_id,type )
                .compose(RxJavaHelper.<MineCommentDetailBean>observeOnMainThread())
                .subscribe(new BaseObserver<MineCommentDetailBean>() {
                    @Override
                    public void onSuccess(MineCommentDetailBean mineCommentDetailBean) {
                        if (isViewAttached()){
                            mView.commentDetailSuccess(mineCommentDetailBean);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (isViewAttached()){
                            mView.onError(errorMsg);
                        }
                    }
                });
    }

    @Override
    public void editWorks(int works_id) {
        // Only the works id is sent, and the returned EditWorksBean reaches the view through
        // editWorksSuccess.
        model.editWorks(works_id)
                .compose(RxJavaHelper.<EditWorksBean>observeOnMainThread())
                .subscribe(new BaseObserver<EditWorksBean>() {
                    @Override
                    public void onSuccess(EditWorksBean editWorksBean) {
                        if (isViewAttached()){
                            mView.editWorksSuccess(editWorksBean);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (isViewAttached()){
                            mView.onError(errorMsg);
                        }
                    }
                });
    }
}
