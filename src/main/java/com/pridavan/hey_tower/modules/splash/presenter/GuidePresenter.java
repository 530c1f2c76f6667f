/*
 * Runs the new-user guide's network requests and reports each outcome to the view by request code.
 * requestCase picks a request from the case code and casts the argument to what that request
 * needs. Each request calls RetrofitRepository's API and goes through RxJavaHelper.applySchedule.
 * Its observer then calls view.onCaseResult with the success code, or view.onCaseError with the
 * matching ERROR_ code. Codes not listed in the switch are ignored.
 */
package com.pridavan.hey_tower.modules.splash.presenter;

import com.obrirex.bean.EditUserInfoBean;
import com.obrirex.bean.PracticeEditBean;
import com.obrirex.bean.UserBootBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseDataBean;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ParamUtil;
import com.pridavan.hey_tower.modules.code.RequestCode;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GuidePresenter extends BaseCasePresenter<Object> {

    public GuidePresenter(ICaseView iCaseView) {
        super(iCaseView);
    }

    /**
     * Holds the fields for the profile edit call. The constructor takes them in a different order
     * from the one editInfo sends them in (nickname, sex, intro, birthday), so match values by
     * name when building one.
     */
    public static class EditUserInfoParams {
        private final String imgPath, intro, birthday, nickname;
        private final int sex;

        public EditUserInfoParams(String imgPath, int sex, String intro, String birthday, String nickname) {
            this.nickname = nickname;
            this.sex = sex;
            this.intro = intro;
            this.birthday = birthday;
            this.imgPath = imgPath;
        }
    }

    @Override
    public void requestCase(int caseCode, Object o) {
        switch (caseCode) {
            case RequestCode.USER_BOOT:
                newUserBoot();
                break;
            case RequestCode.EXERCISE_EDIT:
                // The argument must be a non-null Integer, because unboxing null throws before any
                // request is made.
                getExerciseEdit((Integer) o);
                break;
            case RequestCode.EDIT_USER_INFO:
                // The argument must be an EditUserInfoParams, otherwise the cast throws
                // ClassCastException.
                uploadFile((EditUserInfoParams) o);
                break;
            case RequestCode.COMPLETE_DOWNLOAD:
                completeNodeByDownload();
                break;
        }
    }

    /**
     * Success and failure report different codes, USER_BOOT and ERROR_USER_BOOT, so the view can
     * tell them apart by the code alone.
     */
    private void newUserBoot() {
        RetrofitRepository.getApi().newUserBoot()
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<UserBootBean>() {

                    @Override
                    public void onSuccess(UserBootBean bean) {
                        view.onCaseResult(RequestCode.USER_BOOT, bean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_USER_BOOT, error);
                    }
                });
    }

    /**
     * 完成下载的接口
     */
    private void completeNodeByDownload() {
        // The response is a list of BaseDataBean, passed to the view unchanged under
        // COMPLETE_DOWNLOAD.
        RetrofitRepository.getApi().completeNodeByDownload()
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> bean) {
                        view.onCaseResult(RequestCode.COMPLETE_DOWNLOAD, bean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_COMPLETE_DOWNLOAD, error);
                    }
                });
    }

    private void getExerciseEdit(int id) {
        // The exercise id goes straight to getPracticeEdit, and the result reaches the view as a
        // PracticeEditBean under EXERCISE_EDIT.
        RetrofitRepository.getApi().getPracticeEdit(id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<PracticeEditBean>() {

                    @Override
                    public void onSuccess(PracticeEditBean bean) {
                        view.onCaseResult(RequestCode.EXERCISE_EDIT, bean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_EXERCISE_EDIT, error);
                    }
                });
    }

    private void uploadFile(EditUserInfoParams params) {
        // The image goes in the "head_img_file" part when a path is given, else the part is null.
        // The last argument is always 1.
        MultipartBody.Part part = ParamUtil.isBlank(params.imgPath) ? null : MultipartBody.Part.createFormData("head_img_file",
                new File(params.imgPath).getName(), RequestBody.create(MediaType.parse("image/jpeg"), new File(params.imgPath)));
        // The file part is labelled image/jpeg whatever the file's extension and named after the
        // file's own name; with a blank path, the null part is passed along with the text fields.
        RetrofitRepository.getApi().editInfo(part, params.nickname, params.sex, params.intro, params.birthday, 1)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<EditUserInfoBean>() {

                    @Override
                    public void onSuccess(EditUserInfoBean bean) {
                        view.onCaseResult(RequestCode.EDIT_USER_INFO, bean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_EDIT_USER_INFO, error);
                    }
                });
    }
}
