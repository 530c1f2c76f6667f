/*
 * Shows the signed-in user's collected tasks in a paged list with pull-to-refresh and load-more,
 * and lets the user open tasks, profiles and images, or praise, collect, follow and reward
 * eggplants from a row. The presenter fetches pages by page number and last task id, and its
 * results and errors come back through onCaseResult and onCaseError, keyed by DataConstants codes.
 * Row actions go out through a CommonRequest whose replies reach the same two callbacks, where the
 * three queues and rewardPosition/eggNum tell which row a reply belongs to. LiveEventBus observers
 * keep rows in step with deletes, operations and follows posted elsewhere, and a follow success
 * posts back onto that bus. initListener relies on initView having created the adapter and the
 * request helper.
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
import com.common.bean.TaskResultsBean;
import com.common.contants.BaseConfig;
import com.common.contants.DataConstants;
import com.common.data.helper.AccountHelper;
import com.obrirex.event.DelContentEvent;
import com.obrirex.event.FollowEvent;
import com.common.event.OperationEvent;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.common.view.dialog.RewardDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.data.CommonRequest;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.my.activity.MineUserInfoActivity;
import com.pridavan.hey_tower.modules.my.activity.TaskDetailActivity;
import com.pridavan.hey_tower.modules.my.presenter.MineCollectPresenter;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;
import com.pridavan.hey_tower.modules.tower.adapter.TowerGainAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Lists the tasks the current user has collected, 10 per request. Praise, collect and follow flip
 * the row at once, and the tapped row is queued so the success and error callbacks can fix up that
 * same row later, oldest first.
 */
public class MineCollectTaskFragment extends BaseMvpFragment<MineCollectPresenter> implements ICaseView {
    private CommonRefreshLayout srlTaskList;
    private CommonRecyclerView rvTaskList;
    private HeyTowerStatusLayout layoutStatus;
    private TowerGainAdapter gainAdapter;
    /**
     * Sent with every fetch; reset to 1 by refresh and raised by one on each load-more, even when
     * the previous page came back empty.
     */
    private int page = 1;
    /**
     * Task id of the last row received, sent with the next fetch; 0 means start from the top, as
     * on the first load and on refresh.
     */
    private int last_id = 0;

    @Override
    public int getLayout() {
        return R.layout.fragment_mine_collect_task;
    }

    @Override
    public void initViewIds(View view) {
        layoutStatus = (HeyTowerStatusLayout) view.findViewById(R.id.layoutStatus);
        srlTaskList = (CommonRefreshLayout) view.findViewById(R.id.srlTaskList);
        rvTaskList = (CommonRecyclerView) view.findViewById(R.id.rvTaskList);
    }

    @Override
    public void initView(View view) {
        listShowLoading();
        // initData also creates and attaches a presenter if none exists yet, so a fetch there does
        // not hit a null presenter.
        mPresenter = new MineCollectPresenter();
        mPresenter.attachView(this);
        gainAdapter = new TowerGainAdapter(new ArrayList<>());
        commonRequest = new CommonRequest(this);
        rvTaskList.setLayoutManager(new LinearLayoutManager(requireContext()));
        // With a zero change duration, the many notifyItemChanged calls below redraw a row without
        // the change animation.
        if (rvTaskList.getItemAnimator() != null) {
            rvTaskList.getItemAnimator().setChangeDuration(0L);
        }
        rvTaskList.setAdapter(gainAdapter);
        initEvent();
    }

    private void initEvent() {
        // Observers are tied to the fragment's view lifecycle. If the fragment is not attached, no
        // bus events are handled.
        if (getActivity() != null) {
            // Drops rows whose task id matches the deleted item's id.
            LiveEventBus.get("updateList", DelContentEvent.class).observe(getViewLifecycleOwner(), new Observer<DelContentEvent>() {
                @Override
                public void onChanged(DelContentEvent delContentEvent) {
                    if (gainAdapter != null && gainAdapter.getData().size() > 0) {
                        for (int i = 0; i < gainAdapter.getData().size(); i++) {
                            if (gainAdapter.getData().get(i).getTask_id() == delContentEvent.getItemId()) {
                                gainAdapter.remove(i);
                            }
                        }
                    }
                }
            });

            LiveEventBus.get("operation_task_list", OperationEvent.class).observe(getViewLifecycleOwner(), new Observer<OperationEvent>() {
                @Override
                public void onChanged(OperationEvent operationEvent) {
                    if (gainAdapter != null && gainAdapter.getData().size() > 0) {
                        for (int i = 0; i < gainAdapter.getData().size(); i++) {
                            if (gainAdapter.getData().get(i).getTask_id() == operationEvent.getItemId()) {
                                TaskResultsBean.TaskResultsListBean bean = gainAdapter.getData().get(i);

                                // Type 1 sets praise, 2 sets collect, and any other type sets the
                                // eggplant-reward flag; only the matching rows are redrawn.
                                if (operationEvent.getType() == 1) {//点赞
                                    bean.setIs_praise(operationEvent.getStatus());
                                } else if (operationEvent.getType() == 2) {//收藏
                                    bean.setIs_collect(operationEvent.getStatus());
                                } else {//打赏茄子
                                    bean.setIs_reward_eggplant(operationEvent.getStatus());
                                }
                                gainAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            });

            // Sets the follow state on each row by that author. The follow success below posts to
            // this same key, so this observer also sees this fragment's own follows and re-sets
            // the value already there.
            LiveEventBus.get("follow", FollowEvent.class).observe(getViewLifecycleOwner(), new Observer<FollowEvent>() {
                @Override
                public void onChanged(FollowEvent followEvent) {
                    if (gainAdapter.getData().size() > 0) {
                        for (int i = 0; i < gainAdapter.getData().size(); i++) {
                            if (gainAdapter.getData().get(i).getUid() == followEvent.getItemId()) {
                                gainAdapter.getData().get(i).setIs_follow(followEvent.getStatus());
                                gainAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void initData(Bundle bundle) {
        if (mPresenter == null) {
            mPresenter = new MineCollectPresenter();
            mPresenter.attachView(this);
        }
        // Requests 10 rows; with the defaults this is page 1 from last id 0.
        mPresenter.taskCollect(page, 10, last_id);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Refresh starts over from the top, and page 1 makes onCaseResult replace the list rather
        // than append. The spinner is stopped at once, not when the reply arrives.
        srlTaskList.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            page = 1;
            last_id = 0;
            mPresenter.taskCollect(page, 10, last_id);
            srlTaskList.finishRefresh();
        });

        // Keeps the last_id of the latest non-empty result, so the server continues after that
        // task.
        srlTaskList.setOnLoadMoreListener((RefreshLayout refreshLayout) -> {
            page++;
            mPresenter.taskCollect(page, 10, last_id);
            srlTaskList.finishLoadMore();
        });

        gainAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            TaskResultsBean.TaskResultsListBean bean = (TaskResultsBean.TaskResultsListBean) adapter.getData().get(position);

            if (view.getId() == R.id.layoutList) {
                TaskDetailActivity.open(bean.getTask_id(), getAttachContext());
            } else if (view.getId() == R.id.imgComment) {
                TaskDetailActivity.open(bean.getTask_id(), getAttachContext());
            } else if (view.getId() == R.id.imgHead) {
                // Rows where is_self is not 0 open the profile with id 0 instead of the row's uid.
                if (bean.getIs_self() == 0) {
                    MineUserInfoActivity.open(getAttachContext(), bean.getUid());
                } else {
                    MineUserInfoActivity.open(getAttachContext(), 0);
                }
            } else if (view.getId() == R.id.tvFollow) {
                if (AccountHelper.getInstance().isLogin()) {
                    // Every row by the same author flips, not just the tapped one. The error
                    // handler flips them all back.
                    followPosition = position;
                    // The bean is queued before the request so the matching success or error
                    // callback can poll it.
                    followBeans.add(bean);
                    for (int i = 0; i < gainAdapter.getData().size(); i++) {
                        // Compares against the uid of the tapped row, which is bean's uid.
                        if (gainAdapter.getData().get(i).getUid() == gainAdapter.getData().get(followPosition).getUid()) {
                            TaskResultsBean.TaskResultsListBean listBean = gainAdapter.getData().get(i);
                            listBean.setIs_follow(listBean.getIs_follow() == 0 ? 1 : 0);
                        }
                    }
                    // The flip above has already run, so the request carries the wanted state: a
                    // row at 0 becomes 1 and 1 is sent. The rows are redrawn only once the reply
                    // arrives.
                    commonRequest.userFollow(BaseConfig.USER, bean.getIs_follow(), bean.getUid());
                } else {
                    LoginActivity.open(getAttachContext());
                }
            } else if (view.getId() == R.id.imgEggPlant) {//打赏茄子
                //判断当前用户是否登录
                if (AccountHelper.getInstance().isLogin()) {
                    // A row already marked as rewarded ignores further taps.
                    if (bean.getIs_reward_eggplant() == 1) {
                        return;
                    }
                    // The balance request's result opens the reward dialog, which uses this
                    // position to find the task.
                    rewardPosition = position;
                    commonRequest.eggPlantList();
                } else {
                    LoginActivity.open(getAttachContext());
                }
            } else if (view.getId() == R.id.imgCollection) {
                if (AccountHelper.getInstance().isLogin()) {
                    // Queue, flip, then send the flipped value: a row at 0 turns 1 and asks the
                    // server to collect it. Counts change only on success.
                    collectBeans.add(bean);
                    bean.setIs_collect(bean.getIs_collect() == 0 ? 1 : 0);
                    gainAdapter.notifyItemChanged(position);
                    commonRequest.userCollect(BaseConfig.WORK_COURSE_TASK, bean.getIs_collect(), bean.getTask_id());
                } else {
                    LoginActivity.open(getAttachContext());
                }
            } else if (view.getId() == R.id.imgThumbs) {
                if (AccountHelper.getInstance().isLogin()) {
                    // Same pattern as collect: a row at 1 turns 0 and sends 0.
                    thumbsBeans.add(bean);
                    bean.setIs_praise(bean.getIs_praise() == 0 ? 1 : 0);
                    gainAdapter.notifyItemChanged(position);
                    commonRequest.userPraise(BaseConfig.WORK_COURSE_TASK, bean.getIs_praise(), bean.getTask_id());
                } else {
                    LoginActivity.open(getAttachContext());
                }
            }
        });

        gainAdapter.setCallBack(new TowerGainAdapter.CallBack() {
            @Override
            public void imgPosition(TaskResultsBean.TaskResultsListBean gainBean, View view, int position) {
                // Opens the image viewer on the row's cover list, starting at the tapped image's
                // index.
                Intent intent = new Intent(getAttachContext(), PlusImgViewActivity.class);
                intent.putExtra("img_list", (Serializable) gainBean.getCover_data());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    /**
     * Position of the last follow tap; used only to read that row's uid for the flip.
     */
    private int followPosition;
    /**
     * First in, first out: each tap adds one bean and each success or error reply of that kind
     * polls one, so replies are matched to taps in sending order. A reply that arrives out of
     * order would settle the wrong row.
     */
    private final LinkedList<TaskResultsBean.TaskResultsListBean> followBeans = new LinkedList<>();
    private final LinkedList<TaskResultsBean.TaskResultsListBean> collectBeans = new LinkedList<>();
    private final LinkedList<TaskResultsBean.TaskResultsListBean> thumbsBeans = new LinkedList<>();
    private CommonRequest commonRequest;

    @Override
    public void onCaseResult(int i, Object t) {
        if (i == DataConstants.MINE_COLLECT_TASK) {//收藏的任务列表
            // Hides the loading or error layer as soon as any list reply arrives.
            listHideState();
            TaskResultsBean taskResultsBean = (TaskResultsBean) t;
            // A null or empty batch leaves both the rows and last_id as they were.
            if (taskResultsBean == null || taskResultsBean.getTask_results_list() == null || taskResultsBean.getTask_results_list().size() <= 0) {

            } else {
                // Example: a batch with task ids 58 down to 49 sets last_id to 49 for the next
                // load-more.
                last_id = taskResultsBean.getTask_results_list().get(taskResultsBean.getTask_results_list().size() - 1).getTask_id();
                if (page == 1) {
                    gainAdapter.setNewData(taskResultsBean.getTask_results_list());
                } else {
                    gainAdapter.addData(taskResultsBean.getTask_results_list());
                }
            }

            // Checks the whole list, not this batch, so an empty later page after rows exist shows
            // no empty page.
            if (gainAdapter.getData().size() == 0) {
                //空页面
                listShowError(ResourceUtil.getString(R.string.empty_collection));
                // Tapping the empty page retries with the current page and last_id.
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        mPresenter.taskCollect(page, 10, last_id);
                    }
                });
            }
        } else if (i == DataConstants.EGG_PLANT) {//获取到茄子的数量
            EggPlantBean eggPlantBean = (EggPlantBean) t;
            // The dialog needs a context; a result arriving after detach is dropped.
            if (getAttachContext() == null) return;
            if (eggPlantBean != null) {
                rewardDialog = new RewardDialog(getAttachContext());
                rewardDialog.setEggNum(eggPlantBean.getEggplant());
                rewardDialog.setNumCallBack(new RewardDialog.NumCallBack() {
                    @Override
                    public void onItemClick(View v, int num) {
                        // Stored before the balance check so the reward success can add it; e.g. a
                        // balance of 3 and a choice of 5 shows the toast and keeps the dialog
                        // open.
                        eggNum = num;
                        if (eggPlantBean.getEggplant() < num) {
                            ToastUtils.showShort("茄子数量不足哦 ~");
                            return;
                        }
                        // The task comes from the row tapped before the balance request, so a list
                        // change in between can point at another row.
                        TaskResultsBean.TaskResultsListBean bean = gainAdapter.getData().get(rewardPosition);
                        commonRequest.rewardEggplant(BaseConfig.WORK_COURSE_TASK, num,bean.getTask_id());
                    }
                });
                rewardDialog.show();
            }
        } else if (i == DataConstants.USER_COLLECT) {//用户收藏/取消收藏
            // Oldest pending collect tap; a reply with nothing queued is ignored.
            TaskResultsBean.TaskResultsListBean listBean = collectBeans.poll();
            if (listBean == null) {
                return;
            }
            // The tap already flipped the flag, so 1 here means the row is now collected: a count
            // of 5 becomes 6; otherwise 5 becomes 4.
            if (listBean.getIs_collect() == 1) {
                ToastUtils.showShort("收藏成功");
                listBean.setCollect_count(listBean.getCollect_count() + 1);
            } else listBean.setCollect_count(listBean.getCollect_count() - 1);
            // A row that has left the list since is settled but not redrawn.
            if (gainAdapter.getData().indexOf(listBean) >= 0) {
                gainAdapter.notifyItemChanged(gainAdapter.getData().indexOf(listBean));
            }
        } else if (i == DataConstants.USER_PRAISE) {//用户点赞/取消点赞
            // Same matching as collect, for praise: the flag set at tap time decides whether the
            // count goes up or down by one.
            TaskResultsBean.TaskResultsListBean listBean = thumbsBeans.poll();
            if (listBean == null) {
                return;
            }
            if (listBean.getIs_praise() == 1) {
                listBean.setPraise_count(listBean.getPraise_count() + 1);
            } else listBean.setPraise_count(listBean.getPraise_count() - 1);
            if (gainAdapter.getData().indexOf(listBean) >= 0) {
                gainAdapter.notifyItemChanged(gainAdapter.getData().indexOf(listBean));
            }
        } else if (i == DataConstants.USER_FOLLOW) {//用户关注/取消关注
            // On success the follow state set at tap time stays; each row by that author is
            // redrawn and a follow event is posted with its state so other screens can update.
            TaskResultsBean.TaskResultsListBean followBean = followBeans.poll();
            if (followBean == null) {
                return;
            }
            for (int i1 = 0; i1 < gainAdapter.getData().size(); i1++) {
                if (gainAdapter.getData().get(i1).getUid() == followBean.getUid()) {
                    TaskResultsBean.TaskResultsListBean listBean = gainAdapter.getData().get(i1);
                    if (listBean.getIs_follow() == 1) {
                        ToastUtils.showShort("关注成功");
                    }
                    LiveEventBus.get("follow").post(new FollowEvent(listBean.getUid(), listBean.getIs_follow()));
                    gainAdapter.notifyItemChanged(i1);
                }
            }
        } else if (i == DataConstants.REWARD_EGGPLANT) {//打赏茄子成功
            // Closes the dialog, adds the chosen amount to the row's eggplant count (3 plus 2
            // gives 5) and marks it rewarded, so a later tap on that row returns early.
            if (rewardDialog != null) {
                rewardDialog.cancel();
            }
            ToastUtils.showShort("谢谢茄子");
            TaskResultsBean.TaskResultsListBean listBean = gainAdapter.getData().get(rewardPosition);
            listBean.setEggplant(listBean.getEggplant() + eggNum);
            listBean.setIs_reward_eggplant(1);
            gainAdapter.notifyItemChanged(rewardPosition);
        }
    }

    /**
     * Kept so the reward success can cancel it. rewardPosition and eggNum carry the tapped row and
     * the chosen amount across the two async replies.
     */
    RewardDialog rewardDialog;
    private int rewardPosition;
    private int eggNum;

    @Override
    public void onCaseError(int i, String s) {
        // Every error message is toasted first, whatever the code.
        ToastUtils.showShort(s);
        if (i == DataConstants.ERROR_MINE_COLLECT_TASK) {//收藏的任务列表
            // Shows the message on the status layer; tapping it retries the same page and last_id.
            listShowError(s);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    mPresenter.taskCollect(page, 10, last_id);
                }
            });
        } else if (i == DataConstants.ERROR_USER_PRAISE) {
            // Undoes the tap's flip. The bean is polled even when its row is gone, so the queue
            // stays aligned with later replies.
            TaskResultsBean.TaskResultsListBean listBean = thumbsBeans.poll();
            if (listBean == null || gainAdapter.getData().indexOf(listBean) < 0) {
                return;
            }
            listBean.setIs_praise(listBean.getIs_praise() == 0 ? 1 : 0);
            gainAdapter.notifyItemChanged(gainAdapter.getData().indexOf(listBean));
        } else if (i == DataConstants.ERROR_USER_COLLECT) {
            // Undoes the collect flip the same way; counts were never changed, so only the flag
            // goes back.
            TaskResultsBean.TaskResultsListBean listBean = collectBeans.poll();
            if (listBean == null || gainAdapter.getData().indexOf(listBean) < 0) {
                return;
            }
            listBean.setIs_collect(listBean.getIs_collect() == 0 ? 1 : 0);
            gainAdapter.notifyItemChanged(gainAdapter.getData().indexOf(listBean));
        } else if (i == DataConstants.ERROR_USER_FOLLOW) {
            // Flips the follow state back on each row by that author, undoing the tap's change;
            // nothing is posted to the bus.
            TaskResultsBean.TaskResultsListBean followBean = followBeans.poll();
            if (followBean == null || gainAdapter.getData().indexOf(followBean) < 0) {
                return;
            }
            for (int i1 = 0; i1 < gainAdapter.getData().size(); i1++) {
                if (gainAdapter.getData().get(i1).getUid() == followBean.getUid()) {
                    TaskResultsBean.TaskResultsListBean listBean = gainAdapter.getData().get(i1);
                    listBean.setIs_follow(listBean.getIs_follow() == 0 ? 1 : 0);
                    gainAdapter.notifyItemChanged(i1);
                }
            }
        } else if (i == DataConstants.ERROR_REWARD_EGGPLANT) {
            // Counts and the reward flag were not touched on tap, so the row is only redrawn and
            // the dialog stays open.
            gainAdapter.notifyItemChanged(rewardPosition);
        }
    }


    /**
     * Shows the loading state with an empty message; does nothing before the view ids are bound.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }


    /**
     * Used both for load errors and for the empty page.
     */
    public void listShowError(String errorStr) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(errorStr);
        }
    }


    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }


}
