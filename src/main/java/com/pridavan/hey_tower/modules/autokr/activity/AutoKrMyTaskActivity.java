/*
 * Shows a paged, pull-to-refresh list of tasks for the learning card whose id is passed to open().
 * The page field drives the paging: refresh resets it to 1, load-more increments it, and initData
 * always requests that page with a page size of 10. onCaseResult replaces the list on page 1 and
 * appends on later pages. It also switches between the list and a status overlay. On an empty
 * first page or on an error the overlay offers a retry, and the pull gestures are disabled until
 * data arrives again. Tapping a row opens that task's detail screen.
 */
package com.pridavan.hey_tower.modules.autokr.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrirex.bean.LearningCardSonWorkListBean;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.autokr.adapter.AutoKrMyTaskAdapter;
import com.pridavan.hey_tower.modules.autokr.presenter.AutoKrCardPresenter;
import com.pridavan.hey_tower.modules.code.RequestCode;

import java.util.ArrayList;

/**
 * AutoKR - 学习卡 - 我的任务
 */
public class AutoKrMyTaskActivity extends BaseCorePreloadActivity<AutoKrCardPresenter> implements ICaseView {

    //region 控件
    private CommonToolbar toolbar;
    /**
     * Its refresh and load-more gestures are turned off by listShowError and turned back on when a
     * non-empty page arrives.
     */
    private CommonRefreshLayout srlMyTask;
    private CommonRecyclerView rvMyTask;

    private HeyTowerStatusLayout layoutStatus;
    //endregion

    //region 数据
    private AutoKrMyTaskAdapter mAdapter;
    /**
     * Card id from the intent, defaulting to 0; sent with every page request.
     */
    private int id;
    /**
     * 1-based page number shared by initData, the gesture listeners and onCaseResult, which uses
     * it to choose between replacing and appending rows.
     */
    private int page = 1;
    //endregion

    @Override
    protected AutoKrCardPresenter initPresenter() {
        return new AutoKrCardPresenter(this);
    }

    /**
     * 跳转
     */
    public static void open(Context context,int id) {
        Intent intent = new Intent(context, AutoKrMyTaskActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    /**
     * 界面启动前，也就是未调用setContentView前
     * 可设置状态栏等一些状态
     */
    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    /**
     * 上个页面传递过来的数据
     */
    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        id = intent.getIntExtra("id",0);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {

        toolbar = findViewById(R.id.toolbar);
        srlMyTask = findViewById(R.id.srlMyTask);
        rvMyTask = findViewById(R.id.rvMyTask);

        layoutStatus = findViewById(R.id.layoutStatus);

        // The overlay covers the empty list until the first response hides it.
        listShowLoading();

        mAdapter = new AutoKrMyTaskAdapter(new ArrayList<>());
        rvMyTask.setLayoutManager(new LinearLayoutManager(this));
        rvMyTask.addItemDecoration(new HeyTowerItemDecoration(1, SizeUtils.dp2px(10), true));
        rvMyTask.setAdapter(mAdapter);

        initData();

        initListener();
    }


    // 请求任务列表，每页10条
    private void initData() {
        // Example: after two load-mores, page is 3, so this asks for the card's third group of 10
        // tasks.
        getPresenter().requestCase(RequestCode.LEARN_CARD_SON_WORK_LIST, new AutoKrCardPresenter.LearningCardSonListParams(id, page, 10));

    }

    //region 点击事件等
    private void initListener() {
        //返回
        toolbar.setOnLeftClickListener(v -> finish());

        srlMyTask.setOnRefreshListener(refreshLayout -> {
            // Resetting to 1 makes the response replace the list rather than append to it.
            page = 1;
            initData();
        });

        srlMyTask.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before the request, so onCaseResult sees the page number that was asked
            // for.
            page++;
            initData();
        });

        //item点击
        mAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            // Opens the detail screen using the learning-card work id of the tapped row's item.
            AutoKrTaskDetailActivity.open(AutoKrMyTaskActivity.this,mAdapter.getData().get(i).getLearning_card_son_work_id());
        });
    }
    //endregion


    //region 请求返回
    @Override
    public void onCaseResult(int code, Object object) {
        // Hides the loading overlay whatever the response holds; a null bean leaves everything
        // else unchanged.
        listHideState();

        if (code == RequestCode.LEARN_CARD_SON_WORK_LIST) {
            LearningCardSonWorkListBean bean = (LearningCardSonWorkListBean) object;
            if (bean != null) {
                if (bean.getList() != null && bean.getList().size() > 0) {
                    // Re-enables the gestures, since an earlier empty or error state may have
                    // turned them off.
                    srlMyTask.setEnableRefresh(true);
                    srlMyTask.setEnableLoadMore(true);
                    // Page 1 replaces the rows and ends the refresh. Later pages are appended and
                    // end the load-more.
                    if (page == 1) {
                        mAdapter.setNewData(bean.getList());
                        srlMyTask.finishRefresh();
                    } else {
                        mAdapter.addData(bean.getList());
                        srlMyTask.finishLoadMore();
                    }

                } else {
                    if (page == 1) {
                        srlMyTask.finishRefresh();
                        // Clears rows left from an earlier load so the empty message does not sit
                        // on top of stale data.
                        if (mAdapter.getData().size() > 0) {
                            mAdapter.cleanRV();
                        }
                        // Also disables both gestures, so a tap on the overlay is the only way to
                        // reload.
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                // page is 1 in this branch, so the retry asks for the first page
                                // again.
                                getPresenter().requestCase(RequestCode.LEARN_CARD_SON_WORK_LIST, new AutoKrCardPresenter.LearningCardSonListParams(id, page, 10));

                            }
                        });

                    } else {
                        // An empty later page marks the end of the list and keeps the rows already
                        // shown. For example, an empty page 3 leaves the 20 loaded rows in place.
                        srlMyTask.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        }
    }

    @Override
    public void onCaseError(int code, String message) {
        listHideState();
        // Both finish calls run because the failure could come from either gesture.
        srlMyTask.finishRefresh();
        srlMyTask.finishLoadMore();
        // Replaces the list with the error message and disables both gestures, including after a
        // failed load-more.
        listShowError(message);
        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
            @Override
            public void onStatusLayoutClicked() {
                listShowLoading();
                // The retry starts over from the first page, so its response replaces the list.
                page = 1;
                getPresenter().requestCase(RequestCode.LEARN_CARD_SON_WORK_LIST, new AutoKrCardPresenter.LearningCardSonListParams(id, page, 10));

            }
        });
    }

    /**
     * Null-guarded like the other helpers, so it does nothing before layoutStatus is bound.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    public void listShowError(String message) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(message);
        }
        // Turning the gestures off here stops the user from refreshing or paging behind the
        // overlay.
        if (srlMyTask != null) {
            srlMyTask.setEnableRefresh(false);
            srlMyTask.setEnableLoadMore(false);
        }
    }

    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }
    //endregion

    @Override
    public int onCreateViewLayoutId() {
        // Layout that must contain the toolbar, refresh layout, recycler view and status layout
        // ids looked up in initView.
        return R.layout.activity_auto_kr_my_task;
    }
}
