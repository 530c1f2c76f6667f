/*
 * Loads one user's paged course list for an ICaseView by calling RetrofitRepository's API
 * directly. The request is composed with RxJavaHelper.observeOnMainThread(), and the outcome is
 * reported under COURSE_LIST or ERROR_COURSE_LIST.
 */
package com.pridavan.hey_tower.modules.tower.presenter;

import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.ICaseView;
import com.common.bean.StudyCourseBean;
import com.common.contants.DataConstants;
import com.common.http.RetrofitRepository;
import com.common.http.base.BaseObserver;
import com.common.http.base.RxJavaHelper;

public class TowerCourseListPresenter extends BasePresenter<ICaseView> {

    /**
     * 学习 - 热点 - 课程列表
     * @params user_id      登录用户ID
     */
    public void courseList(int page, int page_size, int user_id) {
        // Each call starts a new independent subscription. The presenter keeps no accumulated
        // list, so loading another page means calling again with a new page value and letting the
        // view append or replace.
        RetrofitRepository.getApi().course_list(page, page_size, user_id)
                          .compose(RxJavaHelper.observeOnMainThread())
                          .subscribe(new BaseObserver<StudyCourseBean>() {
                              @Override
                              public void onSuccess(StudyCourseBean bean) {
                                  // Dropped without retry when the view has detached.
                                  if(isViewAttached()) {
                                      mView.onCaseResult(DataConstants.COURSE_LIST, bean);
                                  }
                              }

                              @Override
                              public void onError(String msg) {
                                  if(isViewAttached()) {
                                      mView.onCaseError(DataConstants.ERROR_COURSE_LIST, msg);
                                  }
                              }
                          });
    }
}
