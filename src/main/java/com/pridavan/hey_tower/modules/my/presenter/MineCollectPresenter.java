/*
 * Loads the user's three kinds of collection (works, tasks and courses) directly from the Retrofit
 * API and reports them to a generic ICaseView. Each method applies RxJavaHelper's
 * observeOnMainThread transformer and subscribes a BaseObserver. While the view is attached, that
 * observer tags the outcome with a DataConstants key: the success key on onCaseResult, or its
 * ERROR_ counterpart on onCaseError. Because each collection has its own keys, one view can load
 * all three at once and send each response to the right list.
 */
package com.pridavan.hey_tower.modules.my.presenter;

import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.ICaseView;
import com.common.bean.FindNewListBean;
import com.common.bean.MyCollectCourseBean;
import com.common.bean.TaskResultsBean;
import com.common.contants.DataConstants;
import com.common.http.RetrofitRepository;
import com.common.http.base.BaseObserver;
import com.common.http.base.RxJavaHelper;

public class MineCollectPresenter extends BasePresenter<ICaseView> {

    /**
     * 作品
     *
     */
    public void activeCollect(int user_id,int type,int page){
        // Collected works share the FindNewListBean type with the active feed in
        // MineActivePresenter.
        RetrofitRepository.getApi()
                .my_collect_works(user_id,type,page)
                .compose(RxJavaHelper.<FindNewListBean>observeOnMainThread())
                .subscribe(new BaseObserver<FindNewListBean>(){

                    @Override
                    public void onSuccess(FindNewListBean bean) {
                        if (isViewAttached()){
                            mView.onCaseResult(DataConstants.MINE_COLLECT_WORK,bean);
                        }

                    }

                    @Override
                    public void onError(String errorMsg) {

                        if (isViewAttached()){
                            mView.onCaseError(DataConstants.ERROR_MINE_COLLECT_WORK,errorMsg);
                        }

                    }

                });
    }
    /**
     * 任务
     */
    public void taskCollect(int user_id,int type,int page){
        // Tasks take the same user_id, type and page arguments as works but arrive as a
        // TaskResultsBean.
        RetrofitRepository.getApi()
                .my_collect_task(user_id,type,page)
                .compose(RxJavaHelper.<TaskResultsBean>observeOnMainThread())
                .subscribe(new BaseObserver<TaskResultsBean>(){

                    @Override
                    public void onSuccess(TaskResultsBean bean) {
                        if (isViewAttached()){
                            mView.onCaseResult(DataConstants.MINE_COLLECT_TASK,bean);
                        }

                    }

                    @Override
                    public void onError(String errorMsg) {

                        if (isViewAttached()){
                            mView.onCaseError(DataConstants.ERROR_MINE_COLLECT_TASK,errorMsg);
                        }

                    }

                });
    }

    /**
     * 课程
     *
     */
    public void courseCollect(int user_id,int page){
        // Unlike works and tasks, the course query takes no type, so only user_id and page are
        // sent.
        RetrofitRepository.getApi()
                .my_collect_course(user_id,page)
                .compose(RxJavaHelper.<MyCollectCourseBean>observeOnMainThread())
                .subscribe(new BaseObserver<MyCollectCourseBean>(){

                    @Override
                    public void onSuccess(MyCollectCourseBean bean) {
                        if (isViewAttached()){
                            mView.onCaseResult(DataConstants.MINE_COLLECT_COURSE,bean);
                        }

                    }

                    @Override
                    public void onError(String errorMsg) {

                        if (isViewAttached()){
                            mView.onCaseError(DataConstants.ERROR_MINE_COLLECT_COURSE,errorMsg);
                        }

                    }

                });
    }
}
