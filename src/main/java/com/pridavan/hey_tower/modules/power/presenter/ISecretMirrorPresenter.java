/*
 * Sends the network requests behind the secret mirror screens (mirror lists and details, submitted
 * works, UGC lists, UGC details, publishing and deleting) plus the reward list and eggplant
 * reward, and reports each outcome to the view. A caller passes a request code and a data object
 * to requestCase, which casts the data to the type that code expects and calls one private method.
 * Each method gets the API from RetrofitRepository, applies RxJavaHelper.applySchedule and
 * subscribes a BaseObserver. That observer hands the result to view.onCaseResult under the same
 * code, or the message to view.onCaseError under the matching ERROR_ code.
 */
package com.pridavan.hey_tower.modules.power.presenter;

import com.obrirex.bean.MySecretMirrorTaskIntroductionList;
import com.obrirex.bean.RewardListBean;
import com.obrirex.bean.SecretMirrorEditBean;
import com.obrirex.bean.SecretMirrorListBean;
import com.obrirex.bean.SecretMirrorTaskEditBean;
import com.obrirex.bean.SecretMirrorTaskIntroductionEdit;
import com.obrirex.bean.SecretMirrorTaskIntroductionList;
import com.obrirex.bean.SecretMirrorTaskWorkEditBean;
import com.obrirex.bean.SecretMirrorTaskWorkListBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseDataBean;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

import java.util.List;

/**
 * Because the type argument is Object, requestCase accepts any data, and the only type check is
 * the cast in each switch branch. A code paired with the wrong parameter class compiles fine and
 * fails only at run time.
 */
public class ISecretMirrorPresenter extends BaseCasePresenter<Object> {
    int size;

    /**
     * The view given here receives every result and error callback below, through the inherited
     * view field.
     */
    public ISecretMirrorPresenter(ICaseView view) {
        super(view);
    }

    @Override
    public void requestCase(int requestCode, Object data) {
        // Each code expects one data type: an Integer id for the edit and detail codes, a params
        // object for the list, release and reward codes, and nothing for REWARD_LIST. A mismatched
        // object throws ClassCastException. A null Integer throws NullPointerException when it is
        // unboxed to int. A null params object passes the cast and fails later, when its fields
        // are read. For example, requestCase(SECRET_MIRROR_EDIT, 12) calls secretMirrorEdit(12),
        // and success arrives as onCaseResult(SECRET_MIRROR_EDIT, bean).
        switch (requestCode) {
            case RequestCode.SECRET_MIRROR_LIST:
                secretMirrorList((MirrorListParams) data);
                break;
            case RequestCode.SECRET_MIRROR_EDIT:
                secretMirrorEdit((Integer) data);
                break;
            case RequestCode.SECRET_MIRROR_TASK_EDIT:
                secretMirrorTaskEdit((Integer) data);
                break;
            case RequestCode.SECRET_MIRROR_TASK_WORK_LIST:
                // This code uses the same MirrorListParams class as SECRET_MIRROR_LIST, so one
                // params object can drive either list.
                getMySecretMirrorTaskWorkList((MirrorListParams) data);
                break;
            case RequestCode.SECRET_MIRROR_TASK_WORK_EDIT:
                getMySecretMirrorTaskWorkEdit((Integer) data);
                break;
            case RequestCode.SECRET_MIRROR_INTRODUCTION_LIST:
                getSecretMirrorTaskIntroductionList((IntroductionListParams) data);
                break;
            case RequestCode.MY_SECRET_MIRROR_INTRODUCTION_LIST:
                getMySecretMirrorTaskIntroductionList((MyMirrorListParams) data);
                break;
            case RequestCode.SECRET_MIRROR_INTRODUCTION_EDIT:
                getSecretMirrorTaskIntroductionEdit((Integer) data);
                break;
            case RequestCode.SECRET_MIRROR_INTRODUCTION_RELEASE:
                setSecretMirrorTaskIntroductionReleaseByList((SelectListParams) data);
                break;
            case RequestCode.DEL_SECRET_MIRROR_RELEASE:
                delSecretMirrorTaskWorkOrIntroduction((ReleaseByListParams) data);
                break;
            case RequestCode.SECRET_MIRROR_TASK_RELEASE:
                setSecretMirrorTaskIntroductionRelease((PublishTaskParams) data);
                break;
            // The data argument is ignored for this code, so callers may pass null.
            case RequestCode.REWARD_LIST:
                getRewardList();
                break;

            // This branch casts to this file's MirrorEggPlantParam. Passing
            // ITaskPresenter.EggPlantParams, which has the same three fields, throws
            // ClassCastException.
            case RequestCode.REWARD_EGGPLANT:
                rewardEggplant((MirrorEggPlantParam) data);
                break;
            // Unlisted codes are dropped silently: no request is made, and the view gets neither a
            // result nor an error.
            default:
                break;
        }
    }

    private void getRewardList() {
        // Takes no arguments. ITaskPresenter reports this request with the same REWARD_LIST code
        // and RewardListBean type, so a view can handle the callback identically from either
        // presenter.
        RetrofitRepository.getApi().getRewardList()
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<RewardListBean>() {
                    @Override
                    public void onSuccess(RewardListBean rewardListBean) {
                        view.onCaseResult(RequestCode.REWARD_LIST, rewardListBean);
                    }

                    @Override
                    public void onError(String msg) {
                        // Failures use a separate ERROR_ code so the view can tell them from
                        // successes without inspecting the payload. Only the message string is
                        // passed on.
                        view.onCaseError(RequestCode.ERROR_REWARD_LIST, msg);
                    }
                });
    }

    private void rewardEggplant(MirrorEggPlantParam eggPlantParam) {
        // Sends source type, eggplant count and source id in that order. The reply is a list of
        // BaseDataBean, forwarded unchanged.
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
     * 秘密文件列表
     */
    private void secretMirrorList(MirrorListParams mirrorListParams) {
        // Fetches one page of entries for ability_id. page and num reach the API unchanged, with
        // no range check here.
        RetrofitRepository.getApi().secretMirrorList(mirrorListParams.ability_id, mirrorListParams.page, mirrorListParams.num)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<SecretMirrorListBean>() {
                    @Override
                    public void onSuccess(SecretMirrorListBean secretMirrorListBean) {
                        view.onCaseResult(RequestCode.SECRET_MIRROR_LIST, secretMirrorListBean);
                    }

                    @Override
                    public void onError(String msg) {
                        // On failure the view gets only the message under
                        // ERROR_SECRET_MIRROR_LIST; no empty list is sent as a result.
                        view.onCaseError(RequestCode.ERROR_SECRET_MIRROR_LIST, msg);
                    }
                });
    }

    /**
     * 秘密文件
     */
    private void secretMirrorEdit(int id) {
        // The id is the unboxed Integer that was passed to requestCase.
        RetrofitRepository.getApi().secretMirrorEdit(id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<SecretMirrorEditBean>() {
                    @Override
                    public void onSuccess(SecretMirrorEditBean secretMirrorEditBean) {
                        view.onCaseResult(RequestCode.SECRET_MIRROR_EDIT, secretMirrorEditBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_SECRET_MIRROR_EDIT, msg);
                    }
                });
    }

    /**
     * 任务（秘密文件）详情
     */
    private void secretMirrorTaskEdit(int id) {
        // Same pattern as secretMirrorEdit, but it calls the task detail endpoint and reports
        // under SECRET_MIRROR_TASK_EDIT.
        RetrofitRepository.getApi().secretMirrorTaskEdit(id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<SecretMirrorTaskEditBean>() {
                    @Override
                    public void onSuccess(SecretMirrorTaskEditBean secretMirrorTaskEditBean) {
                        view.onCaseResult(RequestCode.SECRET_MIRROR_TASK_EDIT, secretMirrorTaskEditBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_SECRET_MIRROR_TASK_EDIT, msg);
                    }
                });
    }

    /**
     * 我的秘密文件提交的作品
     */
    private void getMySecretMirrorTaskWorkList(MirrorListParams mirrorListParams) {
        // Sends the same three MirrorListParams values as secretMirrorList, in the same order, to
        // the submitted-works endpoint.
        RetrofitRepository.getApi().getMySecretMirrorTaskWorkList(mirrorListParams.ability_id, mirrorListParams.page, mirrorListParams.num)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<SecretMirrorTaskWorkListBean>() {
                    @Override
                    public void onSuccess(SecretMirrorTaskWorkListBean secretMirrorTaskWorkListBean) {
                        view.onCaseResult(RequestCode.SECRET_MIRROR_TASK_WORK_LIST, secretMirrorTaskWorkListBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_SECRET_MIRROR_TASK_WORK_LIST, msg);
                    }
                });
    }

    /**
     * 我的秘密文件提交的作品详情
     */
    private void getMySecretMirrorTaskWorkEdit(int id) {
        // The id is the unboxed Integer that was passed to requestCase.
        RetrofitRepository.getApi().getMySecretMirrorTaskWorkEdit(id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<SecretMirrorTaskWorkEditBean>() {
                    @Override
                    public void onSuccess(SecretMirrorTaskWorkEditBean secretMirrorTaskWorkEditBean) {
                        view.onCaseResult(RequestCode.SECRET_MIRROR_TASK_WORK_EDIT, secretMirrorTaskWorkEditBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_SECRET_MIRROR_TASK_WORK_EDIT, msg);
                    }
                });
    }

    /**
     * UGC内容列表
     */
    private void getSecretMirrorTaskIntroductionList(IntroductionListParams introductionListParams) {
        // Passes all seven IntroductionListParams fields, in constructor order. last_id and page
        // are both forwarded, so the caller supplies both cursor values on every call.
        RetrofitRepository.getApi().getSecretMirrorTaskIntroductionList(introductionListParams.secret_mirror_task_id,
                introductionListParams.source_type, introductionListParams.type, introductionListParams.display_type, introductionListParams.last_id, introductionListParams.page, introductionListParams.num)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<SecretMirrorTaskIntroductionList>() {
                    @Override
                    public void onSuccess(SecretMirrorTaskIntroductionList secretMirrorTaskIntroductionList) {
                        view.onCaseResult(RequestCode.SECRET_MIRROR_INTRODUCTION_LIST, secretMirrorTaskIntroductionList);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_SECRET_MIRROR_INTRODUCTION_LIST, msg);
                    }
                });
    }

    /**
     * 我发布的UGC列表
     */
    private void getMySecretMirrorTaskIntroductionList(MyMirrorListParams mirrorListParams) {
        // Sends type, uid, page and num in that order. uid is forwarded exactly as given; nothing
        // here fills it in.
        RetrofitRepository.getApi().getMySecretMirrorTaskIntroductionList(mirrorListParams.type, mirrorListParams.uid, mirrorListParams.page, mirrorListParams.num)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<MySecretMirrorTaskIntroductionList>() {
                    @Override
                    public void onSuccess(MySecretMirrorTaskIntroductionList mySecretMirrorTaskIntroductionList) {
                        view.onCaseResult(RequestCode.MY_SECRET_MIRROR_INTRODUCTION_LIST, mySecretMirrorTaskIntroductionList);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_MY_SECRET_MIRROR_INTRODUCTION_LIST, msg);
                    }
                });
    }

    /**
     * UGC内容详情
     */
    private void getSecretMirrorTaskIntroductionEdit(int id) {
        // The id is the unboxed Integer that was passed to requestCase.
        RetrofitRepository.getApi().getSecretMirrorTaskIntroductionEdit(id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<SecretMirrorTaskIntroductionEdit>() {
                    @Override
                    public void onSuccess(SecretMirrorTaskIntroductionEdit secretMirrorTaskIntroductionEdit) {
                        view.onCaseResult(RequestCode.SECRET_MIRROR_INTRODUCTION_EDIT, secretMirrorTaskIntroductionEdit);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_SECRET_MIRROR_INTRODUCTION_EDIT, msg);
                    }
                });
    }

    /**
     * 从列表中发布UGC
     */
    private void setSecretMirrorTaskIntroductionReleaseByList(SelectListParams selectListParams) {
        // The second argument is the field souceType, spelled as it is declared in
        // SelectListParams.
        RetrofitRepository.getApi().setSecretMirrorTaskIntroductionReleaseByList(selectListParams.id, selectListParams.souceType, selectListParams.secret_mirror_task_id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> baseDataBeans) {
                        view.onCaseResult(RequestCode.SECRET_MIRROR_INTRODUCTION_RELEASE, baseDataBeans);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_SECRET_MIRROR_INTRODUCTION_RELEASE, msg);
                    }
                });
    }

    /**
     * 删除作品或UGC
     */
    private void delSecretMirrorTaskWorkOrIntroduction(ReleaseByListParams selectListParams) {
        // Reads id and secret_mirror_task_id from ReleaseByListParams, the class the
        // DEL_SECRET_MIRROR_RELEASE branch casts to.
        RetrofitRepository.getApi().delSecretMirrorTaskWorkOrIntroduction(selectListParams.id, selectListParams.secret_mirror_task_id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> baseDataBeans) {
                        view.onCaseResult(RequestCode.DEL_SECRET_MIRROR_RELEASE, baseDataBeans);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_DEL_SECRET_MIRROR_RELEASE, msg);
                    }
                });
    }

    /**
     * 提交作品或者发布UGC
     */
    private void setSecretMirrorTaskIntroductionRelease(PublishTaskParams publishTaskParams) {
        // Forwards task id, source type, type, title and ugc_content. The BaseDataBean list that
        // comes back is reported under SECRET_MIRROR_TASK_RELEASE.
        RetrofitRepository.getApi().setSecretMirrorTaskIntroductionRelease(publishTaskParams.secret_mirror_task_id, publishTaskParams.source_type, publishTaskParams.type, publishTaskParams.title, publishTaskParams.ugc_content)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> baseDataBeans) {
                        view.onCaseResult(RequestCode.SECRET_MIRROR_TASK_RELEASE, baseDataBeans);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_SECRET_MIRROR_TASK_RELEASE, msg);
                    }
                });
    }


    /**
     * An immutable holder for an ability id and paging values. Its fields are private, but the
     * enclosing presenter reads them directly, which Java allows for nested classes.
     */
    public static class MirrorListParams {

        private final int ability_id;
        private final int page;
        private final int num;

        public MirrorListParams(int ability_id, int page, int num) {
            this.ability_id = ability_id;
            this.page = page;
            this.num = num;
        }
    }
    /**
     * A holder for the UGC list request that is filtered by type and uid. It is read only by
     * getMySecretMirrorTaskIntroductionList.
     */
    public static class MyMirrorListParams {

        private final int type;
        private final int uid;
        private final int page;
        private final int num;

        public MyMirrorListParams(int type, int uid, int page, int num) {
            this.type = type;
            this.uid = uid;
            this.page = page;
            this.num = num;
        }
    }
    /**
     * Its seven fields map one to one, in the same order, onto the introduction list API
     * arguments.
     */
    public static class IntroductionListParams {

        private final int secret_mirror_task_id;
        private final String source_type;
        private final int type;
        private final int display_type;
        private final int last_id;
        private final int page;
        private final int num;

        public IntroductionListParams(int secret_mirror_task_id, String source_type, int type, int display_type, int last_id, int page, int num) {
            this.secret_mirror_task_id = secret_mirror_task_id;
            this.source_type = source_type;
            this.type = type;
            this.display_type = display_type;
            this.last_id = last_id;
            this.page = page;
            this.num = num;
        }
    }

    /**
     * A holder whose id and secret_mirror_task_id are sent by the delete request.
     */
    public static class ReleaseByListParams {

        private final int id;
        private final int secret_mirror_task_id;


        public ReleaseByListParams(int id, int secret_mirror_task_id) {
            this.id = id;
            this.secret_mirror_task_id = secret_mirror_task_id;
        }

    }

    /**
     * A holder for publishing from a list. It is read only by
     * setSecretMirrorTaskIntroductionReleaseByList.
     */
    public static class SelectListParams {

        private final int id;
        private final String souceType;
        private final int secret_mirror_task_id;

        public SelectListParams(int id, String souceType, int secret_mirror_task_id) {
            this.id = id;
            this.souceType = souceType;
            this.secret_mirror_task_id = secret_mirror_task_id;
        }

    }

    /**
     * A holder for the SECRET_MIRROR_TASK_RELEASE request. All six fields are fixed at
     * construction.
     */
    public static class PublishTaskParams {

        private final int secret_mirror_task_id;
        private final String source_type;
        private final int type;
        private final String title;
        private final String ugc_content;
        private final String video_file;

        public PublishTaskParams(int secret_mirror_task_id, String source_type, int type, String title, String ugc_content, String video_file) {
            this.secret_mirror_task_id = secret_mirror_task_id;
            this.source_type = source_type;
            this.type = type;
            this.title = title;
            this.ugc_content = ugc_content;
            this.video_file = video_file;
        }

    }

    /**
     * It has the same shape as ITaskPresenter.EggPlantParams but is a separate class. The
     * REWARD_EGGPLANT branch in this file accepts only this one.
     */
    public static class MirrorEggPlantParam {

        private final String source_type;

        private final int eggplant;

        private final int source_id;


        public MirrorEggPlantParam(String source_type, int eggplant, int source_id) {
            this.source_type = source_type;
            this.eggplant = eggplant;
            this.source_id = source_id;
        }
    }
}
