/*
 * Returns the paged course list for TowerStudyContract straight from the API's course_type call as
 * an Observable. This class does not subscribe, so nothing here triggers the request on its own.
 */
package com.pridavan.hey_tower.modules.tower.model;

import com.common.bean.StudyCourseListBean;
import com.common.http.RetrofitRepository;
import com.obrirex.http.base.BaseResponse;
import com.pridavan.hey_tower.modules.tower.view.TowerStudyContract;

import io.reactivex.Observable;

public class TowerStudyModel implements TowerStudyContract.Model {

    /**
     * 学习 - 热点 - 课程列表
     * @param page
     * @param page_size
     * @return
     */
    @Override
    public Observable<BaseResponse<StudyCourseListBean>> course_type(int page, int page_size) {
        return RetrofitRepository.getApi().course_type(page, page_size);
    }
}
