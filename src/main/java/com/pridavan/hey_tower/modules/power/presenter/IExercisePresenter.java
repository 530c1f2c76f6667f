/*
 * Requests practice data for a view: a filtered practice list, one practice's edit data, a
 * course's system practices, an achievement list, and the grade and ability lists. requestCase
 * casts the payload to the type each code expects and calls one private method. Each method makes
 * one API call through RxJavaHelper.applySchedule() and a BaseObserver, which reports to the view
 * with onCaseResult under the request code or with onCaseError under its ERROR_ counterpart. The
 * three nested params classes bundle the arguments for the calls that take several values.
 */
package com.pridavan.hey_tower.modules.power.presenter;

import com.obrirex.bean.AbilityListBean;
import com.obrirex.bean.GainListBean;
import com.obrirex.bean.GradeListBean;
import com.obrirex.bean.PracticeEditBean;
import com.obrirex.bean.PracticeListBean;
import com.obrirex.bean.SystemPracticeListBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

public class IExercisePresenter extends BaseCasePresenter<Object> {

    public IExercisePresenter(ICaseView iCaseView) {
        super(iCaseView);
    }

    @Override
    public void requestCase(int requestType, Object object) {
        // No payload is checked for null here. The params cases read fields of the object and
        // EXERCISE_EDIT unboxes it, so null throws NullPointerException, while LEVEL_LIST and
        // ABILITY_LIST never touch the payload. Codes not listed are dropped with no callback.
        switch (requestType) {
            case RequestCode.GAIN_LIST:
                getAchievementsList((GainListParams) object);
                break;
            case RequestCode.COURSE_BY_PRACTICE:
                getPracticeList((SystemPracticeParams) object);
                break;
            case RequestCode.EXERCISE_EDIT:
                // The payload must be a boxed Integer practice id.
                getExerciseEdit((int) object);
                break;
            case RequestCode.EXERCISE_LIST:
                getExerciseList((ExerciseListParams) object);
                break;
            case RequestCode.LEVEL_LIST:
                // LEVEL_LIST and ABILITY_LIST take no arguments and report under the same codes
                // and error codes as the matching methods in IKnowledgePresenter.
                getCourseGradeList();
                break;
            case RequestCode.ABILITY_LIST:
                getAbilityList();
                break;
        }
    }

    private void getExerciseList(ExerciseListParams params) {
        // The six ExerciseListParams values are forwarded in their declared order: name, ability
        // id, grade id, type, then page and num.
        RetrofitRepository.getApi()
                .getPracticeList(
                        params.name,
                        params.ability_id,
                        params.course_grade_id,
                        params.type,
                        params.page,
                        params.num
                )
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<PracticeListBean>() {
                    @Override
                    public void onSuccess(PracticeListBean result) {
                        view.onCaseResult(RequestCode.EXERCISE_LIST, result);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.onCaseError(RequestCode.ERROR_EXERCISE_LIST, errorMsg);
                    }
                });
    }

    private void getExerciseEdit(int id) {
        RetrofitRepository.getApi()
                .getPracticeEdit(
                        id
                )
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<PracticeEditBean>() {
                    @Override
                    public void onSuccess(PracticeEditBean result) {
                        view.onCaseResult(RequestCode.EXERCISE_EDIT, result);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.onCaseError(RequestCode.ERROR_EXERCISE_EDIT, errorMsg);
                    }
                });
    }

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

    private void getPracticeList(SystemPracticeParams param) {
        // COURSE_BY_PRACTICE reaches this method, and SystemPracticeParams supplies the course id
        // and the paging values.
        RetrofitRepository.getApi()
                .getSystemPracticeList(
                        param.course_id,
                        param.page,
                        param.num
                )
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<SystemPracticeListBean>() {
                    @Override
                    public void onSuccess(SystemPracticeListBean result) {
                        view.onCaseResult(RequestCode.COURSE_BY_PRACTICE, result);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.onCaseError(RequestCode.ERROR_COURSE_BY_PRACTICE, errorMsg);
                    }
                });
    }

    private void getAchievementsList(GainListParams params) {
        // last_time is passed as a long next to type, practice id and paging; this presenter only
        // forwards it, so what it means is up to the API.
        RetrofitRepository.getApi()
                .getAchievementsList(
                        params.type,
                        params.practice_id,//功课id
                        params.last_time,
                        params.page,
                        params.num
                )
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<GainListBean>() {
                    @Override
                    public void onSuccess(GainListBean result) {
                        view.onCaseResult(RequestCode.GAIN_LIST, result);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.onCaseError(RequestCode.ERROR_GAIN_LIST, errorMsg);
                    }
                });
    }

    /**
     * This is the payload for EXERCISE_LIST. name is its only reference-typed field and is
     * forwarded as given, null included, and like the other params classes it keeps private final
     * fields read only by this presenter.
     */
    public static class ExerciseListParams {

        private final String name;
        private final int ability_id;
        private final int course_grade_id;
        private final int type;
        private final int page;
        private final int num;

        public ExerciseListParams(String name, int ability_id, int course_grade_id, int type, int page, int num) {
            this.name = name;
            this.ability_id = ability_id;
            this.course_grade_id = course_grade_id;
            this.type = type;
            this.page = page;
            this.num = num;
        }
    }

    /**
     * This is the payload for GAIN_LIST. last_time is a long, so values beyond int range reach the
     * API without truncation.
     */
    public static class GainListParams {
        private final int type;
        private final int practice_id;
        private final long last_time;
        private final int page;
        private final int num;

        public GainListParams(int type, int practice_id, long last_time, int page, int num) {
            this.type = type;
            this.practice_id = practice_id;
            this.last_time = last_time;
            this.page = page;
            this.num = num;
        }
    }

    /**
     * This is the payload for COURSE_BY_PRACTICE: the course whose practices are listed, plus page
     * and num.
     */
    public static class SystemPracticeParams {
        private final int course_id;
        private final int page;
        private final int num;

        public SystemPracticeParams(int course_id, int page, int num) {
            this.course_id = course_id;
            this.page = page;
            this.num = num;
        }
    }
}
