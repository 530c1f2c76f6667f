/*
 * Runs the search screen's four searches: users, courses, tags and exercises. requestCase switches
 * on the request code and casts the data to the holder each search needs. Users and tags share
 * SearchParams, courses use SearchCourseParams and exercises use ExerciseParams. Each private
 * method builds its call from RetrofitRepository.getApi(), applies RxJavaHelper.applySchedule()
 * and subscribes a BaseObserver. That observer returns the result bean to the view under the
 * request code, or the error text under the matching ERROR_ code. No state is kept between calls.
 */
package com.pridavan.hey_tower.modules.discover.presenter;

import com.obrirex.bean.PracticeListBean;
import com.obrirex.bean.SearchCourseBean;
import com.obrirex.bean.SearchTagBean;
import com.obrirex.bean.SearchUserBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

/**
 *  搜索数据处理
 */
public class SearchPresenter extends BaseCasePresenter<Object> {

    public SearchPresenter(ICaseView iView) {
        super(iView);
    }

    @Override
    public void requestCase(int reqCaseCode, Object data) {
        // A switch on an int needs the RequestCode values to be compile-time constants. The
        // default branch drops unknown codes with no callback. A holder of the wrong class for its
        // case throws ClassCastException.
        switch (reqCaseCode) {
            case RequestCode.SEARCH_USER:
                searchUser((SearchParams) data);
                break;
            case RequestCode.SEARCH_COURSE:
                searchCourse((SearchCourseParams) data);
                break;
            case RequestCode.SEARCH_TAG:
                searchTag((SearchParams) data);
                break;
            case RequestCode.SEARCH_EXERCISE:
                getExerciseList((ExerciseParams) data);
                break;
            default:
                break;
        }
    }

    /**
     * This method shares SearchParams with searchTag, so a single object can run a user search and
     * a tag search with the same name, type and paging.
     */
    private void searchUser(SearchParams reqParams) {
        RetrofitRepository.getApi()
                .searchUser(reqParams.searchName, reqParams.searchType, reqParams.page, reqParams.num)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<SearchUserBean>() {
                    @Override
                    public void onSuccess(SearchUserBean listBeanBaseBean) {
                        view.onCaseResult(RequestCode.SEARCH_USER, listBeanBaseBean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_SEARCH_USER, error);
                    }
                });
    }

    /**
     * The six arguments go to getPracticeList in constructor order: name, ability_id,
     * course_grade_id, comment_status, page, num. The five int values look alike to the compiler,
     * so reordering them here would still compile.
     */
    private void getExerciseList(ExerciseParams reqParams) {
        RetrofitRepository.getApi()
                .getPracticeList(reqParams.name, reqParams.ability_id, reqParams.course_grade_id
                        , reqParams.comment_status, reqParams.page, reqParams.num)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<PracticeListBean>() {
                    @Override
                    public void onSuccess(PracticeListBean listBeanBaseBean) {
                        view.onCaseResult(RequestCode.SEARCH_EXERCISE, listBeanBaseBean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_SEARCH_EXERCISE, error);
                    }
                });
    }

    private void searchTag(SearchParams reqParams) {
        RetrofitRepository.getApi()
                .searchTag(reqParams.searchName, reqParams.searchType, reqParams.page, reqParams.num)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<SearchTagBean>() {
                    @Override
                    public void onSuccess(SearchTagBean listBeanBaseBean) {
                        view.onCaseResult(RequestCode.SEARCH_TAG, listBeanBaseBean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_SEARCH_TAG, error);
                    }
                });
    }

    /**
     * Unlike the user and tag searches, the course search sends no type, only searchName, page and
     * num.
     */
    private void searchCourse(SearchCourseParams reqParams) {
        RetrofitRepository.getApi()
                .searchCourse(reqParams.searchName, reqParams.page, reqParams.num)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<SearchCourseBean>() {
                    @Override
                    public void onSuccess(SearchCourseBean listBeanBaseBean) {
                        view.onCaseResult(RequestCode.SEARCH_COURSE, listBeanBaseBean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_SEARCH_COURSE, error);
                    }
                });
    }

    /**
     * Immutable holder read directly by searchUser and searchTag. searchName is passed to the API
     * without any check here.
     */
    public static class SearchParams {
        private final String searchName;
        private final int searchType;
        private final int page;
        private final int num;

        public SearchParams(String searchName, int searchType, int page, int num) {
            this.searchName = searchName;
            this.searchType = searchType;
            this.page = page;
            this.num = num;
        }
    }

    /**
     * Course-search holder with no searchType field, so it cannot stand in for SearchParams in the
     * switch.
     */
    public static class SearchCourseParams {
        private final String searchName;
        private final int page;
        private final int num;


        public SearchCourseParams(String searchName, int page, int num) {
            this.searchName = searchName;
            this.page = page;
            this.num = num;
        }
    }

    /**
     * Exercise-list filters plus paging. Example: new ExerciseParams(name, 3, 2, 1, 1, 20) sends
     * ability_id 3, course_grade_id 2, comment_status 1, page 1 and num 20.
     */
    public static class ExerciseParams {
        private final String name;
        private final int ability_id;
        private final int course_grade_id;
        private final int comment_status;
        private final int page;
        private final int num;

        public ExerciseParams(String name, int ability_id, int course_grade_id, int comment_status
                , int page, int num) {
            this.name = name;
            this.ability_id = ability_id;
            this.course_grade_id = course_grade_id;
            this.comment_status = comment_status;
            this.page = page;
            this.num = num;
        }
    }
}
