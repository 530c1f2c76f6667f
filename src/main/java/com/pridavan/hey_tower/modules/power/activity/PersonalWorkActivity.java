/*
 * Shows a paged list of work items filtered by three values: an ability, a grade and a comment
 * status. Loading runs as a chain through onCaseResult. initData requests the ability list. Its
 * result sets abilityId to the first ability and requests the grade list. The grade result sets
 * courseGradeId to the first grade and requests the first work page. After that, each filter
 * change, refresh or load-more sends a WORK_LIST request built from the shared fields abilityId,
 * courseGradeId, comment_status and page, always with a page size of 10. One dropdown and one
 * adapter serve both the ability and status pickers, with topType recording which one is open.
 */
package com.pridavan.hey_tower.modules.power.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.AbilityListBean;
import com.obrirex.bean.GradeListBean;
import com.obrirex.bean.WorkListBean;
import com.obrirex.database.AccountHelper;
import com.obrirex.event.DelContentEvent;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.obrirex.view.recyclerview.MaxHeightRecyclerView;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.power.adapter.AbilityListAdapter;
import com.pridavan.hey_tower.modules.power.adapter.AllCourseTagAdapter;
import com.pridavan.hey_tower.modules.power.adapter.PersonalTaskAdapter;
import com.pridavan.hey_tower.modules.power.presenter.ITaskPresenter;

import java.util.ArrayList;
import java.util.List;

public class PersonalWorkActivity extends BaseCorePreloadActivity<ITaskPresenter> implements ICaseView {
    private LinearLayout layoutType, layoutNew;
    private RelativeLayout rlSelected;
    private MaxHeightRecyclerView rvTypeList;
    private AppCompatTextView tvTaskType, tvAll;
    private AppCompatImageView imgDown, imgType;
    private AbilityListAdapter listAdapter;
    /**
     * beanList1 keeps the abilities from the ABILITY_LIST response so the ability dropdown can be
     * refilled each time it opens. beanList2 holds the fixed comment-status options built in
     * initData.
     */
    private List<AbilityListBean.ListBean> beanList1 = new ArrayList<>(), beanList2 = new ArrayList<>();
    /**
     * True when the dropdown is closed, so the next header tap opens it. Each header tap flips it,
     * and the backdrop click and any item pick reset it to true.
     */
    boolean isDown = true;
    private HeyTowerStatusLayout layoutStatus;
    private CommonRecyclerView rvCourse, rvFlow;
    private AllCourseTagAdapter allCourseTagAdapter;
    private PersonalTaskAdapter taskAdapter;
    private CommonRefreshLayout srlCourseList;
    /**
     * One-based page of the work list. Refresh and filter changes reset it to 1, load-more
     * increments it, and a failed load-more decrements it again.
     */
    private int page = 1;
    private int abilityId, courseGradeId;
    /**
     * Remembered selected rows, so the shared dropdown highlights the right row when it is
     * switched between the ability and status lists.
     */
    private int abilitySelPos, statusSelPos;
    private CommonToolbar toolbar;

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    @Override
    protected ITaskPresenter initPresenter() {
        return new ITaskPresenter(this);
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, PersonalWorkActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        layoutType = findViewById(R.id.layoutType);
        layoutNew = findViewById(R.id.layoutNew);
        rlSelected = findViewById(R.id.rlSelected);
        tvTaskType = findViewById(R.id.tvTaskType);
        tvAll = findViewById(R.id.tvAll);
        imgDown = findViewById(R.id.imgDown);
        imgType = findViewById(R.id.imgType);
        layoutStatus = findViewById(R.id.layoutStatus);
        rvTypeList = findViewById(R.id.rvTypeList);
        rvCourse = findViewById(R.id.rvCourse);
        rvFlow = findViewById(R.id.rvFlow);
        srlCourseList = findViewById(R.id.srlCourseList);
        listShowLoading();
        listAdapter = new AbilityListAdapter(new ArrayList<>());
        // Zero fade delay and duration make the scroll bar of the height-limited dropdown list
        // disappear at once instead of lingering.
        rvTypeList.setScrollBarDefaultDelayBeforeFade(0);
        rvTypeList.setScrollBarFadeDuration(0);
        rvTypeList.setLayoutManager(new LinearLayoutManager(this));
        rvTypeList.setAdapter(listAdapter);
        allCourseTagAdapter = new AllCourseTagAdapter(new ArrayList<>());
        // A horizontal GridLayoutManager with span 1 lays the grade tags out as a single row that
        // scrolls sideways.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        manager.setOrientation(GridLayoutManager.HORIZONTAL);
        rvFlow.setLayoutManager(manager);
        rvFlow.setAdapter(allCourseTagAdapter);
        taskAdapter = new PersonalTaskAdapter(new ArrayList<>());
        rvCourse.setLayoutManager(new LinearLayoutManager(this));
        rvCourse.addItemDecoration(new HeyTowerItemDecoration(1, SizeUtils.dp2px(10), true));
        rvCourse.setAdapter(taskAdapter);
        initData();
        initListener();
        // Another screen posts "updateList" with a deleted item's id, and matching rows are
        // dropped from the task list while this activity is alive. The loop re-reads the size on
        // each pass because remove shrinks the adapter's data.
        LiveEventBus.get("updateList", DelContentEvent.class).observe(this, new Observer<DelContentEvent>() {
            @Override
            public void onChanged(DelContentEvent delContentEvent) {
                if (taskAdapter != null && taskAdapter.getData().size() > 0) {
                    for (int i = 0; i < taskAdapter.getData().size(); i++) {
                        if (taskAdapter.getData().get(i).getId() == delContentEvent.getItemId()) {
                            taskAdapter.remove(i);
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        // Starts the ability, then grade, then work-list request chain. No work list is requested
        // here, because abilityId and courseGradeId are unknown until both earlier responses
        // arrive.
        getPresenter().requestCase(RequestCode.ABILITY_LIST, null);
        // Status ids are sent to the server as comment_status. The first entry has id 4 and the
        // label "全部" (all), and it becomes the initial filter below.
        beanList2.add(new AbilityListBean.ListBean(4, "全部"));
        beanList2.add(new AbilityListBean.ListBean(0, "待点评"));
        beanList2.add(new AbilityListBean.ListBean(1, "已点评"));
        beanList2.add(new AbilityListBean.ListBean(2, "只评分"));
        beanList2.add(new AbilityListBean.ListBean(3, "已评分"));
        comment_status = beanList2.get(0).getId();
        tvAll.setText(beanList2.get(0).getName());
    }

    private void initListener() {

        srlCourseList.setOnRefreshListener(refreshLayout -> {
            // A pull-to-refresh always reloads page 1 with the current filters. onCaseResult then
            // replaces the adapter data instead of appending.
            page = 1;
            getPresenter().requestCase(RequestCode.WORK_LIST, new ITaskPresenter.WorkListParams(abilityId, courseGradeId, comment_status, page, 10));
        });
        srlCourseList.setOnLoadMoreListener(refreshLayout -> {
            // The page number is advanced before the request. If the request fails, onCaseError
            // undoes the increment so the next attempt asks for the same page again.
            page++;
            getPresenter().requestCase(RequestCode.WORK_LIST, new ITaskPresenter.WorkListParams(abilityId, courseGradeId, comment_status, page, 10));
        });
        toolbar.setOnLeftClickListener(view -> finish());
        // Opens or closes the dropdown for abilities (topType 0) and clears the other header's
        // arrow. The ability list is set only once beanList1 has data, so before the ABILITY_LIST
        // response the dropdown opens with whatever the adapter already holds.
        layoutType.setOnClickListener(view -> {
            topType = 0;
            imgType.setSelected(false);
            if (isDown) {
                imgDown.setSelected(true);
                rlSelected.setVisibility(View.VISIBLE);
                if (beanList1.size() > 0) {
                    listAdapter.setSelPos(abilitySelPos);
                    listAdapter.setNewData(beanList1);
                }
            } else {
                imgDown.setSelected(false);
                rlSelected.setVisibility(View.INVISIBLE);
            }
            isDown = !isDown;
        });
        rlSelected.setOnClickListener(view -> {
            imgDown.setSelected(false);
            imgType.setSelected(false);
            rlSelected.setVisibility(View.INVISIBLE);
            isDown = true;
        });
        // The status header works like the ability header but sets topType 1. It loads beanList2
        // without a size check, because initData always fills it with five entries.
        layoutNew.setOnClickListener(view -> {
            topType = 1;
            imgDown.setSelected(false);
            if (isDown) {
                imgType.setSelected(true);
                rlSelected.setVisibility(View.VISIBLE);
                listAdapter.setSelPos(statusSelPos);
                listAdapter.setNewData(beanList2);
            } else {
                imgType.setSelected(false);
                rlSelected.setVisibility(View.INVISIBLE);
            }
            isDown = !isDown;
        });
        // A pick in the shared dropdown applies to the filter named by topType, resets the page to
        // 1 and requests a fresh list. Only clicks on the child view with id layoutType inside an
        // item count.
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            AbilityListBean.ListBean listBean = (AbilityListBean.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.layoutType) {
                page = 1;
                listAdapter.setSelPos(position);
                listAdapter.notifyDataSetChanged();
                rlSelected.setVisibility(View.INVISIBLE);
                // Changing the ability resets the grade filter to the first grade tag. For
                // example, picking a new ability while the third grade is selected makes the
                // request use grade index 0.
                if (topType == 0) {
                    tvTaskType.setText(listBean.getName());
                    abilityId = listBean.getId();
                    abilitySelPos = position;
                    if (allCourseTagAdapter.getData().size() > 0) {
                        courseGradeId = allCourseTagAdapter.getData().get(0).getId();
                        allCourseTagAdapter.setSelPos(0);
                        allCourseTagAdapter.notifyDataSetChanged();
                    }
                } else {
                    tvAll.setText(listBean.getName());
                    comment_status = listBean.getId();
                    statusSelPos = position;
                }
                imgDown.setSelected(false);
                imgType.setSelected(false);
                rlSelected.setVisibility(View.INVISIBLE);
                isDown = true;
                listShowLoading();
                getPresenter().requestCase(RequestCode.WORK_LIST, new ITaskPresenter.WorkListParams(abilityId, courseGradeId, comment_status, page, 10));
            }
        });
        // Tapping a grade tag keeps the current ability and status, moves the highlight, and
        // reloads from page 1.
        allCourseTagAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GradeListBean.ListBean listBean = (GradeListBean.ListBean) adapter.getData().get(position);
            page = 1;
            courseGradeId = listBean.getId();
            allCourseTagAdapter.setSelPos(position);
            allCourseTagAdapter.notifyDataSetChanged();
            listShowLoading();
            getPresenter().requestCase(RequestCode.WORK_LIST, new ITaskPresenter.WorkListParams(abilityId, courseGradeId, comment_status, page, 10));
        });
        taskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Opening a task's detail needs a logged-in account. Otherwise the login screen
                // opens and the tap has no other effect.
                if (!AccountHelper.getInstance().isLogin()) {
                    //跳转登录
                    LoginActivity.open(PersonalWorkActivity.this);
                    return;
                }
                WorkListBean.ListBean bean = (WorkListBean.ListBean) adapter.getData().get(position);
                TaskDetailActivity.open(PersonalWorkActivity.this, bean.getId(), false);
            }
        });
    }

    /**
     * Current comment-status filter, taken from a beanList2 id. It starts at the first entry's id,
     * 4, set in initData.
     */
    private int comment_status;

    /**
     * Shows which picker the shared dropdown currently shows: 0 for abilities, 1 for comment
     * statuses. Item clicks read it to decide which filter to update.
     */
    private int topType = 0;

    @Override
    public void onCaseResult(int requestCode, Object result) {
        // Any result first hides the loading or error overlay. Each branch below then decides
        // whether to show the list, an empty message or nothing.
        listHideState();
        switch (requestCode) {
            case RequestCode.WORK_LIST://任务列表
                WorkListBean workListBean = (WorkListBean) result;
                if (workListBean != null) {
                    if (workListBean.getList() != null && workListBean.getList().size() > 0) {
                        // Refresh and load-more are enabled again here because listShowError turns
                        // both off after an empty first page.
                        srlCourseList.setEnableLoadMore(true);
                        srlCourseList.setEnableRefresh(true);
                        srlCourseList.resetNoMoreData();//重置没有更多数据状态
                        if (page == 1) {
                            taskAdapter.setNewData(workListBean.getList());
                            srlCourseList.finishRefresh();
                        } else {
                            taskAdapter.addData(workListBean.getList());
                            srlCourseList.finishLoadMore();
                        }
                    } else if (page == 1) {
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        if (taskAdapter.getData().size() > 0) {
                            taskAdapter.cleanRV();
                        }
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                getPresenter().requestCase(RequestCode.WORK_LIST, new ITaskPresenter.WorkListParams(abilityId, courseGradeId, comment_status, page, 10));
                            }
                        });
                    } else {
                        // An empty later page marks the end of the data, so load-more stops until
                        // the next non-empty response resets that state.
                        srlCourseList.finishLoadMoreWithNoMoreData();
                    }
                }
                break;
            case RequestCode.LEVEL_LIST: //年级数据
                GradeListBean gradeListBean = (GradeListBean) result;
                if (gradeListBean != null) {
                    if (gradeListBean.getList() != null && gradeListBean.getList().size() > 0) {
                        courseGradeId = gradeListBean.getList().get(0).getId();
                        // The item decoration is built with the tag count, so spacing fits the
                        // number of grade tags in the one-row grid.
                        rvFlow.addItemDecoration(new HeyTowerItemDecoration(gradeListBean.getList().size(), SizeUtils.dp2px(10), true));
                        allCourseTagAdapter.setNewData(gradeListBean.getList());
                        // Second step of the startup chain. The first work page is requested only
                        // now, because both abilityId and courseGradeId have been set from the
                        // first entries of their lists.
                        getPresenter().requestCase(RequestCode.WORK_LIST, new ITaskPresenter.WorkListParams(abilityId, courseGradeId, comment_status, page, 10));
                    } else {
                        // When no grades come back, the tag row is hidden and no work list is
                        // requested from this branch.
                        rvFlow.setVisibility(View.GONE);
                    }
                }
                break;
            case RequestCode.ABILITY_LIST://能力数据
                AbilityListBean bean = (AbilityListBean) result;
                // If the ability list is empty or null, the chain stops here, and neither the
                // grade list nor the work list is requested.
                if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
                    tvTaskType.setText(bean.getList().get(0).getName());
                    beanList1.addAll(bean.getList());
                    listAdapter.setNewData(bean.getList());
                    abilityId = bean.getList().get(0).getId();
                    getPresenter().requestCase(RequestCode.LEVEL_LIST, null);
                }
                break;
        }
    }

    @Override
    public void onCaseError(int requestCode, String msg) {
        listHideState();
        // Only a failed work-list request rolls back the page and ends the refresh or load-more
        // animation. Failures of other requests just hide the overlay and show the toast.
        if (requestCode == RequestCode.ERROR_WORK_LIST) {
            if (page > 1) {
                page--;
                srlCourseList.finishLoadMore();
            } else {
                srlCourseList.finishRefresh();
            }
        }
        ToastUtils.safeToast(msg);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_personal_work;
    }

    /**
     * 列表加载状态显示
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            // An empty loading message is set before showLoading, so the overlay shows no text
            // from an earlier call.
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * 列表加载错误信息
     */
    public void listShowError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);

        }
        if (srlCourseList != null) {
            // Refresh and load-more are both disabled while the error or empty status is shown, so
            // only the status layout's own callback can retry. A later non-empty WORK_LIST result
            // enables them again.
            srlCourseList.setEnableLoadMore(false);
            srlCourseList.setEnableRefresh(false);
        }
    }

    /**
     * 隐藏
     */
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }
}
