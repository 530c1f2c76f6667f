/*
 * Loads collection and course details and the lists that link collections and courses, and sends a
 * browse-log call for a course. requestCase maps each request code to one private method, and each
 * method builds one API call from its payload, composes it with RxJavaHelper.applySchedule() and
 * subscribes a BaseObserver. The observer answers the view with onCaseResult under the same code
 * the caller passed, or with onCaseError under the matching ERROR_ code, so the view sorts replies
 * by code. DetailParams and CourseParams carry the payloads that need more than one value.
 */
package com.pridavan.hey_tower.modules.power.presenter;

import com.obrirex.bean.CollectionDetailBean;
import com.obrirex.bean.CollectionListByCourseIdBean;
import com.obrirex.bean.CourseDetailBean;
import com.obrirex.bean.CourseListByCollectionIdBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseDataBean;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

import java.util.List;

public class IDetailPresenter  extends BaseCasePresenter<Object> {

    public IDetailPresenter(ICaseView iCaseView) {
        super(iCaseView);
    }

    @Override
    public void requestCase(int requestType, Object object) {
        // Each case checks for a null payload first and then does nothing, so null sends no
        // request and gives no callback; an unknown code is ignored in the same way.
        switch (requestType) {
            case RequestCode.COLLECTION_DETAIL:
                if (object != null) {
                    // COLLECTION_DETAIL and BROWSE_COURSE_LOG expect a boxed Integer id, which the
                    // cast unboxes.
                    getCollectionDetail((int) object);
                }
                break;
            case RequestCode.COURSE_DETAIL:
                if (object != null) {
                    getCourseDetail((CourseParams) object);
                }
                break;
            case RequestCode.COURSE_BY_ID:
                if (object != null) {//功课详情的课程列表
                    getCourseListByCollectionId((DetailParams) object);
                }
                break;
            case RequestCode.COLLECTION_BY_ID:
                if (object != null) {//课程详情的功课列表
                    getCollectionListByCourseId((DetailParams) object);
                }
                break;
            case RequestCode.BROWSE_COURSE_LOG:
                if (object != null) {
                    browseCourseLog((int) object);
                }
                break;
        }
    }

    //获得功课详情
    private void getCollectionDetail(int id) {
        RetrofitRepository.getApi()
                .getCollectionDetail(id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<CollectionDetailBean>() {
                    @Override
                    public void onSuccess(CollectionDetailBean result) {
                        view.onCaseResult(RequestCode.COLLECTION_DETAIL, result);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.onCaseError(RequestCode.ERROR_COLLECTION_DETAIL, errorMsg);
                    }
                });
    }

    //获得课程详情
    private void getCourseDetail(CourseParams params) {
        // The course id goes first and the collection id second, which is the order CourseParams'
        // constructor takes them, though its fields are declared the other way round.
        RetrofitRepository.getApi()
                .getCourseDetail(
                        params.id,
                        params.collection_id
                )
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<CourseDetailBean>() {
                    @Override
                    public void onSuccess(CourseDetailBean result) {
                        view.onCaseResult(RequestCode.COURSE_DETAIL, result);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.onCaseError(RequestCode.ERROR_COURSE_DETAIL, errorMsg);
                    }
                });
    }

    //获得功课内的课程列表
    private void getCourseListByCollectionId(DetailParams params) {
        // Only collection_id, page and num are sent; the type held in the same DetailParams is not
        // part of this call.
        RetrofitRepository.getApi()
                .getCourseListByCollectionId(
                        params.collection_id,
                        params.page,
                        params.num
                )
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<CourseListByCollectionIdBean>() {
                    @Override
                    public void onSuccess(CourseListByCollectionIdBean result) {
                        view.onCaseResult(RequestCode.COURSE_BY_ID, result);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.onCaseError(RequestCode.ERROR_COURSE_BY_ID, errorMsg);
                    }
                });
    }

    //获得课程内的功课列表
    private void getCollectionListByCourseId(DetailParams params) {
        // Unlike the course-list call above, this call also forwards type, placed between
        // collection_id and the paging values.
        RetrofitRepository.getApi()
                .getCollectionListByCourseId(
                        params.collection_id,
                        params.type,
                        params.page,
                        params.num
                )
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<CollectionListByCourseIdBean>() {
                    @Override
                    public void onSuccess(CollectionListByCourseIdBean result) {
                        view.onCaseResult(RequestCode.COLLECTION_BY_ID, result);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.onCaseError(RequestCode.ERROR_COLLECTION_BY_ID, errorMsg);
                    }
                });
    }

    //记录课程浏览
    private void browseCourseLog(int courseId) {
        // The reply, a list of BaseDataBean, is passed to the view as is under BROWSE_COURSE_LOG.
        RetrofitRepository.getApi()
                .setBrowseCourseLog(courseId)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> result) {
                        view.onCaseResult(RequestCode.BROWSE_COURSE_LOG, result);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.onCaseError(RequestCode.ERROR_BROWSE_COURSE_LOG, errorMsg);
                    }
                });
    }

    /**
     * This is the payload for COURSE_BY_ID and COLLECTION_BY_ID: one id, a type, and page and num
     * for paging. All four are fixed at construction and have no getters, so only the enclosing
     * presenter reads them, which Java allows for nested classes.
     */
    public static class DetailParams {
        private final int collection_id;
        private final int type;
        private final int page;
        private final int num;

        public DetailParams(int collection_id, int type, int page, int num) {
            this.collection_id = collection_id;
            this.type = type;
            this.page = page;
            this.num = num;
        }
    }

    /**
     * This is the payload for COURSE_DETAIL. The constructor takes id before collection_id, and
     * both are int, so swapped arguments still compile and send each id to the other API
     * parameter.
     */
    public static class CourseParams {
        private final int collection_id;
        private final int id;

        public CourseParams(int id, int collection_id) {
            this.collection_id = collection_id;
            this.id = id;
        }
    }
}
