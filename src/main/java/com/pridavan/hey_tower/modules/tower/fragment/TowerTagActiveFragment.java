/*
 * Shows a paged list of posts for one tag or one activity, and lets the user open posts, profiles
 * and images and collect, like, follow or reward a post. A `source_type` of 1 selects the tag
 * requests and any other value selects the activity requests; `page` and `last_id` serve as the
 * paging cursor. Replies from the presenter and from `CommonRequest` all come back through
 * `onCaseResult` or `onCaseError`, keyed by a `DataConstants` value. Collect, like and follow
 * change the row as soon as it is tapped; the reply then updates counts and broadcasts the change,
 * or a failure undoes it. The LiveEventBus channels keep rows in step with other screens and can
 * also trigger deletion of a row or a refresh of the list.
 */
package com.pridavan.hey_tower.modules.tower.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import com.pridavan.hey_tower.modules.tower.presenter.TowerTagActivePresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 功能：话题/活动 编辑列表
 */
public class TowerTagActiveFragment extends BaseMvpFragment<TowerTagActivePresenter> implements ICaseView {

    /**
     * List, refresh layout and adapter are looked up in initViewIds and set up in initView, so
     * they are null before those calls.
     */
    private CommonRecyclerView rvFindList;
    private CommonRefreshLayout srlFindList;
    private MineUserListAdapter findNewListAdapter;
    /**
     * Page number sent with each list request. It starts at 1, a refresh resets it to 1, and a
     * load-more raises it by one before the request goes out.
     */
    private int page=1;
    /**
     * Id of the last row in the most recent non-empty page, sent as the cursor for the next page.
     * For example, if page 1 ends with a row of id 57, the load-more for page 2 sends last_id 57.
     * A refresh sets it back to 0.
     */
    private int last_id=0;
    private CommonRequest commonRequest;
    // The rows tapped for collect, like, reward and follow, in the order their requests were sent.
    // Each reply settles the oldest one.
    private final LinkedList<FindNewListBean.ListBean> collectBeans = new LinkedList<>();
    private final LinkedList<FindNewListBean.ListBean> thumbsBeans = new LinkedList<>();
    private final LinkedList<FindNewListBean.ListBean> rewardBeans = new LinkedList<>();
    private final LinkedList<FindNewListBean.ListBean> followBeans = new LinkedList<>();
    private int rewardPosition;//点击的列表中的打赏位置
    private int followPosition;//点击的列表中的关注位置
    /**
     * Holds only the latest amount picked in the dialog. The REWARD_EGGPLANT reply adds this value
     * to the rewarded row's count.
     */
    private int rewardNum;//送出的茄子数
    private HeyTowerStatusLayout layoutStatus;
    /**
     * Kept in a field so the REWARD_EGGPLANT reply can close it. Each balance reply replaces it
     * with a new dialog.
     */
    RewardDialog rewardDialog;
    /**
     * Read from the arguments. When a key is missing, Bundle.getInt gives 0, so with no arguments
     * the activity request is used with type 0 and id 0.
     */
    private int type;
    private int source_type;
    private int id;

    @Override
    public void initArguments() {
        super.initArguments();
        // Arguments are read here, before initData, which uses these three values for the first
        // request.
        if (getArguments() != null) {
            type=getArguments().getInt("type");
            source_type=getArguments().getInt("source_type");
            id=getArguments().getInt("id");
        }
    }

    @Override
    public void initViewIds(View view) {
        srlFindList = view.findViewById(R.id.srlFindList);
        rvFindList = view.findViewById(R.id.rvFindList);
        layoutStatus = view.findViewById(R.id.layoutStatus);
    }

    @Override
    public void initView(View view) {
        // The presenter is attached here. initData and the tag_active_list observer each build one
        // again only if it is still null.
        mPresenter =new TowerTagActivePresenter();
        mPresenter.attachView(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        rvFindList.setLayoutManager(layoutManager);
        // A change duration of 0 lets the many notifyItemChanged calls that follow toggles redraw
        // rows without a change animation.
        if (rvFindList.getItemAnimator() != null) {
            rvFindList.getItemAnimator().setChangeDuration(0);
        }
        findNewListAdapter=new MineUserListAdapter(new ArrayList<>());
        rvFindList.setAdapter(findNewListAdapter);
        commonRequest = new CommonRequest(this);
        // The observers need the view lifecycle owner, so they are registered here after the view
        // exists rather than in initArguments.
        initEvent();
    }

    @Override
    public void initListener() {
        super.initListener();
        // A refresh restarts paging from page 1 with cursor 0. finishRefresh runs right after the
        // request is sent, not when the reply arrives.
        srlFindList.setOnRefreshListener(refreshLayout -> {
            page = 1;
            if (source_type==1) {
                last_id=0;
                mPresenter.tagEditList(type,id,page,10,last_id);
            }else {
                last_id=0;
                mPresenter.activityEditList(type,id,page,10,last_id);
            }
            srlFindList.finishRefresh();
        });
        // page is raised before the request. last_id keeps whatever value the last non-empty reply
        // gave it.
        srlFindList.setOnLoadMoreListener(refreshLayout -> {
            page++;
            if (source_type==1) {
                mPresenter.tagEditList(type,id,page,10,last_id);
            }else {
                mPresenter.activityEditList(type,id,page,10,last_id);
            }
            srlFindList.finishLoadMore();
        });
        findNewListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FindNewListBean.ListBean listBean= (FindNewListBean.ListBean) adapter.getData().get(position);
            // The row body and the comment icon both open the post detail.
            if (view.getId()==R.id.layoutList){
                DynamicDetailActivity.open(listBean.getId(),getAttachContext());
            }else if (view.getId()==R.id.imgComment){
                DynamicDetailActivity.open(listBean.getId(),getAttachContext());
            }else if (view.getId()==R.id.imgHead){
                // An is_self of 0 opens the author's profile by uid; otherwise the profile screen
                // is opened with 0 for the user's own page.
                if (listBean.getIs_self()==0) {
                    MineUserInfoActivity.open(getAttachContext(), listBean.getUid());
                }else {//自己
                    MineUserInfoActivity.open(getAttachContext(), 0);
                }
            }else if (view.getId()==R.id.tvFollow){
                // Follow is applied at once to every row by the same author, since the tapped
                // row's uid is compared with each row. The request then sends the tapped row's new
                // flag. For example, two rows by uid 42 with is_follow 0 both become 1 and the
                // request carries 1. The rows are redrawn only when the reply or the error
                // arrives.
                if (AccountHelper.getInstance().isLogin()) {
                    followPosition=position;
                    followBeans.add(listBean);
                    for (int i = 0; i <findNewListAdapter.getData().size() ; i++) {
                        if (findNewListAdapter.getData().get(i).getUid()
                                ==findNewListAdapter.getData().get(followPosition).getUid()){
                            FindNewListBean.ListBean listBean1 = findNewListAdapter.getData().get(i);
                            listBean1.setIs_follow(listBean1.getIs_follow()==0?1:0);
                        }
                    }
                    commonRequest.userFollow(BaseConfig.USER, listBean.getIs_follow(), listBean.getUid());
                }else {
                    LoginActivity.open(getAttachContext());
                }
            }else if (view.getId()==R.id.imgEggPlant){
                if (AccountHelper.getInstance().isLogin()) {
                    // A row that has already been rewarded ignores further taps. The
                    // REWARD_EGGPLANT reply sets this flag.
                    if (listBean.getIs_reward_eggplant()==1){
                        return;
                    }
                    // The position is stored in a field because the balance arrives later in
                    // onCaseResult, whose dialog looks the item up by this index.
                    rewardPosition=position;
                    // Only the user's balance is fetched here. The EGG_PLANT branch of
                    // onCaseResult opens the dialog and sends the actual reward.
                    commonRequest.eggPlantList();
                }else {
                    LoginActivity.open(getAttachContext());
                }
            }else if (view.getId()==R.id.imgCollection){
                // Collect and like follow the same steps: queue the row, flip its flag, redraw it,
                // then send the new flag with the post id. Counts change only when the reply
                // arrives.
                if (AccountHelper.getInstance().isLogin()) {
                    collectBeans.add(listBean);
                    listBean.setIs_collect(listBean.getIs_collect()==0?1:0);
                    findNewListAdapter.notifyItemChanged(position);
                    commonRequest.userCollect(BaseConfig.WORK_USER, listBean.getIs_collect(), listBean.getId());
                }else {
                    LoginActivity.open(getAttachContext());
                }
            }else if (view.getId()==R.id.imgThumbs){
                if (AccountHelper.getInstance().isLogin()) {
                    thumbsBeans.add(listBean);
                    listBean.setIs_praise(listBean.getIs_praise()==0?1:0);
                    findNewListAdapter.notifyItemChanged(position);
                    commonRequest.userPraise(BaseConfig.WORK_USER, listBean.getIs_praise(), listBean.getId());
                }else {
                    LoginActivity.open(getAttachContext());
                }
            }else if (view.getId()==R.id.tvActive) {
                // The activity screen is opened with the row's activity id and mode 2. The adapter
                // callback below opens it with mode 1.
                TowerTagActivitiesActivity.open(getAttachContext(),listBean.getActivity_id(),2);
            }
        });

        findNewListAdapter.setCallBack(new MineUserListAdapter.CallBack() {
            @Override
            public void returnPosition(View view, int id) {
                TowerTagActivitiesActivity.open(getAttachContext(),id,1);
            }

            @Override
            public void imgPosition(FindNewListBean.ListBean listBean,View view, int position) {
                // The row's image list, cast to Serializable, and the index of the tapped image
                // are passed to the image viewer.
                Intent intent = new Intent(getAttachContext(), PlusImgViewActivity.class);
                intent.putExtra("img_list", (Serializable) listBean.getCover_data());
                intent.putExtra("position", position);
                TowerTagActiveFragment.this.startActivity(intent);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_tower_tag_active;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Rebuilds the presenter if initView has not attached one. The first load uses the current
        // page and last_id, which start at 1 and 0.
        if (mPresenter==null) {
            mPresenter =new TowerTagActivePresenter();
            mPresenter.attachView(this);
        }
        if (source_type==1) {
            mPresenter.tagEditList(type,id,page,10,last_id);
        }else{
            mPresenter.activityEditList(type,id,page,10,last_id);
        }
    }

    @Override
    public void onCaseResult(int type, Object result) {
        if (type==DataConstants.TAG_LIST){
            FindNewListBean tagActiveBean = (FindNewListBean) result;
            listHideState();
            // An empty or null page leaves the adapter unchanged. Page 1 replaces the data and
            // later pages append to it.
            if (tagActiveBean!=null&&tagActiveBean.getList()!=null&&tagActiveBean.getList().size()>0){
                last_id=tagActiveBean.getList().get(tagActiveBean.getList().size()-1).getId();
                if (page==1){
                    findNewListAdapter.setNewData(tagActiveBean.getList());
                }else {
                    findNewListAdapter.addData(tagActiveBean.getList());
                }
            }
            // The empty state appears only when the whole list is empty, not when a later page
            // comes back empty. Tapping it repeats the request with the current page and cursor.
            if (findNewListAdapter.getData().size()==0){
                listShowError(ResourceUtil.getString(R.string.empty_message));
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        mPresenter.tagEditList(TowerTagActiveFragment.this.type,id,page,10,last_id);
                    }
                });
            }
        }else if (type==DataConstants.ACTIVE_LIST){
            FindNewListBean tagActiveBean = (FindNewListBean) result;
            listHideState();
            // Same steps as the tag branch, except that the activity retry calls activityEditList.
            if (tagActiveBean.getList()!=null&&tagActiveBean.getList().size()>0) {
                last_id=tagActiveBean.getList().get(tagActiveBean.getList().size()-1).getId();
                if (page==1){
                    findNewListAdapter.setNewData(tagActiveBean.getList());
                }else {
                    findNewListAdapter.addData(tagActiveBean.getList());
                }
            }
            if (findNewListAdapter.getData().size()==0) {
                listShowError(ResourceUtil.getString(R.string.empty_message));
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        mPresenter.activityEditList(TowerTagActiveFragment.this.type,id,page,10,last_id);
                    }
                });
            }
        }else if (type==DataConstants.EGG_PLANT){
            EggPlantBean eggPlantBean = (EggPlantBean) result;
            // The balance reply can arrive after the fragment has been detached. In that case no
            // dialog is built.
            if (getAttachContext() == null) {
                return;
            }
            if (eggPlantBean!=null) {
                rewardDialog = new RewardDialog(getAttachContext());
                rewardDialog.setEggNum(eggPlantBean.getEggplant());
                rewardDialog.setNumCallBack(new RewardDialog.NumCallBack() {
                    @Override
                    public void onItemClick(View view, int num) {
                        rewardNum=num;
                        // The amount is checked against the balance fetched when the dialog
                        // opened. For example, with a balance of 5, picking 10 only shows the
                        // toast and sends no request. A valid pick takes the row at rewardPosition
                        // from the current data, queues it and sends the reward.
                        if (eggPlantBean.getEggplant()<num){
                            ToastUtils.showShort("茄子数量不足哦 ~");
                            return;
                        }
                        FindNewListBean.ListBean listBean = findNewListAdapter.getData().get(rewardPosition);
                        rewardBeans.add(listBean);
                        commonRequest.rewardEggplant(BaseConfig.WORK_USER,num, listBean.getId());
                    }
                });
                rewardDialog.show();
            }
        }else if (type==DataConstants.USER_PRAISE){
            // A row that has left the list since is settled but not redrawn.
            FindNewListBean.ListBean listBean = thumbsBeans.poll();
            if (listBean == null) {
                return;
            }
            if (listBean.getIs_praise() == 1) {
                LiveEventBus.get("operation_list").post(new OperationEvent(listBean.getId(),1,1));
                listBean.setPraise_count(listBean.getPraise_count() + 1);
            } else {
                LiveEventBus.get("operation_list").post(new OperationEvent(listBean.getId(),0,1));
                listBean.setPraise_count(listBean.getPraise_count() - 1);
            }
            if (findNewListAdapter.getData().indexOf(listBean) >= 0) {
                findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(listBean));
            }
        }else if (type==DataConstants.USER_COLLECT){
            FindNewListBean.ListBean listBean = collectBeans.poll();
            if (listBean == null) {
                return;
            }
            // Same as the like reply, with type 2 for collect. A toast appears only when the new
            // state is collected.
            if (listBean.getIs_collect() == 1) {
                ToastUtils.showShort("收藏成功");
                LiveEventBus.get("operation_list").post(new OperationEvent(listBean.getId(),1,2));
                listBean.setCollect_count(listBean.getCollect_count() + 1);
            } else {
                LiveEventBus.get("operation_list").post(new OperationEvent(listBean.getId(),0,2));
                listBean.setCollect_count(listBean.getCollect_count() - 1);
            }
            if (findNewListAdapter.getData().indexOf(listBean) >= 0) {
                findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(listBean));
            }
        }else if (type==DataConstants.USER_FOLLOW){
            FindNewListBean.ListBean followBean = followBeans.poll();
            if (followBean == null) {
                return;
            }
            // Every row by the same author as the queued row is redrawn. Each one posts its own
            // FollowEvent, and its own toast when followed, so three rows by one author give three
            // events.
            for (int i = 0; i <findNewListAdapter.getData().size() ; i++) {
                if (findNewListAdapter.getData().get(i).getUid()==followBean.getUid()){
                    FindNewListBean.ListBean listBean = findNewListAdapter.getData().get(i);
                    if (listBean.getIs_follow() == 1) {
                        ToastUtils.showShort("关注成功");
                    }
                    LiveEventBus.get("follow").post(new FollowEvent(listBean.getUid(),listBean.getIs_follow()));
                    findNewListAdapter.notifyItemChanged(i);
                }
            }
        }else if (type==DataConstants.REWARD_EGGPLANT){
            // The dialog is closed and the thanks toast shown even when no row is queued.
            if (rewardDialog!=null){
                rewardDialog.cancel();
            }
            ToastUtils.showShort("谢谢茄子");
            FindNewListBean.ListBean listBean = rewardBeans.poll();
            if (listBean == null) {
                return;
            }
            listBean.setEggplant(listBean.getEggplant()+rewardNum);
            listBean.setIs_reward_eggplant(1);
            LiveEventBus.get("operation_list").post(new OperationEvent(listBean.getId(),1,4));
            if (findNewListAdapter.getData().indexOf(listBean) >= 0) {
                findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(listBean));
            }
        }
    }

    @Override
    public void onCaseError(int type, String resultMsg) {
        // The server message is always shown as a toast. The list branches also show it in the
        // status layout with a retry.
        ToastUtils.showShort(resultMsg);
        // A list failure keeps the current page and cursor, so the retry sends the same request
        // again.
        if (type==DataConstants.TAG_LIST){
            listShowError(resultMsg);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    mPresenter.tagEditList(TowerTagActiveFragment.this.type,TowerTagActiveFragment.this.id,page,10,last_id);
                }
            });
        }else if (type==DataConstants.ERROR_ACTIVE_LIST){
            listShowError(resultMsg);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    mPresenter.activityEditList(TowerTagActiveFragment.this.type,TowerTagActiveFragment.this.id,page,10,last_id);
                }
            });
        }
        // Failure branches revert the optimistic flag flip made on click, on a row still in the
        // list. Counts were never changed, so only the flag is restored.
        if (type==DataConstants.ERROR_USER_PRAISE) {
            FindNewListBean.ListBean listBean = thumbsBeans.poll();
            if (listBean == null || findNewListAdapter.getData().indexOf(listBean) < 0) {
                return;
            }
            listBean.setIs_praise(listBean.getIs_praise() == 0 ? 1 : 0);
            findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(listBean));
        }else if (type==DataConstants.ERROR_USER_COLLECT) {
            FindNewListBean.ListBean listBean = collectBeans.poll();
            if (listBean == null || findNewListAdapter.getData().indexOf(listBean) < 0) {
                return;
            }
            listBean.setIs_collect(listBean.getIs_collect() == 0 ? 1 : 0);
            findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(listBean));
        }else if (type==DataConstants.ERROR_REWARD_EGGPLANT) {
            // A reward changes nothing on the row before the reply, so a failure only removes the
            // queued row.
            rewardBeans.poll();
        }else if (type==DataConstants.ERROR_USER_FOLLOW) {
            FindNewListBean.ListBean followBean = followBeans.poll();
            // If the tapped row is no longer in the list, nothing is reverted, even when other
            // rows by the same author remain.
            if (followBean == null || findNewListAdapter.getData().indexOf(followBean) < 0) {
                return;
            }
            // Every row by the same author is reverted, mirroring the click that flipped them all.
            int followUid = followBean.getUid();
            for (int i = 0; i <findNewListAdapter.getData().size() ; i++) {
                if (findNewListAdapter.getData().get(i).getUid()==followUid){
                    FindNewListBean.ListBean listBean = findNewListAdapter.getData().get(i);
                    listBean.setIs_follow(listBean.getIs_follow() == 0 ? 1 : 0);
                    findNewListAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * The three status helpers do nothing when layoutStatus was not found. The visible list stays
     * in the recycler view behind the status layout.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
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


    private void initEvent(){
        // Registration is skipped when the fragment has no activity, and then none of the four
        // channels is observed.
        if (getActivity()==null){
            return;
        }

        // Observers are tied to the fragment view's lifecycle.
        LiveEventBus.get("tag_active_list", String.class).observe(getViewLifecycleOwner(), msg -> {
            if (mPresenter == null) {
                mPresenter =new TowerTagActivePresenter();
                mPresenter.attachView(TowerTagActiveFragment.this);
            }
            if (srlFindList != null && rvFindList != null) {
                if (findNewListAdapter.getData().size() > 0) {
                    rvFindList.scrollToPosition(0);
                }
                srlFindList.autoRefresh();
            }
        });
        // Removes the row whose id matches the deleted item.
        LiveEventBus.get("updateList", DelContentEvent.class).observe(getViewLifecycleOwner(), event -> {
            if (findNewListAdapter!=null){
                if (findNewListAdapter.getData().size()>0) {
                    for (int i = 0; i < findNewListAdapter.getData().size(); i++) {
                        if (findNewListAdapter.getData().get(i).getId() == event.getItemId()) {
                            findNewListAdapter.remove(i);
                        }
                    }
                }
            }
        });
        // Matching rows take the broadcast status: type 1 sets the like flag, type 2 the collect
        // flag, and any other type the reward flag. This fragment receives its own posts too,
        // which set rows to the values they already hold.
        LiveEventBus.get("operation_list", OperationEvent.class).observe(getViewLifecycleOwner(), event -> {
            if (findNewListAdapter.getData().size()>0){
                for (int i = 0; i <findNewListAdapter.getData().size() ; i++) {
                    if (findNewListAdapter.getData().get(i).getId()==event.getItemId()){
                        FindNewListBean.ListBean listBean = findNewListAdapter.getData().get(i);
                        if (event.getType() == 1) {
                            listBean.setIs_praise(event.getStatus());
                        } else if (event.getType() == 2) {
                            listBean.setIs_collect(event.getStatus());
                        }else {
                            listBean.setIs_reward_eggplant(event.getStatus());
                        }
                        findNewListAdapter.notifyItemChanged(i);
                    }
                }
            }
        });

        // The event's item id carries a user id, as posted in the USER_FOLLOW reply. Every row by
        // that author takes the new follow state.
        LiveEventBus.get("follow", FollowEvent.class).observe(getViewLifecycleOwner(), event -> {
            if (findNewListAdapter.getData().size()>0){
                for (int i = 0; i <findNewListAdapter.getData().size() ; i++) {
                    if (findNewListAdapter.getData().get(i).getUid()==event.getItemId()){
                        findNewListAdapter.getData().get(i).setIs_follow(event.getStatus());
                        findNewListAdapter.notifyItemChanged(i);
                    }
                }
            }
        });
    }

}
