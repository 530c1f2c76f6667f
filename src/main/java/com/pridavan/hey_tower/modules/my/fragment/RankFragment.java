/*
 * Shows the user's titles in a three-column paged grid and lets them pick one to wear or take off.
 * Pages of 10 are requested through RankListPresenter.my_title_list and come back to onCaseResult
 * under RANK_LIST, where page 1 replaces the adapter data and later pages are appended. Tapping an
 * owned title stores its index in checked and a mode in selPos and relabels the button. The button
 * sends wear_title with that item's id, and a WEAR_TITLE result posts refreshUserInfo and finishes
 * the host activity.
 */
package com.pridavan.hey_tower.modules.my.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.common.base.mvp.BaseMvpFragment;
import com.common.base.mvp.ICaseView;
import com.common.bean.RankListBean;
import com.common.contants.DataConstants;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.listener.EventListener;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.my.adapter.RankAdapter;
import com.pridavan.hey_tower.modules.my.presenter.RankListPresenter;

import java.util.ArrayList;

/**
 * @功能: 头衔
 */
public class RankFragment extends BaseMvpFragment<RankListPresenter> implements ICaseView {

    private AppCompatTextView tvSelected;
    private CommonRefreshLayout srlRankList;
    private CommonRecyclerView rvRankList;
    private HeyTowerStatusLayout layoutStatus;
    private RankAdapter rankAdapter;
    /**
     * One-based page number that onCaseResult reads to choose between replacing and appending, so
     * refresh and load-more update it before requesting.
     */
    private int page = 1;
    /**
     * Stays -1 until an owned title is tapped. It is 0 for the worn title at index 0 (cancel) and
     * 1 for any other owned title (wear), and is passed unchanged to wear_title.
     */
    private int selPos = -1;
    /**
     * Adapter index of the chosen title, used only once selPos is set.
     */
    private int checked;

    @Override
    public void initViewIds(View mView) {
        srlRankList = mView.findViewById(R.id.srlRankList);
        rvRankList = mView.findViewById(R.id.rvRankList);
        layoutStatus = mView.findViewById(R.id.layoutStatus);
        tvSelected = mView.findViewById(R.id.tvSelected);
    }

    @Override
    public void initView(View mView) {
        // The loading state stays visible until a result or an error hides it.
        listShowLoading();
        // initData and initListener use mPresenter, so they rely on it being created here first.
        mPresenter = new RankListPresenter();
        mPresenter.attachView(this);

        rankAdapter = new RankAdapter(new ArrayList<>());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getAttachContext(),
                3);
        // The decoration's column count of 3 matches the layout manager span.
        rvRankList.addItemDecoration(new HeyTowerItemDecoration(3,
                ResourceUtil.getPx(R.dimen.dp_14),
                true));
        rvRankList.setLayoutManager(gridLayoutManager);
        rvRankList.setAdapter(rankAdapter);
    }

    @Override
    public void initData(Bundle mBundle) {
        mPresenter.my_title_list(page, 10);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_rank;
    }

    @Override
    public void initListener() {
        super.initListener();

        srlRankList.setOnRefreshListener(refreshLayout -> {
            // With page back at 1, the response replaces the list instead of appending.
            page = 1;
            mPresenter.my_title_list(page, 10);
            // The indicator closes right after the request is sent, not when data returns.
            srlRankList.finishRefresh();
        });

        srlRankList.setOnLoadMoreListener(refreshLayout -> {
            page++;
            mPresenter.my_title_list(page, 10);
            srlRankList.finishLoadMore();
        });

        rankAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            RankListBean.TitleListBean titleListBean = (RankListBean.TitleListBean) baseQuickAdapter.getData().get(i);
            if (view.getId() == R.id.layoutRank) {
                // Tapping an unowned title only shows a toast and keeps the previous selection.
                if (titleListBean.getIs_have() == 0) {
                    ToastUtils.showShort("尚未获得该头衔!");
                    return;
                }
                // Cancel mode needs the worn title to be at index 0. A worn title at index 3 gives
                // selPos 1.
                if (titleListBean.getIs_wear() == 1 && i == 0) {
                    selPos = 0;
                    tvSelected.setText("取消佩戴");
                } else {
                    selPos = 1;
                    tvSelected.setText("立即佩戴");
                }
                // The adapter highlights its selPos, and notifyDataSetChanged redraws the old and
                // new cells.
                rankAdapter.setSelPos(i);
                checked = i;
                rankAdapter.notifyDataSetChanged();
            }
        });

        tvSelected.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selPos == -1) {
                   ToastUtils.showShort("请选择头衔");
                } else if (selPos == 0) {
                    // For example, with checked 2 and selPos 0 this sends wear_title with the
                    // third title's id and 0.
                    mPresenter.wear_title(rankAdapter.getData().get(checked).getId(), 0);
                } else {
                    mPresenter.wear_title(rankAdapter.getData().get(checked).getId(), 1);
                }
            }
        }));
    }

    @Override
    public void onCaseResult(int caseId, Object t) {
        listHideState();
        if (caseId == DataConstants.RANK_LIST) {
            RankListBean rankListBean = (RankListBean) t;
            if (rankListBean != null) {
                if (rankListBean.getTitle_list() != null && rankListBean.getTitle_list().size() > 0) {
                    if (page == 1) {
                        rankAdapter.setNewData(rankListBean.getTitle_list());
                    } else {
                        rankAdapter.addData(rankListBean.getTitle_list());
                    }
                    // After each non-empty page, a worn first title pulls the selection back to
                    // index 0 in cancel mode, replacing any earlier pick.
                    if (rankAdapter.getData().get(0).getIs_wear() == 1) {
                        rankAdapter.setSelPos(0);
                        selPos = 0;
                        checked = 0;
                        tvSelected.setText("取消佩戴");
                    }
                }
                // Tested on the total list, so the empty message appears only when nothing is
                // loaded. Tapping it re-requests the current page.
                if (rankAdapter.getData().size() == 0) {
                    listShowError(ResourceUtil.getString(R.string.empty_message));
                    layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                        @Override
                        public void onStatusLayoutClicked() {
                            listShowLoading();
                            mPresenter.my_title_list(page, 10);
                        }
                    });
                }
            }
        } else if (caseId == DataConstants.WEAR_TITLE) {
            // The toast text follows selPos at the time of the response, then subscribers to
            // refreshUserInfo are notified.
            if (rankAdapter.getData().size() > 0) {
                if (selPos == 0) {
                    ToastUtils.showShort("取消佩戴成功");
                } else {
                    ToastUtils.showShort("佩戴成功");
                }
                LiveEventBus.get("refreshUserInfo").post("");
                // When the fragment is already detached, getActivity is null and finish is
                // skipped.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onCaseError(int caseId, String errorInfo) {
        listHideState();
        ToastUtils.showShort(errorInfo);
        // Every error is toasted, but only ERROR_RANK_LIST shows the error view with a retry.
        if (caseId == DataConstants.ERROR_RANK_LIST) {
            listShowError(errorInfo);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    mPresenter.my_title_list(page, 10);
                }
            });
        }
    }

    public void listShowLoading() {
        // This null guard turns the helpers into no-ops before initViewIds binds the layout.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    public void listShowError(String str) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(str);
        }
    }

    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }
}
