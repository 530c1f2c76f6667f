/*
 * Fetches one user's paged course collection list for TowerStudyListContract. It returns the API
 * Observable unchanged, so the caller chooses when it runs.
 */
package com.pridavan.hey_tower.modules.tower.model;

import com.common.bean.CourseListBean;
import com.common.http.RetrofitRepository;
import com.obrirex.http.base.BaseResponse;
import com.pridavan.hey_tower.modules.tower.view.TowerStudyListContract;

import io.reactivex.Observable;

public class TowerStudyListModel implements TowerStudyListContract.Model {

    /**
     * 学习 - 收藏列表 - 课程收藏列表
     * @param page
     * @param page_size
     * @param user_id
     * @return
     */
    @Override
    public Observable<BaseResponse<CourseListBean>> course_collection_list(int page, int page_size, int user_id) {
        // The argument order page, page_size, user_id is kept exactly as the API call takes it.
        return RetrofitRepository.getApi().course_collection_list(page, page_size, user_id);
    }
}
