/*
 * Sends the requests for the splash banner, the work list, work details, the work comment log, the
 * grade and ability lists, the reward list and the eggplant reward, and reports each outcome to
 * the view. requestCase maps a request code to one private method, casting the data object to the
 * type that code needs. Each method subscribes a BaseObserver to the scheduled API call. On
 * success the observer passes the result to view.onCaseResult under the same code; on failure it
 * passes the message to view.onCaseError under the ERROR_ code.
 */
package com.pridavan.hey_tower.modules.power.presenter;

import com.obrirex.bean.AbilityListBean;
import com.obrirex.bean.BannerBean;
import com.obrirex.bean.GradeListBean;
import com.obrirex.bean.RewardListBean;
import com.obrirex.bean.WorkEditBean;
import com.obrirex.bean.WorkListBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseDataBean;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

import java.util.List;

/**
 * Data is typed as Object, so only the casts in requestCase check that the data matches the code.
 */
public class ITaskPresenter extends BaseCasePresenter<Object> {

    public ITaskPresenter(ICaseView view) {
        super(view);
    }

    @Override
    public void requestCase(int requestCode, Object data) {
        // WORK_EDIT and WORK_COMMENT_LOG expect an Integer, and a null one throws
        // NullPointerException on unboxing. LEVEL_LIST, ABILITY_LIST and REWARD_LIST ignore the
        // data. Unlisted codes produce no request and no callback.
        switch (requestCode) {
            case RequestCode.SPLASH_BANNER:
                getPoster((SplashParams) data);
                break;
            case RequestCode.WORK_LIST:
                getWorkList((WorkListParams) data);
                break;
            case RequestCode.WORK_EDIT:
                getWorkEdit((Integer) data);
                break;
            case RequestCode.WORK_COMMENT_LOG:
                setBrowseWorkCommentLog((Integer) data);
                break;
            case RequestCode.LEVEL_LIST:
                getCourseGradeList();
                break;
            case RequestCode.ABILITY_LIST:
                getAbilityList();
                break;
            case RequestCode.REWARD_LIST:
                getRewardList();
                break;

            // This branch needs EggPlantParams; ISecretMirrorPresenter's MirrorEggPlantParam has
            // the same fields but fails the cast here.
            case RequestCode.REWARD_EGGPLANT:
                rewardEggplant((EggPlantParams) data);
                break;
            default:
                break;
        }
    }

    private void getPoster(SplashParams splashParams) {
        // Sends position_id and then source_id. The BannerBean comes back under SPLASH_BANNER.
        RetrofitRepository.getApi().banner(splashParams.position_id, splashParams.source_id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<BannerBean>() {
                    @Override
                    public void onSuccess(BannerBean bannerBean) {
                        view.onCaseResult(RequestCode.SPLASH_BANNER, bannerBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_SPLASH_BANNER, msg);
                    }
                });
    }

    private void getWorkList(WorkListParams workListParams) {
        // Forwards the five WorkListParams values in constructor order. Paging and filters are
        // passed through unchanged.
        RetrofitRepository.getApi().getWorkList(workListParams.ability_id, workListParams.course_grade_id,
                workListParams.comment_status, workListParams.page, workListParams.num)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<WorkListBean>() {
                    @Override
                    public void onSuccess(WorkListBean workListBean) {
                        view.onCaseResult(RequestCode.WORK_LIST, workListBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_WORK_LIST, msg);
                    }
                });
    }

    private void getWorkEdit(int id) {
        // The id is the unboxed Integer that was passed to requestCase.
        RetrofitRepository.getApi().getWorkEdit(id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<WorkEditBean>() {
                    @Override
                    public void onSuccess(WorkEditBean workEditBean) {
                        view.onCaseResult(RequestCode.WORK_EDIT, workEditBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_WORK_EDIT, msg);
                    }
                });
    }

    private void setBrowseWorkCommentLog(int workId) {
        // Sends only the work id. The BaseDataBean list that comes back is reported under
        // WORK_COMMENT_LOG.
        RetrofitRepository.getApi().setBrowseWorkCommentLog(workId)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> baseDataBeans) {
                        view.onCaseResult(RequestCode.WORK_COMMENT_LOG, baseDataBeans);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_WORK_COMMENT_LOG, msg);
                    }
                });
    }

    private void getRewardList() {
        // This is the same call and the same REWARD_LIST callback as in ISecretMirrorPresenter.
        RetrofitRepository.getApi().getRewardList()
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<RewardListBean>() {
                    @Override
                    public void onSuccess(RewardListBean rewardListBean) {
                        view.onCaseResult(RequestCode.REWARD_LIST, rewardListBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_REWARD_LIST, msg);
                    }
                });
    }

    private void getCourseGradeList() {
        // PowerBreakPresenter reports this request with the same LEVEL_LIST code and
        // GradeListBean, so one view handler can serve both presenters.
        RetrofitRepository.getApi().getCourseGradeList()
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<GradeListBean>() {
                    @Override
                    public void onSuccess(GradeListBean gradeListBean) {
                        view.onCaseResult(RequestCode.LEVEL_LIST, gradeListBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_LEVEL_LIST, msg);
                    }
                });
    }

    private void getAbilityList() {
        // Takes no arguments and reports the AbilityListBean under ABILITY_LIST.
        RetrofitRepository.getApi().getAbilityList()
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<AbilityListBean>() {
                    @Override
                    public void onSuccess(AbilityListBean abilityListBean) {
                        view.onCaseResult(RequestCode.ABILITY_LIST, abilityListBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_ABILITY_LIST, msg);
                    }
                });
    }

    private void rewardEggplant(EggPlantParams eggPlantParam) {
        // Sends source type, eggplant count and source id, in that order.
        RetrofitRepository.getApi().rewardEggplant(eggPlantParam.source_type, eggPlantParam.eggplant, eggPlantParam.source_id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> baseDataBeans) {
                        view.onCaseResult(RequestCode.REWARD_EGGPLANT, baseDataBeans);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_REWARD_EGGPLANT, msg);
                    }
                });
    }

    /**
     * A holder for the banner request's two ids. Its private fields are read directly by
     * getPoster.
     */
    public static class SplashParams {
        private final int position_id;
        private final int source_id;

        public SplashParams(int position_id, int source_id) {
            this.position_id = position_id;
            this.source_id = source_id;
        }
    }

    /**
     * A holder whose five fields are sent, in order, by getWorkList.
     */
    public static class WorkListParams {
        private final int ability_id;
        private final int course_grade_id;
        private final int comment_status;
        private final int page;
        private final int num;

        public WorkListParams(int ability_id, int course_grade_id, int comment_status, int page, int num) {
            this.ability_id = ability_id;
            this.course_grade_id = course_grade_id;
            this.comment_status = comment_status;
            this.page = page;
            this.num = num;
        }
    }

    /**
     * A holder for the REWARD_EGGPLANT request in this presenter.
     */
    public static class EggPlantParams {

        private final String source_type;

        private final int eggplant;

        private final int source_id;


        public EggPlantParams(String source_type, int eggplant, int source_id) {
            this.source_type = source_type;
            this.eggplant = eggplant;
            this.source_id = source_id;
        }
    }
}
