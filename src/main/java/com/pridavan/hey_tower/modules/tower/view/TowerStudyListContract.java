/*
 * Contract behind TowerStudyListPresenter for a paged course collection. The Model returns a
 * BaseResponse-wrapped CourseListBean, which reaches View.onSuccess, or a message reaches onError.
 */
package com.pridavan.hey_tower.modules.tower.view;

import com.common.base.mvp.BaseView;
import com.common.bean.CourseListBean;
import com.obrirex.http.base.BaseResponse;

import io.reactivex.Observable;

public interface TowerStudyListContract {

  interface Model {
    Observable<BaseResponse<CourseListBean>> course_collection_list(int page, int size, int type);

  }

  interface View extends BaseView {
    void onSuccess(CourseListBean data);

    void onError(String msg);
  }

  interface Presenter {

    void course_collection_list(int page, int size, int type);

  }
}
