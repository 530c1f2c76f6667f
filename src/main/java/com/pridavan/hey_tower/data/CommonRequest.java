/*
 * Sends the app's shared network requests for version checks, push registration, comments, likes,
 * collections, follows, subscriptions, rewards, deletion and comment listing. Each method builds
 * its call through RetrofitRepository.getApi(), passes it through an RxJavaHelper transformer and
 * subscribes a BaseObserver. Outcomes come back only through the ICaseView given to the
 * constructor: onCaseResult with a DataConstants key, or onCaseError with the matching ERROR_ key
 * and a message. Nothing is returned to the caller and the subscription is not kept, so a request
 * cannot be cancelled from here and replies must be told apart by key.
 */
package com.pridavan.hey_tower.data;

import com.common.base.BaseDataBean;
import com.common.base.mvp.ICaseView;
import com.common.bean.CheckVersionBean;
import com.common.bean.EggPlantBean;
import com.common.bean.MineCommentListBean;
import com.common.contants.DataConstants;
import com.common.http.RetrofitRepository;
import com.common.http.base.BaseObserver;
import com.common.http.base.RxJavaHelper;

import java.util.List;

public class CommonRequest{

    /**
     * Read inside each callback when the reply arrives, not when the request is made. Because the
     * field is neither final nor private, reassigning or nulling it from the same package before a
     * reply lands redirects or drops that reply.
     */
    ICaseView caseView;

    /**
     * A null view is accepted; requests still go out, but their results and errors are discarded
     * by the null checks in the callbacks.
     */
    public CommonRequest(ICaseView caseView) {
        this.caseView = caseView;
    }

    /**
     * 检查app是否更新
     */
    public void updateApp() {

        // Takes no token, so it can run before login; the reply is a single CheckVersionBean
        // rather than a list. The explicit type argument on the transformer makes it match the
        // bean type the observer expects.
        RetrofitRepository.getApi().check_version().compose(RxJavaHelper.<CheckVersionBean>observeOnMainThread())
                .subscribe(new BaseObserver<CheckVersionBean>() {
                    @Override
                    public void onSuccess(CheckVersionBean data) {

                        // Every callback in this class repeats this guard, so a view that has gone
                        // away produces no call rather than a NullPointerException.
                        if (caseView != null)
                            caseView.onCaseResult(DataConstants.UPDATE_APP, data);
                    }

                    // Errors arrive as a string, not an exception, so the view gets only a message
                    // to show, paired with the ERROR_ key for this request.
                    @Override
                    public void onError(String error) {
                        if (caseView != null)
                            caseView.onCaseError(DataConstants.ERROR_UPDATE_APP, error);
                    }
                });
    }

    /**
     * 上传个推id
     */
    public void addPushid(String cid) {

        // The provider name is fixed to "getui", so only that push service's client id belongs
        // here; cid is forwarded without any null or empty check.
        RetrofitRepository.getApi().addPushid("getui", cid)
                .compose(RxJavaHelper.<List<BaseDataBean>>observeOnMainThread())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> data) {
                        if (caseView != null)
                            caseView.onCaseResult(DataConstants.ADD_PUSH_CID, data);
                    }

                    @Override
                    public void onError(String error) {
                        if (caseView != null)
                            caseView.onCaseError(DataConstants.ERROR_ADD_PUSH_CID, error);
                    }
                });
    }

    /**
     * (内容,视频,作品)添加评论
     * @param token 登录的token
     * @param id 归属id  >=1
     * @param content 给id的id 内容评论
     */
    public void getAddComment(String token, int id, String content) {

        // None of the arguments is checked here: an id of 0 or an empty content string still goes
        // to the server, and any rejection comes back through onCaseError under ERROR_ADD_COMMENT.
        RetrofitRepository.getApi().add_comment(token, id, content)
                .compose(RxJavaHelper.<List<BaseDataBean>>observeOnMainThread())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                   @Override
                   public void onSuccess(List<BaseDataBean> data) {

                       if (caseView != null)
                           caseView.onCaseResult(DataConstants.ADD_COMMENT, data);
                   }

                    @Override
                    public void onError(String error) {

                        if (caseView != null)
                            caseView.onCaseError(DataConstants.ERROR_ADD_COMMENT, error);
                    }
                });
    }

    /**
     * 点赞
     * @param token 登录的token
     * @param id 点赞的id
     * (内容3,评论2,快讯7,小视频19,书籍大类27,书籍章节28,作品列表22)列表后详情接口里面的id
     * @param type 点赞的类型
     * (点赞4,取消点赞3)
     */
    public void userPraise(String token, int id, int type) {

        // For example, liking content item 15 is userPraise(token, 15, 4), and undoing it is
        // userPraise(token, 15, 3). Both report under USER_PRAISE, so a view that sends both must
        // remember which one a reply answers.
        RetrofitRepository.getApi().user_praise(token, id, type)
                .compose(RxJavaHelper.<List<BaseDataBean>>observeOnMainThread())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> data) {

                        if (caseView != null)
                            caseView.onCaseResult(DataConstants.USER_PRAISE, data);
                    }

                    @Override
                    public void onError(String error) {

                        if (caseView != null)
                            caseView.onCaseError(DataConstants.ERROR_USER_PRAISE, error);
                    }
                });
    }

    /**
     * 收藏
     * @param token 收藏 登录的token
     * @param id 收藏的id
     * 内容3,评论2,快讯7,小视频19,书籍大类27,书籍章节28,作品列表22   列表后详情接口里面的id
     * @param type 点赞的类型   取消收藏 4   收藏3
     */
    public void userCollect(String token,int id, int type) {
        // The action codes run the other way round from userPraise: here 3 collects and 4 cancels.
        // Passing a praise type value unchanged therefore does the opposite action.
        RetrofitRepository.getApi().user_collect(token, id, type)
                .compose(RxJavaHelper.<List<BaseDataBean>>observeOnMainThread())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> data) {
                        if (caseView != null)
                            caseView.onCaseResult(DataConstants.USER_COLLECT, data);
                    }

                    @Override
                    public void onError(String error) {
                        if (caseView != null)
                            caseView.onCaseError(DataConstants.ERROR_USER_COLLECT, error);
                    }
                });
    }

    /**
     * 关注
     * @param token 关注 登录的token
     * @param follow_id 关注或者取消关注的用户id
     * @param model_id 取消关注 4   关注3
     */
    public void userFollow(String token,int follow_id, int model_id) {
        // The third argument carries the follow or unfollow action rather than a content type, and
        // both actions report under the same USER_FOLLOW key.
        RetrofitRepository.getApi().user_follow(token, follow_id, model_id)
                .compose(RxJavaHelper.<List<BaseDataBean>>observeOnMainThread())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> data) {
                        if (caseView != null)
                            caseView.onCaseResult(DataConstants.USER_FOLLOW, data);
                    }

                    @Override
                    public void onError(String error) {
                        if (caseView != null)
                            caseView.onCaseError(DataConstants.ERROR_USER_FOLLOW, error);
                    }
                });
    }

    /**
     * 点赞,订阅，衡宝状态
     */
    public void eggPlantList() {
        // Takes no token or id and returns one EggPlantBean rather than a list, so it can be
        // called to load these states before any user action.
        RetrofitRepository.getApi().reward_eggplant_list()
                .compose(RxJavaHelper.<EggPlantBean>observeOnMainThread())
                .subscribe(new BaseObserver<EggPlantBean>() {
                    @Override
                    public void onSuccess(EggPlantBean data) {
                        if (caseView != null)
                            caseView.onCaseResult(DataConstants.EGG_PLANT, data);
                    }

                    @Override
                    public void onError(String error) {
                        if (caseView != null)
                            caseView.onCaseError(DataConstants.ERROR_EGG_PLANT, error);
                    }
                });
    }

    /**
     * 订阅
     * @param token 登录 的token
     * @param subscribe_id 订阅的id (状态为3)
     * @param model_id 默认 3 不需要修改
     */
    public void userSubscribe(String token,int subscribe_id, int model_id) {
        // Only the subscribe action is sent here; this class has no separate unsubscribe method.
        RetrofitRepository.getApi().user_subscribe(token, subscribe_id, model_id)
                .compose(RxJavaHelper.<List<BaseDataBean>>observeOnMainThread())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> data) {
                        if (caseView != null)
                            caseView.onCaseResult(DataConstants.USER_SUBSCRIBE, data);
                    }

                    @Override
                    public void onError(String error) {
                        if (caseView != null)
                            caseView.onCaseError(DataConstants.ERROR_USER_SUBSCRIBE, error);
                    }
                });
    }

    /**
     * 固定，打赏
     * @param token 登录 的token
     * @param eggplant_id 打赏文章的ID(把这ID给接口里面的eggplant_id)
     * @param model_id 文字3,视频2,快讯7,书籍19,作品22
     */
    public void rewardEggplant(String token,int eggplant_id, int model_id) {
        // The model codes for rewards form their own table, given in the doc comment above; the
        // praise and collect table should not be used for them.
        RetrofitRepository.getApi().reward_eggplant(token, eggplant_id, model_id)
                .compose(RxJavaHelper.<List<BaseDataBean>>observeOnMainThread())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> data) {
                        if (caseView != null)
                            caseView.onCaseResult(DataConstants.REWARD_EGGPLANT, data);
                    }

                    @Override
                    public void onError(String error) {
                        if (caseView != null)
                            caseView.onCaseError(DataConstants.ERROR_REWARD_EGGPLANT, error);
                    }
                });
    }

    /**
     * 删除视频,快讯,帖子,回复
     * @param accessToken 登录 的token
     * @param id 视频-文章_id,快讯-大类id,帖子-文章_id,回复－回复id
     */
    public void delContent(String accessToken, int id) {
        // Only the token and id are sent, with no content type. Replies come back under
        // DEL_CONTENT without the id attached by this code, so a caller issuing several deletes
        // must track which id each reply belongs to.
        RetrofitRepository.getApi().delContent(accessToken,id)
                .compose(RxJavaHelper.<List<BaseDataBean>>observeOnMainThread())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> data) {
                        if (caseView != null)
                            caseView.onCaseResult(DataConstants.DEL_CONTENT, data);
                    }

                    @Override
                    public void onError(String error) {
                        if (caseView != null)
                            caseView.onCaseError(DataConstants.ERROR_DEL_CONTENT, error);
                    }
                });
    }

    /**
     * 获取文章详情回复讨论的详情
     * @param model 2:回复，3：文章
     * @param id 对应的文章id或者回复id
     * @param access_token token
     * @param page 分页页面
     * @param order_type 全部-主楼 降序0,升序1,2只看楼主
     */
    public void commentList(int model, int id, String access_token, int page, int order_type) {
        // For example, commentList(3, 120, token, 1, 2) asks for page 1 of the discussion on
        // article 120, showing only the original poster. The result list arrives under
        // TASK_COMMENT_LIST.
        RetrofitRepository.getApi().comment_list(model, id, access_token, page, order_type)
                .compose(RxJavaHelper.<List<MineCommentListBean>>observeOnMainThread())
                .subscribe(new BaseObserver<List<MineCommentListBean>>() {
                    @Override
                    public void onSuccess(List<MineCommentListBean> data) {
                        if (caseView != null)
                            caseView.onCaseResult(DataConstants.TASK_COMMENT_LIST, data);
                    }

                    @Override
                    public void onError(String error) {
                        if (caseView != null)
                            caseView.onCaseError(DataConstants.ERROR_TASK_COMMENT_LIST, error);
                    }
                });
    }
}
