/*
 * Fetches two kinds of paged lists, work lists and exercise lists, over Retrofit and reports each
 * outcome to the view under a case code. requestCase picks the fetch method from the case id and
 * casts the untyped params to the matching holder class. Each fetch applies the RxJavaHelper
 * schedule and subscribes with a BaseObserver that forwards the bean with the success code, or the
 * error message with a separate error code. The two params classes are immutable holders whose
 * private fields the presenter reads directly.
 */
package com.pridavan.hey_tower.modules.power.presenter;

import com.obrirex.bean.PracticeListBean;
import com.obrirex.bean.WorkListBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

public class PowerMissionPresenter extends BaseCasePresenter<Object> {

    public PowerMissionPresenter(ICaseView view) {
        super(view);
    }


    @Override
    public void requestCase(int caseId, Object params) {
         // An unknown case id reaches default and sends nothing to the view. A params object of
         // the wrong class for its case fails the cast with ClassCastException.
         switch (caseId){

             case RequestCode.WORK_LIST:

                  getWorkList( (MissionParams) params);

                 break;
             case RequestCode.EXERCISE_LIST:

                 getExerciseList((ExerciseParams) params);

                 break;
             default:

                 break;
         }
    }



    /**
     *获取 练习册测试列表
     */
    private void getExerciseList(ExerciseParams params) {
        // The arguments go to the API in the order name, ability_id, course_grade_id,
        // comment_status, page, num, with page and num passed through unchanged.
        RetrofitRepository.getApi()
                .getPracticeList(params.name, params.ability_id, params.course_grade_id, params.comment_status, params.page, params.num)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<PracticeListBean>() {
                    @Override
                    public void onSuccess(PracticeListBean bean) {
                        view.onCaseResult(RequestCode.EXERCISE_LIST, bean);
                    }

                    @Override
                    public void onError(String msg) {
                        // Errors use ERROR_EXERCISE_LIST rather than EXERCISE_LIST, so the view
                        // can tell a failed load from a result for the same list.
                        view.onCaseError(RequestCode.ERROR_EXERCISE_LIST, msg);
                    }
                });
    }




    //获取能力课作业列表
    private void getWorkList(MissionParams params) {
        // This takes the same query as the exercise list but with no name, and it reports under
        // WORK_LIST or ERROR_WORK_LIST.
        RetrofitRepository.getApi()
                .getWorkList( params.ability_id,  params.course_grade_id, params.comment_status ,params.page,params.num)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<WorkListBean>() {
                    @Override
                    public void onSuccess(WorkListBean bean) {
                        view.onCaseResult(RequestCode.WORK_LIST, bean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_WORK_LIST, msg);
                    }
                });
    }




    /**
     * The fields are private, but the enclosing presenter can read them because Java lets an outer
     * class access the private members of its nested classes.
     */
    public static class ExerciseParams{


        public ExerciseParams(String name,int ability_id, int course_grade_id,  int comment_status,int page, int num) {
            this.name=name;
            this.ability_id=ability_id;
            this.course_grade_id = course_grade_id;
            this.comment_status = comment_status;
            this.page=page;
            this.num=num;

        }

        private final String name;
        private final int ability_id;
        private final int course_grade_id;
        private final int comment_status;
        private final int page;
        private final int num;
    }




    /**
     * This holder has the same fields as ExerciseParams, minus name, and is used for the WORK_LIST
     * case.
     */
    public static class MissionParams{

        public MissionParams(int ability_id, int course_grade_id,int comment_status,int page, int num) {
            this.ability_id=ability_id;
            this.course_grade_id = course_grade_id;
            this.comment_status = comment_status;
            this.page=page;
            this.num=num;

        }


        private final int ability_id;
        private final int course_grade_id;
        private final int comment_status;
        private final int page;
        private final int num;

    }





}
