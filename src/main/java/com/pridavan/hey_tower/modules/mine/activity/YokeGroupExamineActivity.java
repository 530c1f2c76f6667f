/*
 * Shows a paginated two-column grid of ToExamineListBean entries, fetched ten at a time through
 * IMessagePresenter. initView builds the grid and sends the first request. Pull-to-refresh and
 * load-more change the shared page field and then reuse initData. Replies come back in
 * onCaseResult or onCaseError under RequestCode.TO_EXAMINE_LIST, and page decides whether the rows
 * replace or extend the list. The status layout covers the grid for the loading, empty and error
 * states. While that overlay shows, refresh and load-more stay disabled until a non-empty page
 * turns them back on.
 */
package com.pridavan.hey_tower.modules.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.obrirex.bean.ToExamineListBean;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.autokr.activity.YokeToExamineEditActivity;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.mine.adapter.MyYokeGroupListAdapter;
import com.pridavan.hey_tower.modules.mine.presenter.IMessagePresenter;

import java.util.ArrayList;

public class YokeGroupExamineActivity extends BaseCorePreloadActivity<IMessagePresenter> implements ICaseView {

    private CommonToolbar toolbar;
    private CommonRefreshLayout srlMsgList;
    private CommonRecyclerView rvMsgList;

    private HeyTowerStatusLayout layoutStatus;

    private MyYokeGroupListAdapter mAdapter;

    /**
     * 1-based page index sent with every request. Refresh and the error retry reset it to 1 and
     * load-more increments it. onCaseResult reads it after the reply to choose between replacing
     * and appending.
     */
    private int page = 1;

    /**
     * Launched with startActivityForResult, so the caller gets requestCode back in its own
     * onActivityResult when this screen finishes.
     */
    public static void open(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, YokeGroupExamineActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    @Override
    protected IMessagePresenter initPresenter() {
        return new IMessagePresenter(this);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_yoke_group_examine;
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        srlMsgList = findViewById(R.id.srlMsgList);
        rvMsgList = findViewById(R.id.rvMsgList);
        layoutStatus = findViewById(R.id.layoutStatus);

        // Shows the loading overlay before the adapter and first request exist, so the empty grid
        // is never visible while page 1 loads.
        listShowLoading();
        mAdapter = new MyYokeGroupListAdapter(new ArrayList<>());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvMsgList.setLayoutManager(gridLayoutManager);
        rvMsgList.addItemDecoration(new HeyTowerItemDecoration(2, SizeUtils.dp2px(10), true));
        rvMsgList.setAdapter(mAdapter);

        // initListener registers on mAdapter, so it must run after the adapter is created above.
        initData();
        initListener();
    }

    private void initData() {
        // Each request asks for 10 items of the current page.
        getPresenter().requestCase(RequestCode.TO_EXAMINE_LIST, new IMessagePresenter.YokeGroupParams(page, 10));
    }

    private void initListener() {
        toolbar.setOnLeftClickListener(v -> finish());

        srlMsgList.setOnRefreshListener(refreshLayout -> {
            page = 1;
            initData();
        });

        srlMsgList.setOnLoadMoreListener(refreshLayout -> {
            page++;
            initData();
        });

        // Taps on a row's child view open the editor for that entry, except entries still under
        // review.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ToExamineListBean.ListBean mListBean  = mAdapter.getData().get(position);
            // A comment_status of 1 only shows a wait-for-review toast. Any other value opens
            // YokeToExamineEditActivity with the entry id.
            if (mListBean.getComment_status() == 1) {
                ToastUtils.safeToast("请耐心等待还在审核中哟~");
            } else {
                YokeToExamineEditActivity.open(this, mListBean.getId());
            }
        });
    }

    @Override
    public void onCaseResult(int code, Object result) {
        // Clears the overlay on every reply first. The empty branch below shows it again.
        listHideState();
        if (RequestCode.TO_EXAMINE_LIST == code) {
            ToExamineListBean mListBean = (ToExamineListBean) result;
            if (mListBean != null) {
                if (mListBean.getList() != null && mListBean.getList().size() > 0) {
                    // Turns the gestures back on because listShowError switches them off.
                    srlMsgList.setEnableRefresh(true);
                    srlMsgList.setEnableLoadMore(true);

                    // Page 1 replaces the rows and ends the refresh spinner. Later pages append,
                    // so page 3 with 10 items lands after the first 20.
                    if (page == 1) {
                        mAdapter.setNewData(mListBean.getList());
                        srlMsgList.finishRefresh();
                    } else {
                        mAdapter.addData(mListBean.getList());
                        srlMsgList.finishLoadMore();
                    }

                } else {
                    // An empty page 1 means there is nothing at all: stale rows are cleared and
                    // the empty message is shown. An empty later page only marks the end of the
                    // list and keeps the loaded rows.
                    if (page == 1) {
                        srlMsgList.finishRefresh();
                        if (mAdapter.getData().size() > 0) {
                            mAdapter.cleanRV();
                        }
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        // The retry tap re-sends the request for page, which is 1 on this path. It
                        // replaces any callback set earlier.
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                getPresenter().requestCase(RequestCode.TO_EXAMINE_LIST, new IMessagePresenter.YokeGroupParams(page, 10));
                            }
                        });
                    } else {
                        srlMsgList.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        }
    }

    @Override
    public void onCaseError(int code, String error) {
        listHideState();
        srlMsgList.finishRefresh();
        srlMsgList.finishLoadMore();
        // listShowError disables both gestures, so after an error the only way to reload is
        // tapping the overlay. That tap restarts from page 1.
        listShowError(error);

        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
            @Override
            public void onStatusLayoutClicked() {
                listShowLoading();
                page = 1;
                getPresenter().requestCase(RequestCode.TO_EXAMINE_LIST, new IMessagePresenter.YokeGroupParams(page, 10));
            }
        });
    }

    //显示加载中
    public void listShowLoading() {
        // The null checks let these helpers run even when the views were not found in the layout.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    //错误信息显示
    public void listShowError(String errorMsg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(errorMsg);
        }

        if (srlMsgList != null) {
            // Keeps the user from pulling while the overlay is up. Only a non-empty result in
            // onCaseResult enables them again.
            srlMsgList.setEnableRefresh(false);
            srlMsgList.setEnableLoadMore(false);
        }
    }

    //隐藏状态
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

}
