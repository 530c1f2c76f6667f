/*
 * Loads the user's task list and claims task rewards for an attached view. requestCase picks one
 * of two network calls by request code. Each call runs on RxJavaHelper's schedule and hands its
 * bean or error message back to the view, with success and error reported under separate codes. No
 * state is kept between calls, so the two requests can be issued in any order.
 */
package com.pridavan.hey_tower.modules.home.presenter;

import com.obrirex.bean.ReceiveRewardBean;
import com.obrirex.bean.UserTaskListBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

public class MissionPresenter extends BaseCasePresenter<Object> {

    public MissionPresenter(ICaseView caseView) {
        super(caseView);
    }

    @Override
    public void requestCase(int requestType, Object used) {
        // Unknown request types are ignored. TASK_LIST ignores used. RECEIVE_REWARD needs an
        // Integer, and a null there throws NullPointerException when it is unboxed for
        // receiveReward.
        if (requestType == RequestCode.TASK_LIST){
            getTaskList();
        }else if (requestType == RequestCode.RECEIVE_REWARD){
            receiveReward((Integer) used);
        }
    }

    private void getTaskList() {
        RetrofitRepository.getApi().getUserTaskList()
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<UserTaskListBean>() {
                    @Override
                    public void onSuccess(UserTaskListBean taskListBean) {
                        view.onCaseResult(RequestCode.TASK_LIST, taskListBean);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        view.onCaseError(RequestCode.ERROR_TASK_LIST, errorMessage);
                    }
                });
    }

    private void receiveReward(int rewardId) {
        RetrofitRepository.getApi().receiveReward(rewardId)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<ReceiveRewardBean>() {
                    @Override
                    public void onSuccess(ReceiveRewardBean receiveRewardBean) {
                        // The view receives the raw ReceiveRewardBean. Nothing here reloads the
                        // task list after a claim, so any refresh has to come from the view.
                        view.onCaseResult(RequestCode.RECEIVE_REWARD, receiveRewardBean);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        view.onCaseError(RequestCode.ERROR_RECEIVE_REWARD, errorMessage);
                    }
                });
    }

}
