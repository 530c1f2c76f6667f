/*
 * Turns request codes from a view into Retrofit calls for the user's profile, profile edits,
 * banners, tasks, task rewards and profit list. `requestCase` picks the handler and casts the
 * untyped argument to the type that code expects. Each handler subscribes through
 * `RxJavaHelper.applySchedule()` with a `BaseObserver`. On success it hands the bean to
 * `view.onCaseResult` under the same request code; on failure it passes the message to
 * `view.onCaseError` under the matching `ERROR_` code. A code with no case here is ignored and
 * nothing is sent back to the view.
 */
package com.pridavan.hey_tower.modules.mine.presenter;

import com.obrirex.bean.BannerBean;
import com.obrirex.bean.EditUserInfoBean;
import com.obrirex.bean.MineUserInfoBean;
import com.obrirex.bean.MyProfitListBean;
import com.obrirex.bean.ReceiveRewardBean;
import com.obrirex.bean.UserTaskListBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.CompressHelper;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ParamUtil;
import com.pridavan.hey_tower.modules.code.RequestCode;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class IMineUserInfoPresenter extends BaseCasePresenter<Object> {

    public IMineUserInfoPresenter(ICaseView view) {
        super(view);
    }

    @Override
    public void requestCase(int what, Object object) {
        // The argument's type depends on the code, so the caller must pass the right one. A wrong
        // type throws `ClassCastException`, and a null passed where an `int` is cast fails with
        // `NullPointerException` on unboxing.
        switch (what) {
            case RequestCode.EDIT_USER_INFO:
                uploadFile((EditUserInfoParams) object);
                break;
            case RequestCode.USER_CENTRE_INFO:
                userCentreInfo((int) object);
                break;
            case RequestCode.TREND_BANNER_LIST:
                bannerList((BannerListParams) object);
                break;
            case RequestCode.TASK_LIST:
                getTaskList();
                break;
            case RequestCode.RECEIVE_REWARD:
                receiveReward((int) object);
                break;
            case RequestCode.PROFIT_LIST:
                // The profit list reuses `BannerListParams` only for its page and page-size
                // values.
                myProfitList((BannerListParams) object);
                break;
        }
    }

    /**
     * 获取用户信息
     *
     * @param userId 用户id
     */
    private void userCentreInfo(int userId) {
        // This uses the same `personalHomepage` endpoint as `IPersonalPresenter`, but the result
        // is reported under `USER_CENTRE_INFO`, so views can tell the two requests apart.
        RetrofitRepository.getApi().personalHomepage(userId).compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<MineUserInfoBean>() {
                    @Override
                    public void onSuccess(MineUserInfoBean mineUserInfoBean) {
                        view.onCaseResult(RequestCode.USER_CENTRE_INFO, mineUserInfoBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_USER_CENTRE_INFO, msg);
                    }
                });
    }

    /**
     * 修改用户信息
     */
    private void uploadFile(EditUserInfoParams params) {
        // These are only assigned in the branch that has an image.
        MultipartBody.Part part;
        File file;
        // With no image path, a null part is sent, so only the text fields are submitted. Both
        // branches report to the view under the same codes.
        if (ParamUtil.isBlank(params.imgPath)) {
            RetrofitRepository.getApi().editInfo(null, params.nickname,
                    params.sex, params.intro, params.birthday, 0).compose(RxJavaHelper.applySchedule())
                    .subscribe(new BaseObserver<EditUserInfoBean>() {
                        @Override
                        public void onSuccess(EditUserInfoBean resultBean) {
                            view.onCaseResult(RequestCode.EDIT_USER_INFO, resultBean);
                        }

                        @Override
                        public void onError(String msg) {
                            view.onCaseError(RequestCode.ERROR_EDIT_USER_INFO, msg);
                        }
                    });

        } else {
            // This `File` is used only for its name. The bytes uploaded come from the compressed
            // copy, so the server sees the original file name on the compressed content.
            file = new File(params.imgPath);//这里给自己手机端生成的本地路径，上传的时候一般都压缩下
            File temp;
            // Compression is called directly, before the request is built, so it runs on the
            // caller's thread and not on the scheduler applied below.
            temp = CompressHelper.getDefault(context).compressToFile(new File(params.imgPath));
            // The body is always declared as `image/jpeg`, whatever the extension of the chosen
            // file.
            RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), temp);//jpeg格式的图片
            // `head_img_file` is the multipart field name the upload is sent under.
            part = MultipartBody.Part.createFormData("head_img_file", file.getName(), body);

            RetrofitRepository.getApi().editInfo(part, params.nickname,
                    params.sex, params.intro, params.birthday, 0).compose(RxJavaHelper.applySchedule())
                    .subscribe(new BaseObserver<EditUserInfoBean>() {
                        @Override
                        public void onSuccess(EditUserInfoBean resultBean) {
                            view.onCaseResult(RequestCode.EDIT_USER_INFO, resultBean);
                        }

                        @Override
                        public void onError(String msg) {
                            view.onCaseError(RequestCode.ERROR_EDIT_USER_INFO, msg);
                        }
                    });

        }
    }

    /**
     * Holds immutable edit values that the outer presenter reads directly. The constructor takes
     * `imgPath` first and `nickname` last, which is a different order from the fields, so callers
     * must match the parameter order. An empty or blank `imgPath` means no new avatar.
     */
    public static class EditUserInfoParams {
        private final String nickname;
        private final int sex;
        private final String intro;
        private final String birthday;
        private final String imgPath;

        public EditUserInfoParams(String imgPath, int sex, String intro, String birthday, String nickname) {
            this.nickname = nickname;
            this.sex = sex;
            this.intro = intro;
            this.birthday = birthday;
            this.imgPath = imgPath;
        }
    }

    /**
     * banner列表
     */
    private void bannerList(BannerListParams params) {
        RetrofitRepository.getApi().banner(params.page, params.num).compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<BannerBean>() {
                    @Override
                    public void onSuccess(BannerBean resultBean) {
                        view.onCaseResult(RequestCode.TREND_BANNER_LIST, resultBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_TREND_BANNER_LIST, msg);
                    }
                });
    }

    /**
     * Holds the page index and page size. It is shared by the banner request and the profit-list
     * request.
     */
    public static class BannerListParams {
        private final int page;
        private final int num;

        public BannerListParams(int page, int num) {
            this.page = page;
            this.num = num;
        }
    }

    /**
     * 我的任务列表
     */
    private void getTaskList() {
        RetrofitRepository.getApi().getUserTaskList().compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<UserTaskListBean>() {
                    @Override
                    public void onSuccess(UserTaskListBean resultBean) {
                        view.onCaseResult(RequestCode.TASK_LIST, resultBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_TASK_LIST, msg);
                    }
                });
    }

    /**
     * 领取任务收益
     */
    private void receiveReward(int taskId) {
        // The task id is sent as given; whether a reward can be claimed is decided by the server's
        // reply.
        RetrofitRepository.getApi().receiveReward(taskId).compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<ReceiveRewardBean>() {
                    @Override
                    public void onSuccess(ReceiveRewardBean resultBean) {
                        view.onCaseResult(RequestCode.RECEIVE_REWARD, resultBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_RECEIVE_REWARD, msg);
                    }
                });
    }


    /**
     * Loads one page of the user's profit records and reports it under `PROFIT_LIST`, or reports
     * `ERROR_PROFIT_LIST` on failure.
     */
    private void myProfitList(BannerListParams params) {
        RetrofitRepository.getApi().myProfitList(params.page, params.num).compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<MyProfitListBean>() {
                    @Override
                    public void onSuccess(MyProfitListBean resultBean) {
                        view.onCaseResult(RequestCode.PROFIT_LIST, resultBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_PROFIT_LIST, msg);
                    }
                });
    }

}
