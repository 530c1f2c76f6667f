/*
 * Shows the user's AutoKr tasks as a paged list with pull-to-refresh and load-more, backed by
 * AutoKrCardPresenter. Each request asks for page `page` of 10 items under `id`. Results return
 * through onCaseResult or onCaseError: page 1 replaces the list and later pages append to it. A
 * status layout overlays the list for loading, empty and error states, and its retry callback
 * re-issues the request. Tapping a registered item view opens the task detail screen with that
 * item's work id.
 */
package com.pridavan.hey_tower.modules.mine.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrirex.bean.LearningCardSonWorkListBean;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.autokr.activity.AutoKrTaskDetailActivity;
import com.pridavan.hey_tower.modules.autokr.adapter.AutoKrMyTaskAdapter;
import com.pridavan.hey_tower.modules.autokr.presenter.AutoKrCardPresenter;
import com.pridavan.hey_tower.modules.code.RequestCode;

import java.util.ArrayList;

/**
 * @desc : AutoKr 我的任务 fragment
 */
public class AutoKrTaskFragment extends BaseFragment<AutoKrCardPresenter> implements ICaseView {

    /**
     * 刷新加载矩形
     */
    private CommonRefreshLayout srlMyTask;
    /**
     * 列表
     */
    private CommonRecyclerView rvMyTask;

    /**
     * Overlay for loading, empty and error states; the list* helpers check it for null, so calling
     * them before initView does nothing.
     */
    private HeyTowerStatusLayout layoutStatus;


    private AutoKrMyTaskAdapter mAdapter;

    /**
     * 1-based page number shared by the listeners and result handlers. Refresh sets it to 1 and
     * load-more increments it before requesting. onCaseResult reads it to choose between replacing
     * and appending.
     */
    private int page = 1;

    /**
     * Sent as the first request parameter; the shown code never changes it from 0.
     */
    private int id = 0;


    @Override
    protected AutoKrCardPresenter initPresenter() {
        return new AutoKrCardPresenter(this);
    }

    @Override
    protected void initView(View view) {
        srlMyTask = view.findViewById(R.id.srlMyTask);
        rvMyTask = view.findViewById(R.id.rvMyTask);
        layoutStatus = view.findViewById(R.id.layoutStatus);
        // The loading overlay is shown before the first request goes out and stays until a result
        // or an error hides it.
        listShowLoading();

        // The adapter must exist before initListener runs, since that method attaches the
        // item-child listener to it.
        mAdapter = new AutoKrMyTaskAdapter(new ArrayList<>());
        rvMyTask.setLayoutManager(new LinearLayoutManager(getAttachContext()));
        rvMyTask.addItemDecoration(new HeyTowerItemDecoration(RecyclerView.VERTICAL, SizeUtils.dp2px(10), true));
        rvMyTask.setAdapter(mAdapter);
        initData();
        initListener();
    }

    private void initData() {
        //获取我的任务
        getPresenter().requestCase(RequestCode.LEARN_CARD_SON_WORK_LIST, new AutoKrCardPresenter.LearningCardSonListParams(id, page, 10));
    }

    private void initListener() {

        srlMyTask.setOnRefreshListener(refreshLayout -> {
            page = 1;
            initData();
        });

        srlMyTask.setOnLoadMoreListener(refreshLayout -> {
            page += 1;
            initData();
        });

        //设置Item的点击事件
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            //获取LearningCardSonWorkId为参数跳转任务详情
            LearningCardSonWorkListBean.ListBean listBean = (LearningCardSonWorkListBean.ListBean) adapter.getData().get(position);
            // The position indexes the adapter's current data; only that row's work id is passed
            // to the detail screen.
            AutoKrTaskDetailActivity.open(getAttachContext(), listBean.getLearning_card_son_work_id());


        });

    }

    @Override
    public void onCaseResult(int requestCode, Object result) {
        // The overlay is hidden for every result, including other request codes, before deciding
        // what to show next.
        listHideState();
        if (requestCode == RequestCode.LEARN_CARD_SON_WORK_LIST) {
            LearningCardSonWorkListBean bean = (LearningCardSonWorkListBean) result;
            if (bean != null) {

                // A non-empty page re-enables refresh and load-more; e.g. page 1 with 10 items
                // replaces the list, while page 2 appends its items.
                if (bean.getList() != null && bean.getList().size() > 0) {
                    srlMyTask.setEnableRefresh(true);
                    srlMyTask.setEnableLoadMore(true);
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
                        // An empty first page clears any rows left from earlier, so the empty
                        // message is not shown over stale data.
                        if (mAdapter.getData().size() > 0) {
                            mAdapter.cleanRV();
                        }
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        // Retry re-requests the current page, which is always 1 in this branch.
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                getPresenter().requestCase(RequestCode.LEARN_CARD_SON_WORK_LIST, new AutoKrCardPresenter.LearningCardSonListParams(id, page, 10));


                            }
                        });
                    } else {
                        // An empty later page ends the list; page keeps its incremented value
                        // until the next refresh resets it.
                        srlMyTask.finishLoadMoreWithNoMoreData(); //完成加载并标记没有更多数据
                    }
                }
            }
        }
    }

    @Override
    public void onCaseError(int requestCode, String errorMessage) {
        listHideState();
        // Both finish calls are made because the failed request may have come from either a
        // refresh or a load-more.
        srlMyTask.finishRefresh();
        srlMyTask.finishLoadMore();
        listShowError(errorMessage);
        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
            @Override
            public void onStatusLayoutClicked() {
                listShowLoading();
                // Retrying after an error restarts from the first page, dropping any load-more
                // increment, so the next result replaces the list.
                page = 1;
                getPresenter().requestCase(RequestCode.LEARN_CARD_SON_WORK_LIST, new AutoKrCardPresenter.LearningCardSonListParams(id, page, 10));


            }
        });
    }

    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }

    }

    public void listShowError(String errorMessage) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(errorMessage);
        }
    }

    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_auto_kr_task;
    }

}
