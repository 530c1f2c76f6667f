/*
 * Shows a paged, pull-to-refresh feed in a recycler view; the presenter loads pages and calls back
 * newList or onError. Row taps either open other screens or, after a login check, flip a follow,
 * like or collect flag at once, queue the row and send a CommonRequest call. onCaseResult and
 * onCaseError then take the oldest queued row of that kind to settle it or undo the flip. A reward
 * takes two requests: the first fetches the count that limits the dialog, and the second sends the
 * amount picked. LiveEventBus observers keep rows in step with events posted elsewhere, including
 * the ones this fragment posts itself.
 */
package com.pridavan.hey_tower.modules.tower.fragment;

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
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;
import com.pridavan.hey_tower.modules.tower.activity.TowerTagActivitiesActivity;
import com.pridavan.hey_tower.modules.my.adapter.MineUserListAdapter;
import com.pridavan.hey_tower.modules.tower.presenter.TowerFindNewPresenter;
import com.pridavan.hey_tower.modules.tower.view.TowerFindNewContract;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The fragment is the presenter's view for list loads, and it is also passed to CommonRequest as
 * the ICaseView whose onCaseResult and onCaseError handle outcomes keyed by DataConstants codes.
 */
public class TowerFindRecommendFragment extends BaseMvpFragment<TowerFindNewPresenter> implements TowerFindNewContract.View, ICaseView {

    private CommonRecyclerView rvRecommendList;
    private CommonRefreshLayout srlFindList;
    private HeyTowerStatusLayout layoutStatus;
    /**
     * page starts at 1 and last_id at 0; refresh and both retry callbacks reset them to these
     * values, while load-more only raises page.
     */
    private int page = 1;
    private int last_id = 0;
    CommonRequest commonRequest;
    private MineUserListAdapter findNewListAdapter;
    /**
     * Used only inside the follow tap, to read the uid of the tapped row.
     */
    private int followPosition;
    // The rows tapped for follow, like, collect and reward, in the order their requests were sent.
    // Each reply settles the oldest one.
    private final LinkedList<FindNewListBean.ListBean> followBeans = new LinkedList<>();
    private final LinkedList<FindNewListBean.ListBean> thumbsBeans = new LinkedList<>();
    private final LinkedList<FindNewListBean.ListBean> collectBeans = new LinkedList<>();
    /**
     * Kept so that a reward result can close the dialog that started it.
     */
    RewardDialog rewardDialog;
    /**
     * The adapter index tapped for a reward, read again when the user picks an amount in the
     * dialog.
     */
    private int rewardPosition;
    private final LinkedList<FindNewListBean.ListBean> rewardBeans = new LinkedList<>();
    /**
     * The amount most recently picked in the dialog, added to the row's count when the reward
     * result arrives.
     */
    private int eggNum;

    @Override
    public void initViewIds(View rootView) {
        srlFindList = rootView.findViewById(R.id.srlFindList);
        rvRecommendList = rootView.findViewById(R.id.rvRecommendList);
        layoutStatus = rootView.findViewById(R.id.layoutStatus);
    }

    @Override
    public void initView(View rootView) {
        // initData builds a presenter too if this one is missing, so either call can run first.
        mPresenter = new TowerFindNewPresenter();
        mPresenter.attachView(this);
        findNewListAdapter = new MineUserListAdapter(new ArrayList<>());
        LinearLayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(requireContext());
        rvRecommendList.setLayoutManager(mLayoutManager);
        // A zero change duration makes notifyItemChanged redraw a row in place, without the
        // default cross-fade.
        if (null != rvRecommendList.getItemAnimator()) {
            rvRecommendList.getItemAnimator().setChangeDuration(0);
        }
        // This instance is the one attached to the list and used by every handler and observer
        // below.
        findNewListAdapter = new MineUserListAdapter(new ArrayList<FindNewListBean.ListBean>());
        rvRecommendList.setAdapter(findNewListAdapter);
        commonRequest = new CommonRequest(this);
        // initEvent subscribes with getViewLifecycleOwner, which Fragment only provides once the
        // view exists, so it runs here after the views are bound.
        initEvent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (mPresenter == null) {
            mPresenter = new TowerFindNewPresenter();
            mPresenter.attachView(this);
        }
        // First load: page 1 with last_id 0, unless a refresh or retry ran earlier.
        mPresenter.newList(2, page, 10, last_id);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Refresh resets the cursor, so newList replaces the rows instead of appending; the
        // indicator closes as soon as the request is sent, not when the reply comes.
        srlFindList.setOnRefreshListener(refreshLayout -> {
            page = 1;
            last_id = 0;
            mPresenter.newList(2, page, 10, last_id);
            srlFindList.finishRefresh();
        });
        // Load-more sends the next page number together with the id of the last row received so
        // far, and newList appends the result because page is no longer 1.
        srlFindList.setOnLoadMoreListener(refreshLayout -> {
            page++;
            mPresenter.newList(2, page, 10, last_id);
            srlFindList.finishLoadMore();
        });
        findNewListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FindNewListBean.ListBean listBean = (FindNewListBean.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.layoutList) {
                DynamicDetailActivity.open(listBean.getId(), getAttachContext());
            } else if (view.getId() == R.id.imgHead) {
                // Rows not marked as self open that author's profile; own rows pass 0 in place of
                // a uid.
                if (listBean.getIs_self() == 0) {
                    MineUserInfoActivity.open(getAttachContext(), listBean.getUid());
                } else {
                    MineUserInfoActivity.open(getAttachContext(), 0);
                }
            } else if (view.getId() == R.id.imgComment) {
                DynamicDetailActivity.open(listBean.getId(), true, getAttachContext());
            } else if (view.getId() == R.id.tvFollow) {
                // Returns before any state changes, so nothing is queued for a guest.
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // Every row by the same author flips, so an author shown twice stays consistent.
                // For example, rows 0 and 3 by uid 42 with is_follow 0 both become 1, and the
                // request below sends 1. Rows are redrawn only when the result or error comes
                // back.
                followPosition = position;
                followBeans.add(listBean);
                for (int i = 0; i < findNewListAdapter.getData().size(); i++) {
                    if (findNewListAdapter.getData().get(i).getUid() == findNewListAdapter.getData().get(followPosition).getUid()) {
                        FindNewListBean.ListBean listBean2 = findNewListAdapter.getData().get(i);
                        listBean2.setIs_follow(listBean2.getIs_follow() == 0 ? 1 : 0);
                    }
                }
                // The flag is read after the flip, so the request carries the wanted state, not
                // the old one.
                commonRequest.userFollow(BaseConfig.USER, listBean.getIs_follow(), listBean.getUid());
            } else if (view.getId() == R.id.imgEggPlant) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                if (listBean.getIs_reward_eggplant() == 1) { //已经打赏
                    return;
                }
                // Only the index is stored here; the dialog opens in onCaseResult once
                // eggPlantList reports the available count.
                rewardPosition = position;
                commonRequest.eggPlantList();
            } else if (view.getId() == R.id.imgCollection) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // Optimistic flip: for example, is_collect 0 becomes 1, is drawn at once and is
                // sent as 1. Success then raises the count, and failure flips it back to 0.
                collectBeans.add(listBean);
                listBean.setIs_collect(listBean.getIs_collect() == 0 ? 1 : 0);
                findNewListAdapter.notifyItemChanged(position);
                commonRequest.userCollect(BaseConfig.WORK_USER, listBean.getIs_collect(), listBean.getId());
            } else if (view.getId() == R.id.imgThumbs) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // Same pattern as collect: queue the row, flip, redraw, then send the new
                // is_praise value.
                thumbsBeans.add(listBean);
                listBean.setIs_praise(listBean.getIs_praise() == 0 ? 1 : 0);
                findNewListAdapter.notifyItemChanged(position);
                commonRequest.userPraise(BaseConfig.WORK_USER, listBean.getIs_praise(), listBean.getId());
            } else if (view.getId() == R.id.tvActive) {
                //跳转活动标签
                TowerTagActivitiesActivity.open(getAttachContext(), listBean.getActivity_id(), 2);
            }
        });
        findNewListAdapter.setCallBack(new MineUserListAdapter.CallBack() {
            @Override
            public void returnPosition(View view, int position) {
                // The int from the adapter is passed on as the first argument, with mode 1, where
                // the tvActive tap passes the activity id with 2.
                TowerTagActivitiesActivity.open(getAttachContext(), position, 1);
            }

            @Override
            public void imgPosition(FindNewListBean.ListBean listBean, View view, int position) {
                Intent intent = new Intent(getAttachContext(), PlusImgViewActivity.class);
                // The cover list goes into the Intent as Serializable, so its runtime type must
                // implement Serializable or the cast throws.
                intent.putExtra("img_list", (Serializable) listBean.getCover_data());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void newList(FindNewListBean data) {
        // The status layout is hidden first, so the empty check below can show it again.
        listHideState();
        if (null != data) {
            if (null != data.getList() && data.getList().size() > 0) {
                // The cursor becomes the id of the last item in this batch; for example, ids 90,
                // 85, 80 leave last_id at 80. A null or empty batch leaves both the cursor and the
                // rows as they were.
                last_id = data.getList().get(data.getList().size() - 1).getId();
                if (page == 1) {
                    findNewListAdapter.setNewData(data.getList());
                } else {
                    findNewListAdapter.addData(data.getList());
                }
            }
        }
        // The check uses all loaded rows, so an empty later page keeps the earlier rows visible.
        if (findNewListAdapter.getData().size() == 0) {
            listShowError(ResourceUtil.getString(R.string.empty_message));
            // With nothing loaded, the status layout shows the empty message; tapping it resets
            // the cursor, reloads page 1 and posts a retry event for other
            // listeners.
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    last_id = 0;
                    page = 1;
                    mPresenter.newList(2, page, 10, last_id);
                    LiveEventBus.get("retry").post("");
                }
            });
        }
    }

    @Override
    public void onError(String msg) {
        // Earlier rows are dropped so that the error message stands alone, with the same retry
        // callback as the empty case.
        findNewListAdapter.setNewData(null);
        listShowError(msg);
        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
            @Override
            public void onStatusLayoutClicked() {
                listShowLoading();
                last_id = 0;
                page = 1;
                mPresenter.newList(2, page, 10, last_id);
                LiveEventBus.get("retry").post("");
            }
        });
    }

    @Override
    public void onCaseResult(int what, Object data) {
        if (what == DataConstants.EGG_PLANT) {
            EggPlantBean eggPlantBean = (EggPlantBean) data;
            // Returns once the fragment is detached, because the dialog needs a context.
            if (getAttachContext() == null) {
                return;
            }
            if (null != eggPlantBean) {
                rewardDialog = new RewardDialog(getAttachContext());
                rewardDialog.setEggNum(eggPlantBean.getEggplant());
                rewardDialog.setNumCallBack(new RewardDialog.NumCallBack() {
                    @Override
                    public void onItemClick(View view, int num) {
                        eggNum = num;
                        // An amount above the fetched count only shows a toast; nothing is queued
                        // and the dialog stays open.
                        if (eggPlantBean.getEggplant() < num) {
                            ToastUtils.showShort("茄子数量不足哦 ~");
                            return;
                        }
                        // Reads the row at the stored index as the list stands now, not as it
                        // stood at the tap.
                        FindNewListBean.ListBean listBean = findNewListAdapter.getData().get(rewardPosition);
                        rewardBeans.add(listBean);
                        commonRequest.rewardEggplant(BaseConfig.WORK_USER, num, listBean.getId());
                    }
                });
                rewardDialog.show();
            }
        } else {
            // Results are applied to the oldest queued item of their kind; one that has left the
            // list since is settled but not redrawn.
            if (what == DataConstants.USER_PRAISE) { //点赞
                FindNewListBean.ListBean listBean = thumbsBeans.poll();
                if (listBean == null) {
                    return;
                }
                // The flag was already flipped at tap time, so 1 here means the like was just
                // added and the count goes up by one. The posted event also reaches this
                // fragment's own observer, which sets is_praise to the same value.
                if (listBean.getIs_praise() == 1) {
                    LiveEventBus.get("operation_list").post(new OperationEvent(listBean.getId(), 1, 1));
                    listBean.setPraise_count(listBean.getPraise_count() + 1);
                } else {
                    LiveEventBus.get("operation_list").post(new OperationEvent(listBean.getId(), 0, 1));
                    listBean.setPraise_count(listBean.getPraise_count() - 1);
                }
                // indexOf finds the row only while it is still in the adapter; after a refresh or
                // a delete it is -1 and no redraw happens.
                if (findNewListAdapter.getData().indexOf(listBean) >= 0) {
                    findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(listBean));
                }
            } else if (what == DataConstants.USER_COLLECT) { //收藏
                FindNewListBean.ListBean listBean = collectBeans.poll();
                if (listBean == null) {
                    return;
                }
                if (listBean.getIs_collect() == 1) {
                    // Only a new collect shows a toast; an uncollect just lowers the count.
                    ToastUtils.showShort("收藏成功");
                    LiveEventBus.get("operation_list").post(new OperationEvent(listBean.getId(), 1, 2));
                    listBean.setCollect_count(listBean.getCollect_count() + 1);
                } else {
                    LiveEventBus.get("operation_list").post(new OperationEvent(listBean.getId(), 0, 2));
                    listBean.setCollect_count(listBean.getCollect_count() - 1);
                }
                if (findNewListAdapter.getData().indexOf(listBean) >= 0) {
                    findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(listBean));
                }
            } else if (what == DataConstants.USER_FOLLOW) { //关注
                FindNewListBean.ListBean followBean = followBeans.poll();
                if (followBean == null) {
                    return;
                }
                // Each row by the followed author is redrawn and gets its own follow event, which
                // the observer in initEvent applies with the value the row already holds.
                for (int i = 0; i < findNewListAdapter.getData().size(); i++) {
                    if (findNewListAdapter.getData().get(i).getUid() == followBean.getUid()) {
                        FindNewListBean.ListBean listBean = findNewListAdapter.getData().get(i);
                        if (listBean.getIs_follow() == 1) {
                            ToastUtils.showShort("关注成功");
                        }
                        LiveEventBus.get("follow").post(new FollowEvent(listBean.getUid(), listBean.getIs_follow()));
                        findNewListAdapter.notifyItemChanged(i);
                    }
                }
            } else if (what == DataConstants.REWARD_EGGPLANT) { //打赏
                // The dialog is closed and the thanks shown before the queue is checked, so they
                // happen even when no row is pending.
                if (rewardDialog != null) {
                    rewardDialog.cancel();
                }
                ToastUtils.showShort("谢谢茄子");
                FindNewListBean.ListBean listBean = rewardBeans.poll();
                if (listBean == null) {
                    return;
                }
                // The picked amount is added, so a count of 5 with 3 picked becomes 8. Marking the
                // row rewarded makes later taps on it return early; type 4 falls into the
                // observer's last branch.
                listBean.setEggplant(listBean.getEggplant() + eggNum);
                listBean.setIs_reward_eggplant(1);
                LiveEventBus.get("operation_list").post(new OperationEvent(listBean.getId(), 1, 4));
                if (findNewListAdapter.getData().indexOf(listBean) >= 0) {
                    findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(listBean));
                }
            }
        }
    }

    @Override
    public void onCaseError(int code, String msg) {
        // Every error shows its message first, whatever the code.
        ToastUtils.showShort(msg);
        if (code == DataConstants.ERROR_USER_COLLECT) {
            FindNewListBean.ListBean listBean = collectBeans.poll();
            // A row that has left the list is still dequeued, but its flip is not undone.
            if (listBean == null || findNewListAdapter.getData().indexOf(listBean) < 0) {
                return;
            }
            // Undoes the tap's flip, so the row shows its state from before the tap again.
            listBean.setIs_collect(listBean.getIs_collect() == 0 ? 1 : 0);
            findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(listBean));
        } else if (code == DataConstants.ERROR_USER_PRAISE) {
            FindNewListBean.ListBean listBean = thumbsBeans.poll();
            if (listBean == null || findNewListAdapter.getData().indexOf(listBean) < 0) {
                return;
            }
            listBean.setIs_praise(listBean.getIs_praise() == 0 ? 1 : 0);
            findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(listBean));
        } else if (code == DataConstants.ERROR_REWARD_EGGPLANT) { //打赏
            // A failed reward only dequeues; the dialog and the row's flag are left as they are.
            rewardBeans.poll();
            ToastUtils.showShort("打赏失败，请稍后重试");
        } else if (code == DataConstants.ERROR_USER_FOLLOW) {
            FindNewListBean.ListBean listBean = followBeans.poll();
            if (listBean == null || findNewListAdapter.getData().indexOf(listBean) < 0) {
                return;
            }
            // Flips back every row by that author, mirroring the loop in the follow tap.
            for (int i = 0; i < findNewListAdapter.getData().size(); i++) {
                FindNewListBean.ListBean listBean2 = findNewListAdapter.getData().get(i);
                if (listBean2.getUid() == listBean.getUid()) {
                    listBean2.setIs_follow(listBean2.getIs_follow() == 0 ? 1 : 0);
                    findNewListAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_tower_find_recommend;
    }

    /**
     * 展示加载状态
     */
    public void listShowLoading() {
        // Each status helper checks for null, so calls before initViewIds do nothing.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * 展示异常状态信息
     */
    public void listShowError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            // Shows the layout with the message; the tap callback is set separately by newList or
            // onError.
            layoutStatus.showStatus(msg);
        }
    }

    /**
     * 隐藏状态布局
     */
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    @Override
    public boolean useLazyFragment() {
        return true;
    }

    private void initEvent() {
        if (getActivity() == null) {
            return;
        }
        // Observers are tied to the fragment view's lifecycle; with no activity, nothing is
        // subscribed.
        LiveEventBus.get("dynamic_list", String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Builds a presenter if needed, because the refresh this starts calls mPresenter.
                if (mPresenter == null) {
                    mPresenter = new TowerFindNewPresenter();
                    mPresenter.attachView(TowerFindRecommendFragment.this);
                }
                if (srlFindList != null) {
                    // Scrolls to the top and then asks the refresh layout to refresh, so the first
                    // page is reloaded from the start.
                    rvRecommendList.scrollToPosition(0);
                    srlFindList.autoRefresh();
                }
            }
        });
        LiveEventBus.get("updateList", DelContentEvent.class).observe(getViewLifecycleOwner(), new Observer<DelContentEvent>() {
            @Override
            public void onChanged(DelContentEvent event) { //删除事件
                if (null != findNewListAdapter && findNewListAdapter.getData().size() > 0) {
                    for (int i = 0; i < findNewListAdapter.getData().size(); i++) {
                        // Removes each row whose id matches the deleted item.
                        if (findNewListAdapter.getData().get(i).getId() == event.getItemId()) {
                            findNewListAdapter.remove(i);
                        }
                    }
                }
            }
        });
        LiveEventBus.get("operation_list", OperationEvent.class).observe(getViewLifecycleOwner(), new Observer<OperationEvent>() {
            @Override
            public void onChanged(OperationEvent event) { //操作事件：1 点赞，2 收藏，其余为打赏
                // Types 1 and 2 set the like and collect flags, and any other type sets the reward
                // flag; counts are left alone here because the result handlers already change
                // them.
                if (findNewListAdapter.getData().size() > 0) {
                    for (int i = 0; i < findNewListAdapter.getData().size(); i++) {
                        if (findNewListAdapter.getData().get(i).getId() == event.getItemId()) {
                            FindNewListBean.ListBean listBean = findNewListAdapter.getData().get(i);
                            if (event.getType() == 1) {
                                listBean.setIs_praise(event.getStatus());
                            } else if (event.getType() == 2) {
                                listBean.setIs_collect(event.getStatus());
                            } else {
                                listBean.setIs_reward_eggplant(event.getStatus());
                            }
                            findNewListAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        });

        LiveEventBus.get("follow", FollowEvent.class).observe(getViewLifecycleOwner(), new Observer<FollowEvent>() {
            @Override
            public void onChanged(FollowEvent event) { //关注事件
                if (findNewListAdapter.getData().size() > 0) {
                    for (int i = 0; i < findNewListAdapter.getData().size(); i++) {
                        // Matches by uid, not item id, so every row by that user takes the new
                        // follow state and is redrawn.
                        if (findNewListAdapter.getData().get(i).getUid() == event.getItemId()) {
                            findNewListAdapter.getData().get(i).setIs_follow(event.getStatus());
                            findNewListAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        });
    }
}
