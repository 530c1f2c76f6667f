/*
 * Shows a paged list of task results for one course and keeps each row's follow, praise, collect
 * and eggplant-reward state in step with the server and with other screens. List pages are
 * requested through the presenter with a page number and the last loaded task id, and replies come
 * back through onCaseResult or onCaseError keyed by a type constant. Follow, praise and collect
 * taps change the row at once, queue it, and send a request through CommonRequest. Each reply then
 * settles or reverts the oldest queued row. LiveEventBus observers apply deletions, status changes
 * and follow changes made elsewhere to rows already shown.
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
import com.common.bean.TaskResultsBean;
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
import com.pridavan.hey_tower.modules.my.activity.MineUserInfoActivity;
import com.pridavan.hey_tower.modules.my.activity.TaskDetailActivity;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;
import com.pridavan.hey_tower.modules.tower.adapter.TowerGainAdapter;
import com.pridavan.hey_tower.modules.tower.presenter.TowerCourseDetailPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Acts as the ICaseView for both the presenter and CommonRequest, so list replies and action
 * replies all arrive at the same two callbacks.
 */
public class TowerCourseGainFragment extends BaseMvpFragment<TowerCourseDetailPresenter> implements ICaseView {

    /**
     * page starts at 1 and is reset to 1 on refresh; id is read from the "id" argument and sent
     * with every list request.
     */
    private int page = 1, id;

    private CommonRecyclerView rvTaskList;

    private CommonRefreshLayout srlTaskList;
    private HeyTowerStatusLayout layoutStatus;

    /**
     * Task id of the last row loaded, sent with each list request as a cursor; 0 means start from
     * the top, and a refresh or a retry resets it.
     */
    private int last_id = 0;

    private TowerGainAdapter gainAdapter;

    /**
     * Rows are queued when their request is sent so the later async result can find the row it
     * belongs to. Each reply settles the oldest one.
     */
    private final LinkedList<TaskResultsBean.TaskResultsListBean> followBeans = new LinkedList<>(),
            thumbsBeans = new LinkedList<>(), collectBeans = new LinkedList<>(), rewardBeans = new LinkedList<>();
    /**
     * followPosition is the tapped row's index, used only inside the tap handler; eggNum is the
     * amount last picked in the reward dialog, added to the row when the reward succeeds;
     * rewardPosition is the row that opened the dialog.
     */
    private int followPosition, eggNum, rewardPosition;

    private CommonRequest commonRequest;

    private RewardDialog rewardDialog;

    @Override
    public void initArguments() {
        super.initArguments();

        if (getArguments() != null) {
            // Passing id as the default keeps its current value, 0 on a new instance, when the
            // argument is absent.
            id = getArguments().getInt("id", id);
        }
    }

    @Override
    public void initViewIds(View rootView) {
        layoutStatus = rootView.findViewById(R.id.layoutStatus);
        srlTaskList = rootView.findViewById(R.id.srlTaskList);
        rvTaskList = rootView.findViewById(R.id.rvTaskList);
    }

    @Override
    public void initView(View rootView) {
        // The loading state shows before any request, and the first list reply hides it.
        listShowLoading();
        // The presenter must be attached before initData sends the first list request.
        mPresenter = new TowerCourseDetailPresenter();
        mPresenter.attachView(this);
        gainAdapter = new TowerGainAdapter(new ArrayList<TaskResultsBean.TaskResultsListBean>());
        commonRequest = new CommonRequest(this);
        rvTaskList.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Change animations take no time, because every toggle and reply redraws a row with
        // notifyItemChanged.
        if (rvTaskList.getItemAnimator() != null) {
            rvTaskList.getItemAnimator().setChangeDuration(0);
        }
        rvTaskList.setAdapter(gainAdapter);

        // initEvent binds to the view lifecycle owner, so it must run here, after the view exists.
        initEvent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initView normally creates the presenter first; this covers the case where it has not.
        if (mPresenter == null) {
            mPresenter = new TowerCourseDetailPresenter();
            mPresenter.attachView(this);
        }
        // Asks for the current page with 10 rows per page; the reply is handled in the
        // COURSE_TASK_RESULTS branch of onCaseResult.
        mPresenter.task_results(id, page, 10, last_id);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_tower_course_gain;
    }

    @Override
    public void initListener() {
        super.initListener();
        srlTaskList.setOnRefreshListener(refreshLayout -> {
            // Page 1 makes the reply replace the list instead of appending to it.
            page = 1;
            last_id = 0;
            mPresenter.task_results(id, page, 10, last_id);
            // The spinner is stopped right away instead of waiting for the reply.
            srlTaskList.finishRefresh();
        });

        srlTaskList.setOnLoadMoreListener(refreshLayout -> {
            // last_id is kept, so the request carries both the next page number and the id of the
            // last row shown.
            page++;
            mPresenter.task_results(id, page, 10, last_id);
            srlTaskList.finishLoadMore();
        });

        gainAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            TaskResultsBean.TaskResultsListBean bean = (TaskResultsBean.TaskResultsListBean) adapter.getData().get(position);
            if (view.getId() == R.id.layoutList) {
                TaskDetailActivity.open(bean.getTask_id(), getAttachContext());
            } else if (view.getId() == R.id.imgComment) {
                TaskDetailActivity.open(bean.getTask_id(), getAttachContext());
            } else if (view.getId() == R.id.imgHead) {
                // When is_self is not 0 the profile screen is opened with 0 in place of a uid.
                if (bean.getIs_self() == 0) {
                    MineUserInfoActivity.open(getAttachContext(), bean.getUid());
                } else {
                    MineUserInfoActivity.open(getAttachContext(), 0);
                }
            } else if (view.getId() == R.id.tvFollow) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // The row is queued before the request, so the USER_FOLLOW reply or error can find
                // it with poll.
                followPosition = position;
                followBeans.add(bean);

                // Toggle the follow state on every item by the same user
                for (int i = 0; i < gainAdapter.getData().size(); i++) {
                    if (gainAdapter.getData().get(i).getUid() == gainAdapter.getData().get(followPosition).getUid()) {
                        TaskResultsBean.TaskResultsListBean taskBean = gainAdapter.getData().get(i);
                        taskBean.setIs_follow(taskBean.getIs_follow() == 0 ? 1 : 0);
                    }
                }

                commonRequest.userFollow(BaseConfig.USER, bean.getIs_follow(), bean.getUid());
            } else if (view.getId() == R.id.imgEggPlant) {

                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }

                // A row can be rewarded only once; a row already marked rewarded ignores the tap.
                if (bean.getIs_reward_eggplant() == 1) {
                    return;
                }
                rewardPosition = position;
                // The balance request's reply opens the reward dialog in the EGG_PLANT branch,
                // which uses rewardPosition to find the row.
                commonRequest.eggPlantList();
            } else if (view.getId() == R.id.imgCollection) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // Optimistic toggle: the row changes now, and an error reply flips it back. The
                // new is_collect value is what gets sent.
                collectBeans.add(bean);
                bean.setIs_collect(bean.getIs_collect() == 0 ? 1 : 0);
                gainAdapter.notifyItemChanged(position);
                commonRequest.userCollect(BaseConfig.WORK_COURSE_TASK, bean.getIs_collect(), bean.getTask_id());
            } else if (view.getId() == R.id.imgThumbs) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }

                // Same pattern as collect. Pairing a reply with the oldest queued row assumes
                // replies arrive in the order the requests were sent.
                thumbsBeans.add(bean);
                bean.setIs_praise(bean.getIs_praise() == 0 ? 1 : 0);
                gainAdapter.notifyItemChanged(position);
                commonRequest.userPraise(BaseConfig.WORK_COURSE_TASK, bean.getIs_praise(), bean.getTask_id());
            }
        });

        gainAdapter.setCallBack(new TowerGainAdapter.CallBack() {
            @Override
            public void imgPosition(TaskResultsBean.TaskResultsListBean bean, View view, int position) {
                // Opens the image viewer with the row's cover images and the index of the tapped
                // image.
                Intent intent = new Intent(getAttachContext(), PlusImgViewActivity.class);
                intent.putExtra("img_list", (Serializable) bean.getCover_data());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onCaseResult(int type, Object data) {
        // Task results list loaded
        if (type == DataConstants.COURSE_TASK_RESULTS) {
            listHideState();
            TaskResultsBean bean = (TaskResultsBean) data;
            if (bean != null) {
                if (bean.getTask_results_list() != null && bean.getTask_results_list().size() > 0) {
                    // The last row's task id becomes the cursor for the next page. An empty or
                    // null page leaves last_id and the list as they were.
                    last_id = bean.getTask_results_list().get(bean.getTask_results_list().size() - 1).getTask_id();
                    if (page == 1) {
                        gainAdapter.setNewData(bean.getTask_results_list());
                    } else {
                        gainAdapter.addData(bean.getTask_results_list());
                    }
                }
            }

            // The empty message shows only when nothing at all is loaded, not when a later page
            // comes back empty.
            if (gainAdapter.getData().size() == 0) {
                listShowError(ResourceUtil.getString(R.string.empty_message));
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        last_id = 0;
                        // This retry resets last_id but keeps the current page value.
                        mPresenter.task_results(id, page, 10, last_id);
                    }
                });
            }
        } else if (type == DataConstants.EGG_PLANT) {
            // Eggplant balance loaded, show the reward dialog
            EggPlantBean eggPlantBean = (EggPlantBean) data;
            // The reply can arrive after the fragment has left its host, and the dialog needs a
            // context.
            if (getAttachContext() == null) {
                return;
            }
            if (eggPlantBean != null) {
                rewardDialog = new RewardDialog(getAttachContext());
                rewardDialog.setEggNum(eggPlantBean.getEggplant());
                rewardDialog.setNumCallBack(new RewardDialog.NumCallBack() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The dialog reports the chosen amount as position.
                        eggNum = position;
                        // Example: with a balance of 5, picking 3 sends a reward of 3, while
                        // picking 8 only shows a toast and sends nothing.
                        if (eggPlantBean.getEggplant() >= position) {
                            TaskResultsBean.TaskResultsListBean bean = gainAdapter.getData().get(rewardPosition);
                            rewardBeans.add(bean);
                            commonRequest.rewardEggplant(BaseConfig.WORK_COURSE_TASK, position, bean.getTask_id());

                        } else {
                            ToastUtils.showShort("茄子数量不足哦 ~");
                        }
                    }
                });
                rewardDialog.show();
            }

        } else if (type == DataConstants.USER_PRAISE) {
            // Praise succeeded. A row that has left the list since is settled but not redrawn.
            TaskResultsBean.TaskResultsListBean bean = thumbsBeans.poll();
            if (bean == null) {
                return;
            }
            // is_praise was already toggled on tap, so 1 means the praise was added and the count
            // goes up by one, and 0 means it was removed.
            if (bean.getIs_praise() == 1) {
                bean.setPraise_count(bean.getPraise_count() + 1);
            } else {
                bean.setPraise_count(bean.getPraise_count() - 1);
            }
            if (gainAdapter.getData().indexOf(bean) >= 0) {
                gainAdapter.notifyItemChanged(gainAdapter.getData().indexOf(bean));
            }
        } else if (type == DataConstants.REWARD_EGGPLANT) {
            // Reward succeeded
            if (rewardDialog != null) {
                // The dialog is closed before the queue is checked, so it closes even when no row
                // is waiting.
                rewardDialog.cancel();
            }

            ToastUtils.showShort("谢谢茄子");
            TaskResultsBean.TaskResultsListBean familyBean = rewardBeans.poll();
            if (familyBean == null) {
                return;
            }
            // Example: a row showing 4 eggplants rewarded with 3 shows 7 and is marked rewarded,
            // which blocks further taps.
            familyBean.setEggplant(familyBean.getEggplant() + eggNum);
            familyBean.setIs_reward_eggplant(1);
            if (gainAdapter.getData().indexOf(familyBean) >= 0) {
                gainAdapter.notifyItemChanged(gainAdapter.getData().indexOf(familyBean));
            }
        } else if (type == DataConstants.USER_COLLECT) {
            // Collect succeeded
            TaskResultsBean.TaskResultsListBean taskBean = collectBeans.poll();
            if (taskBean == null) {
                return;
            }
            // As with praise, the tapped value decides the direction: 1 adds one to the collect
            // count and 0 takes one away.
            if (taskBean.getIs_collect() == 1) {
                ToastUtils.showShort("收藏成功");
                taskBean.setCollect_count(taskBean.getCollect_count() + 1);
            } else {
                taskBean.setCollect_count(taskBean.getCollect_count() - 1);
            }
            if (gainAdapter.getData().indexOf(taskBean) >= 0) {
                gainAdapter.notifyItemChanged(gainAdapter.getData().indexOf(taskBean));
            }
        } else if (type == DataConstants.USER_FOLLOW) {
            // Follow succeeded
            TaskResultsBean.TaskResultsListBean followBean = followBeans.poll();
            if (followBean == null) {
                return;
            }
            // Every row by the same user is redrawn. The event posted on "follow" also reaches
            // this fragment's own observer, which sets the value each row already holds.
            for (int i = 0; i < gainAdapter.getData().size(); i++) {
                if (gainAdapter.getData().get(i).getUid() == followBean.getUid()) {
                    TaskResultsBean.TaskResultsListBean taskBean = gainAdapter.getData().get(i);
                    if (taskBean.getIs_follow() == 1) {
                        ToastUtils.showShort("关注成功");
                    }
                    LiveEventBus.get("follow").post(new FollowEvent(taskBean.getUid(), taskBean.getIs_follow()));
                    gainAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    public void listShowLoading() {
        // Each state helper checks for null, since replies can arrive when the status layout has
        // not been bound.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            // An empty loading message is set before the spinner shows.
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

    @Override
    public void onCaseError(int type, String msg) {
        // Every error is shown as a toast first, whatever its type.
        ToastUtils.showShort(msg);
        if (type == DataConstants.ERROR_COURSE_TASK_RESULTS) {
            // A failed list load clears the rows, so the error status is shown over an empty list.
            gainAdapter.setNewData(null);
            listShowError(msg);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    // Unlike the empty-state retry, this one also resets page to 1.
                    page = 1;
                    last_id = 0;
                    mPresenter.task_results(id, page, 10, last_id);
                }
            });
        } else if (type == DataConstants.ERROR_USER_PRAISE) {
            // Praise failed, revert the toggle on a row still in the list
            TaskResultsBean.TaskResultsListBean bean = thumbsBeans.poll();
            // The queued row is always polled, even when it is no longer in the list, so later
            // replies still pair with the right rows.
            if (bean == null || gainAdapter.getData().indexOf(bean) < 0) {
                return;
            }
            bean.setIs_praise(bean.getIs_praise() == 0 ? 1 : 0);
            gainAdapter.notifyItemChanged(gainAdapter.getData().indexOf(bean));
        } else if (type == DataConstants.ERROR_USER_COLLECT) {
            // Collect failed, revert the toggle on a row still in the list
            TaskResultsBean.TaskResultsListBean taskBean = collectBeans.poll();
            if (taskBean == null || gainAdapter.getData().indexOf(taskBean) < 0) {
                return;
            }
            taskBean.setIs_collect(taskBean.getIs_collect() == 0 ? 1 : 0);
            gainAdapter.notifyItemChanged(gainAdapter.getData().indexOf(taskBean));
        } else if (type == DataConstants.ERROR_USER_FOLLOW) {
            // Follow failed, revert the toggle while the tapped row is still in the list
            TaskResultsBean.TaskResultsListBean followBean = followBeans.poll();
            // Only the tapped row's presence is checked; if it is found, every row by that user is
            // flipped back.
            if (followBean == null || gainAdapter.getData().indexOf(followBean) < 0) {
                return;
            }
            for (int i = 0; i < gainAdapter.getData().size(); i++) {
                if (gainAdapter.getData().get(i).getUid() == followBean.getUid()) {
                    TaskResultsBean.TaskResultsListBean familyBean = gainAdapter.getData().get(i);
                    familyBean.setIs_follow(familyBean.getIs_follow() == 0 ? 1 : 0);
                    gainAdapter.notifyItemChanged(i);
                }
            }
        } else if (type == DataConstants.ERROR_REWARD_EGGPLANT) {
            // Reward fields change only on success, so a failed reward just redraws the row.
            TaskResultsBean.TaskResultsListBean familyBean = rewardBeans.poll();
            if (familyBean != null && gainAdapter.getData().indexOf(familyBean) >= 0) {
                gainAdapter.notifyItemChanged(gainAdapter.getData().indexOf(familyBean));
            }
        }
    }

    private void initEvent() {

        // Each observer is bound to the view's lifecycle owner.
        if (getActivity() != null) {
            // The observers are bound to the fragment view's lifecycle, so they end when the
            // view is destroyed.
            LiveEventBus.get("updateList", DelContentEvent.class).observe(getViewLifecycleOwner(), new Observer<DelContentEvent>() {
                @Override
                public void onChanged(DelContentEvent event) {
                    if (gainAdapter != null && gainAdapter.getData().size() > 0) {
                        for (int i = 0; i < gainAdapter.getData().size(); i++) {
                            // A deleted task is matched by task id and its row is removed.
                            if (gainAdapter.getData().get(i).getTask_id() == event.getItemId()) {
                                gainAdapter.remove(i);
                            }
                        }
                    }
                }
            });
            LiveEventBus.get("submitTask", String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    // The presenter is recreated if needed, then the list is reloaded through the
                    // refresh layout.
                    if (mPresenter == null) {
                        mPresenter = new TowerCourseDetailPresenter();
                        mPresenter.attachView(TowerCourseGainFragment.this);
                    }
                    srlTaskList.autoRefresh();
                }
            });
            LiveEventBus.get("operation_task_list", OperationEvent.class).observe(getViewLifecycleOwner(), new Observer<OperationEvent>() {
                @Override
                public void onChanged(OperationEvent event) {
                    if (gainAdapter.getData().size() > 0) {
                        for (int i = 0; i < gainAdapter.getData().size(); i++) {
                            if (gainAdapter.getData().get(i).getTask_id() == event.getItemId()) {
                                TaskResultsBean.TaskResultsListBean bean = gainAdapter.getData().get(i);
                                // Type 1 sets praise and type 2 sets collect. Any other type sets
                                // the reward flag. Counts are not changed here.
                                if (event.getType() == 1) {
                                    bean.setIs_praise(event.getStatus());
                                } else if (event.getType() == 2) {
                                    bean.setIs_collect(event.getStatus());
                                } else {
                                    bean.setIs_reward_eggplant(event.getStatus());
                                }
                                gainAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            });
            LiveEventBus.get("follow", FollowEvent.class).observe(getViewLifecycleOwner(), new Observer<FollowEvent>() {
                @Override
                public void onChanged(FollowEvent event) {
                    if (gainAdapter.getData().size() > 0) {
                        for (int i = 0; i < gainAdapter.getData().size(); i++) {
                            // The event's item id is compared with each row's uid, so all rows by
                            // that user take the new follow state.
                            if (gainAdapter.getData().get(i).getUid() == event.getItemId()) {
                                gainAdapter.getData().get(i).setIs_follow(event.getStatus());
                                gainAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            });
        }
    }

}
