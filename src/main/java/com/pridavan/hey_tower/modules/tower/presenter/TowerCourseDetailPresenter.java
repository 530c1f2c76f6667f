/*
 * Loads and submits course data for an ICaseView screen by calling RetrofitRepository's API
 * directly, with no model class. Each method composes its request with
 * RxJavaHelper.observeOnMainThread() and subscribes a BaseObserver. Every outcome is reported
 * through the single onCaseResult/onCaseError pair, tagged with its own DataConstants code so the
 * view can tell which of the six requests replied. Callbacks touch mView only while
 * isViewAttached() is true. The requests share no state, so they may run in any order and overlap;
 * only submit_task does local work first, turning image paths into request bodies.
 */
package com.pridavan.hey_tower.modules.tower.presenter;

import com.common.base.BaseDataBean;
import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.ICaseView;
import com.common.bean.CourseDetailBean;
import com.common.bean.CourseInfoBean;
import com.common.bean.CourseTaskBean;
import com.common.bean.TaskDetailBean;
import com.common.bean.TaskResultsBean;
import com.common.contants.DataConstants;
import com.common.http.RetrofitRepository;
import com.common.http.base.BaseObserver;
import com.common.http.base.RxJavaHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Uses the generic ICaseView instead of a contract, so one view method receives results of
 * different bean types.
 */
public class TowerCourseDetailPresenter extends BasePresenter<ICaseView> {

    /**
     * 学习 - 热点 - 课程详情
     * @param course_id       课程ID
     */
    public void course_info(int course_id) {
        RetrofitRepository.getApi().course_info(course_id).compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<CourseInfoBean>() {
            @Override
            public void onSuccess(CourseInfoBean bean) {
                if(isViewAttached()) {
                    mView.onCaseResult(DataConstants.COURSE_INFO, bean);
                }
            }

            @Override
            public void onError(String msg) {
                if(isViewAttached()) {
                    // Error codes are separate from success codes, so a failure still names the
                    // request that failed.
                    mView.onCaseError(DataConstants.ERROR_COURSE_INFO, msg);
                }
            }
        });
    }

    /**
     * 学习 - 热点 - 课程列表 - 文章、视频列表
     * @param course_id       课程ID
     */
    public void course_details(int course_id) {
        // Independent of course_info: the screen can call both and gets two separate callbacks in
        // whichever order the replies arrive.
        RetrofitRepository.getApi().course_details(course_id).compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<CourseDetailBean>() {
            @Override
            public void onSuccess(CourseDetailBean bean) {
                if(isViewAttached()) {
                    mView.onCaseResult(DataConstants.COURSE_DETAIL, bean);
                }
            }

            @Override
            public void onError(String msg) {
                if(isViewAttached()) {
                    mView.onCaseError(DataConstants.ERROR_COURSE_DETAIL, msg);
                }
            }
        });
    }

    /**
     * 学习 - 热点 - 课程详情 - 任务列表
     * @param course_id   课程ID
     * @param task_type   任务类型
     */
    public void course_task(int course_id, int task_type) {
        // This method calls the API's after_course_task, passing course_id and then task_type.
        RetrofitRepository.getApi().after_course_task(course_id, task_type).compose(RxJavaHelper.observeOnMainThread())
                          .subscribe(new BaseObserver<CourseTaskBean>() {
                              @Override
                              public void onSuccess(CourseTaskBean bean) {
                                  if(isViewAttached()) {
                                      mView.onCaseResult(DataConstants.COURSE_TASK, bean);
                                  }
                              }

                              @Override
                              public void onError(String msg) {
                                  if(isViewAttached()) {
                                      mView.onCaseError(DataConstants.ERROR_COURSE_TASK, msg);
                                  }
                              }
                          });
    }

    /**
     * 学习 - 热点 - 课程详情 - UPLOAD TASK
     * @param task_id             任务详情ID
     * @param translate_content   译文
     * @param arr_task_img_file   IMG LIST
     * @param course_id           课程ID
     * @param user_id             登录用户ID
     */
    public void submit_task(int task_id, String translate_content, List<String> arr_task_img_file, int course_id, int user_id) {
        // 创建 RequestBody的媒体类型
        MediaType mediaType = MediaType.parse("image/jpeg");

        // Maps each part key to its file body. It stays empty when no paths are given, and the
        // task is still submitted with only the text and the ids.
        HashMap<String, RequestBody> params = new HashMap<>();

        //files
        if(arr_task_img_file.size() > 0) {
            // The size check above only skips an empty loop. A null list throws
            // NullPointerException at that check, before any request is made.
            for(int i = 0; i < arr_task_img_file.size(); i++) {
                // Each entry is treated as a local path, and only file.getName(), the last path
                // component, goes into the part key below.
                File file = new File(arr_task_img_file.get(i));
                // Every file is labelled image/jpeg whatever its real format. In OkHttp 3 the file
                // is read when the body is written during the request, not at this point.
                RequestBody fileBody = RequestBody.create(mediaType, file);
                // The key embeds a closing quote and a filename attribute. When a multipart writer
                // wraps it as name="KEY", index 0 with a.jpg yields name="arr_task_img_file[0]";
                // filename="a.jpg". The index keeps keys unique, so no HashMap entry overwrites
                // another. HashMap ignores insertion order, so the index is what records each
                // image's position.
                params.put("arr_task_img_file[" + i + "]\"; filename=\"" + file.getName(), fileBody);
            }
        }

        // Sends the text, the image map and both ids in one request, with translate_content
        // forwarded unmodified.
        RetrofitRepository.getApi().submit_task(task_id, translate_content, params, course_id, user_id)
                          .compose(RxJavaHelper.observeOnMainThread())
                          .subscribe(new BaseObserver<List<BaseDataBean>>() {
                              @Override
                              public void onSuccess(List<BaseDataBean> bean) {
                                  if(isViewAttached()) {
                                      // This presenter keeps no record of a submission, so calling
                                      // submit_task again sends the task again.
                                      mView.onCaseResult(DataConstants.COURSE_SUBMIT_TASK, bean);
                                  }
                              }

                              @Override
                              public void onError(String msg) {
                                  if(isViewAttached()) {
                                      mView.onCaseError(DataConstants.ERROR_COURSE_SUBMIT_TASK, msg);
                                  }
                              }
                          });
    }

    /**
     * 学习 - 热点 - 课程详情 - 任务 - TASK RESULTS
     * @params task_id       任务ID
     */
    public void task_results(int task_id, int page, int page_size, int user_id) {
        // Paged like the other lists: page and page_size pass straight through alongside the task
        // and user ids.
        RetrofitRepository.getApi().task_results(task_id, page, page_size, user_id)
                          .compose(RxJavaHelper.observeOnMainThread())
                          .subscribe(new BaseObserver<TaskResultsBean>() {
                              @Override
                              public void onSuccess(TaskResultsBean bean) {
                                  if(isViewAttached()) {
                                      // Reported under COURSE_TASK_RESULTS, distinct from
                                      // COURSE_TASK_DETAIL below, so a screen showing both can
                                      // route each reply.
                                      mView.onCaseResult(DataConstants.COURSE_TASK_RESULTS, bean);
                                  }
                              }

                              @Override
                              public void onError(String msg) {
                                  if(isViewAttached()) {
                                      mView.onCaseError(DataConstants.ERROR_COURSE_TASK_RESULTS, msg);
                                  }
                              }
                          });
    }

    /**
     * 学习 - 热点 - 课程详情 - 任务详情
     * @params task_id       任务ID
     */
    public void task_details(int task_id) {
        RetrofitRepository.getApi().task_details(task_id)
                          .compose(RxJavaHelper.observeOnMainThread())
                          .subscribe(new BaseObserver<TaskDetailBean>() {
                              @Override
                              public void onSuccess(TaskDetailBean bean) {
                                  if(isViewAttached()) {
                                      mView.onCaseResult(DataConstants.COURSE_TASK_DETAIL, bean);
                                  }
                              }

                              @Override
                              public void onError(String msg) {
                                  if(isViewAttached()) {
                                      mView.onCaseError(DataConstants.ERROR_COURSE_TASK_DETAIL, msg);
                                  }
                              }
                          });
    }
}
