/*
 * Shows a lazily loaded, paged feed of posts in a pull-to-refresh list. Pages are requested from
 * TowerFindNewPresenter and arrive in newList or onError. Tapping a row opens a detail, profile,
 * activity or image screen, or toggles follow, collect, like or reward and sends the change
 * through CommonRequest. Replies to those requests come back in onCaseResult or onCaseError, keyed
 * by case id, and are matched to rows through FIFO queues. LiveEventBus keeps this list in step
 * with other screens: the fragment posts "follow" and "operation_list" after successful requests,
 * and it observes those channels as well as "dynamic_list" and "updateList".
 */
package com.pridavan.hey_tower.modules.tower.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
 * Acts both as the presenter's view for feed pages and as the ICaseView that CommonRequest reports
 * its replies to.
 */
public class TowerFindNewFragment extends BaseMvpFragment<TowerFindNewPresenter> implements TowerFindNewContract.View, ICaseView {
    private CommonRefreshLayout srlFindList;
    private HeyTowerStatusLayout layoutStatus;
    private CommonRecyclerView rvFindList;
    private MineUserListAdapter findNewListAdapter;
    private CommonRequest commonRequest;
    /**
     * Page 1 replaces the adapter's rows, and any higher page appends to them.
     */
    private int page=1;
    /**
     * Holds the id of the last row of the most recent non-empty page and is sent with every
     * request. Refresh and retry reset it to 0.
     */
    private int last_id=0;
    /**
     * Index of the row whose follow button was tapped. It is used only to read that row's uid in
     * the toggle loop.
     */
    private int followPosition;
    // The rows tapped for follow, collect, reward and like, in the order their requests were sent.
    // Each reply settles the oldest one.
    private final LinkedList<FindNewListBean.ListBean> followBeans = new LinkedList<>();
    private final LinkedList<FindNewListBean.ListBean> collectBeans = new LinkedList<>();
    private final LinkedList<FindNewListBean.ListBean> rewardBeans = new LinkedList<>();
    /**
     * Index saved when the reward button is tapped. The row is read at this index only when an
     * amount is picked in the dialog.
     */
    private int rewardPosition;
    /**
     * Amount of the latest pick in the dialog. It is added to the row's count when the reward
     * reply arrives.
     */
    private int eggNum;
    private final LinkedList<FindNewListBean.ListBean> thumbsBeans = new LinkedList<>();
    /**
     * A new dialog is built for each balance reply. It is kept here so the reward reply can close
     * it.
     */
    RewardDialog rewardDialog;
    @Override
    public int getLayout() {
        return R.layout.fragment_find_list;

    }

    @Override
    public void initViewIds(View view) {
        srlFindList = view.findViewById(R.id.srlFindList);
        rvFindList = view.findViewById(R.id.rvFindList);
        layoutStatus = view.findViewById(R.id.layoutStatus);
    }

    @Override
    public void initView(View view) {
        // The loading state shows until the first page or error arrives.
        listShowLoading();
        // initData also creates the presenter, but only if it is still null at that point.
        mPresenter=new TowerFindNewPresenter();
        mPresenter.attachView(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        rvFindList.setLayoutManager(layoutManager);
        // A zero change duration makes rows redrawn by notifyItemChanged after a toggle swap in at
        // once instead of fading.
        RecyclerView.ItemAnimator animator = rvFindList.getItemAnimator();
        if (animator != null) {
            animator.setChangeDuration(0);
        }
        findNewListAdapter=new MineUserListAdapter(new ArrayList<>());
        rvFindList.setAdapter(findNewListAdapter);
        // This fragment is the request's ICaseView, so its replies land in onCaseResult and
        // onCaseError.
        commonRequest=new CommonRequest(this);

        // The observers use the view's lifecycle owner, so they stop along with this view.
        initEvent();

    }

    @Override
    public boolean useLazyFragment() {
        return true;
    }

    @Override
    public void initListener() {
        super.initListener();
        // Refresh resets paging and asks for page 1 again with type 1 and page size 10.
        // finishRefresh runs right away, before any reply arrives.
        srlFindList.setOnRefreshListener(refreshLayout -> {
            page=1;
            last_id=0;
            mPresenter.newList(1,page,10,last_id);
            srlFindList.finishRefresh();
        });
        srlFindList.setOnLoadMoreListener(refreshLayout -> {
            // If the last page ended at row id 57, page 2 is asked for with last_id 57.
            page++;
            mPresenter.newList(1,page,10,last_id);
            srlFindList.finishLoadMore();
        });
        findNewListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The row is read from the adapter's data at the clicked index.
            FindNewListBean.ListBean listBean= (FindNewListBean.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.layoutList) {
                DynamicDetailActivity.open(listBean.getId(), getAttachContext());
            } else if (view.getId() == R.id.imgHead) {
                // An is_self of 0 opens the profile for the row's uid. Any other value passes 0 in
                // place of the uid.
                if (listBean.getIs_self() == 0){
                    MineUserInfoActivity.open(getAttachContext(), listBean.getUid());
                }else {
                    MineUserInfoActivity.open(getAttachContext(), 0);
                }
            } else if (view.getId() == R.id.imgComment) {
                DynamicDetailActivity.open(listBean.getId(),true, getAttachContext());
            } else if (view.getId() == R.id.tvFollow) {
                if (!AccountHelper.getInstance().isLogin()){
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // The result and error callbacks carry no position. They take the item from
                // followBeans.
                followPosition=position;
                // The row is queued before anything is toggled, so a reply always has a row to
                // settle.
                followBeans.add(listBean);
                // toggle the follow state on every item of the same user
                for (int i=0;i<findNewListAdapter.getData().size();i++){
                    // Flips every row that shares the tapped row's uid. For example, rows 0, 3 and
                    // 5 all by uid 42 all flip when row 3 is tapped. These rows are not redrawn
                    // here; the reply handler redraws them.
                    if (findNewListAdapter.getData().get(i).getUid() == findNewListAdapter.getData().get(followPosition).getUid()){
                        findNewListAdapter.getData().get(i).setIs_follow(findNewListAdapter.getData().get(i).getIs_follow()==0?1:0);
                    }
                }
                // Sends the state read after the flip, so a row that was 0 sends 1.
                commonRequest.userFollow(BaseConfig.USER,listBean.getIs_follow(),listBean.getUid());

            } else if (view.getId() == R.id.imgEggPlant) {
                if (!AccountHelper.getInstance().isLogin()){
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // A row that has already been rewarded ignores the tap.
                if (listBean.getIs_reward_eggplant() == 1){
                    return;
                }
                rewardPosition=position;
                // Only fetches the balance here. The dialog opens in onCaseResult once the balance
                // arrives.
                commonRequest.eggPlantList();
            } else if (view.getId() == R.id.imgCollection) {
                if (!AccountHelper.getInstance().isLogin()){
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // Queues the row, flips and redraws it at once, then sends the new state keyed by
                // the post id rather than the uid.
                collectBeans.add(listBean);
                listBean.setIs_collect(listBean.getIs_collect()==0?1:0);
                findNewListAdapter.notifyItemChanged(position);
                commonRequest.userCollect(BaseConfig.WORK_USER,listBean.getIs_collect(),listBean.getId());
            } else if (view.getId() == R.id.imgThumbs) {
                if (!AccountHelper.getInstance().isLogin()){
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // Same optimistic pattern as collect: queue, flip, redraw, then send the new
                // praise state.
                thumbsBeans.add(listBean);

                listBean.setIs_praise(listBean.getIs_praise()==0?1:0);
                findNewListAdapter.notifyItemChanged(position);
                commonRequest.userPraise(BaseConfig.WORK_USER,listBean.getIs_praise(),listBean.getId());
            }else if (view.getId() == R.id.tvActive){
                // Opens the row's activity with mode 2. The adapter callback below passes its
                // position argument as the activity id, with mode 1.
                TowerTagActivitiesActivity.open(getAttachContext(),listBean.getActivity_id(),2);
            }
        });
        findNewListAdapter.setCallBack(new MineUserListAdapter.CallBack() {
            @Override
            public void returnPosition(View view, int position) {
                 TowerTagActivitiesActivity.open(getAttachContext(),position,1);
            }

            @Override
            public void imgPosition(FindNewListBean.ListBean data, View view, int position) {
                Intent intent = new Intent(getAttachContext(), PlusImgViewActivity.class);
                // Passes the row's cover data as a Serializable extra and the tapped image index
                // as "position".
                intent.putExtra("img_list", (Serializable) data.getCover_data());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Creates the presenter here if initView has not already done so.
        if (mPresenter == null) {
            mPresenter = new TowerFindNewPresenter();
            mPresenter.attachView(this);
        }
        // The first load uses whatever page and last_id hold at this point, which start as 1 and
        // 0.
        mPresenter.newList(1,page,10,last_id);

    }

    @Override
    public void newList(FindNewListBean data) {
        // Clears the loading or status view before the rows are merged.
        listHideState();
        if (data != null) {
            if (data.getList()!=null){
                if (data.getList().size()>0){
                    // The last row's id becomes the cursor for the next load. A null or empty list
                    // leaves both the rows and the cursor unchanged.
                    last_id=data.getList().get(data.getList().size()-1).getId();
                    if (page==1){
                        findNewListAdapter.setNewData(data.getList());
                    }else {
                        findNewListAdapter.addData(data.getList());
                    }

                }
            }
        }
        // The empty status shows only when the adapter holds no rows at all, so an empty later
        // page keeps the rows already loaded.
        if (findNewListAdapter.getData().size() == 0) {
            listShowError(ResourceUtil.getString(R.string.empty_message));
            // Retry resets paging, reloads page 1 and posts an empty string on "retry" for other
            // observers.
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    last_id=0;
                    page=1;
                    mPresenter.newList(1,page,10,last_id);
                    LiveEventBus.get("retry").post("");
                }
            });
        }
    }

    @Override
    public void onError(String msg) {
        // Runs for a failed load of any page. The retry callback below restarts from page 1.
        listShowError(msg);
        findNewListAdapter.setNewData(null);
        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
            @Override
            public void onStatusLayoutClicked() {
                listShowLoading();
                last_id=0;
                page=1;
                mPresenter.newList(1,page,10,last_id);
                LiveEventBus.get("retry").post("");
            }
        });
    }

    @Override
    public void onCaseResult(int caseId, Object result) {
        // egg plant balance loaded
        if (caseId == DataConstants.EGG_PLANT) {
            EggPlantBean eggPlantBean= (EggPlantBean) result;
            // Returns without showing a dialog once the fragment has no context.
            if (getAttachContext() == null) {
                return;
            }
            if (eggPlantBean!=null){
                rewardDialog  = new RewardDialog(getAttachContext());
                rewardDialog.setEggNum(eggPlantBean.getEggplant());
                rewardDialog.setNumCallBack(new RewardDialog.NumCallBack() {
                    @Override
                    public void onItemClick(View view, int num) {
                        eggNum=num;
                        // Checks against the balance as loaded. With a balance of 5, picking 10
                        // shows a toast and sends nothing.
                        if (eggPlantBean.getEggplant()<num){
                            ToastUtils.showShort("茄子数量不足哦 ~");
                            return;
                        }
                        // Reads the row at rewardPosition at the moment of the pick and queues it
                        // for the reward reply.
                        FindNewListBean.ListBean listBean= findNewListAdapter.getData().get(rewardPosition);
                        rewardBeans.add(listBean);
                        commonRequest.rewardEggplant(BaseConfig.WORK_USER,num,listBean.getId());
                    }
                });
                rewardDialog.show();
            }
        } else if (caseId==DataConstants.USER_FOLLOW){
            // follow succeeded
            FindNewListBean.ListBean followBean= followBeans.poll();
            if (followBean == null) {
                return;
            }
            // Each row of the user is redrawn and gets its own "follow" post, and a toast shows
            // per row whose is_follow is 1. This fragment's own "follow" observer then sets the
            // same value again.
            for (int i=0;i<findNewListAdapter.getData().size();i++){
                if (findNewListAdapter.getData().get(i).getUid() == followBean.getUid()){
                    FindNewListBean.ListBean listBean= findNewListAdapter.getData().get(i);
                    if (listBean.getIs_follow() == 1){
                        ToastUtils.showShort("关注成功");
                    }
                    LiveEventBus.get("follow").post(new FollowEvent(listBean.getUid(),listBean.getIs_follow()));
                    findNewListAdapter.notifyItemChanged(i);
                }
            }

        } else if (caseId==DataConstants.USER_COLLECT){
            // collect succeeded
            FindNewListBean.ListBean listBean= collectBeans.poll();
            if (listBean == null) {
                return;
            }
            // The state was already flipped at the click, so 1 here means the post is now
            // collected. The count moves by 1 in the same direction, and the event type 2 marks
            // collect.
            if (listBean.getIs_collect() == 1){
                ToastUtils.showShort("收藏成功");
                LiveEventBus.get("operation_list").post(new OperationEvent(listBean.getId(),1,2));
                listBean.setCollect_count(listBean.getCollect_count()+1);
            }else {
                LiveEventBus.get("operation_list").post(new OperationEvent(listBean.getId(),0,2));
                listBean.setCollect_count(listBean.getCollect_count()-1);
            }
            if (findNewListAdapter.getData().indexOf(listBean) >= 0) {
                findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(listBean));
            }
        } else if (caseId==DataConstants.USER_PRAISE){
            // praise succeeded. A row that has left the list since is settled but not redrawn.
            FindNewListBean.ListBean listBean= thumbsBeans.poll();
            if (listBean == null) {
                return;
            }
            // Praise uses event type 1 and moves the praise count by one to match the new state.
            if (listBean.getIs_praise() == 1){
                LiveEventBus.get("operation_list").post(new OperationEvent(listBean.getId(),1,1));
                listBean.setPraise_count(listBean.getPraise_count()+1);
            }else {
                LiveEventBus.get("operation_list").post(new OperationEvent(listBean.getId(),0,1));
                listBean.setPraise_count(listBean.getPraise_count()-1);
            }
            if (findNewListAdapter.getData().indexOf(listBean) >= 0) {
                findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(listBean));
            }
        } else if (caseId==DataConstants.REWARD_EGGPLANT){
            // reward succeeded
            if (rewardDialog!=null){
                rewardDialog.cancel();
            }
            ToastUtils.showShort("谢谢茄子");
            FindNewListBean.ListBean listBean= rewardBeans.poll();
            if (listBean == null) {
                return;
            }
            // Adds eggNum, the most recently picked amount, and marks the row as rewarded. Event
            // type 4 falls into the reward branch of the operation_list observer.
            listBean.setEggplant(listBean.getEggplant()+eggNum);
            listBean.setIs_reward_eggplant(1);
            LiveEventBus.get("operation_list").post(new OperationEvent(listBean.getId(),1,4));
            if (findNewListAdapter.getData().indexOf(listBean) >= 0) {
                findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(listBean));
            }
        }

    }

    @Override
    public void onCaseError(int caseId, String errMsg) {
        // Every error shows its message. Only the four case ids below touch any rows.
        ToastUtils.showShort(errMsg);
        // roll back the optimistic toggles on failure, on a row still in the list
        if (caseId==DataConstants.ERROR_USER_PRAISE){
            FindNewListBean.ListBean listBean= thumbsBeans.poll();
            // The queue head is polled even when the row has left the list, so later replies still
            // pair up in order.
            if (listBean == null || findNewListAdapter.getData().indexOf(listBean) < 0) {
                return;
            }
            listBean.setIs_praise(listBean.getIs_praise()==0?1:0);
            findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(listBean));
        }else if (caseId==DataConstants.ERROR_USER_COLLECT){
            FindNewListBean.ListBean listBean= collectBeans.poll();
            if (listBean == null || findNewListAdapter.getData().indexOf(listBean) < 0) {
                return;
            }
            listBean.setIs_collect(listBean.getIs_collect()==0?1:0);
            findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(listBean));
        }else if (caseId==DataConstants.ERROR_REWARD_EGGPLANT){
            // A failed reward only drops the queue head. Nothing was set on the row at pick time,
            // so nothing needs to be undone.
            rewardBeans.poll();
        }else if (caseId==DataConstants.ERROR_USER_FOLLOW){
            FindNewListBean.ListBean followBean= followBeans.poll();
            // Only the clicked row's presence in the list is checked. After that, every row by
            // that user is flipped back.
            if (followBean == null || findNewListAdapter.getData().indexOf(followBean) < 0) {
                return;
            }
            // Every item of the clicked user is flipped back here.
            for (int i=0;i<findNewListAdapter.getData().size();i++){
                if (findNewListAdapter.getData().get(i).getUid() == followBean.getUid()){
                    FindNewListBean.ListBean listBean= findNewListAdapter.getData().get(i);
                    listBean.setIs_follow(listBean.getIs_follow()==0?1:0);
                    findNewListAdapter.notifyItemChanged(i);
                }
            }
        }

    }

    public void listShowLoading() {
        // Each status helper does nothing until layoutStatus has been bound.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            // Loading shows with an empty message.
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    public void listShowError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
    }

    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }
    private void initEvent() {

        // When there is no activity, no observers are registered at all.
        if (getActivity() == null) {
            return;
        }
        // These observers are tied to the fragment view's lifecycle rather than the activity's.
        LiveEventBus.get("dynamic_list", String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Recreates the presenter if it is missing, so the refresh listener has one to
                // call.
                if (mPresenter == null) {
                    mPresenter = new TowerFindNewPresenter();
                    mPresenter.attachView(TowerFindNewFragment.this);
                }

                // Scrolls to the top, then autoRefresh triggers the refresh listener, which resets
                // paging to page 1.
                if (srlFindList != null && rvFindList != null) {
                    if (findNewListAdapter.getData().size() > 0) {
                        rvFindList.scrollToPosition(0);
                    }
                    srlFindList.autoRefresh();
                }

            }
        });
        // Removes each row whose id matches the deleted item's id.
        LiveEventBus.get("updateList", DelContentEvent.class)
                .observe(getViewLifecycleOwner(), new Observer<DelContentEvent>() {
                    @Override
                    public void onChanged(DelContentEvent delContentEvent) {
                        if (null != findNewListAdapter && findNewListAdapter.getData().size() > 0) {
                            for (int i = 0; i < findNewListAdapter.getData().size(); i++) {
                                if (findNewListAdapter.getData().get(i).getId() == delContentEvent.getItemId()) {
                                    findNewListAdapter.remove(i);
                                }
                            }
                        }
                    }
                });
        // Type 1 sets is_praise, type 2 sets is_collect, and any other type sets
        // is_reward_eggplant. The counts are not changed here.
        LiveEventBus.get("operation_list", OperationEvent.class)
                .observe(getViewLifecycleOwner(), new Observer<OperationEvent>() {
                    @Override
                    public void onChanged(OperationEvent operationEvent) {
                        if (null != findNewListAdapter && findNewListAdapter.getData().size() > 0) {
                            for (int i = 0; i < findNewListAdapter.getData().size(); i++) {
                                if (findNewListAdapter.getData().get(i).getId() == operationEvent.getItemId()) {
                                    FindNewListBean.ListBean item = findNewListAdapter.getData().get(i);
                                    if (operationEvent.getType() == 1){
                                        item.setIs_praise(operationEvent.getStatus());
                                    }else if (operationEvent.getType() == 2){
                                        item.setIs_collect(operationEvent.getStatus());
                                    }else {
                                        item.setIs_reward_eggplant(operationEvent.getStatus());
                                    }
                                    findNewListAdapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                });
        // Sets the given follow state on every row whose uid matches the event's item id.
        LiveEventBus.get("follow", FollowEvent.class)
                .observe(getViewLifecycleOwner(), new Observer<FollowEvent>() {
                    @Override
                    public void onChanged(FollowEvent followEvent) {
                        if (findNewListAdapter.getData().size() > 0) {
                            for (int i = 0; i < findNewListAdapter.getData().size(); i++){
                                if (findNewListAdapter.getData().get(i).getUid() == followEvent.getItemId()){
                                    findNewListAdapter.getData().get(i).setIs_follow(followEvent.getStatus());
                                    findNewListAdapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                });

    }

}
