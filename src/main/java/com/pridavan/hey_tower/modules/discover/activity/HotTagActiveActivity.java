/*
 * Shows one of two paged lists chosen by an int extra: the value 1 gives a two-column grid of hot
 * tags, and any other value gives a single-column list of hot activities. open() starts the
 * screen, initFrom stores the extra in type, and initView binds the views, shows a loading overlay
 * and calls initUiType, which builds the matching adapter and sends the first request to the
 * presenter. The presenter answers through onCaseResult or onCaseError, keyed by request code, and
 * these fill the adapter, close the refresh header or footer, or show the status overlay with a
 * retry callback. The listeners and both handlers share page and type, so type must be read before
 * initView runs.
 */
package com.pridavan.hey_tower.modules.discover.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrirex.bean.ActivityListBean;
import com.obrirex.bean.TagListBean;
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
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.discover.adpter.HotActiveListAdapter;
import com.pridavan.hey_tower.modules.discover.adpter.HotTagListAdapter;
import com.pridavan.hey_tower.modules.discover.presenter.IHotListPresenter;

import java.util.ArrayList;

public class HotTagActiveActivity extends BaseCorePreloadActivity<IHotListPresenter> implements ICaseView {

    /**
     * The extra key must match the one initFrom reads; passing 1 opens the tag grid, and any other
     * value opens the activity list.
     */
    public static void open(Context mContext, int tagActive) {
        Intent intent = new Intent(mContext, HotTagActiveActivity.class);
        intent.putExtra("hot_tag_active", tagActive);
        mContext.startActivity(intent);
    }

    private CommonToolbar toolbar;

    private CommonRefreshLayout srlHotList;

    private CommonRecyclerView rvHotList;
    private HotTagListAdapter tagListAdapter;
    private HotActiveListAdapter activeListAdapter;

    /**
     * page is the 1-based page of the latest request, read by the handlers to choose replace or
     * append; type comes from the extra and is 0 when the extra is absent, which selects the
     * activity list.
     */
    private int page = 1, type;
    private HeyTowerStatusLayout layoutStatus;


    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(HotTagActiveActivity.this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        // A missing extra yields 0, so the screen falls back to the activity list.
        type = intent.getIntExtra("hot_tag_active", 0);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_hot_tag_active;
    }

    @Override
    protected IHotListPresenter initPresenter() {
        return new IHotListPresenter(this);
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        srlHotList = findViewById(R.id.srlHotList);
        rvHotList = findViewById(R.id.rvHotList);
        layoutStatus = findViewById(R.id.layoutStatus);
        // The overlay stays over the list until onCaseResult or onCaseError calls listHideState.
        listShowLoading();
        // Only the adapter for the chosen type is created; initListener must run afterwards
        // because it attaches its click listener to that adapter, and the other adapter stays
        // null.
        initUiType(type);

        initListener();
    }

    /**
     * 根据活动和标签 来显示相应的 数据
     */
    private void initUiType(int type) {
        if (type == 1) {
            toolbar.setTitle("热门标签");
            // The decoration's column count of 2 matches the grid's span count, so the 10dp
            // spacing is applied per column.
            rvHotList.addItemDecoration(new HeyTowerItemDecoration(2, SizeUtils.dp2px(10), true));
            GridLayoutManager gridLayoutManager = new GridLayoutManager(HotTagActiveActivity.this, 2);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvHotList.setLayoutManager(gridLayoutManager);
            tagListAdapter = new HotTagListAdapter(new ArrayList<>());
            rvHotList.setAdapter(tagListAdapter);
            // Load-more starts disabled for tags, but a non-empty tag result turns it back on,
            // which is why the load-more listener handles the tag case.
            srlHotList.setEnableLoadMore(false);
            // -231: tag list request
            getPresenter().requestCase(RequestCode.TREND_TAG_LIST, new IHotListPresenter.HotListParams(page, 30));
        } else {
            // Activities are requested 10 per page, while tags are requested 30 at once.
            toolbar.setTitle("热门活动");
            rvHotList.addItemDecoration(new HeyTowerItemDecoration(1, SizeUtils.dp2px(10), true));
            rvHotList.setLayoutManager(new LinearLayoutManager(HotTagActiveActivity.this));
            activeListAdapter = new HotActiveListAdapter(new ArrayList<>());
            rvHotList.setAdapter(activeListAdapter);
            // -224: activity list request
            getPresenter().requestCase(RequestCode.TREND_ACTIVE_LIST, new IHotListPresenter.HotListParams(page, 10));
        }
    }

    private void initListener() {
        toolbar.setOnLeftClickListener(view -> finish());

        srlHotList.setOnRefreshListener(refreshLayout -> {
            // Resetting page to 1 makes onCaseResult take its setNewData branch, which replaces
            // the list instead of appending to it.
            page = 1;
            if (type == 1) {
                getPresenter().requestCase(RequestCode.TREND_TAG_LIST, new IHotListPresenter.HotListParams(page, 30));
            } else {
                getPresenter().requestCase(RequestCode.TREND_ACTIVE_LIST, new IHotListPresenter.HotListParams(page, 10));
            }
        });

        srlHotList.setOnLoadMoreListener(refreshLayout -> {
            if (type != 1) {
                // page is raised before the request so that onCaseResult sees page > 1 and
                // appends; onCaseError lowers it again if the request fails.
                page += 1;
                getPresenter().requestCase(RequestCode.TREND_ACTIVE_LIST, new IHotListPresenter.HotListParams(page, 10));
            } else {
                // The tag list is never requested past page 1, so the footer is closed as
                // no-more-data.
                srlHotList.finishLoadMoreWithNoMoreData();
            }
        });

        if (type == 1) {
            // The position indexes the adapter's data, and the cast matches the bean type this
            // adapter was built with.
            tagListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                TagDetailActivity.open(HotTagActiveActivity.this, ((TagListBean.ListBean) adapter.getData().get(position)).getId());
            });
        } else {
            activeListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                ActiveDetailActivity.open(HotTagActiveActivity.this, ((ActivityListBean.ListBean) adapter.getData().get(position)).getId());
            });
        }
    }


    @Override
    public void onCaseResult(int id, Object o) {
        // The overlay is hidden on every result, so the empty-list branches below must show it
        // again themselves.
        listHideState();
        switch (id) {
            case RequestCode.TREND_ACTIVE_LIST: {
                ActivityListBean bean = (ActivityListBean) o;
                if (bean != null) {
                    if (bean.getList() != null && bean.getList().size() > 0) {
                        // Both gestures are re-enabled because listShowError may have turned them
                        // off after an earlier empty or failed load.
                        srlHotList.setEnableRefresh(true);
                        srlHotList.setEnableLoadMore(true);
                        // page == 1 covers the first load, a pull-to-refresh and a retry, and all
                        // of them replace the list.
                        if (page == 1) {
                            activeListAdapter.setNewData(bean.getList());
                            srlHotList.finishRefresh();
                        } else {
                            activeListAdapter.addData(bean.getList());
                            srlHotList.finishLoadMore();
                        }
                    } else {
                        if (page == 1) {
                            // An empty first page shows the empty message as an error state, with
                            // pull gestures disabled until a retry succeeds.
                            listShowError(ResourceUtil.getString(R.string.empty_message));
                            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                                @Override
                                public void onStatusLayoutClicked() {
                                    listShowLoading();
                                    // The retry asks for the current page, which is 1 in this
                                    // branch.
                                    getPresenter().requestCase(RequestCode.TREND_ACTIVE_LIST, new IHotListPresenter.HotListParams(page, 10));
                                }
                            });
                        } else {
                            // An empty later page ends paging, and page keeps the number that
                            // returned nothing; for example, an empty page 3 leaves page at 3.
                            srlHotList.finishLoadMoreWithNoMoreData();
                        }
                    }
                }
                break;
            }

            case RequestCode.TREND_TAG_LIST: {
                TagListBean bean = (TagListBean) o;
                if (bean != null) {
                    if (bean.getList() != null && bean.getList().size() > 0) {
                        srlHotList.setEnableRefresh(true);
                        srlHotList.setEnableLoadMore(true);
                        if (page == 1) {
                            tagListAdapter.setNewData(bean.getList());
                            srlHotList.finishRefresh();
                        } else {
                            tagListAdapter.addData(bean.getList());
                            srlHotList.finishLoadMore();
                        }
                    } else {
                        // There is no branch for later pages here, because tag requests always use
                        // page 1.
                        if (page == 1) {
                            listShowError(ResourceUtil.getString(R.string.empty_message));
                            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                                @Override
                                public void onStatusLayoutClicked() {
                                    listShowLoading();
                                    getPresenter().requestCase(RequestCode.TREND_TAG_LIST, new IHotListPresenter.HotListParams(page, 30));
                                }
                            });
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCaseError(int id, String message) {
        // The overlay is cleared first, so each error branch shows only its own state.
        listHideState();
        switch (id) {
            case RequestCode.ERROR_TREND_TAG_LIST:
                // retry loads the tag list
                listShowError(message);
                // The retry shows the loading overlay again and repeats the 30-item tag request
                // for the current page.
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        getPresenter().requestCase(RequestCode.TREND_TAG_LIST, new IHotListPresenter.HotListParams(page, 30));
                    }
                });
                break;

            case RequestCode.TREND_ACTIVE_LIST:
                // A failed refresh or load-more keeps the loaded list and only closes the header or footer.
                if (activeListAdapter.getData().size() > 0) {
                    if (page > 1) {
                        // This rolls back the increment made by the load-more listener; for
                        // example, a failed page 3 sets page to 2, so the next load-more asks for
                        // page 3 again.
                        page -= 1;
                        srlHotList.finishLoadMore();
                    } else {
                        srlHotList.finishRefresh();
                    }
                    break;
                }
                // retry loads the activity list
                listShowError(message);
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        getPresenter().requestCase(RequestCode.TREND_ACTIVE_LIST, new IHotListPresenter.HotListParams(page, 10));
                    }
                });
                break;
        }
    }

    /**
     * 展示网络加载
     */
    public void listShowLoading() {
        // The null checks let these public helpers be called before initView has bound the views,
        // and they do nothing in that case.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            // Clearing the message shows the loading state without any text.
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * 展示错误状态
     */
    public void listShowError(String message) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(message);
        }
        if (srlHotList != null) {
            // Pull gestures stay off while the error overlay is shown; onCaseResult turns them
            // back on when a non-empty page arrives.
            srlHotList.setEnableRefresh(false);
            srlHotList.setEnableLoadMore(false);
        }
    }

    /**
     * 隐藏所有布局
     */
    public void listHideState() {
        if (layoutStatus != null) {
            // The overlay's hideAll covers both the loading state and the error state, so callers
            // do not need to know which one is showing.
            layoutStatus.hideAll();
        }
    }
}
