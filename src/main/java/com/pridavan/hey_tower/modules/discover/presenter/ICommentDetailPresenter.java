/*
 * Loads a page of a comment's detail for the view. requestCase accepts only COMMENT_DETAIL and
 * casts the data to CommentListParams. getCommentDetail then sends page, num and id to the edit
 * endpoint, scheduled through RxJavaHelper.applySchedule(). The view receives the
 * CommentDetailBean through onCaseResult under COMMENT_DETAIL, or the failure message through
 * onCaseError under ERROR_COMMENT_DETAIL.
 */
package com.pridavan.hey_tower.modules.discover.presenter;

import com.obrirex.bean.CommentDetailBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

public class ICommentDetailPresenter extends BaseCasePresenter<Object> {
    public ICommentDetailPresenter(ICaseView view) {
        super(view);
    }

    /**
     * Any other code does nothing and produces no callback. Data that is not a CommentListParams
     * throws ClassCastException.
     */
    @Override
    public void requestCase(int reqCaseCode, Object data) {
        if (reqCaseCode == RequestCode.COMMENT_DETAIL) {
            getCommentDetail((CommentListParams) data);
        }
    }

    private void getCommentDetail(CommentListParams reqParams) {
        RetrofitRepository.getApi()
                .edit(reqParams.page, reqParams.num, reqParams.id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<CommentDetailBean>() {
                    @Override
                    public void onSuccess(CommentDetailBean listBeanBaseBean) {
                        view.onCaseResult(RequestCode.COMMENT_DETAIL, listBeanBaseBean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_COMMENT_DETAIL, error);
                    }
                });
    }

    /**
     * Immutable arguments read directly by getCommentDetail. They reach edit in the order page,
     * num, id, the same order as this constructor.
     */
    public static class CommentListParams {
        private final int page;
        private final int num;
        private final int id;

        public CommentListParams(int page, int num, int id) {
            this.page = page;
            this.num = num;
            this.id = id;
        }
    }
}
