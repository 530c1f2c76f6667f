/*
 * Drives the title and picture-frame screens. It lists the titles and frames a user has, and it
 * sends the choice of one title or frame to wear. All four methods follow the same path: the API
 * call is composed with RxJavaHelper.observeOnMainThread, subscribed with a BaseObserver, and the
 * outcome is reported to the attached ICaseView with a distinct DataConstants key. The view tells
 * list replies from wear replies by that key alone, so each success key has a matching error key.
 * Callbacks are skipped once isViewAttached is false. No fields are held, so calls may overlap or
 * come in any order.
 */
package com.pridavan.hey_tower.modules.my.presenter;

import com.common.base.BaseDataBean;
import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.ICaseView;
import com.common.bean.PictureFrameBean;
import com.common.bean.RankListBean;
import com.common.contants.DataConstants;
import com.common.http.RetrofitRepository;
import com.common.http.base.BaseObserver;
import com.common.http.base.RxJavaHelper;

import java.util.List;

public class RankListPresenter extends BasePresenter<ICaseView> {

    /**
     * Requests the user's title list with id and i passed through unchanged. A RankListBean is
     * delivered as RANK_LIST, and a failure as ERROR_RANK_LIST.
     */
    public void my_title_list(int id,int i) {
        RetrofitRepository.getApi().my_title_list(id, i).compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<RankListBean>() {
                    @Override
                    public void onSuccess(RankListBean baseBean) {
                        if (isViewAttached()) {
                            mView.onCaseResult(DataConstants.RANK_LIST, baseBean);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (isViewAttached()) {
                            mView.onCaseError(DataConstants.ERROR_RANK_LIST, errorMsg);
                        }
                    }
                });
    }

    /**
     * Sends titleId for user id to wear_title. The reply is typed as a list of BaseDataBean and
     * forwarded as-is under WEAR_TITLE, so the view gets the list even if it is empty. Errors
     * arrive as ERROR_WEAR_TITLE.
     */
    public void wear_title(int id,int titleId) {
        RetrofitRepository.getApi().wear_title(id,titleId).compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> baseBean) {
                        if (isViewAttached()) {
                            mView.onCaseResult(DataConstants.WEAR_TITLE, baseBean);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (isViewAttached()) {
                            mView.onCaseError(DataConstants.ERROR_WEAR_TITLE, errorMsg);
                        }
                    }
                });
    }
    /**
     * Same pattern as my_title_list, but the PictureFrameBean reply is keyed PICTURE_FRAME_LIST,
     * and a failure ERROR_PICTURE_FRAME_LIST.
     */
    public void my_picture_frame_list(int id,int i) {
        RetrofitRepository.getApi().my_picture_frame_list(id, i).compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<PictureFrameBean>() {
                    @Override
                    public void onSuccess(PictureFrameBean baseBean) {
                        if (isViewAttached()) {
                            mView.onCaseResult(DataConstants.PICTURE_FRAME_LIST, baseBean);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (isViewAttached()) {
                            mView.onCaseError(DataConstants.ERROR_PICTURE_FRAME_LIST, errorMsg);
                        }
                    }
                });
    }

    /**
     * Sends frameId for user id to wear_frame. The list-of-BaseDataBean reply is reported
     * unchanged under WEAR_FRAME, and errors under ERROR_WEAR_FRAME.
     */
    public void wear_frame(int id,int frameId) {
        RetrofitRepository.getApi().wear_frame(id,frameId).compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> baseBean) {
                        if (isViewAttached()) {
                            mView.onCaseResult(DataConstants.WEAR_FRAME, baseBean);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (isViewAttached()) {
                            mView.onCaseError(DataConstants.ERROR_WEAR_FRAME, errorMsg);
                        }
                    }
                });
    }
}
