/*
 * Shows the user's tasks in a vertical list and recommended exercises in a two-column grid, both
 * fetched through PowerMissionPresenter. The presenter answers through onCaseResult or
 * onCaseError, and the request code decides which section is updated. layoutStatus covers the
 * whole content while loading or offline, while layoutStatus2 belongs to the task section and
 * carries the login prompt. Clicks that open another screen set the static isAdClicked flag, so
 * onResume refetches both lists on return; a login_success event also refetches. Two bus events
 * start and end page statistics when their posted value is 2.
 */
package com.pridavan.hey_tower.modules.power.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.PracticeListBean;
import com.obrirex.bean.WorkListBean;
import com.obrirex.database.AccountHelper;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.NetworkUtils;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.umeng.analytics.MobclickAgent;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.power.activity.AllExerciseActivity;
import com.pridavan.hey_tower.modules.power.activity.ExerciseDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.PersonalWorkActivity;
import com.pridavan.hey_tower.modules.power.activity.TaskDetailActivity;
import com.pridavan.hey_tower.modules.power.adapter.MissionExerciseAdapter;
import com.pridavan.hey_tower.modules.power.adapter.MissionTaskAdapter;
import com.pridavan.hey_tower.modules.power.presenter.PowerMissionPresenter;

import java.util.ArrayList;

/**
 * Describe:作业&练习列表
 **/
public class PowerMissionFragment extends BaseFragment<PowerMissionPresenter> implements ICaseView {
    /**
     * rlUserTask wraps the task section and rlTaskRecommend the exercise section; each is shown
     * when data arrives and hidden on some errors.
     */
    private RelativeLayout rlTaskRecommend,rlUserTask;
    private MissionTaskAdapter taskAdapter;
    private MissionExerciseAdapter exerciseAdapter;

    private CommonRecyclerView rvTaskList, rvExercise;
    //更多作业
    private AppCompatTextView tvMoreTask, tvMoreExercise,tvTaskHint;
    /**
     * layoutStatus is the page-wide loading and offline overlay over layoutContent; layoutStatus2
     * is the task-section overlay used for the login prompt.
     */
    private HeyTowerStatusLayout layoutStatus,layoutStatus2;
    private LinearLayout layoutContent;

    @Override
    protected PowerMissionPresenter initPresenter() {
        return new PowerMissionPresenter(this);
    }


    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_power_mission;
    }

    @Override
    protected void initView(View rootView) {
        tvMoreTask = rootView.findViewById(R.id.tvMoreTask);
        layoutStatus = rootView.findViewById(R.id.layoutStatus);
        layoutStatus2 = rootView.findViewById(R.id.layoutStatus2);
        tvMoreExercise = rootView.findViewById(R.id.tvMoreExercise);
        layoutContent = rootView.findViewById(R.id.layoutContent);
        rvExercise = rootView.findViewById(R.id.rvExercise);
        rvTaskList = rootView.findViewById(R.id.rvTaskList);
        tvTaskHint = rootView.findViewById(R.id.tvTaskHint);
        rlTaskRecommend = rootView.findViewById(R.id.rlTaskRecommend);
        rlUserTask = rootView.findViewById(R.id.rlUserTask);


        // Loading is shown before any request is sent, so layoutContent stays invisible until the
        // first result or error calls listHideState.
        listShowLoading();
        taskAdapter = new MissionTaskAdapter(new ArrayList<>());
        exerciseAdapter = new MissionExerciseAdapter(new ArrayList<>());
        rvTaskList.setLayoutManager(new LinearLayoutManager(getAttachContext()));
        // The first argument equals the column count of this list's layout manager (1 here, 2 for
        // the exercise grid below), with 10dp spacing.
        rvTaskList.addItemDecoration(new HeyTowerItemDecoration(1, SizeUtils.dp2px(10), true));
        rvTaskList.setAdapter(taskAdapter);
        rvExercise.setLayoutManager(new GridLayoutManager(getAttachContext(), 2));
        rvExercise.addItemDecoration(new HeyTowerItemDecoration(2, SizeUtils.dp2px(10), true));
        rvExercise.setAdapter(exerciseAdapter);
        // initListener also sends the first data requests, so both adapters must exist before it
        // runs; initEvent then subscribes to bus events.
        initListener();
        initEvent();
    }

    /**
     * Static, so it is shared by every instance of this fragment; it is set before leaving for
     * another screen and cleared in onResume after the refetch.
     */
    private static boolean isAdClicked = false;

    private void initListener() {
        // Viewing all tasks needs login; a guest is sent to login instead, and the flag is still
        // set so the lists reload when they come back, possibly logged in by then.
        tvMoreTask.setOnClickListener(v -> {
            isAdClicked = true;
            if (!AccountHelper.getInstance().isLogin()) {
                //未登录
                LoginActivity.open(getAttachContext());
                return;
            }
            PersonalWorkActivity.open(getAttachContext());
        });
        tvMoreExercise.setOnClickListener(v -> {
            isAdClicked = true;
            AllExerciseActivity.open(getAttachContext());
        });
        //任务点击
        taskAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            isAdClicked = true;
            if (!AccountHelper.getInstance().isLogin()) {
                //未登录
                LoginActivity.open(getAttachContext());
                return;
            }
            // The bean is read from the adapter's current data at the clicked position, so it
            // reflects the latest setNewData.
            WorkListBean.ListBean bean = (WorkListBean.ListBean) adapter.getData().get(position);
            TaskDetailActivity.open(getAttachContext(), bean.getId(), false);
        });
        //练习点击
        exerciseAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            isAdClicked = true;
            PracticeListBean.ListBean bean = (PracticeListBean.ListBean) adapter.getData().get(position);

            if (!AccountHelper.getInstance().isLogin()) {
                //未登录
                LoginActivity.open(getAttachContext());
                return;
            }
            // An is_unlock of 0 keeps the user here with a toast; any other value opens the detail
            // screen. Login is checked first, so a guest never sees the lock toast.
            if (bean.getIs_unlock() == 0) {
                ToastUtils.safeToast("练习暂未解锁！");
                return;
            }
            ExerciseDetailActivity.open(getAttachContext(), bean.getId());
        });
        initData();
    }

    private void initData() {
        // Both sections are requested at once, and each answer comes back separately with its own
        // request code, so they may arrive in either order. The argument values go to the
        // presenter unchanged.
        getPresenter().requestCase(RequestCode.WORK_LIST, new PowerMissionPresenter.MissionParams(0, 0, 4, 1, 2));
        getPresenter().requestCase(RequestCode.EXERCISE_LIST, new PowerMissionPresenter.ExerciseParams("", 0, 0, 3, 1, 8));
    }

    @Override
    public void onCaseResult(int requestCode, Object data) {
        //设置加载状态隐藏
        listHideState();
        // Every result ends the page-wide loading state, even one for the other section, so the
        // first answer to arrive reveals layoutContent.
        if (requestCode == RequestCode.WORK_LIST) {
            // Only the task result clears the task overlay, so a login prompt left by an earlier
            // error disappears once tasks load.
            listHideState2();
            MobclickAgent.onEvent(getActivity(), "through_enable_quests");
            WorkListBean listBean = (WorkListBean) data;
            // A null bean leaves the task section as it was. A bean with no items empties the
            // adapter if it had rows and shows tvTaskHint instead.
            if (listBean != null) {
                ExViewUtil.show(rlUserTask);
                if (listBean.getList()!=null&&listBean.getList().size() > 0) {
                    tvTaskHint.setVisibility(View.GONE);
                    taskAdapter.setNewData(listBean.getList());
                } else {
                    if(taskAdapter!=null&&taskAdapter.getData().size()>0){
                        taskAdapter.cleanRV();
                    }
                    tvTaskHint.setVisibility(View.VISIBLE);
                }
            }
        } else if (requestCode == RequestCode.EXERCISE_LIST) {
            PracticeListBean listBean = (PracticeListBean) data;
            // An empty or missing exercise list leaves rlTaskRecommend and the adapter's previous
            // rows as they were, rather than hiding them.
            if (listBean != null && listBean.getList() != null && listBean.getList().size() > 0) {
                ExViewUtil.show(rlTaskRecommend);
                exerciseAdapter.setNewData(listBean.getList());
            }
        }

    }

    @Override
    public void onCaseError(int requestCode, String msg) {
        // Errors also end page-wide loading. With no network, the page-wide overlay shows msg, and
        // a tap on it shows loading again and repeats both requests. With a network, the error is
        // handled per section.
        listHideState();
        if (!NetworkUtils.isConnected()) {
            listShowError(msg);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    initData();
                }
            });
        } else {
            if(requestCode==RequestCode.ERROR_WORK_LIST){
                //用户作业使用登陆判断
                if(msg!=null&&msg.equals(ResourceUtil.getString(R.string.login_error))){
                    ExViewUtil.show(rlUserTask);
                    listShowError2("登陆后查看作业内容");
                    listShowLoginError(ResourceUtil.getString(R.string.follow_go_login));
                    layoutStatus2.setLoginCallback(new HeyTowerStatusLayout.LoginCallback() {
                        @Override
                        public void onLoginClicked() {
                            // The flag is set before login opens so the lists reload in onResume
                            // after the user returns. If the fragment has no context, the click
                            // does nothing.
                            isAdClicked = true;
                            if (getAttachContext() == null) {
                                return;
                            }
                            LoginActivity.open(getAttachContext());
                        }
                    });
                }else {
                    ExViewUtil.gone(rlUserTask);
                }
            }else if(requestCode==RequestCode.ERROR_EXERCISE_LIST){
                //推荐练习 需要隐藏
                ExViewUtil.gone(rlTaskRecommend);
            }
        }

    }

    /**
     * Hides the content while keeping its space and shows the page-wide loading overlay with an
     * empty message; the null checks let it run before initView has bound the views.
     */
    public void listShowLoading() {
        if (layoutContent != null) {
            layoutContent.setVisibility(View.INVISIBLE);
        }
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

    public void listShowLoginError(String msg) {
        if (layoutStatus2 != null) {
            layoutStatus2.setVisibility(View.VISIBLE);
            layoutStatus2.showLoginError(msg);
        }
    }

    /**
     * Unlike listShowLoginError, it also makes rlUserTask visible before showing msg on the task
     * overlay.
     */
    public void listShowError2(String msg) {
        ExViewUtil.show(rlUserTask);
        if (layoutStatus2 != null) {
            layoutStatus2.setVisibility(View.VISIBLE);
            layoutStatus2.showStatus(msg);
        }
    }


    /**
     * Counterpart of listShowLoading: clears the page-wide overlay and shows layoutContent again.
     * It leaves layoutStatus2 alone; listHideState2 clears that.
     */
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
        if (layoutContent != null) {
            layoutContent.setVisibility(View.VISIBLE);
        }
    }

    public void listHideState2() {
        if (layoutStatus2 != null) {
            layoutStatus2.hideAll();
        }
    }

    /**
     * 友盟统计 fragment 页面
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PowerMissionFragment");
        // A refetch happens only when a click set the flag before leaving, and the flag is then
        // cleared, so an ordinary resume does not reload. No loading overlay is shown for this
        // refetch, so old rows stay on screen until results arrive.
        if (isAdClicked) {
            initData();
        }
        isAdClicked = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PowerMissionFragment");
    }

    private void initEvent() {
        // The observers are bound to the host activity's lifecycle, not the fragment's; without an
        // activity nothing is subscribed.
        if (getActivity() == null) {
            return;
        }
        // After a login, the whole page returns to loading and both lists are requested again,
        // which replaces the login prompt with real tasks.
        LiveEventBus.get("login_success", String.class).observe(getActivity(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                listShowLoading();
                initData();
            }
        });
        //主页 作业栏目 被选中 <使用同一个消息，监听时做过滤>
        LiveEventBus.get("power_sel", Integer.class).observe(getActivity(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer selected) {
                // Only the value 2 starts statistics for this page. It pairs with the power_no_sel
                // observer below, in addition to the onResume and onPause pair.
                if (selected == 2) {
                    MobclickAgent.onPageStart("PowerMissionFragment");
                }
            }
        });
        //作业栏目 未 被选中
        LiveEventBus.get("power_no_sel", Integer.class).observe(getActivity(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer selected) {
                if (selected == 2) {
                    MobclickAgent.onPageEnd("PowerMissionFragment");
                }
            }
        });
    }

}
