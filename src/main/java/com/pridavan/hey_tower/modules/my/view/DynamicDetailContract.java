/*
 * Declares the three roles for a detail screen: comment listing, a single comment's detail, and
 * loading work data for editing. Model methods return RxJava Observables of BaseResponse wrappers.
 * Presenter methods take the same arguments but return nothing. View methods receive the unwrapped
 * beans or an error message.
 */
package com.pridavan.hey_tower.modules.my.view;

import com.common.base.mvp.BaseView;
import com.common.bean.EditWorksBean;
import com.common.bean.MineCommentDetailBean;
import com.common.bean.MineCommentListBean;
import com.obrirex.http.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

public interface DynamicDetailContract {
    /**
     * One success callback per Presenter request, plus a shared onError for failures.
     */
    interface View extends BaseView {
        void onError(String msg);

        void commentListSuccess(List<MineCommentListBean> userInfo);

        void commentDetailSuccess(MineCommentDetailBean userInfo);

        void editWorksSuccess(EditWorksBean userInfo);
    }

    /**
     * Each method returns an Observable, so nothing is requested until a caller subscribes.
     */
    interface Model {
        Observable<BaseResponse<List<MineCommentListBean>>> commentList(int worksId, int stared_id, String sort, int page, int pageSize);

        Observable<BaseResponse<MineCommentDetailBean>> commentDetail(int userId, int worksId, int commentId, int page);

        Observable<BaseResponse<EditWorksBean>> editWorks(int id);

    }

    /**
     * Each call mirrors a Model method. Results go back through View callbacks rather than return
     * values.
     */
    interface Presenter {
        void commentList(int worksId, int stared_id, String sort, int page, int pageSize);

        void commentDetail(int userId, int worksId, int commentId, int page);

        void editWorks(int worksId);

    }

}
