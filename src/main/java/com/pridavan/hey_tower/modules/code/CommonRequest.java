/*
 * Sends the app's shared network requests (comments, likes, collects, follows, subscriptions,
 * deletions, image upload, version check, push-id update) and reports each outcome to one view.
 * Every public method builds a call from RetrofitRepository.getApi(), switches delivery to the
 * main thread with RxJavaHelper.observeOnMainThread(), and subscribes a BaseObserver. The observer
 * forwards the payload or error text to the shared caseView, tagged with a RequestCode pair so one
 * view can tell the calls apart. Methods return at once and results arrive later. The calls need
 * no particular order.
 */
package com.pridavan.hey_tower.modules.code;

import com.obrirex.bean.CommentDetailBean;
import com.obrirex.bean.CommentListBean;
import com.obrirex.bean.UpdateAppBean;
import com.obrirex.bean.UploadImgListBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseDataBean;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.base.ICaseView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * desc 公共所需接口
 */
public class CommonRequest {
    /**
     * Receives every success and error callback; may be null, in which case responses are dropped
     * silently instead of throwing, because each callback checks it first.
     */
    ICaseView caseView;

    /**
     * Accepts a null view; see the checks in each callback.
     */
    public CommonRequest(ICaseView caseView) {
        this.caseView = caseView;
    }

    /**
     * desc:添加评论信息
     */
    public void getAddComment(String token,int page,String content) {
        // The subscription is not stored, so this class gives no way to cancel it; the callback
        // reaches caseView whenever the response arrives, after the main-thread switch applied by
        // compose.
        RetrofitRepository.getApi().store(token, page, content)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {

                    @Override
                    public void onSuccess(List<BaseDataBean> list) {
                        // The view may be null, so the payload is forwarded only when one is
                        // present.
                        if (caseView != null) {
                            caseView.onCaseResult(RequestCode.ADD_COMMENT, list);
                        }
                    }

                    // BaseObserver hands over only a message string; the distinct error code is
                    // what lets a view that issued several calls know this failure came from
                    // adding a comment.
                    @Override
                    public void onError(String error) {
                        if (caseView != null) {
                            caseView.onCaseError(RequestCode.ERROR_ADD_COMMENT, error);
                        }
                    }
                });
    }

    /**
     * desc:点赞
     */
    public void userPraise(String token,int id,int type) {
        // id and type are passed to the API unchanged; this method applies no validation or
        // mapping to them.
        RetrofitRepository.getApi().userPraise(token, id, type)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {

                    @Override
                    public void onSuccess(List<BaseDataBean> list) {
                        // Shares the onCaseResult entry point with the other calls, so USER_PRAISE
                        // is the only thing marking this list as a like result.
                        if (caseView != null) {
                            caseView.onCaseResult(RequestCode.USER_PRAISE, list);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (caseView != null) {
                            caseView.onCaseError(RequestCode.ERROR_USER_PRAISE, error);
                        }
                    }
                });
    }

    /**
     * desc:收藏
     */
    public void userCollect(String token,int id,int type) {
        // Same shape as userPraise, differing only in the API method and the USER_COLLECT codes.
        RetrofitRepository.getApi().userCollect(token, id, type)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {

                    @Override
                    public void onSuccess(List<BaseDataBean> list) {
                        if (caseView != null) {
                            caseView.onCaseResult(RequestCode.USER_COLLECT, list);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (caseView != null) {
                            caseView.onCaseError(RequestCode.ERROR_USER_COLLECT, error);
                        }
                    }
                });
    }

    /**
     * desc:关注
     */
    public void userFollow(String token,int id,int type) {
        // Same shape as userPraise, reported under the USER_FOLLOW codes.
        RetrofitRepository.getApi().userFollow(token, id, type)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {

                    @Override
                    public void onSuccess(List<BaseDataBean> list) {
                        if (caseView != null) {
                            caseView.onCaseResult(RequestCode.USER_FOLLOW, list);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (caseView != null) {
                            caseView.onCaseError(RequestCode.ERROR_USER_FOLLOW, error);
                        }
                    }
                });
    }

    /**
     * desc:订阅
     */
    public void userSubscribe(String token,int id,int type) {
        // Same shape as userPraise, reported under the USER_SUBSCRIBE codes.
        RetrofitRepository.getApi().userSubscribe(token, id, type)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {

                    @Override
                    public void onSuccess(List<BaseDataBean> list) {
                        if (caseView != null) {
                            caseView.onCaseResult(RequestCode.USER_SUBSCRIBE, list);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (caseView != null) {
                            caseView.onCaseError(RequestCode.ERROR_USER_SUBSCRIBE, error);
                        }
                    }
                });
    }

    /**
     * desc:点赞收藏等评论
     */
    public void userCommentEdit(int page,int source,int isReply) {
        // Unlike the calls above this sends no token, and the observer expects a single
        // CommentDetailBean rather than a list; it is reported under COMMENT_DETAIL.
        RetrofitRepository.getApi().edit(page, source, isReply)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<CommentDetailBean>() {

                    @Override
                    public void onSuccess(CommentDetailBean bean) {
                        if (caseView != null) {
                            caseView.onCaseResult(RequestCode.COMMENT_DETAIL, bean);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (caseView != null) {
                            caseView.onCaseError(RequestCode.ERROR_COMMENT_DETAIL, error);
                        }
                    }
                });
    }

    /**
     * desc:评论列表
     */
    public void userCommentList(int id, int page, String sort, int source) {
        // sort is sent as a raw string; an empty result list is still passed to the view as-is
        // under COMMENT_LIST.
        RetrofitRepository.getApi().getList(id, page,sort,source)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<List<CommentListBean>>() {

                    @Override
                    public void onSuccess(List<CommentListBean> list) {
                        if (caseView != null) {
                            caseView.onCaseResult(RequestCode.COMMENT_LIST, list);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (caseView != null) {
                            caseView.onCaseError(RequestCode.ERROR_COMMENT_LIST, error);
                        }
                    }
                });
    }

    /**
     * desc:删除内容
     */
    public void delContent(int contentId) {
        // Sends only the content id, with no token; success is reported under DYNAMIC_DEL.
        RetrofitRepository.getApi().delContent(contentId)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {

                    @Override
                    public void onSuccess(List<BaseDataBean> list) {
                        if (caseView != null) {
                            caseView.onCaseResult(RequestCode.DYNAMIC_DEL, list);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (caseView != null) {
                            caseView.onCaseError(RequestCode.ERROR_DYNAMIC_DEL, error);
                        }
                    }
                });
    }

    /**
     * desc:删除评论
     */
    public void delComment(int commentId) {
        // Sends only the comment id; success is reported under DEL_COMMENT.
        RetrofitRepository.getApi().delComment(commentId)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {

                    @Override
                    public void onSuccess(List<BaseDataBean> list) {
                        if (caseView != null) {
                            caseView.onCaseResult(RequestCode.DEL_COMMENT, list);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (caseView != null) {
                            caseView.onCaseError(RequestCode.ERROR_DEL_COMMENT, error);
                        }
                    }
                });
    }
    /**
     * desc:删除任务
     */
    public void delTask(int cacheActivity) {
        // The int argument is passed straight to delTask; success is reported under DEL_TASK.
        RetrofitRepository.getApi().delTask(cacheActivity)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {

                    @Override
                    public void onSuccess(List<BaseDataBean> list) {
                        if (caseView != null) {
                            caseView.onCaseResult(RequestCode.DEL_TASK, list);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (caseView != null) {
                            caseView.onCaseError(RequestCode.ERROR_DEL_TASK, error);
                        }
                    }
                });
    }

    /**
     * desc:上传图片
     */
    public void uploadImg(PutListParams params) {
        // Each map key becomes one multipart part. The key embeds a closing quote so that, placed
        // inside a quoted name in the part header, it also carries a filename. For paths
        // "/x/a.jpg" and "/x/b.jpg" the keys are arr_img_file[0]"; filename="a.jpg and
        // arr_img_file[1]"; filename="b.jpg.
        Map<String, RequestBody> map = new HashMap<>();
        // A null or empty list leaves the map empty, and the request below is still sent with just
        // the source.
        if (params.imageLists != null && params.imageLists.size() > 0) {
            for (int i = 0; i < params.imageLists.size(); i++) {
                // The path is not checked for existence here; with a file-backed OkHttp body the
                // file is read when the request body is written, so a missing file fails then and
                // surfaces through onError.
                File file = new File(params.imageLists.get(i));
                // The media type is fixed as image/jpeg whatever the file's real format or
                // extension.
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                // The index i keeps keys unique, so two images with the same file name do not
                // overwrite each other in the HashMap.
                map.put("arr_img_file[" + i + "]\"; filename=\""+file.getName(), requestBody);
            }
        }
        // params.source is readable despite being private because PutListParams is nested in this
        // class.
        RetrofitRepository.getApi().uploadImg(params.source,map)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<UploadImgListBean>() {

                    @Override
                    public void onSuccess(UploadImgListBean datas) {
                        if (caseView != null) {
                            // The whole UploadImgListBean is forwarded unchanged; how uploaded
                            // images map back to the order of imageLists is not handled here.
                            caseView.onCaseResult(RequestCode.UPLOAD_IMG, datas);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (caseView != null) {
                            caseView.onCaseError(RequestCode.ERROR_UPLOAD_IMG, error);
                        }
                    }
                });
    }


    /**
     * desc:检查版本更新
     */
    public void checkVersion() {
        // Takes no arguments; the update payload arrives as a single UpdateAppBean under
        // UPDATE_APP.
        RetrofitRepository.getApi().checkVersion()
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<UpdateAppBean>() {

                    @Override
                    public void onSuccess(UpdateAppBean bean) {
                        if (caseView != null) {
                            caseView.onCaseResult(RequestCode.UPDATE_APP, bean);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (caseView != null) {
                            caseView.onCaseError(RequestCode.ERROR_UPDATE_APP, error);
                        }
                    }
                });
    }

    /**
     * desc:更新推送id
     */
    public void updatePushId(String cid) {
        // The first argument is a fixed literal, so only cid varies between calls; success is
        // reported under UPDATE_PUSH_ID.
        RetrofitRepository.getApi().updatePushId("getui", cid)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {

                    @Override
                    public void onSuccess(List<BaseDataBean> list) {
                        if (caseView != null) {
                            caseView.onCaseResult(RequestCode.UPDATE_PUSH_ID, list);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (caseView != null) {
                            caseView.onCaseError(RequestCode.ERROR_UPDATE_PUSH_ID, error);
                        }
                    }
                });
    }

    /**
     * Holds the arguments for uploadImg. The list reference is stored, not copied, so changes made
     * to it before uploadImg runs change what is uploaded.
     */
    public static class PutListParams {
        private final int source;
        private final ArrayList<String> imageLists;

        public PutListParams(int source,ArrayList<String> imageLists) {
            this.source = source;
            this.imageLists=imageLists;
        }
    }
}
