/*
 * Shows the user's tasks in three groups (daily, weekly and one-time) and lets the user claim a
 * task's reward. Requests go to the presenter as numbered cases, and their results or errors come
 * back through onCaseResult and onCaseError. Those methods rebuild the shared sections list for
 * the adapter, or show the status layout with a retry or login action. The list loads when the
 * page becomes visible to a logged-in user, after a login_success event, or when
 * follow_dynamic_list carries 1. A successful claim reloads the list so its completion states
 * refresh.
 */
package com.pridavan.hey_tower.modules.home.fragment;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.ReceiveRewardBean;
import com.obrirex.bean.TaskSection;
import com.obrirex.bean.UserTaskListBean;
import com.obrirex.database.AccountHelper;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.AppDialogs;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.umeng.analytics.MobclickAgent;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.home.adapter.MissionAdapter;
import com.pridavan.hey_tower.modules.home.presenter.MissionPresenter;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务中心
 */
public class MissionFragment extends BaseFragment<MissionPresenter> implements ICaseView {


    /*任务*/
    private CommonRecyclerView rvTask;
    private MissionAdapter mAdapter;
    /**
     * Cleared and refilled in place on each task list result, then handed to the adapter, rather
     * than replaced with a new list.
     */
    List<TaskSection> sections = new ArrayList<>();
    private int taskPos;
    private int taskType;
    private HeyTowerStatusLayout layoutStatus;
    /**
     * Set in initBeforeCreateView; setUserVisibleHint ignores every call until it is true.
     */
    private boolean isCreated = false;


    @Override
    protected void initBeforeCreateView() {
        super.initBeforeCreateView();
        isCreated = true;
    }

    @Override
    protected MissionPresenter initPresenter() {
        return new MissionPresenter(this);
    }

    @Override
    protected void initView(View view) {
        rvTask = view.findViewById(R.id.rvTask);
        layoutStatus = view.findViewById(R.id.layoutStatus);
        // The loading state stays up until a result or error arrives. Nothing is requested here:
        // the first load comes from setUserVisibleHint or an event.
        listShowLoading();
        // The adapter starts empty and is only filled by setNewData in onCaseResult.
        mAdapter = new MissionAdapter(R.layout.item_task_head, new ArrayList());
        rvTask.addItemDecoration(new HeyTowerItemDecoration(1, SizeUtils.dp2px(10.0F), true));
        rvTask.setLayoutManager(new LinearLayoutManager(getAttachContext()));
        rvTask.setAdapter(mAdapter);
        // The click listener is registered on mAdapter, so this call must come after the adapter
        // is created.
        initListener();
        initEvent();
    }

    private void initData() {
        // The request takes no parameter; its outcome arrives in onCaseResult under TASK_LIST or
        // in onCaseError.
        getPresenter().requestCase(RequestCode.TASK_LIST, null);
    }

    private void initListener() {
        // Each of the three reward buttons claims one of the section's beans: daily, weekly or
        // one-time. An isComplete of 1 means the task is already done, so nothing is sent and no
        // dialog opens. Otherwise a non-cancelable loading dialog opens, and it is closed under
        // the reward codes in onCaseResult or onCaseError.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            TaskSection section = (TaskSection) adapter.getData().get(position);
            if (view.getId() == R.id.tvReward) {
                if (section.getDailyBean().getIsComplete() == 1) return;
                AppDialogs.showPageLoading(getActivity(), "领取中", false);
                getPresenter().requestCase(RequestCode.RECEIVE_REWARD, section.getDailyBean().getId());
            } else if (view.getId() == R.id.tvTaskWeekNum) {
                if (section.getWeekBean().getIsComplete() == 1) return;
                AppDialogs.showPageLoading(getActivity(), "领取中", false);
                getPresenter().requestCase(RequestCode.RECEIVE_REWARD, section.getWeekBean().getId());
            } else if (view.getId() == R.id.tvTaskOneNum) {
                if (section.getOneBean().getIsComplete() == 1) return;
                AppDialogs.showPageLoading(getActivity(), "领取中", false);
                getPresenter().requestCase(RequestCode.RECEIVE_REWARD, section.getOneBean().getId());
            }
        });
    }


    @Override
    public void onCaseResult(int requestCase, Object result) {
        // Runs for every result, so the loading state is cleared before either case is handled.
        listHideState();
        if (requestCase == RequestCode.TASK_LIST) {
            if (getActivity() != null) {
                MobclickAgent.onEvent(getActivity(), "through_dynamic_welfare");
            }
            UserTaskListBean taskList = (UserTaskListBean) result;
            // On a null result the list keeps its old rows and the status layout stays hidden.
            if (taskList == null) return;
            if (sections != null && sections.size() > 0) {
                sections.clear();
            }
            if (taskList.getDaily() != null) {
                // Each group adds a header section, then one item section per entry. The middle
                // argument is 1 for daily, 3 for weekly and 2 for one-time, yet the groups always
                // appear in the order daily, weekly, one-time. For example, two daily tasks and
                // one weekly task give five sections: header, two items, header, one item.
                sections.add(new TaskSection(true, taskList.getDaily().getTitle(), false));
                if (taskList.getDaily().getList() != null && taskList.getDaily().getList().size() > 0) {
                    for (int i = 0; i < taskList.getDaily().getList().size(); i++) {
                        sections.add(new TaskSection(1, 1, taskList.getDaily().getList().get(i)));
                    }
                }
            }
            if (taskList.getWeek() != null) {
                sections.add(new TaskSection(true, taskList.getWeek().getTitle(), false));
                if (taskList.getWeek().getList() != null && taskList.getWeek().getList().size() > 0) {
                    for (int i = 0; i < taskList.getWeek().getList().size(); i++) {
                        sections.add(new TaskSection(1, 3, taskList.getWeek().getList().get(i)));
                    }
                }
            }
            if (taskList.getOne() != null) {
                sections.add(new TaskSection(true, taskList.getOne().getTitle(), false));
                if (taskList.getOne().getList() != null && taskList.getOne().getList().size() > 0) {
                    for (int i = 0; i < taskList.getOne().getList().size(); i++) {
                        sections.add(new TaskSection(1, 2, taskList.getOne().getList().get(i)));
                    }
                }
            }
            mAdapter.setNewData(sections);
            // Empty only when all three groups are null, because a non-null group adds its header
            // even when its list is empty.
            if (mAdapter.getData().size() == 0) {
                listShowError(ResourceUtil.getString(R.string.empty_message));
                // Tapping the empty message shows loading again and re-requests the list.
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        initData();
                    }
                });
            }
        } else if (requestCase == RequestCode.RECEIVE_REWARD) {
            AppDialogs.hidePageLoading(getActivity());
            ReceiveRewardBean receiveRewardBean = (ReceiveRewardBean) result;
            // A null reward result leaves the loading dialog hidden and skips both the toast and
            // the reload.
            if (receiveRewardBean == null) return;
            ToastUtils.safeToast("恭喜完成任务，获得" + receiveRewardBean.getEggplant() + "个茄子");
            // Reloads so that the claimed task shows its new completion state.
            initData();
        }

    }

    @Override
    public void onCaseError(int requestCase, String errorMsg) {
        listHideState();
        // Every error is shown as a toast. Only a task list error also replaces the list area with
        // the error message and a tap-to-retry callback.
        ToastUtils.safeToast(errorMsg);
        if (requestCase == RequestCode.ERROR_TASK_LIST) {
            listShowError(errorMsg);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    initData();
                }
            });
        } else if (requestCase == RequestCode.ERROR_RECEIVE_REWARD) {
            // Closes the dialog opened by the reward click listener, so the page is not left
            // blocked after a failed claim.
            AppDialogs.hidePageLoading(getActivity());
        }
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_mission;
    }

    /**
     * 展示加载中
     */
    public void listShowLoading() {
        // Each status helper does nothing until initView has found layoutStatus.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * 展示错误状态
     */
    public void listShowLoginError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showLoginError(msg);
        }
    }

    public void listShowError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
    }

    /**
     * 隐藏所有
     */
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start is logged here as well as in setUserVisibleHint when the page becomes
        // visible.
        MobclickAgent.onPageStart("MissionFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isCreated) return;
        if (isVisibleToUser) {
            MobclickAgent.onPageStart("MissionFragment");
            // A logged-in user gets a fresh list on every show. Otherwise the login error and
            // login prompt are shown in turn, and the login button opens LoginActivity.
            boolean login = AccountHelper.getInstance().isLogin();
            if (login) {
                initData();
            } else {
                listShowError(ResourceUtil.getString(R.string.mission_login_error));
                listShowLoginError(ResourceUtil.getString(R.string.follow_go_login));
                layoutStatus.setLoginCallback(new HeyTowerStatusLayout.LoginCallback() {
                    @Override
                    public void onLoginClicked() {
                        LoginActivity.open(getAttachContext());
                    }
                });
            }

        } else {
            // Pairs with the page start logged when the page became visible.
            MobclickAgent.onPageEnd("MissionFragment");
        }
    }


    private void initEvent() {
        if (getActivity() == null) return;
        // The observers are bound to the lifecycle of this fragment's view. When there is
        // no activity, neither event is observed.
        LiveEventBus.get("login_success", String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String data) {
                // After a successful login, any status is reset to loading and the list is
                // requested again.
                listHideState();
                listShowLoading();
                initData();
            }
        });

        LiveEventBus.get("follow_dynamic_list", Integer.class).observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer data) {
                // Only a value of 1 acts: it repeats the visibility logic, loading for a logged-in
                // user or showing the login prompt. Other values are ignored.
                if (data == 1) {
                    boolean login = AccountHelper.getInstance().isLogin();
                    if (login) {
                        initData();
                    } else {
                        listShowError(ResourceUtil.getString(R.string.mission_login_error));
                        listShowLoginError(ResourceUtil.getString(R.string.follow_go_login));
                        layoutStatus.setLoginCallback(new HeyTowerStatusLayout.LoginCallback() {
                            @Override
                            public void onLoginClicked() {
                                LoginActivity.open(getAttachContext());
                            }
                        });
                    }
                }
            }
        });
    }
}
