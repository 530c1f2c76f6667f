/*
 * Sends the requests for the "mine active" screen directly to the shared Retrofit API, with no
 * model layer in between. Every method follows the same path: build the call, apply RxJavaHelper's
 * observeOnMainThread transformer, then subscribe a BaseObserver that reports through the generic
 * ICaseView. Success goes to onCaseResult and failure to onCaseError, each tagged with its own
 * DataConstants key, so one view can serve all seven requests by switching on the key. Each
 * callback checks isViewAttached first and drops results that arrive after detach.
 */
package com.pridavan.hey_tower.modules.my.presenter;

import com.common.base.BaseDataBean;
import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.ICaseView;
import com.common.bean.FindBannerBean;
import com.common.bean.FindNewListBean;
import com.common.bean.InviteCodeBean;
import com.common.bean.MineTaskListBean;
import com.common.bean.WelfareListBean;
import com.common.contants.DataConstants;
import com.common.http.RetrofitRepository;
import com.common.http.base.BaseObserver;
import com.common.http.base.RxJavaHelper;

import java.util.List;

public class MineActivePresenter  extends BasePresenter<ICaseView> {

    /**
     * 我的活跃
     */
    public void mineActive(int type,int page,int page_size){
        // The active feed is loaded from the my_follow endpoint, with type, page and page_size
        // passed through unchanged.
        RetrofitRepository.getApi()
                .my_follow(type,page,page_size)
                .compose(RxJavaHelper.<FindNewListBean>observeOnMainThread())
                .subscribe(new BaseObserver<FindNewListBean>(){

                    @Override
                    public void onSuccess(FindNewListBean bean) {
                        // The bean is forwarded unchanged, so any check for an empty result
                        // belongs to the view.
                        if (isViewAttached()){
                            mView.onCaseResult(DataConstants.MINE_ACTIVE,bean);
                        }

                    }

                    @Override
                    public void onError(String errorMsg) {

                        if (isViewAttached()){
                            // The ERROR_ variant of the key lets the view tell a failed
                            // active-list load apart from other requests' failures.
                            mView.onCaseError(DataConstants.ERROR_MINE_ACTIVE,errorMsg);
                        }

                    }

                });
    }


    /**
     * banner
     */
    public void missionBanner(int type){
        // The second banner argument is fixed at 0 here, so callers choose only the type.
        RetrofitRepository.getApi()
                .banner(type,0)
                .compose(RxJavaHelper.<FindBannerBean>observeOnMainThread())
                .subscribe(new BaseObserver<FindBannerBean>(){

                    @Override
                    public void onSuccess(FindBannerBean bean) {
                        if (isViewAttached()){
                            mView.onCaseResult(DataConstants.MISSION_BANNER,bean);
                        }

                    }

                    @Override
                    public void onError(String errorMsg) {

                        if (isViewAttached()){
                            mView.onCaseError(DataConstants.ERROR_MISSION_BANNER,errorMsg);
                        }

                    }

                });
    }


    /**
     * 任务列表
     */
    public void mineMission(){
        // This takes no parameters, so the whole task list comes back in one response, as a List
        // of MineTaskListBean rather than a paged bean.
        RetrofitRepository.getApi()
                .task_list()
                .compose(RxJavaHelper.<List<MineTaskListBean>>observeOnMainThread())
                .subscribe(new BaseObserver<List<MineTaskListBean>>(){

                    @Override
                    public void onSuccess(List<MineTaskListBean> bean) {
                        if (isViewAttached()){
                            mView.onCaseResult(DataConstants.MINE_MISSION,bean);
                        }

                    }

                    @Override
                    public void onError(String errorMsg) {

                        if (isViewAttached()){
                            mView.onCaseError(DataConstants.ERROR_MINE_MISSION,errorMsg);
                        }

                    }

                });
    }
    /**
     * 福利列表
     */
    public void mineWelfare(){
        // Like the task list, the welfare list is unpaged, and the view receives a single
        // WelfareListBean under MINE_WELFARE.
        RetrofitRepository.getApi()
                .welfare_list()
                .compose(RxJavaHelper.<WelfareListBean>observeOnMainThread())
                .subscribe(new BaseObserver<WelfareListBean>(){

                    @Override
                    public void onSuccess(WelfareListBean bean) {
                        if (isViewAttached()){
                            mView.onCaseResult(DataConstants.MINE_WELFARE,bean);
                        }

                    }

                    @Override
                    public void onError(String errorMsg) {

                        if (isViewAttached()){
                            mView.onCaseError(DataConstants.ERROR_MINE_WELFARE,errorMsg);
                        }

                    }

                });
    }

    /**
     * 导师优惠券
     *
     */
    public void exchange_tutor_coupon(int code){
        // The coupon code travels as an int. The response body is a List of BaseDataBean, which
        // the view receives as-is under MINE_EXCHANGE_TUTOR_COUPON.
        RetrofitRepository.getApi()
                .exchange_tutor_coupon(code)
                .compose(RxJavaHelper.<List<BaseDataBean>>observeOnMainThread())
                .subscribe(new BaseObserver<List<BaseDataBean>>(){

                    @Override
                    public void onSuccess(List<BaseDataBean> bean) {
                        if (isViewAttached()){
                            mView.onCaseResult(DataConstants.MINE_EXCHANGE_TUTOR_COUPON,bean);
                        }

                    }

                    @Override
                    public void onError(String errorMsg) {

                        if (isViewAttached()){
                            mView.onCaseError(DataConstants.ERROR_MINE_EXCHANGE_TUTOR_COUPON,errorMsg);
                        }

                    }

                });
    }

    /**
     * 兑换邀请码
     *
     */
    public void exchange_invite_code(int id,int code){
        // Both id and code are passed to exchange_invite_code in that order. Success and failure
        // use the MISSION_ keys rather than MINE_ ones, so the view must listen for
        // MISSION_EXCHANGE_INVITE and ERROR_MISSION_EXCHANGE_INVITE.
        RetrofitRepository.getApi()
                .exchange_invite_code(id,code)
                .compose(RxJavaHelper.<List<BaseDataBean>>observeOnMainThread())
                .subscribe(new BaseObserver<List<BaseDataBean>>(){

                    @Override
                    public void onSuccess(List<BaseDataBean> bean) {
                        if (isViewAttached()){
                            mView.onCaseResult(DataConstants.MISSION_EXCHANGE_INVITE,bean);
                        }

                    }

                    @Override
                    public void onError(String errorMsg) {

                        if (isViewAttached()){
                            mView.onCaseError(DataConstants.ERROR_MISSION_EXCHANGE_INVITE,errorMsg);
                        }

                    }

                });
    }

    /**
     * 查询邀请码
     */
    public void invite_code_list(int id,int role,int page){
        // Invite codes are queried one page at a time for the given id and role, and each page
        // arrives as one InviteCodeBean keyed MISSION_INVITE_LIST.
        RetrofitRepository.getApi()
                .invite_code_list(id,role,page)
                .compose(RxJavaHelper.<InviteCodeBean>observeOnMainThread())
                .subscribe(new BaseObserver<InviteCodeBean>(){

                    @Override
                    public void onSuccess(InviteCodeBean bean) {
                        if (isViewAttached()){
                            mView.onCaseResult(DataConstants.MISSION_INVITE_LIST,bean);
                        }

                    }

                    @Override
                    public void onError(String errorMsg) {

                        if (isViewAttached()){
                            mView.onCaseError(DataConstants.ERROR_MISSION_INVITE_LIST,errorMsg);
                        }

                    }

                });
    }
}
