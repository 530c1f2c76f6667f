/*
 * Shows the user's recent study log as a paged vertical list and lets them clear it. initView
 * sends RECENT_STUDY for page 1, and refresh and load-more send it again with
 * RecentStudyParams(page, 10); onCaseResult replaces the list when page is 1 and appends
 * otherwise. The toolbar's right button opens a confirmation dialog, and its left choice sends
 * CLEAR_RECENT_STUDY, whose success switches the screen to the empty state. A status layout
 * overlays empty and error messages with tap-to-retry.
 */
package com.pridavan.hey_tower.modules.power.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrirex.bean.BrowseCourseLogListBean;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.NoneParam;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.PermissionDialog;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.power.adapter.RecentStudyAdapter;
import com.pridavan.hey_tower.modules.power.presenter.IRecentStudyPresenter;

import java.util.ArrayList;

/**
 * 最近学习
 */
public class RecentStudyActivity extends BaseCorePreloadActivity<IRecentStudyPresenter> implements ICaseView {

    private CommonRefreshLayout srlRecentList;
    private RecentStudyAdapter studyAdapter;
    /**
     * Reset to 1 by refresh and raised before each load-more; onCaseResult compares it to 1 to
     * choose replace or append.
     */
    private int page = 1; //请求页码
    private CommonRecyclerView rvStudyList;
    private CommonToolbar toolbar;
    private HeyTowerStatusLayout layoutStatus;
    /**
     * Kept as a field so that onDestroy can dismiss it; each right-button tap replaces it with a
     * new dialog.
     */
    private PermissionDialog permissionDialog;

    public static void open(Context context) {
        Intent intent = new Intent(context, RecentStudyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    @Override
    protected IRecentStudyPresenter initPresenter() {
        return new IRecentStudyPresenter(this);
    }

    @Override
    protected void initView() {
        srlRecentList = findViewById(R.id.srlRecentList);
        rvStudyList = findViewById(R.id.rvStudyList);
        layoutStatus = findViewById(R.id.layoutStatus);
        toolbar = findViewById(R.id.toolbar);
        studyAdapter = new RecentStudyAdapter(new ArrayList<>());
        rvStudyList.setLayoutManager(new LinearLayoutManager(this));
        rvStudyList.setAdapter(studyAdapter);
        initListener();
        // The first load is sent directly, without showing the loading overlay.
        getPresenter().requestCase(RequestCode.RECENT_STUDY, new IRecentStudyPresenter.RecentStudyParams(page, 10));
    }

    private void initListener() {
        //刷新
        srlRecentList.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getPresenter().requestCase(RequestCode.RECENT_STUDY, new IRecentStudyPresenter.RecentStudyParams(page, 10));
        });
        //加载更多
        srlRecentList.setOnLoadMoreListener(refreshLayout -> {
            // The page is raised before the request is sent, so the request asks for the next
            // page.
            page++;
            getPresenter().requestCase(RequestCode.RECENT_STUDY, new IRecentStudyPresenter.RecentStudyParams(page, 10));
        });
        //返回上级
        toolbar.setOnLeftClickListener(v -> {
            finish();
        });
        // A new confirmation dialog is built on every tap of the toolbar's right button.
        toolbar.setOnRightClickListener(v -> {
            //清空所有浏览记录
            permissionDialog = new PermissionDialog(this);
            permissionDialog.setTitleText("确定清空所有学习记录？");
            permissionDialog.setCallBack(new PermissionDialog.CallBack() {
                @Override
                public void onItemClick(boolean isLeft) {
                    // Only the left choice sends the clear request; the other choice sends
                    // nothing.
                    if (isLeft) {
                        getPresenter().requestCase(RequestCode.CLEAR_RECENT_STUDY, NoneParam.get());
                    }
                }

            });
            permissionDialog.show();
        });
        //点击跳转课程详情
        studyAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            BrowseCourseLogListBean.ListBean item = (BrowseCourseLogListBean.ListBean) adapter.getData().get(position);
            // Opens the course detail for the log entry's id, passing 0 as the second argument.
            CourseDetailActivity.open(RecentStudyActivity.this, item.getId(), 0);
        });
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_recent_study;
    }

    @Override
    public void onCaseResult(int requestCode, Object t) {
        if (requestCode == RequestCode.RECENT_STUDY) {
            BrowseCourseLogListBean bean = (BrowseCourseLogListBean) t;
            // The status overlay is hidden before the result is examined.
            listHideState();
            if (bean != null) {
                if (bean.getList() != null && bean.getList().size() > 0) {
                    // Gestures turned off by listShowError are turned back on once data arrives.
                    srlRecentList.setEnableLoadMore(true);
                    srlRecentList.setEnableRefresh(true);
                    if (page == 1) {
                        //重新加载
                        studyAdapter.setNewData(bean.getList());
                        srlRecentList.finishRefresh();
                    } else {
                        studyAdapter.addData(bean.getList());
                        srlRecentList.finishLoadMore();
                    }
                } else {
                    // An empty first page shows the empty message, clears old rows and arms
                    // tap-to-retry, then returns before the end-of-list handling.
                    if (page == 1) {
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        srlRecentList.finishRefresh();
                        if (studyAdapter.getData().size() > 0) {
                            studyAdapter.cleanRV();
                        }
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                getPresenter().requestCase(RequestCode.RECENT_STUDY, new IRecentStudyPresenter.RecentStudyParams(page, 10));
                            }
                        });
                        return;
                    }
                    // An empty later page means there are no more entries to load.
                    srlRecentList.finishLoadMoreWithNoMoreData();
                }

            }
        } else if (requestCode == RequestCode.CLEAR_RECENT_STUDY) {
            // After a successful clear, the empty message is shown and the rows are dropped
            // locally, without fetching the list again.
            listShowError(ResourceUtil.getString(R.string.empty_message));
            if (studyAdapter.getData().size() > 0) {
                studyAdapter.cleanRV();
            }
        }
    }

    @Override
    public void onCaseError(int requestCode, String err) {
        ToastUtils.safeToast(err);
        listHideState();
        srlRecentList.finishRefresh();
        srlRecentList.finishLoadMore();
        // Only this error code shows the overlay with a retry callback; other failures only show
        // the toast.
        if (requestCode == RequestCode.ERROR_RECENT_STUDY) {
            listShowError(err);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    // The retry uses the page value current at the time of the tap.
                    getPresenter().requestCase(RequestCode.RECENT_STUDY, new IRecentStudyPresenter.RecentStudyParams(page, 10));
                }
            });
        }
    }


    // loading
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    // 异常或空数据
    public void listShowError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
        if (srlRecentList != null) {
            // Pull gestures stay off until a non-empty result turns them back on.
            srlRecentList.setEnableLoadMore(false);
            srlRecentList.setEnableRefresh(false);
        }
    }

    // 关闭状态
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog that is still open is dismissed as the activity is destroyed.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
    }
}
