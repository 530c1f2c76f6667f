/*
 * Shows one of two paged browsing-history lists, chosen by the "type" argument: with type 1 a
 * vertical list of courses, otherwise a three-column grid of dynamics. initView binds the views,
 * builds both adapters and issues the first request through the presenter; pull-to-refresh and
 * load-more change the shared page counter and request again. The presenter answers through
 * onCaseResult or onCaseError, where page == 1 decides whether rows replace or extend the
 * adapter's data. A status overlay covers the list while loading, when empty or after an error,
 * and a "clear_list" event can empty the list from elsewhere.
 */
package com.pridavan.hey_tower.modules.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.BrowseCourseLogListBean;
import com.obrirex.bean.HomeFollowListBean;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.discover.activity.DynamicDetailActivity;
import com.pridavan.hey_tower.modules.mine.adapter.BrowseDynamicAdapter;
import com.pridavan.hey_tower.modules.mine.presenter.IBrowsingHistoryPresenter;
import com.pridavan.hey_tower.modules.power.activity.CourseDetailActivity;
import com.pridavan.hey_tower.modules.power.adapter.RecentStudyAdapter;

import java.util.ArrayList;

public class MineHistoryFragment extends BaseFragment<IBrowsingHistoryPresenter> implements ICaseView {

    /**
     * Page of the current request, starting at 1; refresh resets it, load-more increments it
     * before requesting, and a failed load-more steps it back.
     */
    private int page = 1;
    /**
     * 1 selects the course list, any other value the dynamic grid; it stays 0 when there is no
     * bundle or no "type" key, which selects the grid.
     */
    private int type;
    private CommonRefreshLayout srlHistoryList;
    private CommonRecyclerView rvHistoryList;
    private HeyTowerStatusLayout layoutStatus;
    private RecentStudyAdapter studyAdapter;
    private BrowseDynamicAdapter dynamicAdapter;

    @Override
    protected void initFrom(Bundle bundle) {
        super.initFrom(bundle);
        if (null != bundle) {
            type = bundle.getInt("type");
        }
    }

    @Override
    protected IBrowsingHistoryPresenter initPresenter() {
        return new IBrowsingHistoryPresenter(this);
    }

    @Override
    protected void initView(View inflate) {
        srlHistoryList = inflate.findViewById(R.id.srlHistoryList);
        rvHistoryList = inflate.findViewById(R.id.rvHistoryList);
        layoutStatus = inflate.findViewById(R.id.layoutStatus);
        // The loading state is shown before the first request, so the list area stays covered
        // until onCaseResult or onCaseError hides it.
        listShowLoading();
        // Both adapters are built whatever the type, so initListener and the clear_list observer
        // can use either one without null checks; only one is attached to the RecyclerView.
        studyAdapter = new RecentStudyAdapter(new ArrayList<>());
        dynamicAdapter = new BrowseDynamicAdapter(new ArrayList<>());
        if (type == 1) {
            rvHistoryList.setLayoutManager(new LinearLayoutManager(getAttachContext()));
            rvHistoryList.setAdapter(studyAdapter);
        } else {
            // Three columns with 5dp spacing; the decoration is added only on this branch, so the
            // course list has none.
            rvHistoryList.setLayoutManager(new GridLayoutManager(getAttachContext(), 3));
            rvHistoryList.addItemDecoration(new HeyTowerItemDecoration(3, SizeUtils.dp2px(5), true));
            rvHistoryList.setAdapter(dynamicAdapter);
        }
        // The first request runs after the layout manager and adapter are attached, so its result
        // has somewhere to land.
        initData();
        initListener();
        initEvent();
    }

    /**
     * Requests the current page: 10 courses per page for type 1, 24 dynamics otherwise. The same
     * sizes are repeated in each retry callback below, so change them together.
     */
    private void initData() {
        if (type == 1) {
            getPresenter().requestCase(RequestCode.RECENT_STUDY, new IBrowsingHistoryPresenter.BrowseParams(page, 10));
        } else {
            getPresenter().requestCase(RequestCode.BROWSE_DYNAMIC_LOG, new IBrowsingHistoryPresenter.BrowseParams(page, 24));
        }
    }

    private void initListener() {
        // Refresh restarts from page 1, so onCaseResult replaces the adapter data instead of
        // appending to it.
        srlHistoryList.setOnRefreshListener(refreshLayout -> {
            page = 1;
            initData();
        });
        srlHistoryList.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before the request: once page 1 is shown, load-more asks for page 2 and
            // its rows are appended.
            page++;
            initData();
        });

        // The cast holds because studyAdapter is only ever given BrowseCourseLogListBean lists, in
        // the RECENT_STUDY branch of onCaseResult.
        studyAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            BrowseCourseLogListBean.ListBean item = (BrowseCourseLogListBean.ListBean) adapter.getData().get(position);
            CourseDetailActivity.open(getAttachContext(), item.getId(), 0);
        });
        dynamicAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            HomeFollowListBean.ListBean item = (HomeFollowListBean.ListBean) adapter.getData().get(position);
            DynamicDetailActivity.open(getAttachContext(), item.getId(), false);
        });
    }


    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_mine_history;
    }

    @Override
    public void onCaseResult(int requestCode, Object result) {
        // Hides the loading or status overlay for either request code before the result is
        // applied.
        listHideState();
        if (requestCode == RequestCode.RECENT_STUDY) {
            BrowseCourseLogListBean bean = (BrowseCourseLogListBean) result;
            listHideState();
            if (bean != null) {
                if (bean.getList() != null && bean.getList().size() > 0) {
                    // Gestures are turned back on here because listShowError turns both off after
                    // an empty first page or a failed request.
                    srlHistoryList.setEnableRefresh(true);
                    srlHistoryList.setEnableLoadMore(true);
                    // Page 1 comes from the first load, a refresh or a retry, so it replaces the
                    // rows; any later page appends.
                    if (page == 1) {
                        studyAdapter.setNewData(bean.getList());
                        srlHistoryList.finishRefresh();
                    } else {
                        studyAdapter.addData(bean.getList());
                        srlHistoryList.finishLoadMore();
                    }
                } else {
                    // An empty first page means there is no history: old rows are cleared and the
                    // empty message is shown. An empty later page only marks the end, so load-more
                    // stops.
                    if (page == 1) {
                        srlHistoryList.finishRefresh();
                        if (studyAdapter.getData().size() > 0) {
                            studyAdapter.cleanRV();
                        }
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        // The retry reuses page, which is 1 in this branch, so its result replaces
                        // the rows.
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                getPresenter().requestCase(RequestCode.RECENT_STUDY, new IBrowsingHistoryPresenter.BrowseParams(page, 10));
                            }
                        });
                    } else {
                        srlHistoryList.finishLoadMoreWithNoMoreData();
                    }

                }
            }
        } else if (requestCode == RequestCode.BROWSE_DYNAMIC_LOG) {
            // Handled like the course branch, using the dynamic adapter and a page size of 24.
            HomeFollowListBean homeFollowListBean = (HomeFollowListBean) result;
            if (null != homeFollowListBean) {
                if (homeFollowListBean.getList() != null && homeFollowListBean.getList().size() > 0) {
                    srlHistoryList.setEnableRefresh(true);
                    srlHistoryList.setEnableLoadMore(true);
                    if (page == 1) {
                        dynamicAdapter.setNewData(homeFollowListBean.getList());
                        srlHistoryList.finishRefresh();
                    } else {
                        dynamicAdapter.addData(homeFollowListBean.getList());
                        srlHistoryList.finishLoadMore();
                    }
                } else {
                    if (page == 1) {
                        srlHistoryList.finishRefresh();
                        if (dynamicAdapter.getData().size() > 0) {
                            dynamicAdapter.cleanRV();
                        }
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                getPresenter().requestCase(RequestCode.BROWSE_DYNAMIC_LOG, new IBrowsingHistoryPresenter.BrowseParams(page, 24));
                            }
                        });
                    } else {
                        srlHistoryList.finishLoadMoreWithNoMoreData();
                    }

                }
            }

        }
    }

    @Override
    public void onCaseError(int requestCode, String errorMessage) {
        // Both indicators are finished because the failed request may have come from either a
        // refresh or a load-more.
        ToastUtils.safeToast(errorMessage);
        listHideState();
        srlHistoryList.finishRefresh();
        srlHistoryList.finishLoadMore();
        // Steps the counter back so the next load-more asks for the failed page again: if page 3
        // fails, page becomes 2, and the next load-more requests 3 once more.
        if (page > 1) {
            page--;
        }
        // Matched against the ERROR_ codes, not the request codes. The overlay shows the message
        // and disables both gestures, and its retry requests the stepped-back page.
        if (requestCode == RequestCode.ERROR_RECENT_STUDY) {
            listShowError(errorMessage);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    getPresenter().requestCase(RequestCode.RECENT_STUDY, new IBrowsingHistoryPresenter.BrowseParams(page, 10));
                }

            });
        } else if (requestCode == RequestCode.ERROR_BROWSE_DYNAMIC_LOG) {
            listShowError(errorMessage);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    getPresenter().requestCase(RequestCode.BROWSE_DYNAMIC_LOG, new IBrowsingHistoryPresenter.BrowseParams(page, 24));
                }
            });
        }

    }
    /**
     * Shows the spinner with an empty message; the null check makes it do nothing before initView
     * has bound the layout.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }

    }

    /**
     * Besides showing the message, turns off refresh and load-more so neither can fire under the
     * overlay; the next non-empty result turns them back on.
     */
    public void listShowError(String errorMessage) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(errorMessage);
        }
        if (srlHistoryList != null) {
            srlHistoryList.setEnableRefresh(false);
            srlHistoryList.setEnableLoadMore(false);
        }

    }

    /**
     * Hides every state of the overlay but does not re-enable the gestures, which onCaseResult
     * does only for non-empty pages.
     */
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    private void initEvent() {
        // The observer is bound to the fragment view's lifecycle, and nothing is registered while
        // the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        LiveEventBus
                .get("clear_list", Integer.class)
                .observe(getViewLifecycleOwner(), new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer status) {
                        // Status 0 empties the course list and status 1 empties the dynamic grid;
                        // a status meant for the other type, or any other value, is ignored.
                        if (type == 1) {
                            if (status == 0) {
                                if (studyAdapter.getData().size() > 0) {
                                    studyAdapter.cleanRV();
                                }
                                listShowError(ResourceUtil.getString(R.string.empty_message));
                            }
                        } else {
                            if (status == 1) {
                                if (dynamicAdapter.getData().size() > 0) {
                                    dynamicAdapter.cleanRV();
                                }
                                listShowError(ResourceUtil.getString(R.string.empty_message));
                            }
                        }
                    }
                });
    }
}
