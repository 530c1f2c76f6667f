/*
 * Supplies the three network requests behind the dynamic-detail screen. Each one forwards to the
 * shared Retrofit API and returns its Observable unsubscribed, so no request goes out until the
 * presenter subscribes.
 */
package com.pridavan.hey_tower.modules.my.model;

import com.common.bean.EditWorksBean;
import com.common.bean.MineCommentDetailBean;
import com.common.bean.MineCommentListBean;
import com.common.http.RetrofitRepository;
import com.obrirex.http.base.BaseResponse;
import com.pridavan.hey_tower.modules.my.view.DynamicDetailContract;

import io.reactivex.Observable;

import java.util.List;

public class DynamicDetailModel implements DynamicDetailContract.Model {
    @Override
    public Observable<BaseResponse<List<MineCommentListBean>>> commentList(int works_id, int type, String sort, int page, int page_size) {
        return RetrofitRepository.getApi().comment_list(works_id,type,sort,page,page_size );
    }

    @Override
    public Observable<BaseResponse<MineCommentDetailBean>> commentDetail(int parent_id, int user_id, int works_id, int type) {
        // The comment detail is served by the API's comment_edit endpoint, and the arguments pass
        // through in the same order.
        return RetrofitRepository.getApi().comment_edit(parent_id,user_id,works_id,type );
    }

    @Override
    public Observable<BaseResponse<EditWorksBean>> editWorks(int works_id) {
        return RetrofitRepository.getApi().editWorks(works_id );
    }
}
