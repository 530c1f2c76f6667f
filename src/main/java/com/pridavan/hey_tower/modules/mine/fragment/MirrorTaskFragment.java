/*
 * Shows mirror tasks as a paged list, ten per page. initView wires up the list and asks the
 * presenter for page 1, and replies come back through onCaseResult or onCaseError. The page field
 * is shared by the refresh and load-more listeners, the request and the reply handlers, so each
 * reply is read against the page last asked for. An empty first page or a failed request replaces
 * the list with the status overlay and turns off both gestures until the overlay is tapped to
 * retry. Tapping a row's child view opens that task's detail screen by id.
 */
package com.pridavan.hey_tower.modules.mine.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrirex.bean.SecretMirrorTaskWorkListBean;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.power.activity.MirrorTaskDetailActivity;
import com.pridavan.hey_tower.modules.power.adapter.MirrorMyTaskAdapter;
import com.pridavan.hey_tower.modules.power.presenter.ISecretMirrorPresenter;

import java.util.ArrayList;

/**
 * Description: 镜界任务
 */
public class MirrorTaskFragment extends BaseFragment<ISecretMirrorPresenter> implements ICaseView {

    private CommonRefreshLayout srlIntroductionList;
    private CommonRecyclerView rvIntroductionList;
    private MirrorMyTaskAdapter mAdapter;
    /**
     * The 1-based page last requested. Refresh resets it to 1 and each load-more raises it by one;
     * onCaseResult reads it to choose between replacing and appending rows.
     */
    private int page = 1;
    private HeyTowerStatusLayout layoutStatus;

    @Override
    protected ISecretMirrorPresenter initPresenter() {
        return new ISecretMirrorPresenter(this);
    }

    @Override
    protected void initView(View view) {
        srlIntroductionList = view.findViewById(R.id.srlIntroductionList);
        rvIntroductionList = view.findViewById(R.id.rvIntroductionList);
        layoutStatus = view.findViewById(R.id.layoutStatus);
        mAdapter = new MirrorMyTaskAdapter(new ArrayList<>());

        rvIntroductionList.setLayoutManager(new LinearLayoutManager(getAttachContext()));
        rvIntroductionList.addItemDecoration(new HeyTowerItemDecoration(1, SizeUtils.dp2px(10), true));
        rvIntroductionList.setAdapter(mAdapter);


        // The first page is requested as soon as the views exist, before any gesture listener is
        // attached.
        initData();

        initListener();
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_mirror_task;
    }

    private void initData() {
        // Sends the current page with a page size of ten. The reply arrives in onCaseResult under
        // the same code, or in onCaseError under its error code.
        getPresenter().requestCase(RequestCode.SECRET_MIRROR_TASK_WORK_LIST, new ISecretMirrorPresenter.MirrorListParams(0, page, 10));
    }


    private void initListener() {
        srlIntroductionList.setOnRefreshListener(refreshLayout -> {
            page = 1;
            initData();
        });

        srlIntroductionList.setOnLoadMoreListener(refreshLayout -> {
            // The page is raised before the request, so its reply is treated as a later page and
            // appended.
            page++;
            initData();
        });


        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The row is looked up in the adapter's current data by the clicked position, so rows
            // from appended pages resolve correctly.
            SecretMirrorTaskWorkListBean.ListBean bean = (SecretMirrorTaskWorkListBean.ListBean) adapter.getData().get(position);
            MirrorTaskDetailActivity.open(getAttachContext(), bean.getId());
        });
    }

    @Override
    public void onCaseResult(int caseCode, Object bean) {
        // Every reply hides the overlay first. An empty first page then shows it again with the
        // empty message.
        listHideState();

        if (caseCode == RequestCode.SECRET_MIRROR_TASK_WORK_LIST) {
            SecretMirrorTaskWorkListBean data = (SecretMirrorTaskWorkListBean) bean;
            if (data != null) {
                if (data.getList() != null && data.getList().size() > 0) {
                    // Both gestures are switched back on here because listShowError turns them
                    // off.
                    srlIntroductionList.setEnableRefresh(true);
                    srlIntroductionList.setEnableLoadMore(true);
                    // On page 1 the rows replace the list and the refresh indicator is closed.
                    // Otherwise they are appended: after two load-mores, page is 3 and the third
                    // batch of ten goes at the end.
                    if (page == 1) {
                        mAdapter.setNewData(data.getList());
                        srlIntroductionList.finishRefresh();
                    } else {
                        mAdapter.addData(data.getList());
                        srlIntroductionList.finishLoadMore();
                    }
                } else {
                    // An empty page 1 means there are no tasks, so stale rows are cleared and the
                    // empty overlay is shown. An empty later page only marks the footer as having
                    // no more data.
                    if (page == 1) {
                        if (mAdapter.getData().size() > 0) {
                            mAdapter.cleanRV();
                        }
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                // Retries with the current page value, which is 1 in this branch.
                                getPresenter().requestCase(RequestCode.SECRET_MIRROR_TASK_WORK_LIST, new ISecretMirrorPresenter.MirrorListParams(0, page, 10));
                            }
                        });
                    } else {
                        srlIntroductionList.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        }

    }

    @Override
    public void onCaseError(int caseCode, String errorMsg) {

        if (caseCode == RequestCode.ERROR_SECRET_MIRROR_TASK_WORK_LIST) {
            // Both finish calls are made because the failed request may have come from either a
            // refresh or a load-more.
            srlIntroductionList.finishRefresh();
            srlIntroductionList.finishLoadMore();
            listHideState();
            listShowError(errorMsg);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    // A retry after an error always starts over from the first page.
                    page = 1;
                    getPresenter().requestCase(RequestCode.SECRET_MIRROR_TASK_WORK_LIST, new ISecretMirrorPresenter.MirrorListParams(0, page, 10));
                }
            });
        }

    }

    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * Shows the message and disables both gestures, leaving the overlay tap as the only retry;
     * onCaseResult re-enables them once rows arrive.
     */
    public void listShowError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
        if (srlIntroductionList != null) {
            srlIntroductionList.setEnableRefresh(false);
            srlIntroductionList.setEnableLoadMore(false);
        }
    }

    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

}
