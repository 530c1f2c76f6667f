/*
 * Loads activity and tag details and their paged content lists for a single ICaseView, calling the
 * shared Retrofit API directly instead of going through a model. Each of the four methods
 * subscribes after RxJavaHelper's main-thread transformer. While the view is attached, each routes
 * its outcome through onCaseResult or onCaseError with a DataConstants code that names the
 * request. Both list methods return FindNewListBean, so only the code separates an activity list
 * from a tag list.
 */
package com.pridavan.hey_tower.modules.tower.presenter;

import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.ICaseView;
import com.common.bean.ActivieDetailBean;
import com.common.bean.FindNewListBean;
import com.common.bean.TagDetailBean;
import com.common.contants.DataConstants;
import com.common.http.RetrofitRepository;
import com.common.http.base.BaseObserver;
import com.common.http.base.RxJavaHelper;

// The int codes passed to onCaseResult/onCaseError tell the view which request answered.
public class TowerTagActivePresenter extends BasePresenter<ICaseView> {

    /**
     * 根据活动ID查询活动信息
     *
     * @param activityId
     */
    public void activityEdit(int activityId) {
        // Success and failure use paired codes, ACTIVE_DETAIL and ERROR_ACTIVE_DETAIL, so the view
        // can match an error to the request that raised it even when several are outstanding.
        RetrofitRepository.getApi().activityEdit(activityId).compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<ActivieDetailBean>() {
                    @Override
                    public void onSuccess(ActivieDetailBean data) {
                        if (isViewAttached()) {
                            mView.onCaseResult(DataConstants.ACTIVE_DETAIL, data);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (isViewAttached()) {
                            mView.onCaseError(DataConstants.ERROR_ACTIVE_DETAIL, msg);
                        }
                    }
                });
    }

    /**
     * 根据活动ID查询活动信息列表
     */
    public void activityEditList(int active, int page, int size, int sort, int status) {
        // All five ints go to the API unchanged and in the same order, with no validation here.
        RetrofitRepository.getApi().activityEditList(active, page, size, sort, status).compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<FindNewListBean>() {
                    @Override
                    public void onSuccess(FindNewListBean data) {
                        if (isViewAttached()) {
                            // tagEditList delivers the same bean type under TAG_LIST, so a view
                            // that handles both must branch on the code, not on the type.
                            mView.onCaseResult(DataConstants.ACTIVE_LIST, data);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (isViewAttached()) {
                            mView.onCaseError(DataConstants.ERROR_ACTIVE_LIST, msg);
                        }
                    }
                });
    }

    /**
     * 根据标签ID查询标签信息
     *
     * @param tagId
     */
    public void tagEdit(int tagId) {
        // This uses the same pattern as activityEdit, with TAG_DETAIL and ERROR_TAG_DETAIL as the
        // codes.
        RetrofitRepository.getApi().tagEdit(tagId).compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<TagDetailBean>() {
                    @Override
                    public void onSuccess(TagDetailBean data) {
                        if (isViewAttached()) {
                            mView.onCaseResult(DataConstants.TAG_DETAIL, data);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (isViewAttached()) {
                            mView.onCaseError(DataConstants.ERROR_TAG_DETAIL, msg);
                        }
                    }
                });
    }

    /**
     * 根据标签ID查询活动信息列表
     */
    public void tagEditList(int tagType, int page, int size, int sort, int status) {
        // tagType is forwarded unchanged as the first argument, followed by page, size, sort and
        // status.
        RetrofitRepository.getApi().tagEditList(tagType, page, size, sort, status).compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<FindNewListBean>() {
                    @Override
                    public void onSuccess(FindNewListBean data) {
                        if (isViewAttached()) {
                            mView.onCaseResult(DataConstants.TAG_LIST, data);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (isViewAttached()) {
                            // A failed tag list is reported under ERROR_TAG_LIST, kept apart from
                            // the activity list's ERROR_ACTIVE_LIST.
                            mView.onCaseError(DataConstants.ERROR_TAG_LIST, msg);
                        }
                    }
                });
    }
}
