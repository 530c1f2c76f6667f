/*
 * Shows the user's collected posts as a paged list and handles each row's taps: opening details,
 * profiles, images and activities, and following, collecting, praising or rewarding. Pages are
 * requested with mPresenter.activeCollect(page, 10, last_id), and page and last_id act as a shared
 * cursor for refresh, load-more and retry. Follow, collect and praise taps flip the row state at
 * once and queue the row before sending through commonRequest. onCaseResult and onCaseError branch
 * on the result code and settle the oldest queued row, adjusting counts on success or flipping the
 * state back on failure. Bus observers on "updateList", "operation_list" and "follow" keep rows in
 * step with changes posted from other screens.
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
import com.pridavan.hey_tower.modules.my.presenter.MineCollectPresenter;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;
import com.pridavan.hey_tower.modules.tower.activity.TowerTagActivitiesActivity;
import com.pridavan.hey_tower.modules.my.adapter.MineUserListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 我的收藏-动态
 */
public class MineCollectActiveFragment extends BaseMvpFragment<MineCollectPresenter> implements ICaseView {
    /**
     * 1-based page number, reset to 1 by pull-to-refresh and raised by load-more; onCaseResult
     * replaces the list when it is 1 and appends otherwise.
     */
    private int page = 1;
    /**
     * Id of the last row of the latest non-empty page, sent as the cursor for the next request; 0
     * on the first load and after a refresh.
     */
    private int last_id = 0;
    /**
     * The positions are adapter indexes saved at click time; rewardPosition lets the later reward
     * result know which row to update. The queues hold the rows tapped for follow, collect and praise, in the
     * order their requests were sent, and each result or error callback settles the oldest one.
     */
    private int followPosition;
    private final LinkedList<FindNewListBean.ListBean> followBeans = new LinkedList<>();
    private int rewardPosition;
    /**
     * Amount picked in the reward dialog, added to the row's eggplant count once the reward
     * succeeds; for example, a row showing 5 with 3 picked ends at 8.
     */
    private int eggNum;
    private final LinkedList<FindNewListBean.ListBean> collectBeans = new LinkedList<>();
    private final LinkedList<FindNewListBean.ListBean> thumbsBeans = new LinkedList<>();
    private CommonRefreshLayout srlFindList;
    private CommonRecyclerView rvFindList;
    private HeyTowerStatusLayout layoutStatus;
    private MineUserListAdapter findNewListAdapter;
    /**
     * Rebuilt each time an egg plant result arrives, and kept so the reward success branch can
     * cancel it.
     */
    RewardDialog rewardDialog;
    /**
     * Built in initView with this fragment; it sends the follow, collect, praise, egg plant
     * balance and reward requests.
     */
    private CommonRequest commonRequest;

    @Override
    public int getLayout() {
        return R.layout.fragment_mine_collect_active;
    }

    @Override
    public void initViewIds(View view) {
        srlFindList = view.findViewById(R.id.srlFindList);
        rvFindList = view.findViewById(R.id.rvFindList);
        layoutStatus = view.findViewById(R.id.layoutStatus);

    }

    @Override
    public void initView(View view) {
        // initData also creates and attaches a presenter if none exists yet, so the first load
        // works whichever of the two runs first.
        mPresenter = new MineCollectPresenter();
        mPresenter.attachView(this);
        // The loading state stays until onCaseResult hides it or onCaseError replaces it with a
        // message.
        listShowLoading();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        rvFindList.setLayoutManager(linearLayoutManager);

        findNewListAdapter = new MineUserListAdapter(new ArrayList<>());
        // A zero change duration lets rows redrawn by notifyItemChanged after a toggle update
        // without a crossfade.
        if (rvFindList.getItemAnimator() != null) {
            rvFindList.getItemAnimator().setChangeDuration(0);
        }
        rvFindList.setAdapter(findNewListAdapter);
        commonRequest = new CommonRequest(this);
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed.
        initEvent();
    }

    private void initEvent() {
        // Without an attached activity, no bus observers are registered.
        if (getActivity() == null) {
            return;
        }
        // 删除作品
        LiveEventBus.get("updateList", DelContentEvent.class).observe(getViewLifecycleOwner(), new Observer<DelContentEvent>() {
            @Override
            public void onChanged(DelContentEvent event) {
                // Every row whose post id equals the deleted item's id is removed.
                if (findNewListAdapter != null && findNewListAdapter.getData().size() > 0) {
                    for (int i = 0; i < findNewListAdapter.getData().size(); i++) {
                        if (findNewListAdapter.getData().get(i).getId() == event.getItemId()) {
                            findNewListAdapter.remove(i);
                        }
                    }
                }
            }
        });
        // 动态点赞/收藏/打赏
        LiveEventBus.get("operation_list", OperationEvent.class).observe(getViewLifecycleOwner(), new Observer<OperationEvent>() {
            @Override
            public void onChanged(OperationEvent event) {
                // Type 1 sets the praise flag, type 2 the collect flag, and any other type the
                // reward flag, each to the event's status as given.
                if (findNewListAdapter.getData().size() > 0) {
                    for (int i = 0; i < findNewListAdapter.getData().size(); i++) {
                        if (findNewListAdapter.getData().get(i).getId() == event.getItemId()) {
                            FindNewListBean.ListBean itemViewType = findNewListAdapter.getData().get(i);
                            if (event.getType() == 1) {
                                itemViewType.setIs_praise(event.getStatus());
                            } else if (event.getType() == 2) {
                                itemViewType.setIs_collect(event.getStatus());
                            } else {
                                itemViewType.setIs_reward_eggplant(event.getStatus());
                            }
                            findNewListAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        });

        // 关注
        LiveEventBus.get("follow", FollowEvent.class).observe(getViewLifecycleOwner(), new Observer<FollowEvent>() {
            @Override
            public void onChanged(FollowEvent event) {
                if (findNewListAdapter.getData().size() > 0) {
                    for (int i = 0; i < findNewListAdapter.getData().size(); i++) {
                        // Follow events match on user id rather than post id, so every post by
                        // that user takes the new status.
                        if (findNewListAdapter.getData().get(i).getUid() == event.getItemId()) {
                            findNewListAdapter.getData().get(i).setIs_follow(event.getStatus());
                            findNewListAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        });
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        if (mPresenter == null) {
            mPresenter = new MineCollectPresenter();
            mPresenter.attachView(this);
        }
        // First load: page 1, 10 per page, cursor 0.
        mPresenter.activeCollect(page, 10, last_id);
    }

    @Override
    public void initListener() {
        super.initListener();
        srlFindList.setOnRefreshListener(refreshLayout -> {
            // Both cursors are reset so that the result replaces the list instead of appending to
            // it.
            page = 1;
            last_id = 0;
            mPresenter.activeCollect(page, 10, last_id);
            // The spinner is closed as soon as the request is sent; the rows change later, when
            // onCaseResult runs.
            srlFindList.finishRefresh();
        });
        srlFindList.setOnLoadMoreListener(refreshLayout -> {
            // Load-more sends the next page number together with the last id from the previous
            // page.
            page++;
            mPresenter.activeCollect(page, 10, last_id);
            srlFindList.finishLoadMore();
        });
        // item内所有点击事件
        findNewListAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            // The row is read from the adapter at the tapped position, so later steps work on the
            // same object the list holds.
            FindNewListBean.ListBean listBean = (FindNewListBean.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.layoutList) {
                // 动态详情
                DynamicDetailActivity.open(listBean.getId(), false, getAttachContext());
            } else if (view.getId() == R.id.imgHead) {
                // 头像
                if (listBean.getIs_self() == 0) {
                    MineUserInfoActivity.open(getAttachContext(), listBean.getUid());
                } else {
                    MineUserInfoActivity.open(getAttachContext(), 0);
                }

            } else if (view.getId() == R.id.imgComment) {
                // 评论
                DynamicDetailActivity.open(listBean.getId(), true, this.getAttachContext());
            } else if (view.getId() == R.id.tvFollow) {
                // 关注
                if (!AccountHelper.getInstance().isLogin()) {
                    // Follow, reward, collect and praise all send a signed-out user to login and
                    // change nothing else.
                    LoginActivity.open(getAttachContext());
                    return;
                }
                followPosition = position;
                followBeans.add(listBean);
                // Every row sharing the tapped row's uid is flipped, so several posts by one
                // author stay consistent; they are redrawn only later, in the follow result or
                // error branch.
                for (int i = 0; i < findNewListAdapter.getData().size(); i++) {
                    if (findNewListAdapter.getData().get(i).getUid() == findNewListAdapter.getData().get(followPosition).getUid()) {
                        FindNewListBean.ListBean itemViewType = findNewListAdapter.getData().get(i);
                        itemViewType.setIs_follow(itemViewType.getIs_follow() == 0 ? 1 : 0);
                    }
                }
                // The request carries the flipped value; for example, a row that was 0 sends 1.
                commonRequest.userFollow(BaseConfig.USER, listBean.getIs_follow(), listBean.getUid());
            } else if (view.getId() == R.id.imgEggPlant) {
                // 打赏
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // A row already marked as rewarded ignores the tap.
                if (listBean.getIs_reward_eggplant() == 1) {
                    // 已赞赏
                    return;
                }
                // The egg plant result opens the reward dialog, which finds its row through this
                // saved position.
                rewardPosition = position;
                // 获取茄子数量
                commonRequest.eggPlantList();
            } else if (view.getId() == R.id.imgCollection) {
                //收藏
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // The row is queued before its flag flips, so the USER_COLLECT result or error
                // settles it; the request sends the new value, e.g. 0 becomes 1 and 1 is sent.
                collectBeans.add(listBean);
                listBean.setIs_collect(listBean.getIs_collect() == 0 ? 1 : 0);
                findNewListAdapter.notifyItemChanged(position);
                commonRequest.userCollect(BaseConfig.WORK_USER, listBean.getIs_collect(), listBean.getId());
            } else if (view.getId() == R.id.imgThumbs) {
                //点赞
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // Same pattern as collect: queue, flip, redraw, then send the new praise value.
                thumbsBeans.add(listBean);
                listBean.setIs_praise(listBean.getIs_praise() == 0 ? 1 : 0);
                findNewListAdapter.notifyItemChanged(position);
                commonRequest.userPraise(BaseConfig.WORK_USER, listBean.getIs_praise(), listBean.getId());

            } else if (view.getId() == R.id.tvActive) {
                // 跳转活动
                TowerTagActivitiesActivity.open(getAttachContext(), listBean.getActivity_id(), 2);
            }

        });
        findNewListAdapter.setCallBack(new MineUserListAdapter.CallBack() {
            @Override
            public void returnPosition(View v, int position) {
                // 话题跳转
                TowerTagActivitiesActivity.open(getAttachContext(), position, 1);
            }

            @Override
            public void imgPosition(FindNewListBean.ListBean value, View v, int position) {
                Intent intent = new Intent(getAttachContext(), PlusImgViewActivity.class);
                // The cast requires the row's cover_data list to be Serializable, or putExtra
                // fails.
                intent.putExtra("img_list", (Serializable) value.getCover_data());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onCaseResult(int code, Object data) {
        // List load result, whether from the first load, a refresh, load-more or a retry.
        if (code == DataConstants.MINE_COLLECT_WORK) {
            listHideState();
            FindNewListBean findNewListBean = (FindNewListBean) data;
            if (findNewListBean != null && findNewListBean.getList() != null && findNewListBean.getList().size() > 0) {
                // For example, a page with ids 40, 37 and 31 sets last_id to 31 for the next
                // request; a null or empty page leaves last_id and the rows unchanged, even on
                // page 1.
                last_id = findNewListBean.getList().get(findNewListBean.getList().size() - 1).getId();
                if (page == 1) {
                    findNewListAdapter.setNewData(findNewListBean.getList());
                } else {
                    findNewListAdapter.addData(findNewListBean.getList());
                }
            }
            // The empty state appears only when the adapter holds no rows after the merge; its
            // retry reloads with the current page and last_id.
            if (findNewListAdapter.getData().size() == 0) {
                // 空态
                listShowError(ResourceUtil.getString(R.string.empty_collection));
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        mPresenter.activeCollect(page, 10, last_id);
                    }
                });
            }
        } else if (code == DataConstants.EGG_PLANT) {
            EggPlantBean eggPlantBean = (EggPlantBean) data;
            // Without an attached context, the balance is dropped and no dialog opens.
            if (getAttachContext() == null) {
                return;
            }
            if (eggPlantBean != null) {
                rewardDialog = new RewardDialog(getAttachContext());
                rewardDialog.setEggNum(eggPlantBean.getEggplant());
                rewardDialog.setNumCallBack(new RewardDialog.NumCallBack() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // The picked amount is stored before the balance check; for example, with
                        // a balance of 3 and 5 picked, a toast appears and nothing is sent.
                        eggNum = position;
                        if (eggPlantBean.getEggplant() < position) {
                            ToastUtils.showShort("茄子数量不足哦 ~");
                            return;
                        }
                        // The row is looked up by the saved position at the moment the amount is
                        // picked.
                        FindNewListBean.ListBean listBean = findNewListAdapter.getData().get(rewardPosition);
                        commonRequest.rewardEggplant(BaseConfig.WORK_USER, position, listBean.getId());
                    }
                });
                rewardDialog.show();
            }
        } else if (code == DataConstants.USER_PRAISE) {
            // is_praise already holds the value set at tap time, so the count moves by one in that
            // direction: 1 adds one, 0 subtracts one.
            FindNewListBean.ListBean listBean = thumbsBeans.poll();
            if (listBean == null) {
                return;
            }
            if (listBean.getIs_praise() == 1) {
                listBean.setPraise_count(listBean.getPraise_count() + 1);
            } else {
                listBean.setPraise_count(listBean.getPraise_count() - 1);
            }
            // A row that has left the list since is settled but not redrawn.
            if (findNewListAdapter.getData().indexOf(listBean) >= 0) {
                findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(listBean));
            }
        } else if (code == DataConstants.USER_COLLECT) {
            // The toast and the increment happen only when the row is now collected; an uncollect
            // lowers the count by one.
            FindNewListBean.ListBean listBean = collectBeans.poll();
            if (listBean == null) {
                return;
            }
            if (listBean.getIs_collect() == 1) {
                ToastUtils.showShort("收藏成功");
                listBean.setCollect_count(listBean.getCollect_count() + 1);

            } else {
                listBean.setCollect_count(listBean.getCollect_count() - 1);
            }
            if (findNewListAdapter.getData().indexOf(listBean) >= 0) {
                findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(listBean));
            }
        } else if (code == DataConstants.USER_FOLLOW) {
            // The queued row's uid selects every matching row; each one is redrawn and gets its
            // own follow event for other screens, so the toast and the event repeat once per
            // matching row.
            FindNewListBean.ListBean followBean = followBeans.poll();
            if (followBean == null) {
                return;
            }
            for (int i = 0; i < findNewListAdapter.getData().size(); i++) {
                if (findNewListAdapter.getData().get(i).getUid() == followBean.getUid()) {
                    FindNewListBean.ListBean itemViewType = findNewListAdapter.getData().get(i);
                    if (itemViewType.getIs_follow() == 1) {
                        ToastUtils.showShort("关注成功");
                    }
                    LiveEventBus.get("follow").post(new FollowEvent(itemViewType.getUid(), itemViewType.getIs_follow()));
                    findNewListAdapter.notifyItemChanged(i);
                }
            }
        } else if (code == DataConstants.REWARD_EGGPLANT) {
            // On reward success the row at rewardPosition gains eggNum and is marked rewarded,
            // which blocks further reward taps on it.
            if (rewardDialog != null) {
                rewardDialog.cancel();
            }
            ToastUtils.showShort("谢谢茄子");
            FindNewListBean.ListBean listBean = findNewListAdapter.getData().get(rewardPosition);
            listBean.setEggplant(listBean.getEggplant() + eggNum);
            listBean.setIs_reward_eggplant(1);
            findNewListAdapter.notifyItemChanged(rewardPosition);
        }
    }

    @Override
    public void onCaseError(int code, String errorMessage) {
        // Every error code shows its message as a toast before any branch runs.
        ToastUtils.showShort(errorMessage);
        if (code == DataConstants.ERROR_MINE_COLLECT_WORK) {
            // Only a list load failure puts the message into the status layout with a retry.
            listShowError(errorMessage);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    mPresenter.activeCollect(page, 10, last_id);
                }
            });
        } else if (code == DataConstants.ERROR_USER_PRAISE) {
            // The oldest queued praise row is flipped back; if it has since left the list, it is
            // taken off the queue and left unchanged.
            FindNewListBean.ListBean listBean = thumbsBeans.poll();
            if (listBean == null || findNewListAdapter.getData().indexOf(listBean) < 0) {
                return;
            }
            listBean.setIs_praise(listBean.getIs_praise() == 0 ? 1 : 0);
            findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(listBean));
        } else if (code == DataConstants.ERROR_USER_COLLECT) {
            // Same rule as praise: the row is dropped from the queue, and flipped back only while
            // it is still listed.
            FindNewListBean.ListBean listBean1 = collectBeans.poll();
            if (listBean1 == null || findNewListAdapter.getData().indexOf(listBean1) < 0) {
                return;
            }
            listBean1.setIs_collect(listBean1.getIs_collect() == 0 ? 1 : 0);
            findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(listBean1));
        } else if (code == DataConstants.ERROR_USER_FOLLOW) {
            // Reverts every row of that user, as the click flipped them all.
            FindNewListBean.ListBean followBean = followBeans.poll();
            // The revert runs only while the tapped row itself is still in the list; otherwise the
            // other rows by that author keep their flipped state.
            if (followBean == null || findNewListAdapter.getData().indexOf(followBean) < 0) {
                return;
            }
            for (int i = 0; i < findNewListAdapter.getData().size(); i++) {
                if (findNewListAdapter.getData().get(i).getUid() == followBean.getUid()) {
                    FindNewListBean.ListBean listBean = findNewListAdapter.getData().get(i);
                    listBean.setIs_follow(listBean.getIs_follow() == 0 ? 1 : 0);
                    findNewListAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * The null checks let these helpers be called before initViewIds has found the status layout.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            // An empty loading message is set before showing the loading state.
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
            // Hides the loading and status views so the list shows through.
            layoutStatus.hideAll();
        }
    }
}
