/*
 * Shows a paged, pull-to-refresh list of posts loaded through the presenter's mineActive call, and
 * lets each row be followed, collected, praised or rewarded with eggplants. Requests go out
 * through the presenter or CommonRequest, and every reply comes back into onCaseResult or
 * onCaseError, told apart only by a code. Follow, collect and praise change the row at once and
 * queue it. The matching reply takes the oldest queued row and either settles its counts and
 * broadcasts the change, or flips the state back. Events posted on LiveEventBus by this or other
 * screens update matching rows in place.
 */
package com.pridavan.hey_tower.modules.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.base.mvp.BaseMvpFragment;
import com.common.base.mvp.ICaseView;
import com.common.bean.EggPlantBean;
import com.common.bean.FindNewListBean;
import com.common.contants.BaseConfig;
import com.common.contants.DataConstants;
import com.common.data.helper.AccountHelper;
import com.obrirex.event.DelContentEvent;
import com.obrirex.event.FollowEvent;
import com.common.event.OperationEvent;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.common.view.dialog.RewardDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.data.CommonRequest;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.my.activity.DynamicDetailActivity;
import com.pridavan.hey_tower.modules.my.activity.MineUserInfoActivity;
import com.pridavan.hey_tower.modules.my.presenter.MineActivePresenter;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;
import com.pridavan.hey_tower.modules.tower.activity.TowerTagActivitiesActivity;
import com.pridavan.hey_tower.modules.my.adapter.MineUserListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 我的活动帖子
 */
public class MineActiveFragment extends BaseMvpFragment<MineActivePresenter> implements ICaseView {

    /**
     * Page number sent with each list request. It is reset to 1 on refresh; page 1 replaces the
     * list, and any later page is appended.
     */
    private int page = 1;
    /**
     * Cursor sent with the page number: the id of the last post in the most recent non-empty
     * reply, or 0 for a fresh load.
     */
    private int last_id = 0;
    private CommonRefreshLayout srlFindList;
    private CommonRecyclerView rvFindList;
    private HeyTowerStatusLayout layoutStatus;
    private MineUserListAdapter findNewListAdapter;
    /**
     * Result callbacks carry only a code, so these remember which row the pending request is for.
     * The follow, collect and praise rows are queued in the order their requests were sent, and
     * each reply settles the oldest one. The reward row is found again by index when the reply
     * arrives, so the list must not shift in between.
     */
    private int followPosition;
    private final LinkedList<FindNewListBean.ListBean> followBeans = new LinkedList<>();
    private final LinkedList<FindNewListBean.ListBean> collectBeans = new LinkedList<>();
    private final LinkedList<FindNewListBean.ListBean> thumbsBeans = new LinkedList<>();
    private int rewardPosition;
    /**
     * Kept so that a successful reward reply can close the dialog that started it.
     */
    RewardDialog rewardDialog;
    /**
     * Amount picked in the dialog, added to the row's eggplant count once the reward succeeds.
     */
    private int eggNum;
    private CommonRequest commonRequest;

    @Override
    public int getLayout() {
        return R.layout.fragment_mine_active;
    }

    @Override
    public void initViewIds(View view) {
        srlFindList = view.findViewById(R.id.srlFindList);
        rvFindList = view.findViewById(R.id.rvFindList);
        layoutStatus = view.findViewById(R.id.layoutStatus);

    }

    @Override
    public void initView(View view) {
        // The presenter is also recreated in initData and in the follow observer when it is null,
        // so a list request never runs without one.
        mPresenter = new MineActivePresenter();
        mPresenter.attachView(this);
        listShowLoading();
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        rvFindList.setLayoutManager(layoutManager);
        // With a zero change duration, the many notifyItemChanged calls from toggles redraw the
        // row in place without the change animation.
        if (rvFindList.getItemAnimator() != null){
            rvFindList.getItemAnimator().setChangeDuration(0);
        }
        findNewListAdapter = new MineUserListAdapter(new ArrayList<>());
        rvFindList.setAdapter(findNewListAdapter);
        // Replies to the follow, collect, praise and eggplant requests come back to this fragment
        // through onCaseResult and onCaseError.
        commonRequest = new CommonRequest(this);
        initEvent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (mPresenter == null){
            mPresenter = new MineActivePresenter();
            mPresenter.attachView(this);
        }
        // First request: 10 posts per page from the current page and cursor.
        mPresenter.mineActive(page,10,last_id);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Refresh resets the page and cursor so the reply replaces the list. finishRefresh runs
        // right after the request is sent, not when the reply arrives.
        srlFindList.setOnRefreshListener(refreshLayout -> {
            page = 1;
            last_id = 0;
            mPresenter.mineActive(page,10,last_id);
            srlFindList.finishRefresh();
        });

        // Load-more advances the page and reuses the cursor from the last non-empty reply. The
        // page stays advanced even if that reply turns out empty.
        srlFindList.setOnLoadMoreListener(refreshLayout -> {
            page++;
            mPresenter.mineActive(page,10,last_id);
            srlFindList.finishLoadMore();
        });
        findNewListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FindNewListBean.ListBean listBean = (FindNewListBean.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.layoutList){
                DynamicDetailActivity.open(listBean.getId(), false, getAttachContext());
            } else if (view.getId() == R.id.imgHead) {
                // Posts by another user open that user's profile. Posts with any other is_self
                // value open the profile with uid 0.
                if (listBean.getIs_self() == 0) {
                    MineUserInfoActivity.open(getAttachContext(), listBean.getUid());
                } else {
                    MineUserInfoActivity.open(getAttachContext(), 0);
                }
            } else if (view.getId() == R.id.imgComment) {
                DynamicDetailActivity.open(listBean.getId(), true, getAttachContext());
            } else if (view.getId() == R.id.tvFollow) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // followPosition is read only in the loop below, to get the uid whose posts are
                // toggled.
                followPosition = position;
                followBeans.add(listBean);
                // Toggle the follow state on every post by the same user
                for (int i = 0;i< findNewListAdapter.getData().size();i++){
                    FindNewListBean.ListBean listBean1 = findNewListAdapter.getData().get(i);
                    if (listBean1.getUid() == findNewListAdapter.getData().get(followPosition).getUid()){
                        FindNewListBean.ListBean listBean2 = findNewListAdapter.getData().get(i);
                        listBean2.setIs_follow(listBean2.getIs_follow() == 0 ? 1 : 0);
                    }
                }
                // listBean was already toggled by the loop, so the request carries the new follow
                // state. The error handler flips every post by that user back.
                commonRequest.userFollow(BaseConfig.USER, listBean.getIs_follow(), listBean.getUid());
            } else if (view.getId() == R.id.imgEggPlant) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // A post already rewarded ignores further taps. is_reward_eggplant is set to 1 by
                // the reward reply or by an operation_list event.
                if (listBean.getIs_reward_eggplant() == 1) {
                    return;
                }
                // Only the row index is kept. The balance request's reply (EGG_PLANT) opens the
                // dialog, and both the dialog and the reward reply look the row up again by this
                // index.
                rewardPosition = position;
                commonRequest.eggPlantList();
            } else if (view.getId() == R.id.imgCollection) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                collectBeans.add(listBean);
                // The collect state is flipped before the request, so the request carries the new
                // value. Without the queue entry above, the reply could not tell which row to
                // settle or revert.
                listBean.setIs_collect(listBean.getIs_collect() == 0 ? 1 : 0);
                findNewListAdapter.notifyItemChanged(position);
                commonRequest.userCollect(BaseConfig.WORK_USER, listBean.getIs_collect(), listBean.getId());
            } else if (view.getId() == R.id.imgThumbs) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                thumbsBeans.add(listBean);
                // The praise state is flipped before the request, in the same way as collect.
                listBean.setIs_praise(listBean.getIs_praise() == 0 ? 1 : 0);
                findNewListAdapter.notifyItemChanged(position);
                commonRequest.userPraise(BaseConfig.WORK_USER, listBean.getIs_praise(), listBean.getId());
            } else if (view.getId() == R.id.tvActive) {
                // Opens the activity page for this post's activity_id with mode 2. The adapter
                // callback below uses mode 1.
                TowerTagActivitiesActivity.open(getAttachContext(), listBean.getActivity_id(), 2);
            }
        });
        findNewListAdapter.setCallBack(new MineUserListAdapter.CallBack() {
            @Override
            public void returnPosition(View view, int postion) {
                // The int from the adapter callback is passed straight through as the first
                // argument, with mode 1.
                TowerTagActivitiesActivity.open(getAttachContext(), postion, 1);
            }

            @Override
            public void imgPosition(FindNewListBean.ListBean listBean, View view, int position) {
                Intent intent = new Intent(getAttachContext(), PlusImgViewActivity.class);
                // The cover list is cast to Serializable for the intent extra. A list type that is
                // not Serializable would throw ClassCastException here.
                intent.putExtra("img_list", (Serializable) listBean.getCover_data());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCaseResult(int code, Object o) {
        if (code == DataConstants.MINE_ACTIVE){
            // Any list reply clears the loading or error state before the data is applied.
            listHideState();
            FindNewListBean findNewListBean = (FindNewListBean) o;
            if (findNewListBean != null){
                if (findNewListBean.getList() != null && findNewListBean.getList().size() > 0){
                    // The next cursor is the id of the last row in this reply. For example, a
                    // reply whose rows end with id 48 makes the next load-more send page 2 with
                    // last_id 48.
                    last_id = findNewListBean.getList().get(findNewListBean.getList().size() - 1).getId();
                    if (page == 1){
                        findNewListAdapter.setNewData(findNewListBean.getList());
                    }else {
                        findNewListAdapter.addData(findNewListBean.getList());
                    }
                }else {
                    // An empty first page replaces the list with that empty or null list. An empty
                    // later page leaves the list as it is.
                    if (page == 1){
                        findNewListAdapter.setNewData(findNewListBean.getList());
                    }
                }
            }

            // An empty list shows the empty message. Tapping the status layout retries with the
            // current page and cursor.
            if (findNewListAdapter.getData().size() == 0){
                listShowError(ResourceUtil.getString(R.string.empty_message));
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        mPresenter.mineActive(page, 10, last_id);
                    }
                });
            }

        }else if (code == DataConstants.EGG_PLANT) {
            EggPlantBean eggPlantBean = (EggPlantBean) o;
            // Without an attached context, no dialog is built and the balance reply is dropped.
            if (getAttachContext() == null) {
                return;
            }
            // A new dialog is built for each balance reply. If the reply body is null, the dialog
            // is shown with no balance and no pick callback.
            rewardDialog = new RewardDialog(getAttachContext());
            if (eggPlantBean != null) {
                rewardDialog.setEggNum(eggPlantBean.getEggplant());
                rewardDialog.setNumCallBack(new RewardDialog.NumCallBack() {
                    @Override
                    public void onItemClick(View view, int position) {
                        eggNum = position;
                        // The pick is checked against the balance fetched for this dialog. For
                        // example, a balance of 5 and a pick of 8 shows the shortage toast and
                        // sends nothing.
                        if (eggPlantBean.getEggplant() < position) {
                            ToastUtils.showShort("茄子数量不足哦 ~");
                            return;
                        }
                        // The rewarded row is read by index when the amount is picked, so it is
                        // whatever row sits at rewardPosition at that moment.
                        FindNewListBean.ListBean listBean = findNewListAdapter.getData().get(rewardPosition);
                        commonRequest.rewardEggplant(BaseConfig.WORK_USER, position, listBean.getId());
                    }
                });
            }
            rewardDialog.show();
        } else if (code == DataConstants.USER_PRAISE) {
            // The oldest queued praise row is the one this reply settles. An empty queue means
            // nothing is pending, so the reply is ignored.
            FindNewListBean.ListBean listBean = thumbsBeans.poll();
            if (listBean == null) {
                return;
            }
            // is_praise already holds the state set at tap time. A value of 1 means a praise was
            // added, so the count goes up; otherwise it goes down. The posted event reaches this
            // fragment's own operation_list observer too, which writes the same state back.
            if (listBean.getIs_praise() == 1) {
                LiveEventBus.get("operation_list").post(new OperationEvent(listBean.getId(), 1, 1));
                listBean.setPraise_count(listBean.getPraise_count() + 1);
            } else {
                LiveEventBus.get("operation_list").post(new OperationEvent(listBean.getId(), 0, 1));
                listBean.setPraise_count(listBean.getPraise_count() - 1);
            }
            // A row that has left the list since is settled but not redrawn.
            if (findNewListAdapter.getData().indexOf(listBean) >= 0) {
                findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(listBean));
            }
        } else if (code == DataConstants.USER_COLLECT) {
            // Collect replies settle the oldest queued collect row the same way. The success toast
            // appears only when the item was collected, not when it was removed.
            FindNewListBean.ListBean listBean1 = collectBeans.poll();
            if (listBean1 == null) {
                return;
            }
            if (listBean1.getIs_collect() == 1) {
                ToastUtils.showShort("收藏成功");
                LiveEventBus.get("operation_list").post(new OperationEvent(listBean1.getId(), 1, 2));
                listBean1.setCollect_count(listBean1.getCollect_count() + 1);
            } else {
                LiveEventBus.get("operation_list").post(new OperationEvent(listBean1.getId(), 0, 2));
                listBean1.setCollect_count(listBean1.getCollect_count() - 1);
            }
            if (findNewListAdapter.getData().indexOf(listBean1) >= 0) {
                findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(listBean1));
            }
        } else if (code == DataConstants.USER_FOLLOW) {
            // The follow states were already toggled at tap time, so the reply only announces
            // them. Every post by that uid posts a follow event and is redrawn, and the toast
            // repeats once for each such post that is now followed.
            FindNewListBean.ListBean followBean = followBeans.poll();
            if (followBean == null) {
                return;
            }
            for (int i = 0; i < findNewListAdapter.getData().size(); i++) {
                FindNewListBean.ListBean listBean1 = findNewListAdapter.getData().get(i);
                if (listBean1.getUid() == followBean.getUid()) {
                    FindNewListBean.ListBean listBean2 = findNewListAdapter.getData().get(i);
                    if (listBean2.getIs_follow() == 1) {
                        ToastUtils.showShort("关注成功");
                    }
                    LiveEventBus.get("follow").post(new FollowEvent(listBean2.getUid(), listBean2.getIs_follow()));
                    findNewListAdapter.notifyItemChanged(i);
                }
            }
        } else if (code == DataConstants.REWARD_EGGPLANT) {
            // The reward succeeded: the dialog closes, the picked amount is added, the row is
            // marked rewarded, and a type 4 operation event is posted.
            if (rewardDialog != null) {
                rewardDialog.cancel();
            }
            ToastUtils.showShort("谢谢茄子");
            FindNewListBean.ListBean listBean1 = findNewListAdapter.getData().get(rewardPosition);
            listBean1.setEggplant(listBean1.getEggplant() + eggNum);
            listBean1.setIs_reward_eggplant(1);
            LiveEventBus.get("operation_list").post(new OperationEvent(listBean1.getId(), 1, 4));
            findNewListAdapter.notifyItemChanged(rewardPosition);
        }
    }

    @Override
    public void onCaseError(int code, String msg) {
        // Every error shows its message as a toast before any code-specific handling.
        ToastUtils.showShort(msg);
        // A failed list load shows the message in the status layout, which retries with the
        // current page and cursor when tapped.
        if (code == DataConstants.ERROR_MINE_ACTIVE){
            listShowError(msg);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    mPresenter.mineActive(page, 10, last_id);
                }
            });
        }
        if (code == DataConstants.ERROR_USER_PRAISE){
            FindNewListBean.ListBean listBean = thumbsBeans.poll();
            // The queued row is consumed even when it has left the list, so later replies still
            // match their own rows. Only rows still shown are flipped back.
            if (listBean == null || findNewListAdapter.getData().indexOf(listBean) < 0) {
                return;
            }
            listBean.setIs_praise(listBean.getIs_praise() == 0 ? 1 : 0);
            findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(listBean));
        } else if (code == DataConstants.ERROR_USER_COLLECT) {
            FindNewListBean.ListBean listBean1 = collectBeans.poll();
            if (listBean1 == null || findNewListAdapter.getData().indexOf(listBean1) < 0) {
                return;
            }
            listBean1.setIs_collect(listBean1.getIs_collect() == 0 ? 1 : 0);
            findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(listBean1));
        } else if (code == DataConstants.ERROR_USER_FOLLOW) {
            // Every post by that user is reverted, as the tap toggled them all.
            FindNewListBean.ListBean followBean = followBeans.poll();
            // The revert happens only if the tapped post is still in the list. The queue entry is
            // consumed either way.
            if (followBean == null || findNewListAdapter.getData().indexOf(followBean) < 0) {
                return;
            }
            for (int i = 0; i < findNewListAdapter.getData().size(); i++) {
                FindNewListBean.ListBean listBean = findNewListAdapter.getData().get(i);
                if (listBean.getUid() == followBean.getUid()) {
                    listBean.setIs_follow(listBean.getIs_follow() == 0 ? 1 : 0);
                    findNewListAdapter.notifyItemChanged(i);
                }
            }
        } else if (code == DataConstants.ERROR_REWARD_EGGPLANT) {
            // A reward changes nothing until it succeeds, so on failure the row is only redrawn.
            findNewListAdapter.notifyItemChanged(rewardPosition);
        }
    }

    /**
     * Each status helper does nothing when layoutStatus has not been bound.
     */
    public void listShowLoading(){
        if (layoutStatus != null){
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    public void listShowError(String errorMsg){
        if (layoutStatus != null){
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(errorMsg);
        }
    }

    public void listHideState(){
        if (layoutStatus != null){
            layoutStatus.hideAll();
        }
    }

    private void initEvent() {
        // Observers are tied to this fragment's view lifecycle. Without an
        // activity, no event is ever received.
        if (getActivity() == null) return;
        // A deletion event removes the post whose id matches the event's item id.
        LiveEventBus.get("updateList", DelContentEvent.class).observe(getViewLifecycleOwner(), new Observer<DelContentEvent>() {
            @Override
            public void onChanged(DelContentEvent o) {
                if (findNewListAdapter != null && findNewListAdapter.getData().size() > 0) {
                    for (int i = 0; i < findNewListAdapter.getData().size(); i++) {
                        FindNewListBean.ListBean listBean = findNewListAdapter.getData().get(i);
                        if (listBean.getId() == o.getItemId()) {
                            findNewListAdapter.remove(i);
                        }
                    }
                }
            }
        });

        // Event type 1 sets the praise state and type 2 the collect state. Any other type sets the
        // reward flag, and this fragment posts type 4 for rewards.
        LiveEventBus.get("operation_list", OperationEvent.class).observe(getViewLifecycleOwner(), new Observer<OperationEvent>() {
            @Override
            public void onChanged(OperationEvent o) {
                if (findNewListAdapter != null && findNewListAdapter.getData().size() > 0) {
                    for (int i = 0; i < findNewListAdapter.getData().size(); i++) {
                        FindNewListBean.ListBean listBean = findNewListAdapter.getData().get(i);
                        if (listBean.getId() == o.getItemId()) {
                            FindNewListBean.ListBean listBean1 = findNewListAdapter.getData().get(i);
                            if (o.getType() == 1) {
                                listBean1.setIs_praise(o.getStatus());
                            } else if (o.getType() == 2) {
                                listBean1.setIs_collect(o.getStatus());
                            } else {
                                listBean1.setIs_reward_eggplant(o.getStatus());
                            }
                            findNewListAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        });
        // A follow event sets is_follow on every post by that uid. When the list is empty, it
        // triggers a refresh instead, first recreating the presenter if it is null.
        LiveEventBus.get("follow", FollowEvent.class).observe(getViewLifecycleOwner(), new Observer<FollowEvent>() {
            @Override
            public void onChanged(FollowEvent o) {
                if (findNewListAdapter != null && findNewListAdapter.getData().size() > 0){
                    for (int i=0;i<findNewListAdapter.getData().size();i++){
                        FindNewListBean.ListBean postListBean = findNewListAdapter.getData().get(i);
                        if (postListBean.getUid() == o.getItemId()) {
                            findNewListAdapter.getData().get(i).setIs_follow(o.getStatus());
                            findNewListAdapter.notifyItemChanged(i);
                        }
            }
                }else {
                    if (mPresenter == null){
                        mPresenter = new MineActivePresenter();
                        mPresenter.attachView(MineActiveFragment.this);
                    }
                    srlFindList.autoRefresh();
                }
            }
        });
    }
}
