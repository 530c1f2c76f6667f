/*
 * Shows a paged list of activities of one type, fetched through the presenter ten rows per
 * request. The `page` field is shared by the refresh and load-more handlers, `onSuccess`,
 * `onError` and the status-layout retries. Refresh resets it to 1 and load-more raises it before
 * requesting. Page 1 results replace the adapter's rows and later pages append to them. The status
 * layout covers the list while loading, when nothing is loaded, or after an error, and tapping it
 * requests again. Tapping an item's status view opens the tag activities screen, and tapping its
 * head image opens an image preview.
 */
package com.pridavan.hey_tower.modules.tower.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.base.mvp.BaseMvpFragment;
import com.common.bean.MoreActivitiesListBean;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;
import com.pridavan.hey_tower.modules.tower.activity.TowerTagActivitiesActivity;
import com.pridavan.hey_tower.modules.tower.adapter.TowerMoreActivitiesAdapter;
import com.pridavan.hey_tower.modules.tower.presenter.TowerMoreActivitiesPresenter;
import com.pridavan.hey_tower.modules.tower.view.TowerMoreActivitiesContract;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TowerMoreActivitiesFragment extends BaseMvpFragment<TowerMoreActivitiesPresenter> implements TowerMoreActivitiesContract.View {
    /**
     * Activity type sent with every request, read from the "type" argument; it stays 0 when the
     * fragment has no arguments.
     */
    private int type;
    /**
     * 1-based number of the page last requested; `onSuccess` and `onError` may step it back after
     * an empty or failed later page.
     */
    private int page = 1;
    private CommonRefreshLayout srlActivitiesList;
    private CommonRecyclerView rvActivitiesList;
    private HeyTowerStatusLayout layoutStatus;
    TowerMoreActivitiesAdapter activitiesAdapter;
    /**
     * One list reused for every head-image preview and cleared before each use, so the preview
     * gets a single entry.
     */
    private List<String> headImgList = new ArrayList<>();

    @Override
    public void initArguments() {
        super.initArguments();
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Override
    public void initViewIds(View view) {
        srlActivitiesList = view.findViewById(R.id.srlActivitiesList);
        rvActivitiesList = view.findViewById(R.id.rvActivitiesList);
        layoutStatus = view.findViewById(R.id.layoutStatus);
        layoutStatus = view.findViewById(R.id.layoutStatus);
    }

    @Override
    public void initView(View view) {
        // The loading state shows before any data arrives; `listShowLoading` does nothing if the
        // status layout was not found.
        listShowLoading();
        // The presenter is created and attached here, and `initData` creates one only if it is
        // still null, so requests always go to an attached presenter.
        mPresenter = new TowerMoreActivitiesPresenter();
        mPresenter.attachView(this);
        activitiesAdapter = new TowerMoreActivitiesAdapter(new ArrayList<>());
        rvActivitiesList.setLayoutManager(new LinearLayoutManager(getAttachContext()));
        rvActivitiesList.setAdapter(activitiesAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        srlActivitiesList.setOnRefreshListener(refreshLayout -> {
            page = 1;
            mPresenter.activity_list(type, page, 10);
            // The refresh indicator is stopped as soon as the request is issued, not when its
            // result comes back.
            srlActivitiesList.finishRefresh();
        });
        srlActivitiesList.setOnLoadMoreListener(refreshLayout -> {
            // The page is raised before the request so the call asks for the next page;
            // `onSuccess` or `onError` lower it again if that page is empty or fails.
            page++;
            mPresenter.activity_list(type, page, 10);
            srlActivitiesList.finishLoadMore();
        });
        activitiesAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The clicked row's bean is taken from the adapter's current data by position.
            MoreActivitiesListBean.ListBean item = (MoreActivitiesListBean.ListBean) adapter.getData().get(position);
            if(view.getId() == R.id.tvStatus){
                // Opens the tag activities screen for this item's id, passing 2 as the second
                // argument.
                TowerTagActivitiesActivity.open(getAttachContext(),item.getId(),2);
            }else if(view.getId() == R.id.imgHead){
                // the preview only shows the clicked head image
                headImgList.clear();
                headImgList.add(item.getThumb_image());
                Intent intent = new Intent(getAttachContext(), PlusImgViewActivity.class);
                // The list is passed as a `Serializable` extra, with position 0 selecting its only
                // image.
                intent.putExtra("img_list", (Serializable) headImgList);
                intent.putExtra("position", 0);
                intent.putExtra("publish", true);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if(mPresenter==null){
            mPresenter = new TowerMoreActivitiesPresenter();
            mPresenter.attachView(this);
        }
        // Requests the current page, which is 1 unless load-more has already run.
        mPresenter.activity_list(type, page, 10);
    }

    @Override
    public void onSuccess(MoreActivitiesListBean bean) {
        // The status overlay is hidden first and shown again below only if no rows remain.
        listHideState();
        // A null or empty first page clears the list; a null or empty later page keeps the rows
        // already shown and steps the page back.
        if (bean != null && bean.getList().size() > 0) {
            if (page == 1) {
                activitiesAdapter.setNewData(bean.getList());
            } else {
                activitiesAdapter.addData(bean.getList());
            }
        } else if (page == 1) {
            activitiesAdapter.setNewData(new ArrayList<>());
        } else {
            page--;
        }
        // This checks the adapter's total rows after the merge, not this response. For example, an
        // empty page 3 after two full pages keeps 20 rows and shows no empty state.
        if (activitiesAdapter.getData().size() == 0) {
            listShowError(ResourceUtil.getString(R.string.empty_message));
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    // The retry asks for the current page again, which is 1 whenever the list is
                    // empty.
                    mPresenter.activity_list(type,page, 10);
                }
            });
        }

    }

    @Override
    public void onError(String msg) {
        // Keeps the page that failed so a status-layout retry can ask for it again.
        final int failedPage = page;
        // The page never drops below 1. For example, a failed page 3 leaves `page` at 2, so a
        // later load-more asks for page 3 again.
        if (page > 1) {
            page--;
        }
        listShowError(msg);
        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
            @Override
            public void onStatusLayoutClicked() {
                listShowLoading();
                // Restores the failed page before retrying; without this, a retry after a failed
                // page 3 would request page 2.
                page = failedPage;
                mPresenter.activity_list(type,page, 10);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_tower_more_activities;
    }

    /**
     * Each status helper does nothing when the status layout was not found.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }


    public void listShowError(String string) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(string);
        }
    }

    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }
}
