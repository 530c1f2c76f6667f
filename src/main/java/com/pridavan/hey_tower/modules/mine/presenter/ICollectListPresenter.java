/*
 * Fetches six kinds of collected items for an ICaseView. requestCase maps each MY_COLLECT_ case
 * code to one API call. Every call takes the same MyCollectParams triple of page, num and
 * last_time. The outcome goes to view.onCaseResult under the same code, or to view.onCaseError
 * under its ERROR_ code. Each call returns its own bean type, so the view must cast the result
 * according to the case code it receives. The presenter holds no state of its own; the view field
 * comes from BaseCasePresenter.
 */
package com.pridavan.hey_tower.modules.mine.presenter;

import com.obrirex.bean.CollectExerciseListBean;
import com.obrirex.bean.CollectTaskListBean;
import com.obrirex.bean.CollectionListBean;
import com.obrirex.bean.CourseListBean;
import com.obrirex.bean.HomeFollowListBean;
import com.obrirex.bean.MySecretMirrorTaskIntroductionList;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

public class ICollectListPresenter extends BaseCasePresenter<Object> {

    public ICollectListPresenter(ICaseView view) {
        super(view);
    }

    @Override
    public void requestCase(int caseCode, Object param) {
        // Labels are distinct compile-time RequestCode constants. The leading default runs only
        // when none match, so an unknown code gets no request and no callback.
        switch (caseCode) {
            default:
                break;
            case RequestCode.MY_COLLECT_COURSE: {
                // All six cases cast param to MyCollectParams. Any other type throws
                // ClassCastException, and null only fails later with NullPointerException when
                // params.page is read.
                getMyCollectCourseList((MyCollectParams) param);
            }
            // The break follows the braces rather than sitting inside them; dropping it would make
            // this case fall through into the next request.
            break;
            case RequestCode.MY_COLLECT_DYNAMIC: {
                getMyCollectDynamicList((MyCollectParams) param);
            }
            break;
            case RequestCode.MY_COLLECT_TASK: {
                getMyCollectTaskList((MyCollectParams) param);
            }
            break;
            case RequestCode.MY_COLLECT_COLLECTION: {
                getMyCollectCollectionList((MyCollectParams) param);
            }
            break;
            case RequestCode.MY_COLLECT_EXERCISE: {
                getMyCollectExerciseList((MyCollectParams) param);
            }
            break;
            case RequestCode.MY_COLLECT_INTRODUCTION: {
                getMyCollectSecretMirrorTaskIntroductionList((MyCollectParams) param);
            }
            break;
        }
    }

    /**
     * Passes page, num and last_time by position. page and num are both int, so swapping them
     * compiles silently and asks the server for the wrong page size or page.
     */
    private void getMyCollectCourseList(MyCollectParams params) {
        RetrofitRepository.getApi().
                getMyCollectCourseList(
                        params.page,
                        params.num,
                        params.last_time
                )
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<CourseListBean>() {
                    @Override
                    public void onSuccess(CourseListBean collectBean) {
                        // The bean is passed on unchanged; the view learns its type only from the
                        // MY_COLLECT_COURSE code.
                        view.onCaseResult(RequestCode.MY_COLLECT_COURSE, collectBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_MY_COLLECT_COURSE, msg);
                    }
                });
    }

    private void getMyCollectCollectionList(MyCollectParams params) {
        RetrofitRepository.getApi().
                getMyCollectCollectionList(
                        params.page,
                        params.num,
                        params.last_time
                )
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<CollectionListBean>() {
                    @Override
                    public void onSuccess(CollectionListBean collectBean) {
                        view.onCaseResult(RequestCode.MY_COLLECT_COLLECTION, collectBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_MY_COLLECT_COLLECTION, msg);
                    }
                });
    }

    /**
     * Collected dynamics come back as HomeFollowListBean, the same bean type the browsing-history
     * presenter gets for its dynamic log.
     */
    private void getMyCollectDynamicList(MyCollectParams params) {
        RetrofitRepository.getApi().
                getMyCollectDynamicList(
                        params.page,
                        params.num,
                        params.last_time
                )
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<HomeFollowListBean>() {
                    @Override
                    public void onSuccess(HomeFollowListBean collectBean) {
                        view.onCaseResult(RequestCode.MY_COLLECT_DYNAMIC, collectBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_MY_COLLECT_DYNAMIC, msg);
                    }
                });
    }

    /**
     * The task case goes to the API's getMyCollectWorkList, so trace that name, not "task", when
     * following this endpoint.
     */
    private void getMyCollectTaskList(MyCollectParams params) {
        RetrofitRepository.getApi().
                getMyCollectWorkList(
                        params.page,
                        params.num,
                        params.last_time
                )
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<CollectTaskListBean>() {
                    @Override
                    public void onSuccess(CollectTaskListBean collectBean) {
                        view.onCaseResult(RequestCode.MY_COLLECT_TASK, collectBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_MY_COLLECT_TASK, msg);
                    }
                });
    }

    /**
     * The exercise case goes to the API's getMyCollectPracticeList and yields a
     * CollectExerciseListBean.
     */
    private void getMyCollectExerciseList(MyCollectParams params) {
        RetrofitRepository.getApi().
                getMyCollectPracticeList(
                        params.page,
                        params.num,
                        params.last_time
                )
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<CollectExerciseListBean>() {
                    @Override
                    public void onSuccess(CollectExerciseListBean collectBean) {
                        view.onCaseResult(RequestCode.MY_COLLECT_EXERCISE, collectBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_MY_COLLECT_EXERCISE, msg);
                    }
                });
    }

    /**
     * The final modifier and the qualified ICollectListPresenter.MyCollectParams type change
     * nothing here; it is the same nested class the other five methods take.
     */
    private void getMyCollectSecretMirrorTaskIntroductionList(final ICollectListPresenter.MyCollectParams params) {
        RetrofitRepository.getApi().
                getMyCollectSecretMirrorTaskIntroductionList(
                        params.page,
                        params.num,
                        params.last_time
                )
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<MySecretMirrorTaskIntroductionList>() {
                    @Override
                    public void onSuccess(MySecretMirrorTaskIntroductionList introductionBeans) {
                        view.onCaseResult(RequestCode.MY_COLLECT_INTRODUCTION, introductionBeans);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_MY_COLLECT_INTRODUCTION, msg);
                    }
                });
    }

    /**
     * Immutable request values shared by all six cases, read directly by the enclosing class
     * despite being private. last_time is a long and is always the third argument of each call.
     */
    public static class MyCollectParams {
        private final int page;
        private final int num;
        private final long last_time;

        public MyCollectParams(int page, int num, long last_time) {
            this.page = page;
            this.num = num;
            this.last_time = last_time;
        }
    }

}
