/*
 * Shows a paged list of profit entries along with total and unclaimed points, and lets the user
 * open an entry's edit screen. Requests go through the presenter under RequestCode.PROFIT_LIST,
 * and replies come back via onCaseResult or onCaseError. The shared page counter decides whether a
 * reply replaces or extends the list. Pull-to-refresh resets it to 1, and load-more increments it.
 * A status overlay shows loading, empty or error states, and tapping it re-sends the request.
 */
package com.pridavan.hey_tower.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrirex.bean.MyProfitListBean;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.autokr.activity.ProfitEditActivity;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.mine.adapter.MyProfitListAdapter;
import com.pridavan.hey_tower.modules.mine.presenter.IMineUserInfoPresenter;

import java.util.ArrayList;

public class MineProfitActivity extends BaseCorePreloadActivity<IMineUserInfoPresenter> implements ICaseView {

    private CommonToolbar toolbar;
    private CommonRefreshLayout srlProfitList;
    private CommonRecyclerView rvProfitList;
    private HeyTowerStatusLayout layoutStatus;
    private MyProfitListAdapter mAdapter;
    /**
     * One-based page number sent with every request; onCaseResult reads it to choose between
     * replacing and appending, so it must be updated before initData runs.
     */
    private int page = 1;
    private AppCompatTextView tvTotalProfit;//总积分
    private AppCompatTextView tvProfit;//未获取积分

    public static void open(Context context) {
        Intent intent = new Intent(context, MineProfitActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_mine_profit;
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    @Override
    protected IMineUserInfoPresenter initPresenter() {
        return new IMineUserInfoPresenter(this);
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        srlProfitList = findViewById(R.id.srlProfitList);
        rvProfitList = findViewById(R.id.rvProfitList);
        layoutStatus = findViewById(R.id.layoutStatus);
        tvTotalProfit = findViewById(R.id.tvTotalProfit);
        tvProfit = findViewById(R.id.tvProfit);
        // The loading overlay goes up before the first request so it covers the still-empty list
        // until a reply arrives.
        listShowLoading();
        mAdapter = new MyProfitListAdapter(new ArrayList<>());
        rvProfitList.setLayoutManager(new LinearLayoutManager(this));
        rvProfitList.addItemDecoration(new HeyTowerItemDecoration(1, SizeUtils.dp2px(10), true));
        // initListener must run after this, because it registers the item-click handler on
        // mAdapter.
        rvProfitList.setAdapter(mAdapter);
        initData();
        initListener();
    }

    private void initData() {
        // Page size is fixed at 10, so the first load asks for rows 1–10 and a load-more with page
        // 2 asks for rows 11–20.
        IMineUserInfoPresenter.BannerListParams caseBean = new IMineUserInfoPresenter.BannerListParams(page, 10);
        getPresenter().requestCase(RequestCode.PROFIT_LIST, caseBean);
    }

    private void initListener() {
        toolbar.setOnLeftClickListener(view -> finish());
        srlProfitList.setOnRefreshListener(refreshLayout -> {
            // Going back to page 1 makes the reply replace the adapter data instead of appending
            // to it.
            page = 1;
            initData();
        });
        srlProfitList.setOnLoadMoreListener(refreshLayout -> {
            // The page is advanced before the request, e.g. from 1 to 2, so the next reply is
            // appended.
            page++;
            initData();
        });
        // The position indexes the adapter's current data, and the edit screen is opened with that
        // entry's id.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MyProfitListBean.ProfitListBean profitListBean = mAdapter.getData().get(position);
            ProfitEditActivity.open(this, profitListBean.getId());
        });
    }

    @Override
    public void onCaseResult(int callId, Object data) {
        // The overlay is hidden for every reply, whatever its callId.
        listHideState();
        if (callId == RequestCode.PROFIT_LIST) {
            MyProfitListBean profitListBean = (MyProfitListBean) data;
            // A null reply leaves the headers, rows and refresh indicators untouched.
            if (profitListBean != null) {
                ExViewUtil.safeSetText(tvTotalProfit, "总积分：" + profitListBean.getTotal_profit());
                ExViewUtil.safeSetText(tvProfit, "未获取积分：" + profitListBean.getProfit());
                if (profitListBean.getProfit_list() != null && profitListBean.getProfit_list().size() > 0) {
                    // Refresh and load-more are re-enabled here because listShowError turns both
                    // off.
                    srlProfitList.setEnableRefresh(true);
                    srlProfitList.setEnableLoadMore(true);
                    if (page == 1) {
                        mAdapter.setNewData(profitListBean.getProfit_list());
                        srlProfitList.finishRefresh();
                    } else {
                        mAdapter.addData(profitListBean.getProfit_list());
                        srlProfitList.finishLoadMore();
                    }
                } else {
                    if (page == 1) {
                        // Old rows are cleared only if some exist, so the empty-state overlay is
                        // not drawn over stale data.
                        if (mAdapter.getData().size() > 0) mAdapter.cleanRV();
                        srlProfitList.finishRefresh();
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        // Tapping the empty-state overlay re-requests the current page, which is
                        // always 1 in this branch.
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                IMineUserInfoPresenter.BannerListParams caseBean = new IMineUserInfoPresenter.BannerListParams(page, 10);
                                getPresenter().requestCase(RequestCode.PROFIT_LIST, caseBean);
                            }
                        });
                    } else {
                        // An empty later page marks the end of the data and keeps the rows already
                        // loaded.
                        srlProfitList.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        }
    }

    @Override
    public void onCaseError(int callId, String msg) {
        listHideState();
        // Both indicators are finished because the code cannot tell whether a refresh or a
        // load-more failed.
        srlProfitList.finishRefresh();
        srlProfitList.finishLoadMore();
        listShowError(msg);
        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
            @Override
            public void onStatusLayoutClicked() {
                listShowLoading();
                // A retry after an error always starts again from the first page.
                page = 1;
                IMineUserInfoPresenter.BannerListParams caseBean = new IMineUserInfoPresenter.BannerListParams(page, 10);
                getPresenter().requestCase(RequestCode.PROFIT_LIST, caseBean);
            }
        });
    }

    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            // An empty message shows only the loading indicator.
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    public void listShowError(String ex) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(ex);
        }
        if (srlProfitList != null) {
            // Swipe gestures stay off while the error or empty overlay is shown, so the only way
            // to retry is to tap the overlay; a non-empty reply turns them back on.
            srlProfitList.setEnableRefresh(false);
            srlProfitList.setEnableLoadMore(false);
        }
    }

    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

}
