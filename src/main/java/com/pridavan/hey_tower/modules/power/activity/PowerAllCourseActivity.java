/*
 * Shows the all-courses screen: an ability picker in a drop-down panel, a horizontal row of grade
 * tags, a left column of groupings and a paged right column of courses sorted by newest or
 * hottest. Loading is a chain driven by onCaseResult: the ability list picks the first ability and
 * requests grade tags, the first tag triggers the grouping request, and the grouping result
 * triggers the course request. The fields abilityId, courseGradeId, groupingId, type and page are
 * the shared filter state that every course request reads. Each click handler updates some of
 * these fields and restarts the chain at the matching step. One status layout covers the course
 * column for its loading, empty and error states.
 */
package com.pridavan.hey_tower.modules.power.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrirex.bean.AbilityListBean;
import com.obrirex.bean.CourseListBean;
import com.obrirex.bean.GradeListBean;
import com.obrirex.bean.GroupingListBean;
import com.obrirex.database.AccountHelper;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.NoneParam;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.CourseUnlockDialog;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.obrirex.view.recyclerview.MaxHeightRecyclerView;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.discover.activity.TowerSearchActivity;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.power.adapter.AbilityListAdapter;
import com.pridavan.hey_tower.modules.power.adapter.AllCourseLeftAdapter;
import com.pridavan.hey_tower.modules.power.adapter.AllCourseRightAdapter;
import com.pridavan.hey_tower.modules.power.adapter.AllCourseTagAdapter;
import com.pridavan.hey_tower.modules.power.presenter.IKnowledgePresenter;

import java.util.ArrayList;

/**
 * 全部课程页面
 */
public class PowerAllCourseActivity extends BaseCorePreloadActivity<IKnowledgePresenter> implements ICaseView {

    private CommonRecyclerView rvCourseType, rvCourse;
    private AllCourseLeftAdapter leftAdapter;
    private AllCourseRightAdapter rightAdapter;
    private AbilityListAdapter listAdapter;
    private CommonRecyclerView rvFlow;
    private AllCourseTagAdapter allCourseTagAdapter;
    private CommonRefreshLayout srlCourseList;
    private LinearLayout layoutType, layoutNew;
    private RelativeLayout layoutSelected;
    private AppCompatTextView tvSearch, tvNew, tvCourseType;
    private AppCompatImageView imgPositive, imgDown, imgBarLeft;
    private MaxHeightRecyclerView rvTypeList;
    private HeyTowerStatusLayout layoutStatus;
    /**
     * Sort toggle: true means the next tap on layoutNew switches to hottest (type 2), false means
     * it switches back to newest (type 1).
     */
    boolean isChanged = true;
    /**
     * Drop-down toggle: true means the next tap on layoutType opens the ability panel; the mask
     * and ability handlers set it back to true whenever they close the panel.
     */
    boolean isDown = true;
    /**
     * Reset to 1 for every new filter; load-more increments it and onCaseError takes it back one
     * step when a load-more fails. Each request asks for 10 courses.
     */
    private int page=1;//用于课程列表页码
    private int type=1;//用于课程列表 1最新发布 2热度最高值
    /**
     * Stays 0 until a grouping is clicked or an ability click makes the grouping result select the
     * first grouping.
     */
    private int groupingId;//用于课程列表分组id
    private int courseGradeId;//用于课程列表id
    private int abilityId;//用于课程列表能力id
    /**
     * Set to 1 by an ability click and to 0 by a tag click; the grouping result resets the tag and
     * grouping selection to the first entries only when it is 1.
     */
    private int isSelectedAbility=0;//记录是否有选择能力

    //跳转方法
    public static void open(Context context) {
        // Starts the screen with no extras; every filter is loaded from requests after creation.
        context.startActivity(new Intent(context, PowerAllCourseActivity.class));
    }


    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        //深色状态栏白色背景
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    @Override
    protected IKnowledgePresenter initPresenter() {
        return new IKnowledgePresenter(this);
    }

    @Override
    protected void initView() {
        imgPositive = findViewById(R.id.imgPositive);
        imgDown = findViewById(R.id.imgDown);
        tvCourseType = findViewById(R.id.tvCourseType);
        imgBarLeft = findViewById(R.id.imgBarLeft);
        layoutNew = findViewById(R.id.layoutNew);
        tvNew = findViewById(R.id.tvNew);
        tvSearch = findViewById(R.id.tvSearch);
        layoutType = findViewById(R.id.layoutType);
        layoutSelected = findViewById(R.id.rlSelected);
        rvFlow = findViewById(R.id.rvFlow);
        layoutStatus = findViewById(R.id.layoutStatus);

        rvCourse = findViewById(R.id.rvCourse);
        rvCourseType = findViewById(R.id.rvCourseType);
        rvTypeList = findViewById(R.id.rvTypeList);
        srlCourseList = findViewById(R.id.srlCourseList);

        //禁止长按灰色条出现
        rvTypeList.setScrollBarDefaultDelayBeforeFade(0);
        rvTypeList.setScrollBarFadeDuration(0);
        rvTypeList.setLayoutManager(new LinearLayoutManager(this));

        //课程列表 右边
        rvCourse.addItemDecoration(new HeyTowerItemDecoration(1, SizeUtils.dp2px(15),true));
        rvCourse.setLayoutManager(new LinearLayoutManager(this));

        rvCourseType.setLayoutManager(new LinearLayoutManager(this));

        //分类标签 横向列表
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvFlow.setLayoutManager(layoutManager);
        // The adapters start empty and are filled by onCaseResult; initListener binds handlers on
        // them, so they must exist before it runs.
        listAdapter = new AbilityListAdapter(new ArrayList<>());
        leftAdapter = new AllCourseLeftAdapter(new ArrayList<>());
        rightAdapter = new AllCourseRightAdapter(new ArrayList<>());
        allCourseTagAdapter = new AllCourseTagAdapter(new ArrayList<>());


        rvCourse.setAdapter(rightAdapter);
        rvCourseType.setAdapter(leftAdapter);
        rvTypeList.setAdapter(listAdapter);

        rvFlow.setAdapter(allCourseTagAdapter);
        // initData runs last, after every view and adapter that its results feed is in place.
        initListener();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Only the ability list is requested here; grade tags, groupings and courses follow from
        // onCaseResult, each step sending the next request.
        getPresenter().requestCase(RequestCode.ABILITY_LIST, NoneParam.get());
    }

    /**
     * 初始化事件
     */
    public void initListener() {
        //搜索
        tvSearch.setOnClickListener(v -> {
            //跳转到搜索页面(课程固定传2)
            TowerSearchActivity.open(this,2);
        });
        srlCourseList.setOnRefreshListener(refreshLayout -> {
            // Pull-to-refresh reloads page 1 with the current filters, so onCaseResult replaces
            // the list instead of appending.
            page = 1;
            getPresenter().requestCase(RequestCode.KNOWLEDGE_COURSE_LIST, new IKnowledgePresenter.RecommendParams(abilityId, groupingId, courseGradeId, type, page, 10));
        });
        srlCourseList.setOnLoadMoreListener(refreshLayout -> {
            // Load-more asks for the next page; if that request fails, onCaseError decrements page
            // so a later attempt asks for the same page again.
            page++;
            getPresenter().requestCase(RequestCode.KNOWLEDGE_COURSE_LIST, new IKnowledgePresenter.RecommendParams(abilityId, groupingId, courseGradeId, type, page, 10));
        });
        //返回
        imgBarLeft.setOnClickListener(v -> finish());
        layoutNew.setOnClickListener(v -> {
            ExViewUtil.hide(layoutSelected);
            // Example: isChanged starts true with type 1, so the first tap selects hottest (type
            // 2) and flips isChanged to false; the second tap returns to newest (type 1).
            if (isChanged) {
                imgPositive.setSelected(true);
                tvNew.setText("热度最高");
                type=2;
                // Both branches clear the shown courses and restart from page 1, so courses in the
                // old order are not mixed with the new order.
                if (rightAdapter.getData().size()>0){
                    rightAdapter.cleanRV();
                }
                page=1;
                listShowLoading();
                getPresenter().requestCase(RequestCode.KNOWLEDGE_COURSE_LIST, new IKnowledgePresenter.RecommendParams(abilityId, groupingId, courseGradeId, type, page, 10));
            } else {
                type=1;
                imgPositive.setSelected(false);
                tvNew.setText("最新发布");
                if (rightAdapter.getData().size()>0){
                    rightAdapter.cleanRV();
                }
                page=1;
                listShowLoading();
                getPresenter().requestCase(RequestCode.KNOWLEDGE_COURSE_LIST, new IKnowledgePresenter.RecommendParams(abilityId, groupingId, courseGradeId, type, page, 10));

            }
            isChanged = !isChanged;
        });

        // 显示rlSelected
        layoutType.setOnClickListener(v -> {

            // The arrow's selected state follows the panel: selected while the ability panel is
            // shown, cleared when it is hidden.
            if (isDown) {
                imgDown.setSelected(true);
                ExViewUtil.show(layoutSelected);

            } else {
                imgDown.setSelected(false);
                ExViewUtil.hide(layoutSelected);
            }
            isDown = !isDown;

        });

        // 点击遮罩隐藏rlSelected
        layoutSelected.setOnClickListener(v -> {
            // Tapping the mask closes the panel and resets isDown, so the next tap on layoutType
            // opens the panel rather than trying to close it.
            imgDown.setSelected(false);
            ExViewUtil.hide(layoutSelected);
            isDown = true;
        });

        // 左侧分组点击，加载右侧课程列表
        leftAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GroupingListBean.ListBean item = (GroupingListBean.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.layoutLeft) {
                // Only the grouping changes while ability and grade stay, so the course list is
                // requested directly without a new grouping request.
                groupingId = item.getId();
                leftAdapter.setSelPos(position);
                leftAdapter.notifyDataSetChanged();
                page=1;
                if (rightAdapter.getData().size()>0){
                    rightAdapter.cleanRV();
                }
                listShowLoading();
                getPresenter().requestCase(RequestCode.KNOWLEDGE_COURSE_LIST, new IKnowledgePresenter.RecommendParams(abilityId, groupingId, courseGradeId, type, page, 10));
            }
        });

        // 课程点击
        rightAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            //判断是否登陆和解锁
            if (!AccountHelper.getInstance().isLogin()) {
                //跳转到登陆
                LoginActivity.open(this);
            } else {
                // For a logged-in user, a course with is_unlock 0 gets a dialog; any other value
                // opens the detail screen with the course id and 0.
                CourseListBean.ListBean item = (CourseListBean.ListBean) adapter.getData().get(position);
                if (item.getIs_unlock()==0){//未解锁
                    // A new dialog replaces the field on each tap; onDestroy cancels whichever one
                    // is held last.
                    unlockDialog = new CourseUnlockDialog(this);
                    unlockDialog.setTitleText("暂时无法观看该课程");
                    unlockDialog.setContentText("尚未解锁该课程，快去提升等级吧");
                    unlockDialog.setOkText("如何提升等级？");
                    unlockDialog.setCallBack(new CourseUnlockDialog.CallBack() {
                        @Override
                        public void onItemClick(boolean isBtn) {
                            // This callback only dismisses the dialog when isBtn is true; other
                            // calls leave it open.
                            if (isBtn) {
                                unlockDialog.dismiss();
                            }
                        }
                    });
                    unlockDialog.show();

                }else {
                    //点击所有课程跳转课程详情页(传入itemId)
                    CourseDetailActivity.open(this, item.getId(),0);
                }
            }

        });

        // 选择能力分类，重新加载分组及课程列表
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            AbilityListBean.ListBean item = (AbilityListBean.ListBean) adapter.getData().get(position);

            if (view.getId() == R.id.layoutType) {
                // Tells the grouping result to reselect the first tag and first grouping, because
                // the grouping request now carries a new ability id.
                isSelectedAbility =1;
                abilityId = item.getId();
                page=1;
                if (allCourseTagAdapter.getData().size()>0){
                    // The first grade tag becomes the grade for the new grouping request; with no
                    // tags loaded, courseGradeId keeps its previous value.
                    courseGradeId = allCourseTagAdapter.getData().get(0).getId();
                }
                listAdapter.setSelPos(position);
                listAdapter.notifyDataSetChanged();
                ExViewUtil.hide(layoutSelected);
                tvCourseType.setText(item.getName());
                if (rightAdapter.getData().size()>0){
                    rightAdapter.cleanRV();
                }
                imgDown.setSelected(false);
                ExViewUtil.hide(layoutSelected);
                isDown = true;

                listShowLoading();
                // Restarts the chain at the grouping step; its result picks the first grouping and
                // then requests courses.
                getPresenter().requestCase(RequestCode.GROUPING_LIST, new IKnowledgePresenter.BannerListParams(abilityId, courseGradeId));
            }

        });

        //  点击课程标签，调用 课程列表
        allCourseTagAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            //刷新课程列表
            GradeListBean.ListBean item = (GradeListBean.ListBean) adapter.getData().get(position);
            // A tag click clears the ability flag, so the grouping result keeps the current
            // groupingId and left selection instead of resetting them.
            isSelectedAbility =0;
            page=1;
            courseGradeId=item.getId();
            allCourseTagAdapter.setSelPos(position);
            allCourseTagAdapter.notifyDataSetChanged();
            if (rightAdapter.getData().size()>0){
                rightAdapter.cleanRV();
            }
            listShowLoading();
            // Groupings depend on ability and grade, so a new grade reloads them first; the course
            // list follows from the grouping result.
            getPresenter().requestCase(RequestCode.GROUPING_LIST, new IKnowledgePresenter.BannerListParams(abilityId, courseGradeId));
        });
    }


    /**
     * Kept as a field so the anonymous callback can dismiss it and onDestroy can cancel it.
     */
    CourseUnlockDialog unlockDialog;


    @Override
    public void onCaseResult(int code, Object result) {
        switch (code) {
            case RequestCode.KNOWLEDGE_COURSE_LIST:
                CourseListBean courseListBean = (CourseListBean) result;
                // The status overlay and refresh spinner are cleared for every course result, a
                // null one included.
                listHideState();
                srlCourseList.finishRefresh();
                if (courseListBean!=null){
                    if (courseListBean.getList()!=null && courseListBean.getList().size()>0){
                        // Refresh and load-more are turned back on here because listShowError
                        // disables both when a first page comes back empty.
                        srlCourseList.setEnableLoadMore(true);
                        srlCourseList.setEnableRefresh(true);
                        // Clears an earlier no-more-data state so load-more works again after a
                        // filter change.
                        srlCourseList.resetNoMoreData();
                        // Page 1 replaces the list; later pages append and end the load-more
                        // spinner.
                        if (page == 1) {
                            rightAdapter.setNewData(courseListBean.getList());
                            srlCourseList.finishRefresh();
                        } else {
                            rightAdapter.addData(courseListBean.getList());
                            srlCourseList.finishLoadMore();
                        }
                    }else {
                        // An empty first page shows the empty message with a tap-to-retry using
                        // the current filters; an empty later page only marks that no more data
                        // exists.
                        if (page == 1) {
                            listShowError(ResourceUtil.getString(R.string.empty_message));
                            if (rightAdapter.getData().size()>0){
                                rightAdapter.cleanRV();
                            }
                            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                                @Override
                                public void onStatusLayoutClicked() {
                                    listShowLoading();
                                    getPresenter().requestCase(RequestCode.KNOWLEDGE_COURSE_LIST, new IKnowledgePresenter.RecommendParams(abilityId, groupingId, courseGradeId, type, page, 10));
                                }
                            });
                        }else {
                            srlCourseList.finishLoadMoreWithNoMoreData();
                        }
                    }
                }
                break;
            case RequestCode.ABILITY_LIST:
                AbilityListBean abilityListBean = (AbilityListBean) result;
                if(abilityListBean!=null){
                    if (abilityListBean.getList()!=null && abilityListBean.getList().size()>0){
                        tvCourseType.setText(abilityListBean.getList().get(0).getName());
                        listAdapter.setNewData(abilityListBean.getList());
                        // The first ability becomes the default filter before the grade tags are
                        // requested.
                        abilityId=abilityListBean.getList().get(0).getId();
                        //获取顶部分类
                        getPresenter().requestCase(RequestCode.LEVEL_LIST, NoneParam.get());
                    }
                }
                break;
            case RequestCode.GROUPING_LIST:
                GroupingListBean groupingListBean = (GroupingListBean) result;
                if (groupingListBean!=null){
                    if (groupingListBean.getList()!=null && groupingListBean.getList().size()>0){
                        leftAdapter.setNewData(groupingListBean.getList());
                    }
                }
                // The check reads the adapter, not the new result, so an empty grouping result
                // still requests courses while older groupings are shown; with no groupings at all
                // no course request is sent and the loading view stays.
                if (leftAdapter.getData().size()>0){
                    if (isSelectedAbility==1){
                        //切换能力后默认选中第一个标签和第一个分组
                        if(allCourseTagAdapter.getData().size()>0){
                            allCourseTagAdapter.setSelPos(0);
                            allCourseTagAdapter.notifyDataSetChanged();
                            courseGradeId=allCourseTagAdapter.getData().get(0).getId();
                        }
                        leftAdapter.setSelPos(0);
                        leftAdapter.notifyDataSetChanged();
                        groupingId=leftAdapter.getData().get(0).getId();
                    }
                    // page is 1 on every path that leads here, since each caller of the grouping
                    // request either sets it to 1 or runs before any load-more.
                    getPresenter().requestCase(RequestCode.KNOWLEDGE_COURSE_LIST, new IKnowledgePresenter.RecommendParams(abilityId, groupingId, courseGradeId, type, page, 10));
                }
                break;
            case RequestCode.LEVEL_LIST:
                GradeListBean gradeListBean = (GradeListBean) result;
                if (gradeListBean!=null){
                    if (gradeListBean.getList()!=null && gradeListBean.getList().size()>0){
                        // The first tag's id becomes the default grade, and the decoration is
                        // given the tag count.
                        courseGradeId=gradeListBean.getList().get(0).getId();
                        rvFlow.addItemDecoration(new HeyTowerItemDecoration(gradeListBean.getList().size(), SizeUtils.dp2px(10),true));
                        allCourseTagAdapter.setNewData(gradeListBean.getList());
                        listShowLoading();
                        getPresenter().requestCase(RequestCode.GROUPING_LIST, new IKnowledgePresenter.BannerListParams(abilityId, courseGradeId));
                    }else {
                        // Without tags the row is hidden and no grouping or course request
                        // follows.
                        rvFlow.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void onCaseError(int type, String msg) {
        ToastUtils.showShort(msg);
        // Only a failed load-more past page 1 is undone, so the next attempt asks for the same
        // page.
        if (srlCourseList.isLoading() && page > 1) {
            page--;
        }
        // Both spinners are stopped because the failed request may have come from either gesture.
        srlCourseList.finishRefresh();
        srlCourseList.finishLoadMore();
        // Only error -3536 replaces the list with an error page; other errors do not.
        // The retry requests -221 directly with the current filters, without reloading tags or
        // groupings.
        if (type==RequestCode.ERROR_KNOWLEDGE_COURSE_LIST){
            listShowError(msg);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    if (rightAdapter.getData().size()>0){
                        rightAdapter.cleanRV();
                    }
                    page = 1;
                    // The parameter named type shadows the sort field, so the field is reached
                    // through PowerAllCourseActivity.this.
                    getPresenter().requestCase(RequestCode.KNOWLEDGE_COURSE_LIST, new IKnowledgePresenter.RecommendParams(abilityId, groupingId, courseGradeId, PowerAllCourseActivity.this.type, page, 10));
                }
            });
        }
    }

    /**
     * 显示加载页面
     */
    public void listShowLoading() {
        // The null check lets these helpers run before initView has found the views.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * 显示错误页面
     */
    public void listShowError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
        if (srlCourseList != null) {
            // Turning off refresh and load-more keeps those gestures from sending requests under
            // the status page; a non-empty course result turns them back on.
            srlCourseList.setEnableLoadMore(false);
            srlCourseList.setEnableRefresh(false);
        }

    }

    /**
     * 隐藏
     */
    public void listHideState() {
        if (layoutStatus != null) {
            // Hides the status page so the course list underneath shows again.
            layoutStatus.hideAll();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any dialog still held so it does not outlive the activity's window.
        if (unlockDialog != null) {
            unlockDialog.cancel();
            unlockDialog = null;
        }

    }

    @Override
    public int onCreateViewLayoutId() {
        // The layout whose views initView looks up by id.
        return R.layout.activity_power_all_course;
    }


}
