/*
 * Loads the user's two subscription lists, tags and collections, straight from the Retrofit API,
 * each paged by user_id and page. Both methods apply RxJavaHelper's observeOnMainThread
 * transformer and subscribe a BaseObserver. That observer forwards to ICaseView only while
 * isViewAttached holds, tagging each result with a DataConstants key.
 */
package com.pridavan.hey_tower.modules.my.presenter;

import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.ICaseView;
import com.common.bean.MySubscribeBean;
import com.common.bean.MySubscribeTagBean;
import com.common.contants.DataConstants;
import com.common.http.RetrofitRepository;
import com.common.http.base.BaseObserver;
import com.common.http.base.RxJavaHelper;

public class MineSubscribePresenter extends BasePresenter<ICaseView> {

    /**
     * 标签订阅
     */
    public void subTag(int user_id,int page){
        // The page is forwarded as given, and the caller tracks which page comes next.
        RetrofitRepository.getApi()
                .my_subscribe_tag(user_id,page)
                .compose(RxJavaHelper.<MySubscribeTagBean>observeOnMainThread())
                .subscribe(new BaseObserver<MySubscribeTagBean>(){

                    @Override
                    public void onSuccess(MySubscribeTagBean bean) {
                        if (isViewAttached()){
                            mView.onCaseResult(DataConstants.MINE_SUB_TAG,bean);
                        }

                    }

                    @Override
                    public void onError(String errorMsg) {

                        if (isViewAttached()){
                            mView.onCaseError(DataConstants.ERROR_MINE_SUB_TAG,errorMsg);
                        }

                    }

                });
    }

    /**
     * 收藏夹订阅
     *
     */
    public void subCollect(int user_id, int page){
        // Collection subscriptions are reported under the MINE_SUB_COURSE keys, not a key named
        // for collections. The view must therefore match on MINE_SUB_COURSE and
        // ERROR_MINE_SUB_COURSE.
        RetrofitRepository.getApi()
                .my_subscribe_collection(user_id,page)
                .compose(RxJavaHelper.<MySubscribeBean>observeOnMainThread())
                .subscribe(new BaseObserver<MySubscribeBean>(){

                    @Override
                    public void onSuccess(MySubscribeBean bean) {
                        if (isViewAttached()){
                            mView.onCaseResult(DataConstants.MINE_SUB_COURSE,bean);
                        }

                    }

                    @Override
                    public void onError(String errorMsg) {

                        if (isViewAttached()){
                            mView.onCaseError(DataConstants.ERROR_MINE_SUB_COURSE,errorMsg);
                        }

                    }

                });
    }
}
