/*
 * Shows the user's collected courses, 10 per page, with pull-to-refresh, load-more and a row tap
 * that opens the course detail. mPresenter.courseCollect(page, 10) loads each page. onCaseResult
 * fills or extends the adapter, and both it and onCaseError use the status layout for empty and
 * error states, each with a retry that reloads the current page.
 */
package com.pridavan.hey_tower.modules.my.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.base.mvp.BaseMvpFragment;
import com.common.base.mvp.ICaseView;
import com.common.bean.MyCollectCourseBean;
import com.common.contants.DataConstants;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.my.adapter.MineCollectCourseAdapter;
import com.pridavan.hey_tower.modules.my.presenter.MineCollectPresenter;
import com.pridavan.hey_tower.modules.tower.activity.TowerCourseDetailActivity;

import java.util.ArrayList;

/**
 * 我的收藏-课程
 */
public class MineCollectCourseFragment extends BaseMvpFragment<MineCollectPresenter> implements ICaseView {
    /**
     * 1-based page number, reset to 1 by refresh, raised by load-more, and reused by the retry
     * handlers.
     */
    private int page = 1;
    private CommonRefreshLayout srlSubList;
    private CommonRecyclerView rvSubList;
    private HeyTowerStatusLayout layoutStatus;
    private MineCollectCourseAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.fragment_mine_collect_course;
    }

    @Override
    public void initViewIds(View view) {
        srlSubList = view.findViewById(R.id.srlSubList);
        rvSubList = view.findViewById(R.id.rvSubList);
        layoutStatus = view.findViewById(R.id.layoutStatus);
    }

    @Override
    public void initView(View view) {
        // initData creates and attaches a presenter too if none exists, so the first load does not
        // depend on the call order.
        mPresenter = new MineCollectPresenter();
        mPresenter.attachView(this);
        rvSubList.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new MineCollectCourseAdapter(new ArrayList<>());
        rvSubList.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (mPresenter == null) {
            mPresenter = new MineCollectPresenter();
            mPresenter.attachView(this);
        }
        // First load: page 1, 10 per page.
        mPresenter.courseCollect(page, 10);
    }

    @Override
    public void initListener() {
        super.initListener();
        srlSubList.setOnRefreshListener(refreshLayout -> {
            page = 1;
            mPresenter.courseCollect(page, 10);
            // The spinner is closed right after the request is sent, not when the result arrives.
            srlSubList.finishRefresh();
        });
        srlSubList.setOnLoadMoreListener(refreshLayout -> {
            page++;
            // Load-more asks for the next page; its rows are appended when the result arrives.
            mPresenter.courseCollect(page, 10);
            srlSubList.finishLoadMore();
        });

        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (view.getId() == R.id.layoutCourse) {
                // 课程详情
                MyCollectCourseBean.CollectListBean collectListBean = (MyCollectCourseBean.CollectListBean) adapter1.getData().get(position);
                TowerCourseDetailActivity.open(getAttachContext(), collectListBean.getCourse_id());
            }
        });
    }


    @Override
    public void onCaseResult(int code, Object data) {
        // The status layout is hidden for every result, before the code is checked.
        listHideState();
        if (code == DataConstants.MINE_COLLECT_COURSE) {
            //课程
            MyCollectCourseBean myCollectCourseBean = (MyCollectCourseBean) data;
            if (myCollectCourseBean != null && myCollectCourseBean.getCollect_list() != null
                    && myCollectCourseBean.getCollect_list().size() > 0) {
                // Page 1 replaces the list and later pages append; a null or empty later page leaves
                // the existing rows as they are, while a null or empty page 1 clears them.
                if (page == 1) {
                    adapter.setNewData(myCollectCourseBean.getCollect_list());
                } else {
                    adapter.addData(myCollectCourseBean.getCollect_list());
                }
            } else if (page == 1) {
                adapter.setNewData(new ArrayList<>());
            }
            // The empty state appears only when the adapter has no rows after the merge; tapping
            // it reloads the current page.
            if (adapter.getData().size() == 0) {
                // 空态
                listShowError(ResourceUtil.getString(R.string.empty_collection));
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        mPresenter.courseCollect(page, 10);
                    }
                });
            }
        }
    }

    @Override
    public void onCaseError(int code, String errorMessage) {
        // Any error, whatever its code, replaces the view with its message and sets a retry for
        // the current page; unlike the posts list, no toast is shown.
        listShowError(errorMessage);
        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
            @Override
            public void onStatusLayoutClicked() {
                listShowLoading();
                mPresenter.courseCollect(page, 10);
            }
        });
    }

    /**
     * The null checks let these helpers run even before initViewIds has found the status layout.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    public void listShowError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
    }

    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }
}
