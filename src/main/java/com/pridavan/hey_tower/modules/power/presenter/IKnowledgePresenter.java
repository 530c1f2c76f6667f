/*
 * Requests what a view needs from several lists: banners, groupings, the app grid, grades,
 * abilities, recommended courses and course collections. requestCase sends each code to one
 * private method and casts the payload to the params type that method needs. Each method makes one
 * API call through RxJavaHelper.applySchedule() and a BaseObserver, which calls the view's
 * onCaseResult with the request code or onCaseError with the matching ERROR_ code.
 * BannerListParams serves two codes, and the other two params classes carry filter and paging
 * values.
 */
package com.pridavan.hey_tower.modules.power.presenter;

import com.obrirex.bean.AbilityListBean;
import com.obrirex.bean.AppGridListBean;
import com.obrirex.bean.BannerBean;
import com.obrirex.bean.CollectionListBean;
import com.obrirex.bean.CourseListBean;
import com.obrirex.bean.GradeListBean;
import com.obrirex.bean.GroupingListBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

public class IKnowledgePresenter extends BaseCasePresenter<Object> {

    public IKnowledgePresenter(ICaseView iCaseView) {
        super(iCaseView);
    }

    @Override
    public void requestCase(int requestType, Object object) {
        // No null check guards the payload. Codes that take params read their fields, so null
        // throws NullPointerException, while LEVEL_LIST, ABILITY_LIST and APP_GRID_LIST ignore the
        // payload. Unlisted codes send no request and give no callback.
        switch (requestType) {
            case RequestCode.GROUPING_LIST:
                // GROUPING_LIST reuses BannerListParams, so it takes the same position and source
                // ids as TREND_BANNER_LIST below.
                getGroupingList((BannerListParams) object);
                break;
            case RequestCode.LEVEL_LIST:
                getCourseGradeList();
                break;
            case RequestCode.ABILITY_LIST:
                getAbilityList();
                break;
            case RequestCode.KNOWLEDGE_COURSE_LIST:
                getRecommendCourse((RecommendParams) object);
                break;
            case RequestCode.KNOWLEDGE_COLLECTION:
                getCourseCollection((CollectionParams) object);
                break;
            case RequestCode.APP_GRID_LIST:
                getAppGridsList();
                break;
            case RequestCode.TREND_BANNER_LIST:
                getBannerList((BannerListParams) object);
                break;
        }
    }

    private void getBannerList(BannerListParams params) {
        // The banner endpoint gets position_id first and source_id second, and its reply is a
        // single BannerBean.
        RetrofitRepository.getApi()
                .banner(
                        params.position_id,
                        params.source_id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<BannerBean>() {
                    @Override
                    public void onSuccess(BannerBean result) {
                        view.onCaseResult(RequestCode.TREND_BANNER_LIST, result);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.onCaseError(RequestCode.ERROR_TREND_BANNER_LIST, errorMsg);
                    }
                });
    }

    /**
     * This call takes no payload; the grid comes back as one AppGridListBean under APP_GRID_LIST.
     */
    private void getAppGridsList() {
        RetrofitRepository.getApi()
                .getAppGridsList()
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<AppGridListBean>() {
                    @Override
                    public void onSuccess(AppGridListBean result) {
                        view.onCaseResult(RequestCode.APP_GRID_LIST, result);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.onCaseError(RequestCode.ERROR_APP_GRID_LIST, errorMsg);
                    }
                });
    }

    private void getCourseCollection(CollectionParams params) {
        // ability_id, type, page and num are forwarded in that order; unlike RecommendParams,
        // CollectionParams has no grade or grouping filter.
        RetrofitRepository.getApi()
                .getCollectionList(
                        params.ability_id,
                        params.type,
                        params.page,
                        params.num)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<CollectionListBean>() {
                    @Override
                    public void onSuccess(CollectionListBean result) {
                        view.onCaseResult(RequestCode.KNOWLEDGE_COLLECTION, result);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.onCaseError(RequestCode.ERROR_KNOWLEDGE_COLLECTION, errorMsg);
                    }
                });
    }

    private void getRecommendCourse(RecommendParams params) {
        // All six RecommendParams values are sent, with grouping_id and course_grade_id between
        // ability_id and type. Every value is an int, so this order must match the API method's
        // parameter order, because a swap would still compile.
        RetrofitRepository.getApi()
                .getCourseList(
                        params.ability_id,
                        params.grouping_id,
                        params.course_grade_id,
                        params.type,
                        params.page,
                        params.num)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<CourseListBean>() {
                    @Override
                    public void onSuccess(CourseListBean result) {
                        view.onCaseResult(RequestCode.KNOWLEDGE_COURSE_LIST, result);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.onCaseError(RequestCode.ERROR_KNOWLEDGE_COURSE_LIST, errorMsg);
                    }
                });
    }

    /**
     * The request and both codes are the same as in getAbilityList in IExercisePresenter, so a
     * view handling ABILITY_LIST can be served by either presenter.
     */
    private void getAbilityList() {
        RetrofitRepository.getApi()
                .getAbilityList()
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<AbilityListBean>() {
                    @Override
                    public void onSuccess(AbilityListBean result) {
                        view.onCaseResult(RequestCode.ABILITY_LIST, result);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.onCaseError(RequestCode.ERROR_ABILITY_LIST, errorMsg);
                    }
                });
    }

    /**
     * Mirrors getCourseGradeList in IExercisePresenter and answers under LEVEL_LIST.
     */
    private void getCourseGradeList() {
        RetrofitRepository.getApi()
                .getCourseGradeList()
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<GradeListBean>() {
                    @Override
                    public void onSuccess(GradeListBean result) {
                        view.onCaseResult(RequestCode.LEVEL_LIST, result);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.onCaseError(RequestCode.ERROR_LEVEL_LIST, errorMsg);
                    }
                });
    }

    /**
     * The grouping request is built from the same two ids as getBannerList, so one
     * BannerListParams instance can be passed for both codes.
     */
    private void getGroupingList(BannerListParams params) {
        RetrofitRepository.getApi()
                .getGroupingList(params.position_id, params.source_id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<GroupingListBean>() {
                    @Override
                    public void onSuccess(GroupingListBean result) {
                        view.onCaseResult(RequestCode.GROUPING_LIST, result);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.onCaseError(RequestCode.ERROR_GROUPING_LIST, errorMsg);
                    }
                });
    }

    /**
     * This is the payload for TREND_BANNER_LIST and GROUPING_LIST: a position id and a source id,
     * held private final and read directly by the outer class.
     */
    public static class BannerListParams {
        private final int position_id;
        private final int source_id;

        public BannerListParams(int position_id, int source_id) {
            this.position_id = position_id;
            this.source_id = source_id;
        }
    }

    /**
     * This is the payload for KNOWLEDGE_COLLECTION: an ability filter, a type, and page and num
     * for paging.
     */
    public static class CollectionParams {

        private final int ability_id;
        private final int type;
        private final int page;
        private final int num;

        public CollectionParams(int ability_id, int type, int page, int num) {
            this.ability_id = ability_id;
            this.type = type;
            this.page = page;
            this.num = num;
        }
    }

    /**
     * This is the payload for KNOWLEDGE_COURSE_LIST. The constructor takes ability_id,
     * grouping_id, course_grade_id, type, page and num in the same order that getRecommendCourse
     * forwards them.
     */
    public static class RecommendParams {

        private final int ability_id;
        private final int grouping_id;
        private final int course_grade_id;
        private final int type;
        private final int page;
        private final int num;

        public RecommendParams(int ability_id, int grouping_id, int course_grade_id, int type, int page, int num) {
            this.ability_id = ability_id;
            this.grouping_id = grouping_id;
            this.course_grade_id = course_grade_id;
            this.type = type;
            this.page = page;
            this.num = num;
        }
    }
}
