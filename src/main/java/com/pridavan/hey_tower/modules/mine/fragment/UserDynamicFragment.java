/*
 * Lists a user's dynamic posts as a paged feed, ten per page, with load-more only because
 * pull-to-refresh is switched off. Child taps either open detail, activity, tag or image screens,
 * or flip a row's like or collect flag, queue the row and send the request through CommonRequest.
 * Replies reach onCaseResult or onCaseError by request code. List replies fill or extend the
 * adapter, while like and collect replies take the oldest queued row to adjust its count or undo
 * its flip. LiveEventBus observers keep rows in step with deletions, likes, collects and comments
 * made elsewhere, and reload page 1 after login.
 */
package com.pridavan.hey_tower.modules.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.HomeFollowListBean;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.database.AccountHelper;
import com.obrirex.event.DelContentEvent;
import com.obrirex.event.OperationEvent;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.DividerItemDecoration;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.discover.activity.ActiveDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.DynamicDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.TagDetailActivity;
import com.pridavan.hey_tower.modules.discover.adpter.HomeFollowListAdapter;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.mine.presenter.IPersonalPresenter;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Description: 用户详情 --动态列表
 */
public class UserDynamicFragment extends BaseFragment<IPersonalPresenter> implements ICaseView {
    private CommonRefreshLayout srlFindList;
    private CommonRecyclerView rvFindList;
    private HomeFollowListAdapter homeFollowListAdapter;
    /**
     * Set only from the saved-instance bundle in initFrom; without a bundle it keeps its default
     * of 0.
     */
    private int uid;
    /**
     * The 1-based page last requested. Load-more raises it and login resets it to 1; onCaseResult
     * reads it to choose between replacing and appending.
     */
    private int page = 1;
    private HeyTowerStatusLayout layoutStatus;
    /**
     * The rows tapped for collect, in the order their requests were sent. Each success or failure
     * reply settles the oldest one.
     */
    private final LinkedList<HomeFollowListBean.ListBean> collectBeans = new LinkedList<>();
    /**
     * The rows tapped for like, used the same way as collectBeans.
     */
    private final LinkedList<HomeFollowListBean.ListBean> thumbsBeans = new LinkedList<>();
    /**
     * Sends the like and collect requests whose replies are handled below under the USER_PRAISE
     * and USER_COLLECT codes and their error codes.
     */
    private CommonRequest commonRequest;
    @Override
    protected IPersonalPresenter initPresenter() {
        return new IPersonalPresenter(this);
    }

    @Override
    protected void initFrom(Bundle savedInstanceState) {
        super.initFrom(savedInstanceState);
        if(savedInstanceState!=null){
            uid=savedInstanceState.getInt("uid");
        }
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_user_dynamic;
    }


    @Override
    protected void initView(View view) {
        srlFindList = view.findViewById(R.id.srlUserActiveList);
        rvFindList = view.findViewById(R.id.rvUserActive);
        layoutStatus=view.findViewById(R.id.layoutStatus);
        // The overlay stays in its loading state until the first list reply hides it.
        listShowLoading();
        // Only load-more is offered; nothing in this class turns refresh back on.
        srlFindList.setEnableRefresh(false);

        if(getAttachContext()!=null){
            rvFindList.setLayoutManager(new LinearLayoutManager(getAttachContext()));
            if (rvFindList.getItemAnimator() != null) {
                // A zero change duration stops the notifyItemChanged redraws used for like and
                // collect updates from cross-fading the row.
                rvFindList.getItemAnimator().setChangeDuration(0);
            }
            homeFollowListAdapter = new HomeFollowListAdapter(new ArrayList<>());
            //设置分割线
            DividerItemDecoration decoration = new DividerItemDecoration(getAttachContext(), LinearLayoutManager.VERTICAL, false,true );
            decoration.setDrawable(ResourceUtil.getDrawable(R.drawable.shape_line));
            rvFindList.addItemDecoration(decoration);
            rvFindList.setAdapter(homeFollowListAdapter);
        }


        commonRequest = new CommonRequest(this);

        initData();
        initEvent();
        initListener();
    }



    private void initData() {
        // Requests the current page of ten rows for uid.
        getPresenter().requestCase(RequestCode.MY_HOME_PAGE_LIST,new IPersonalPresenter.MyReleaseParams(page,10,uid));
    }

    private void initListener() {
        srlFindList.setOnLoadMoreListener(refreshLayout -> {
            // The page is raised before the request, so the reply is treated as a later page and
            // appended.
            page++;
            getPresenter().requestCase(RequestCode.MY_HOME_PAGE_LIST,new IPersonalPresenter.MyReleaseParams(page,10,uid));
        });
        homeFollowListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            HomeFollowListBean.ListBean mListBean = (HomeFollowListBean.ListBean) adapter.getData().get(position);
            if (view.getId()== R.id.layoutFollowList) {
                if(getAttachContext()==null){
                    return;
                }
                DynamicDetailActivity.open(getAttachContext(), mListBean.getId(), false);
            }else if(view.getId()== R.id.rlLike){//点赞
                // A guest is sent to login, and nothing is queued or changed.
                if(!AccountHelper.getInstance().isLogin()){
                    if(getAttachContext()==null){
                        return;
                    }
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // The row is queued and its flag flipped before the request, so the button shows
                // the new state at once: is_praise 0 becomes 1 and the request asks for 1. The
                // count only changes when the success reply arrives.
                thumbsBeans.add(mListBean);
                mListBean.setIs_praise(mListBean.getIs_praise() == 0 ? 1 :0);
                commonRequest.userPraise(TowerJsConstants.DYNAMIC,mListBean.getIs_praise(),mListBean.getId());
            }else if(view.getId()==R.id.rlCollect){//收藏
                if(!AccountHelper.getInstance().isLogin()){
                    if(getAttachContext()==null){
                        return;
                    }
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // Collect uses the same queue-then-flip order as like, with rows queued in
                // collectBeans.
                collectBeans.add(mListBean);
                mListBean.setIs_collect(mListBean.getIs_collect() == 0 ? 1 : 0);
                commonRequest.userCollect(TowerJsConstants.DYNAMIC,mListBean.getIs_collect(),mListBean.getId());
            }else if(view.getId()==R.id.rlComment){//评论
                // Opens the same detail screen as a row tap, but with the flag set to true.
                DynamicDetailActivity.open(getAttachContext(), mListBean.getId(), true);
            }else if(view.getId()==R.id.tvActive) {
                if (getAttachContext() == null) {
                    return;
                }
                ActiveDetailActivity.open(getAttachContext(), mListBean.getActivity_id());
            }
        });
        homeFollowListAdapter.setCallBack(new HomeFollowListAdapter.CallBack() {
            @Override
            public void returnPosition(View v, int position) {
                if(getActivity()==null){
                    return;
                }
                TagDetailActivity.open(getActivity(),position);
            }

            @Override
            public void imgPosition(HomeFollowListBean.ListBean listBean, int position) {
                if(getAttachContext()==null){
                    return;
                }
                Intent intent = new Intent(getAttachContext(), PlusImgViewActivity.class);
                // The cover list is cast to Serializable for the extra, and the tapped index is
                // passed as the starting position.
                intent.putExtra("img_list", (Serializable) listBean.getCover_data());
                intent.putExtra("position",position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCaseResult(int caseCode, Object bean) {

        if(caseCode==RequestCode.MY_HOME_PAGE_LIST){//动态列表
            // Only list replies hide the overlay; like and collect replies leave it as it is.
            listHideState();
            HomeFollowListBean data = (HomeFollowListBean) bean;
            if (data != null) {
                if (data.getList() != null && data.getList().size() > 0) {
                    srlFindList.setEnableLoadMore(true);
                    // Page 1 replaces the rows. A later page appends and closes the load-more
                    // footer: page 3 adds rows 21 to 30.
                    if (page == 1) {
                        homeFollowListAdapter.setNewData(data.getList());
                    } else {
                        homeFollowListAdapter.addData(data.getList());
                        srlFindList.finishLoadMore();
                    }
                }else{
                    // An empty page 1 clears any old rows and shows the empty overlay with a
                    // retry. An empty later page only ends load-more.
                    if(page==1){
                        if (homeFollowListAdapter.getData().size() > 0) {
                            homeFollowListAdapter.cleanRV();
                        }
                        listShowError(ResourceUtil.getString(R.string.empty_message));

                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                // Retries with the current page value, which is 1 in this branch.
                                getPresenter().requestCase(RequestCode.MY_HOME_PAGE_LIST,new IPersonalPresenter.MyReleaseParams(page,10,uid));
                            }
                        });
                    }else{
                        srlFindList.finishLoadMoreWithNoMoreData();
                    }

                }


            }
        }

        if(caseCode==RequestCode.USER_COLLECT){ //收藏(收藏取消)
            // A row that has left the list since is settled but not redrawn.
            HomeFollowListBean.ListBean mListBean = collectBeans.poll();
            if (homeFollowListAdapter == null || mListBean == null) {
                return;
            }
            // is_collect already holds the state set at tap time, so the count follows it: a
            // collect that set it to 1 adds one, and an uncollect that set it to 0 subtracts one.
            if (mListBean.getIs_collect() == 1) {
                mListBean.setCollect_count(mListBean.getCollect_count() + 1);
            } else {
                mListBean.setCollect_count(mListBean.getCollect_count() - 1);
            }
            if (homeFollowListAdapter.getData().indexOf(mListBean) >= 0) {
                homeFollowListAdapter.notifyItemChanged(homeFollowListAdapter.getData().indexOf(mListBean));
            }
        }
        if(caseCode==RequestCode.USER_PRAISE){ //点赞(点赞取消)
            // Settles the oldest pending like the same way, going by the is_praise value set at
            // tap time.
            HomeFollowListBean.ListBean mListBean = thumbsBeans.poll();
            if (homeFollowListAdapter == null || mListBean == null) {
                return;
            }
            if (mListBean.getIs_praise() == 1) {
                mListBean.setPraise_count(mListBean.getPraise_count() + 1);
            } else {
                mListBean.setPraise_count(mListBean.getPraise_count() - 1);
            }
            if (homeFollowListAdapter.getData().indexOf(mListBean) >= 0) {
                homeFollowListAdapter.notifyItemChanged(homeFollowListAdapter.getData().indexOf(mListBean));
            }
        }
    }

    @Override
    public void onCaseError(int caseCode, String errorMsg) {
        // Every error hides the overlay first; only a list error shows it again.
        listHideState();
        if (caseCode== RequestCode.ERROR_USER_PRAISE) {//点赞失败
            HomeFollowListBean.ListBean mListBean = thumbsBeans.poll();
            // A row that has left the list is still taken off the queue, so later replies pair
            // with the right rows, but it is not reverted.
            if (mListBean == null || homeFollowListAdapter.getData().indexOf(mListBean) < 0) {
                return;
            }
            // Undoes the tap's flip, so is_praise 1 goes back to 0 and 0 goes back to 1. The count
            // was never changed, so it needs no undo.
            mListBean.setIs_praise(mListBean.getIs_praise() != 0 ? 0 : 1);
            homeFollowListAdapter.notifyItemChanged(homeFollowListAdapter.getData().indexOf(mListBean));
        }
        if (caseCode== RequestCode.ERROR_USER_COLLECT) {//收藏失败
            HomeFollowListBean.ListBean mListBean = collectBeans.poll();
            if (mListBean == null || homeFollowListAdapter.getData().indexOf(mListBean) < 0) {
                return;
            }
            // Undoes the collect flip in the same way; collect_count was left untouched at tap
            // time.
            mListBean.setIs_collect(mListBean.getIs_collect() != 0 ? 0 : 1);
            homeFollowListAdapter.notifyItemChanged(homeFollowListAdapter.getData().indexOf(mListBean));
        }
        if(caseCode==RequestCode.ERROR_MY_HOME_PAGE_LIST){
            // Shows the error and turns off load-more. The overlay tap resends the current page.
            listShowError(errorMsg);

            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    getPresenter().requestCase(RequestCode.MY_HOME_PAGE_LIST,new IPersonalPresenter.MyReleaseParams(page,10,uid));
                }
            });
        }

    }


    public void listShowLoading(){
        if(layoutStatus!=null){
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * Shows the message and turns off load-more; onCaseResult turns it back on when a page with
     * rows arrives.
     */
    public void listShowError(String msg){
        if(layoutStatus!=null){
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
        if(srlFindList!=null){
            srlFindList.setEnableLoadMore(false);
        }
    }

    public void listHideState(){
        if(layoutStatus!=null){
            layoutStatus.hideAll();
        }
    }

    /**
     * Registers three observers bound to this fragment's lifecycle. Deletions remove matching
     * rows, operation events copy like, collect and comment state into matching rows, and a login
     * reloads from page 1.
     */
    private void initEvent() {
        //监听删除成功
        LiveEventBus.get("updateList", DelContentEvent.class).observe(this, new Observer<DelContentEvent>() {
            @Override
            public void onChanged(DelContentEvent event) {
                // Removes each row whose id matches the deleted item's id.
                if(homeFollowListAdapter!=null&&homeFollowListAdapter.getData().size()>0) {
                    for(int i=0;i<homeFollowListAdapter.getData().size();i++) {
                        if(homeFollowListAdapter.getData().get(i).getId()==event.getItemId()) {
                            homeFollowListAdapter.remove(i);
                        }
                    }
                }

                // If this leaves the list empty, the empty overlay and its retry are shown, as for
                // an empty first page.
                if(homeFollowListAdapter!=null&&homeFollowListAdapter.getData().size()==0){
                    listShowError(ResourceUtil.getString(R.string.empty_message));

                    layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                        @Override
                        public void onStatusLayoutClicked() {
                            listShowLoading();
                            getPresenter().requestCase(RequestCode.MY_HOME_PAGE_LIST,new IPersonalPresenter.MyReleaseParams(page,10,uid));
                        }
                    });
                }
            }
        });

        LiveEventBus.get("operation_list", OperationEvent.class).observe(this, new Observer<OperationEvent>() {
            @Override
            public void onChanged(OperationEvent event) {
                if(homeFollowListAdapter!=null&&homeFollowListAdapter.getData().size()>0) {
                    if(homeFollowListAdapter!=null&&homeFollowListAdapter.getData().size()>0) {
                        for(int i=0;i<homeFollowListAdapter.getData().size();i++) {
                            if(homeFollowListAdapter.getData().get(i).getId()==event.getItemId()) {
                                HomeFollowListBean.ListBean mListBean= homeFollowListAdapter.getData().get(i);
                                // Types 1 and 2 take both the status and the count from the event
                                // rather than adjusting them locally. Any other type leaves the
                                // fields as they are, though the row is still redrawn.
                                if(event.getType()==1){//1是点赞
                                    mListBean.setIs_praise(event.getStatus());
                                    mListBean.setPraise_count(event.getPraiseCount());
                                }else if(event.getType()==2){//2.收藏
                                    mListBean.setIs_collect(event.getStatus());
                                    mListBean.setCollect_count(event.getCollectCount());
                                }else if(event.getType()==3){//3.评论
                                    mListBean.setComment_count(event.getPraiseCount());
                                }

                                homeFollowListAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                }


            }
        });

        LiveEventBus.get("login_success", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String mString) {
                // After login the first page is requested again with the overlay in its loading
                // state.
                listShowLoading();
               page = 1;
               initData();
            }
        });

    }

}
