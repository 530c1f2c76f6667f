/*
 * Sends publishing requests for a post, a homework submission and a secret mirror task submission,
 * and fetches pre-publish data. requestCase is the single entry point: it picks one private
 * request method by type code and casts data to the params class that method needs. Each upload
 * method turns the params' image paths into a map of JPEG request bodies and calls the matching
 * Retrofit API. It then reports to the view through onCaseResult with the request code, or through
 * onCaseError with the paired ERROR_ code. The nested params classes are plain holders whose
 * private fields only this presenter reads.
 */
package com.pridavan.hey_tower.modules.publish.presenter;

import com.obrirex.bean.DynamicsReleasePreBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseDataBean;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * @desc: 发布相关
 */
public class IPublishAddTagPresenter extends BaseCasePresenter<Object> {
    public IPublishAddTagPresenter(ICaseView view) {
        super(view);
    }

    @Override
    public void requestCase(int type, Object data) {
        // Unknown type codes fall through with no request and no callback. A data object of the
        // wrong params class throws ClassCastException at the cast.
        switch (type) {
            case RequestCode.GET_DYNAMIC://预发布
                getDynamicsReleasePre();
                break;
            case RequestCode.PUBLISH_DYNAMIC://发布动态
                setDynamicsRelease((PutListParams) data);
                break;
            case RequestCode.WORK_RELEASE://提交作业
                setWorkRelease((SubmitTaskListParams) data);
                break;
            case RequestCode.SECRET_MIRROR_TASK_WORK://秘密镜任务发布
                setSecretMirrorTaskWorkRelease((PublishMirrorTaskParams) data);
                break;
        }
    }


    /**
     * 获取预发布信息
     */
    private void getDynamicsReleasePre() {
        // Needs no input; the bean or error message from the observer is handed to the view as is,
        // under separate success and error codes.
        RetrofitRepository.getApi().getDynamicsReleasePre()
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<DynamicsReleasePreBean>() {

                    @Override
                    public void onSuccess(DynamicsReleasePreBean dynamicsReleasePreBean) {
                        view.onCaseResult(RequestCode.GET_DYNAMIC, dynamicsReleasePreBean);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.onCaseError(RequestCode.ERROR_GET_DYNAMIC, errorMsg);
                    }
                });
    }


    /**
     * 上传动态
     */
    private void setDynamicsRelease(PutListParams data) {
        //拼接图片参数
        Map<String, RequestBody> bodyMap = new HashMap<>();
        // A null or empty list leaves bodyMap empty, and the post is still sent with only its
        // text, activity id and tags.
        if (data.imageLists != null && data.imageLists.size() > 0) {
            for (int i = 0; i < data.imageLists.size(); i++) {
                File file = new File(data.imageLists.get(i));
                // Every file is labelled image/jpeg whatever its extension. The File is only
                // referenced here; its bytes are read when the body is written out.
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                // The key is built to sit inside the quoted form-data name of a multipart part.
                // For index 0 and file /sdcard/a.jpg it becomes arr_dynamic_img_file[0]";
                // filename="a.jpg, which closes the name and adds a filename attribute. The index
                // keeps keys distinct, so two files with the same name do not overwrite each other
                // in the map.
                bodyMap.put("arr_dynamic_img_file[" + i + "]\"; filename=\"" + file.getName(), requestBody);
            }
        }
        // Arguments go as content, activity id, tags, then images, which differs from the field
        // order of PutListParams.
        RetrofitRepository.getApi().setDynamicsRelease(data.ugc_content, data.activity_id,
                data.tags, bodyMap)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {

                    @Override
                    public void onSuccess(List<BaseDataBean> result) {
                        view.onCaseResult(RequestCode.PUBLISH_DYNAMIC, result);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.onCaseError(RequestCode.ERROR_PUBLISH_DYNAMIC, errorMsg);
                    }
                });
    }

    /**
     * 提交作业
     */
    private void setWorkRelease(SubmitTaskListParams data) {
        //拼接图片参数
        Map<String, RequestBody> bodyMap = new HashMap<>();
        if (data.imageLists != null && data.imageLists.size() > 0) {
            for (int i = 0; i < data.imageLists.size(); i++) {
                File file = new File(data.imageLists.get(i));
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                // Same key scheme as the post upload, under the arr_work_img_file prefix.
                bodyMap.put("arr_work_img_file[" + i + "]\"; filename=\"" + file.getName(), requestBody);
            }
        }
        // show_status and comment_status are forwarded as given; this class does not check their
        // values.
        RetrofitRepository.getApi().setWorkRelease(data.ugc_content, data.show_status,
                data.practice_id, data.comment_status, bodyMap)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {

                    @Override
                    public void onSuccess(List<BaseDataBean> result) {
                        view.onCaseResult(RequestCode.WORK_RELEASE, result);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.onCaseError(RequestCode.ERROR_WORK_RELEASE, errorMsg);
                    }
                });
    }

    /**
     * 提交秘密镜任务
     */
    private void setSecretMirrorTaskWorkRelease(PublishMirrorTaskParams data) {
        //拼接图片参数
        Map<String, RequestBody> bodyMap = new HashMap<>();
        if (data.imageLists != null && data.imageLists.size() > 0) {
            for (int i = 0; i < data.imageLists.size(); i++) {
                File file = new File(data.imageLists.get(i));
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                // Same key scheme again, with the shorter arr_img_file prefix.
                bodyMap.put("arr_img_file[" + i + "]\"; filename=\"" + file.getName(), requestBody);
            }
        }
        // Here the task id goes first, ahead of the content.
        RetrofitRepository.getApi().setSecretMirrorTaskWorkRelease(data.secret_mirror_task_id, data.ugc_content, bodyMap)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {

                    @Override
                    public void onSuccess(List<BaseDataBean> result) {
                        view.onCaseResult(RequestCode.SECRET_MIRROR_TASK_WORK, result);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.onCaseError(RequestCode.ERROR_SECRET_MIRROR_TASK_WORK, errorMsg);
                    }
                });
    }

    /**
     * 发布动态
     */
    public static class PutListParams {
        private final String ugc_content;
        private final String tags;
        private final int activity_id;
        private final ArrayList<String> imageLists;

        /**
         * The caller's list is stored by reference, so edits to it before the request runs show up
         * in the upload. Null is allowed and means no images.
         */
        public PutListParams(String ugc_content, String tags, int activity_id, ArrayList<String> images) {
            this.ugc_content = ugc_content;
            this.tags = tags;
            this.activity_id = activity_id;
            this.imageLists = images;
        }
    }

    /**
     * 提交作业
     */
    public static class SubmitTaskListParams {
        private final String ugc_content;
        private final int show_status;
        private final int practice_id;
        private final int comment_status;
        private final ArrayList<String> imageLists;

        /**
         * Fields are stored exactly as passed, and the images list is kept by reference, as in
         * PutListParams.
         */
        public SubmitTaskListParams(String ugc_content, int show_status, int practice_id, int comment_status, ArrayList<String> images) {
            this.ugc_content = ugc_content;
            this.show_status = show_status;
            this.practice_id = practice_id;
            this.comment_status = comment_status;
            this.imageLists = images;
        }
    }

    /**
     * 提交秘密镜任务
     */
    public static class PublishMirrorTaskParams {
        private final String ugc_content;
        private final int secret_mirror_task_id;
        private final ArrayList<String> imageLists;

        public PublishMirrorTaskParams(String ugc_content, int secret_mirror_task_id, ArrayList<String> images) {
            this.ugc_content = ugc_content;
            this.secret_mirror_task_id = secret_mirror_task_id;
            this.imageLists = images;
        }
    }
}
