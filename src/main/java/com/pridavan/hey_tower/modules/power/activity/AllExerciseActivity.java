/*
 * Shows a paged two-column grid of practice items, filtered by an ability picked from a drop-down,
 * a grade picked from a horizontal tag strip and a sort option picked from a second drop-down.
 * Startup requests are chained: the ability list comes first, its result triggers the grade list,
 * and that result triggers the first exercise page. Every result and error comes back through
 * onCaseResult or onCaseError, keyed by RequestCode. Both drop-downs share one list view and
 * adapter: topType records which menu is meant, and isDown records whether the overlay is closed.
 * Each exercise request carries abilityId, courseGradeId, type, page and a page size of 10.
 */
package com.pridavan.hey_tower.modules.power.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrirex.bean.AbilityListBean;
import com.obrirex.bean.GradeListBean;
import com.obrirex.bean.PracticeListBean;
import com.obrirex.database.AccountHelper;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.obrirex.view.recyclerview.MaxHeightRecyclerView;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.discover.activity.TowerSearchActivity;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.power.adapter.AbilityListAdapter;
import com.pridavan.hey_tower.modules.power.adapter.AllCourseTagAdapter;
import com.pridavan.hey_tower.modules.power.adapter.MissionExerciseAdapter;
import com.pridavan.hey_tower.modules.power.presenter.IExercisePresenter;

import java.util.ArrayList;
import java.util.List;

//练习列表
public class AllExerciseActivity extends BaseCorePreloadActivity<IExercisePresenter> implements ICaseView {
    /**
     * Drop-down list used by both menus; listAdapter is refilled with beanList1 or beanList2
     * depending on which header was tapped.
     */
    private MaxHeightRecyclerView rvTypeList;
    private AbilityListAdapter listAdapter;
    private AllCourseTagAdapter allCourseTagAdapter;
    private AppCompatImageView imgBarLeft,imgDown,imgType;
    private RelativeLayout rlSelected;
    private AppCompatTextView tvExerciseType,tvSearch,tvNew;
    private LinearLayout layoutType,layoutNew;
    private HeyTowerStatusLayout layoutStatus;
    private CommonRecyclerView rvCourse,rvFlow;
    private CommonRefreshLayout srlCourseList;
    /**
     * beanList1 keeps the abilities from the ABILITY_LIST result so the menu can be refilled
     * later; beanList2 holds the three fixed sort options built in initData.
     */
    private List<AbilityListBean.ListBean> beanList1=new ArrayList<>(),beanList2=new ArrayList<>();
    /**
     * True means the overlay is closed, so the next header tap opens it; every path that hides the
     * overlay sets it back to true.
     */
    boolean isDown = true;
    /**
     * One-based page index; onCaseResult compares it with 1 to choose between replacing and
     * appending adapter data.
     */
    private int page=1;
    /**
     * type, abilityId and courseGradeId are the current filters sent with every exercise request;
     * topType is 0 for the ability menu and 1 for the sort menu.
     */
    private int type,abilityId,courseGradeId,topType=0;
    /**
     * Row positions highlighted in each menu, restored whenever the shared adapter is refilled for
     * that menu.
     */
    private int abilitySelPos,typeSelPos;
    private MissionExerciseAdapter exerciseAdapter;

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this,R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    @Override
    protected IExercisePresenter initPresenter() {
        return new IExercisePresenter(this);
    }

    /**
     * Starts the screen without extras; nothing here reads intent data.
     */
    public static void open(Context context){
        Intent intent=new Intent(context,AllExerciseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        imgBarLeft=findViewById(R.id.imgBarLeft);
        tvSearch=findViewById(R.id.tvSearch);
        layoutType=findViewById(R.id.layoutType);
        layoutNew=findViewById(R.id.layoutNew);
        rlSelected=findViewById(R.id.rlSelected);
        tvExerciseType=findViewById(R.id.tvExerciseType);
        tvNew=findViewById(R.id.tvNew);
        imgDown=findViewById(R.id.imgDown);
        imgType=findViewById(R.id.imgType);
        layoutStatus=findViewById(R.id.layoutStatus);
        rvTypeList = findViewById(R.id.rvTypeList);
        rvCourse=findViewById(R.id.rvCourse);
        rvFlow=findViewById(R.id.rvFlow);
        srlCourseList=findViewById(R.id.srlCourseList);

        // Loading view stays until the first callback, because onCaseResult and onCaseError both
        // begin by hiding the status views.
        listShowLoading();

        listAdapter=new AbilityListAdapter(new ArrayList<>());
        rvTypeList.setScrollBarDefaultDelayBeforeFade(0);
        rvTypeList.setScrollBarFadeDuration(0);
        rvTypeList.setLayoutManager(new LinearLayoutManager(this));
        rvTypeList.setAdapter(listAdapter);

        allCourseTagAdapter=new AllCourseTagAdapter(new ArrayList<>());
        // A horizontal grid with a single span lays the grade tags out in one scrolling row.
        GridLayoutManager manager1 = new GridLayoutManager(this, 1);
        manager1.setOrientation(GridLayoutManager.HORIZONTAL);
        rvFlow.setLayoutManager(manager1);
        rvFlow.setAdapter(allCourseTagAdapter);

        exerciseAdapter=new MissionExerciseAdapter(new ArrayList<>());
        rvCourse.setLayoutManager(new GridLayoutManager(this,2));
        rvCourse.addItemDecoration(new HeyTowerItemDecoration(2, SizeUtils.dp2px(10), true));
        rvCourse.setAdapter(exerciseAdapter);

        initData();
        initListener();
    }


    private void initData(){
        // First link of the startup chain; LEVEL_LIST and then EXERCISE_LIST are requested from
        // onCaseResult once the previous result is non-empty.
        getPresenter().requestCase(RequestCode.ABILITY_LIST,null);
        // The sort options carry ids 3, 1 and 2, and the first one is the default, so type starts
        // at 3.
        beanList2.add(new AbilityListBean.ListBean(3,"默认"));
        beanList2.add(new AbilityListBean.ListBean(1,"最新发布"));
        beanList2.add(new AbilityListBean.ListBean(2,"热度最高"));
        type=beanList2.get(0).getId();
        tvNew.setText(beanList2.get(0).getName());
    }


    private void initListener(){
        //下拉刷新
        srlCourseList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes onCaseResult replace the grid instead of appending to
                // it.
                page=1;
                getPresenter().requestCase(RequestCode.EXERCISE_LIST,new IExercisePresenter.ExerciseListParams("",abilityId,courseGradeId,type,page,10));
            }
        });
        //上拉加载
        srlCourseList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; if it fails, onCaseError steps it back,
                // so a failed page 3 returns page to 2 and the next pull asks for 3 again.
                page++;
                getPresenter().requestCase(RequestCode.EXERCISE_LIST,new IExercisePresenter.ExerciseListParams("",abilityId,courseGradeId,type,page,10));
            }
        });
        tvSearch.setOnClickListener(v -> TowerSearchActivity.open(this, 2, true));
        imgBarLeft.setOnClickListener(v -> finish());
        //点击 课程类型展开或收起
        layoutType.setOnClickListener(v -> {
            // topType is set before toggling so the item-click handler knows the ability menu is
            // showing; the other header's arrow is cleared.
            topType=0;
            imgType.setSelected(false);
            if (isDown) {
                imgDown.setSelected(true);
                rlSelected.setVisibility(View.VISIBLE);
                // Before the ability list arrives, beanList1 is empty and the adapter keeps its
                // current data.
                if (beanList1.size()>0){
                    listAdapter.setSelPos(abilitySelPos);
                    listAdapter.setNewData(beanList1);
                }
            } else {
                imgDown.setSelected(false);
                rlSelected.setVisibility(View.INVISIBLE);
            }
            // While either menu is open, isDown is false, so tapping the other header closes the
            // overlay rather than switching menus.
            isDown = !isDown;
        });
        //点击空白收起列表
        rlSelected.setOnClickListener(view -> {
            // Tapping outside the list closes whichever menu is open without changing any filter.
            imgDown.setSelected(false);
            imgType.setSelected(false);
            rlSelected.setVisibility(View.INVISIBLE);
            isDown=true;
        });
        //点击默认展开或收起
        layoutNew.setOnClickListener(view -> {
            topType=1;
            imgDown.setSelected(false);
            if (isDown){
                imgType.setSelected(true);
                rlSelected.setVisibility(View.VISIBLE);
                // beanList2 always holds the three entries added in initData, so no size check is
                // needed here.
                listAdapter.setSelPos(typeSelPos);
                listAdapter.setNewData(beanList2);
            }else {
                imgType.setSelected(false);
                rlSelected.setVisibility(View.INVISIBLE);
            }
            isDown=!isDown;
        });
        //点击下拉列表选项
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            AbilityListBean.ListBean bean=(AbilityListBean.ListBean)adapter.getData().get(position);
            // Only clicks on the child with id layoutType inside a row count as a selection.
            if (view.getId()==R.id.layoutType){
                // Any filter change restarts paging at page 1.
                page=1;
                listAdapter.setSelPos(position);
                listAdapter.notifyDataSetChanged();
                // topType decides whether the tapped row sets the ability filter or the sort type.
                if (topType==0){
                    imgDown.setSelected(false);
                    abilitySelPos=position;
                    abilityId=bean.getId();
                    tvExerciseType.setText(bean.getName());
                    // A new ability resets the grade to the first tag; with no tags loaded,
                    // courseGradeId keeps its previous value.
                    if (allCourseTagAdapter.getData().size()>0){
                        courseGradeId=allCourseTagAdapter.getData().get(0).getId();
                        allCourseTagAdapter.setSelPos(0);
                        allCourseTagAdapter.notifyDataSetChanged();
                    }
                }else {
                    imgType.setSelected(false);
                    tvNew.setText(bean.getName());
                    typeSelPos=position;
                    type=bean.getId();
                }
                // The overlay closes and isDown resets, so the next header tap opens a menu again.
                rlSelected.setVisibility(View.INVISIBLE);
                isDown=true;
                listShowLoading();
                getPresenter().requestCase(RequestCode.EXERCISE_LIST,new IExercisePresenter.ExerciseListParams("",abilityId,courseGradeId,type,page,10));
            }
        });
        //点击小课程分类
        allCourseTagAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GradeListBean.ListBean bean=(GradeListBean.ListBean) adapter.getData().get(position);
            // Picking a grade keeps the ability and sort filters and reloads from page 1.
            page=1;
            courseGradeId=bean.getId();
            allCourseTagAdapter.setSelPos(position);
            allCourseTagAdapter.notifyDataSetChanged();
            listShowLoading();
            getPresenter().requestCase(RequestCode.EXERCISE_LIST,new IExercisePresenter.ExerciseListParams("",abilityId,courseGradeId,type,page,10));
        });
        //点击练习
        exerciseAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            PracticeListBean.ListBean bean = (PracticeListBean.ListBean) adapter.getData().get(position);
            // The login check comes before the lock check, so a logged-out user goes to login even
            // for a locked item.
            if (!AccountHelper.getInstance().isLogin()) {
                LoginActivity.open(this);
                return;
            }
            // An is_unlock value of 0 shows a toast; any other value opens the detail screen with
            // the item id.
            if (bean.getIs_unlock() == 0){
                ToastUtils.safeToast("练习暂未解锁！");
                return;
            }
            ExerciseDetailActivity.open(this,bean.getId());
        });
    }


    /**
     * 数据请求结果回调
     * @param flag  接口标识
     * @param object    请求得到的数据
     */
    @Override
    public void onCaseResult(int flag, Object object) {
        // Status views are hidden first; the empty-page branch below shows them again when needed.
        listHideState();
        switch (flag){
            case RequestCode.ABILITY_LIST:
                AbilityListBean abilityListBean = (AbilityListBean) object;
                // A null or empty ability list ends the chain here, so no grade or exercise
                // request is sent.
                if (abilityListBean!=null&&abilityListBean.getList()!=null&&abilityListBean.getList().size()>0){
                    tvExerciseType.setText(abilityListBean.getList().get(0).getName());
                    beanList1.addAll(abilityListBean.getList());
                    listAdapter.setNewData(abilityListBean.getList());
                    // The first ability becomes the default filter for the grade-list and exercise
                    // requests that follow.
                    abilityId=abilityListBean.getList().get(0).getId();
                    getPresenter().requestCase(RequestCode.LEVEL_LIST,null);
                }
                break;

            case RequestCode.LEVEL_LIST:
                GradeListBean gradeListBean=(GradeListBean) object;
                if (gradeListBean!=null){
                    if (gradeListBean.getList()!=null&&gradeListBean.getList().size()>0){
                        courseGradeId=gradeListBean.getList().get(0).getId();
                        // The decoration's span count equals the number of tags; a new decoration
                        // is added each time a LEVEL_LIST result arrives.
                        rvFlow.addItemDecoration(new HeyTowerItemDecoration(gradeListBean.getList().size(), SizeUtils.dp2px(10), true));
                        allCourseTagAdapter.setNewData(gradeListBean.getList());
                        getPresenter().requestCase(RequestCode.EXERCISE_LIST,new IExercisePresenter.ExerciseListParams("",abilityId,courseGradeId,type,page,10));
                    }else {
                        // With no grades the tag strip is hidden and no exercise request is made.
                        rvFlow.setVisibility(View.GONE);
                    }
                }
                break;

            case RequestCode.EXERCISE_LIST:
                PracticeListBean exerciseList=(PracticeListBean) object;
                if (exerciseList != null) {
                    if (exerciseList.getList()!=null&&exerciseList.getList().size()>0) {
                        // Refresh and load-more are re-enabled here because listShowError turns
                        // them off; resetNoMoreData clears a no-more-data state left by an earlier
                        // empty page.
                        srlCourseList.setEnableRefresh(true);
                        srlCourseList.setEnableLoadMore(true);
                        srlCourseList.resetNoMoreData();
                        if (page==1){
                            exerciseAdapter.setNewData(exerciseList.getList());
                            srlCourseList.finishRefresh();
                        }else {
                            exerciseAdapter.addData(exerciseList.getList());
                            srlCourseList.finishLoadMore();
                        }
                    }else {
                        // An empty first page shows the empty message, clears stale items and
                        // makes a tap on the status view retry with the same filters; an empty
                        // later page only marks the end of the data.
                        if (page==1){
                            srlCourseList.finishRefresh();
                            listShowError(ResourceUtil.getString(R.string.empty_message));
                            if (exerciseAdapter.getData().size()>0){
                                exerciseAdapter.cleanRV();
                            }
                            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                                @Override
                                public void onStatusLayoutClicked() {
                                    listShowLoading();
                                    getPresenter().requestCase(RequestCode.EXERCISE_LIST,new IExercisePresenter.ExerciseListParams("",abilityId,courseGradeId,type,page,10));
                                }
                            });
                        }else {
                            srlCourseList.finishLoadMoreWithNoMoreData();
                        }
                    }
                }
                break;
        }
    }


    /**
     * 数据请求错误回调
     * @param flag  接口标识
     * @param msg   错误信息
     */
    @Override
    public void onCaseError(int flag, String msg) {
        // Every error is toasted before the flag-specific handling.
        ToastUtils.safeToast(msg);
        listHideState();
        switch (flag) {
            // For this flag, the error view is shown, old items are cleared, and exercises are
            // requested again with the current filters and page.
            case RequestCode.ERROR_KNOWLEDGE_COLLECTION:
                listShowError(msg);
                if (exerciseAdapter.getData().size()>0){
                    exerciseAdapter.cleanRV();
                }
                getPresenter().requestCase(RequestCode.EXERCISE_LIST,new IExercisePresenter.ExerciseListParams("",abilityId,courseGradeId,type,page,10));
                break;
            case RequestCode.ERROR_EXERCISE_LIST:
                // page above 1 means a load-more failed, so it is stepped back and the footer is
                // finished; otherwise the pull-to-refresh header is finished.
                if (page>1){
                    page--;
                    srlCourseList.finishLoadMore();
                }else {
                    srlCourseList.finishRefresh();
                }
                break;
        }
    }

    /**
     * 显示加载中
     */
    public void listShowLoading() {
        // The null check allows the call before initView has bound the status view.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            // The loading view is shown with an empty message.
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }
    /**
     * 显示错误视图
     *
     * @param msg 错误信息
     */
    public void listShowError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
        // Refresh and load-more are disabled while the error view shows; only a non-empty
        // EXERCISE_LIST result turns them back on.
        if (srlCourseList!=null){
            srlCourseList.setEnableRefresh(false);
            srlCourseList.setEnableLoadMore(false);
        }
    }
    /**
     * 隐藏状态视图
     */
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }


    @Override
    public int onCreateViewLayoutId() {
        // Layout inflated by the base activity; it must contain every view id looked up in
        // initView.
        return R.layout.activity_all_exercise;
    }
}
