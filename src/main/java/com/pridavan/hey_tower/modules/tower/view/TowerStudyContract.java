/*
 * Contract behind TowerStudyPresenter. One request with two int arguments yields a
 * BaseResponse-wrapped StudyCourseListBean, delivered to View.onSuccess, or an error message
 * delivered to onError.
 */
package com.pridavan.hey_tower.modules.tower.view;

import com.common.base.mvp.BaseView;
import com.common.bean.StudyCourseListBean;
import com.obrirex.http.base.BaseResponse;

import io.reactivex.Observable;

public interface TowerStudyContract {

  interface Model {
    Observable<BaseResponse<StudyCourseListBean>> course_type(int type, int page);
  }

  interface View extends BaseView {
    void onSuccess(StudyCourseListBean data);

    void onError(String msg);
  }

  interface Presenter {

    void course_type(int type, int page);
  }
}
