/*
 * Fetches the messages section: a status summary plus several paged message lists. Every method
 * calls the shared Retrofit API directly, applies RxJavaHelper's observeOnMainThread transformer
 * and subscribes a BaseObserver. That observer forwards to ICaseView only while isViewAttached
 * holds. Replies are told apart by DataConstants keys, MSG_STATUS for the summary and MINE_MSG
 * keys for the lists, each with an ERROR_ twin for failure. A single view can therefore fire
 * several requests and match the replies by key. No state is kept between calls, so the paging
 * position lives with the caller.
 */
package com.pridavan.hey_tower.modules.my.presenter;

import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.ICaseView;
import com.common.bean.MessageStatusBean;
import com.common.bean.MyCommentBean;
import com.common.bean.MyEggPlantBean;
import com.common.bean.MyFollowMsgBean;
import com.common.bean.MyMessageBean;
import com.common.bean.MyNoticeMsgBean;
import com.common.bean.MyPraiseBean;
import com.common.contants.DataConstants;
import com.common.http.RetrofitRepository;
import com.common.http.base.BaseObserver;
import com.common.http.base.RxJavaHelper;

public class MineNewsPresenter extends BasePresenter<ICaseView> {

    /**
     * 消息状态
     */
    public void messageStatus(){
        // The status summary takes no arguments: it is neither paged nor tied to a user id, unlike
        // myNew.
        RetrofitRepository.getApi()
                .message_status()
                .compose(RxJavaHelper.<MessageStatusBean>observeOnMainThread())
                .subscribe(new BaseObserver<MessageStatusBean>(){

                    @Override
                    public void onSuccess(MessageStatusBean bean) {
                        if (isViewAttached()){
                            // The status bean is handed on whole, and interpreting it is left to
                            // the view.
                            mView.onCaseResult(DataConstants.MSG_STATUS,bean);
                        }

                    }

                    @Override
                    public void onError(String errorMsg) {

                        // The ERROR_ key lets the view tell a failed status check apart from a
                        // failed list load.
                        if (isViewAttached()){
                            mView.onCaseError(DataConstants.ERROR_MSG_STATUS,errorMsg);
                        }

                    }

                });
    }
    /**
     * 我的消息
     *
     */
    public void myNew(int user_id,int page){
        // This is the only list here keyed by user_id. The page is forwarded unchanged, so the
        // caller both starts and advances the count.
        RetrofitRepository.getApi()
                .my_message(user_id,page)
                .compose(RxJavaHelper.<MyMessageBean>observeOnMainThread())
                .subscribe(new BaseObserver<MyMessageBean>(){

                    @Override
                    public void onSuccess(MyMessageBean bean) {
                        if (isViewAttached()){
                            mView.onCaseResult(DataConstants.MINE_MSG,bean);
                        }

                    }

                    @Override
                    public void onError(String errorMsg) {

                        if (isViewAttached()){
                            mView.onCaseError(DataConstants.ERROR_MINE_MSG,errorMsg);
                        }

                    }

                });
    }

    /**
     * 最新关注
     *
     */
    public void newFollow(int type,int page){
        // Follow messages have the same type and page signature as the eggplant, praise and
        // comment lists; only the endpoint and key differ.
        RetrofitRepository.getApi()
                .new_follow(type,page)
                .compose(RxJavaHelper.<MyFollowMsgBean>observeOnMainThread())
                .subscribe(new BaseObserver<MyFollowMsgBean>(){

                    @Override
                    public void onSuccess(MyFollowMsgBean bean) {
                        if (isViewAttached()){
                            mView.onCaseResult(DataConstants.MINE_MSG_FOLLOW,bean);
                        }

                    }

                    @Override
                    public void onError(String errorMsg) {

                        if (isViewAttached()){
                            mView.onCaseError(DataConstants.ERROR_MINE_MSG_FOLLOW,errorMsg);
                        }

                    }

                });
    }
    /**
     * 官方通知
     *
     */
    public void newNotice(int type,int page,int page_size){
        // Notices are the only list here with a page_size argument; the other lists send no page
        // size.
        RetrofitRepository.getApi()
                .notice_list(type,page,page_size)
                .compose(RxJavaHelper.<MyNoticeMsgBean>observeOnMainThread())
                .subscribe(new BaseObserver<MyNoticeMsgBean>(){

                    @Override
                    public void onSuccess(MyNoticeMsgBean bean) {
                        if (isViewAttached()){
                            mView.onCaseResult(DataConstants.MINE_MSG_NOTICE,bean);
                        }

                    }

                    @Override
                    public void onError(String errorMsg) {

                        if (isViewAttached()){
                            mView.onCaseError(DataConstants.ERROR_MINE_MSG_NOTICE,errorMsg);
                        }

                    }

                });
    }

    /**
     * 蛋抽
     *
     */
    public void newEggPlant(int type,int page){
        // This follows the same pattern as newFollow but uses the eggplant_list endpoint. Results
        // carry MINE_MSG_EGGPLANT and failures carry ERROR_MINE_MSG_EGGPLANT.
        RetrofitRepository.getApi()
                .eggplant_list(type,page)
                .compose(RxJavaHelper.<MyEggPlantBean>observeOnMainThread())
                .subscribe(new BaseObserver<MyEggPlantBean>(){

                    @Override
                    public void onSuccess(MyEggPlantBean bean) {
                        if (isViewAttached()){
                            mView.onCaseResult(DataConstants.MINE_MSG_EGGPLANT,bean);
                        }

                    }

                    @Override
                    public void onError(String errorMsg) {

                        if (isViewAttached()){
                            mView.onCaseError(DataConstants.ERROR_MINE_MSG_EGGPLANT,errorMsg);
                        }

                    }

                });
    }

    /**
     * 赞
     *
     */
    public void newPraise(int type,int page){
        // Type and page are forwarded as given with no validation, so a page of 0 or below reaches
        // the server untouched.
        RetrofitRepository.getApi()
                .praise_list(type,page)
                .compose(RxJavaHelper.<MyPraiseBean>observeOnMainThread())
                .subscribe(new BaseObserver<MyPraiseBean>(){

                    @Override
                    public void onSuccess(MyPraiseBean bean) {
                        if (isViewAttached()){
                            mView.onCaseResult(DataConstants.MINE_MSG_PRAISE,bean);
                        }

                    }

                    @Override
                    public void onError(String errorMsg) {

                        if (isViewAttached()){
                            mView.onCaseError(DataConstants.ERROR_MINE_MSG_PRAISE,errorMsg);
                        }

                    }

                });
    }
    /**
     * 花粉评论
     *
     */
    public void newComment(int type,int page){
        // Comment messages arrive as a MyCommentBean under MINE_MSG_COMMENT. As with every method
        // here, a reply that comes after the view detaches is discarded, not queued.
        RetrofitRepository.getApi()
                .new_comment(type,page)
                .compose(RxJavaHelper.<MyCommentBean>observeOnMainThread())
                .subscribe(new BaseObserver<MyCommentBean>(){

                    @Override
                    public void onSuccess(MyCommentBean bean) {
                        if (isViewAttached()){
                            mView.onCaseResult(DataConstants.MINE_MSG_COMMENT,bean);
                        }

                    }

                    @Override
                    public void onError(String errorMsg) {

                        if (isViewAttached()){
                            mView.onCaseError(DataConstants.ERROR_MINE_MSG_COMMENT,errorMsg);
                        }

                    }

                });
    }
}
