/*
 * Routes three kinds of view requests to API calls and reports each outcome back to the view: a
 * dynamic's detail, the reward list and sending a reward. requestCase picks a private method by
 * request code and casts the untyped data to the argument that method needs. Each method builds a
 * call from RetrofitRepository.getApi(), applies RxJavaHelper.applySchedule() and subscribes a
 * BaseObserver. On success the view's onCaseResult gets the same request code with the response;
 * on failure onCaseError gets the matching ERROR_ code and the message string.
 */
package com.pridavan.hey_tower.modules.discover.presenter;

import com.obrirex.bean.DynamicDetailBean;
import com.obrirex.bean.RewardListBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseDataBean;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

import java.util.List;

public class DynamicDetailPresenter extends BaseCasePresenter<Object> {
    public DynamicDetailPresenter(ICaseView iView) {
        super(iView);
    }

    /**
     * The caller must pair each code with the right data: DYNAMIC_DETAIL needs an Integer id,
     * REWARD_LIST ignores data, and REWARD_EGGPLANT needs an EggPlantParams. A wrong type throws
     * ClassCastException, and a null Integer throws NullPointerException when it is unboxed. Any
     * other code is ignored and produces no callback.
     */
    @Override
    public void requestCase(int reqCaseCode, Object data) {
        if (reqCaseCode == RequestCode.DYNAMIC_DETAIL) {
            editDynamic((Integer) data);
        } else if (reqCaseCode == RequestCode.REWARD_LIST) {
            getRewardList();
        } else if (reqCaseCode == RequestCode.REWARD_EGGPLANT) {
            rewardEggplant((EggPlantParams) data);
        }
    }

    /**
     * Requests the dynamic with the given id through the editDynamic endpoint and delivers the
     * resulting DynamicDetailBean under DYNAMIC_DETAIL, not under any edit-related code.
     */
    private void editDynamic(int id) {
        RetrofitRepository.getApi()
                .editDynamic(id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<DynamicDetailBean>() {
                    @Override
                    public void onSuccess(DynamicDetailBean listBeanBaseBean) {
                        view.onCaseResult(RequestCode.DYNAMIC_DETAIL, listBeanBaseBean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_DYNAMIC_DETAIL, error);
                    }
                });
    }

    /**
     * 获取打赏列表
     */
    private void getRewardList() {
        RetrofitRepository.getApi()
                .getRewardList()
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<RewardListBean>() {
                    @Override
                    public void onSuccess(RewardListBean listBeanBaseBean) {
                        view.onCaseResult(RequestCode.REWARD_LIST, listBeanBaseBean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_REWARD_LIST, error);
                    }
                });
    }

    /**
     * 打赏
     *
     * @param reqParam params
     */
    private void rewardEggplant(EggPlantParams reqParam) {
        // The success payload is a list of BaseDataBean rather than a single bean, and it reaches
        // the view unchanged under REWARD_EGGPLANT.
        RetrofitRepository.getApi()
                .rewardEggplant(reqParam.source_type, reqParam.eggplant, reqParam.source_id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> listBeanBaseBean) {
                        view.onCaseResult(RequestCode.REWARD_EGGPLANT, listBeanBaseBean);
                    }

                    @Override
                    public void onError(String error) {
                        view.onCaseError(RequestCode.ERROR_REWARD_EGGPLANT, error);
                    }
                });
    }

    /**
     * Immutable argument holder for a reward. Its fields are private, yet rewardEggplant can read
     * them because Java gives an enclosing class access to the private members of its nested
     * classes. Example: new EggPlantParams(type, 5, 12) sends eggplant 5 for source_id 12.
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
