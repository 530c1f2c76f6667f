/*
 * Shows a two-column staggered feed of dynamics, loaded page by page through the presenter, with
 * pull-to-refresh, load-more and a praise toggle on each row. The fields page and last_id are
 * shared by every list request and decide whether a reply replaces or extends the adapter data.
 * Praise taps queue their row in thumbsBeans, and the praise reply or error callback takes the
 * oldest one off again. Event bus observers, registered once on the first resume with an activity,
 * refresh the list, drop deleted rows or copy praise changes made on other screens. Analytics
 * events fire when the page becomes visible or is selected.
 */
package com.pridavan.hey_tower.modules.discover.fragment;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.DiscoverListBean;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.database.AccountHelper;
import com.obrirex.event.DelContentEvent;
import com.obrirex.event.OperationEvent;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.StaggeredDividerItemDecoration;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.umeng.analytics.MobclickAgent;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.discover.activity.DynamicDetailActivity;
import com.pridavan.hey_tower.modules.discover.adpter.DiscoverDynamicListAdapter;
import com.pridavan.hey_tower.modules.discover.presenter.IDiscoverDynamicPresenter;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;

import java.util.ArrayList;
import java.util.LinkedList;

public class TowerRecommendFragment extends BaseFragment<IDiscoverDynamicPresenter> implements ICaseView {

    private CommonRecyclerView rvDiscoverList;
    private CommonRefreshLayout srlDiscoverList;
    private DiscoverDynamicListAdapter mAdapter;

    private HeyTowerStatusLayout layoutStatus;
    // The tapped rows, in the order their like requests were sent. Each reply settles the oldest
    // one.
    private final LinkedList<DiscoverListBean.ListBean> thumbsBeans = new LinkedList<>();
    private CommonRequest commonRequest;
    /**
     * Page number sent with each list request: set back to 1 on refresh and raised by one on
     * load-more. A reply for page 1 replaces the list, and any other page appends.
     */
    private int page = 1;
    /**
     * Set from the last row of each non-empty reply and sent with the next request, so a reply
     * ending in id 880 makes the following load-more send 880. Refresh and retry set it back to 0.
     */
    private int last_id = 0;//最后一条的id
    /**
     * Set in initBeforeCreateView, so visibility changes reported before then are ignored by
     * setUserVisibleHint.
     */
    private boolean isCreated = false;
    /**
     * Set once the observers are added, so later resumes do not add them again.
     */
    private boolean isEventRegistered = false;

    @Override
    protected void initBeforeCreateView() {
        super.initBeforeCreateView();
        isCreated = true;
    }

    @Override
    protected IDiscoverDynamicPresenter initPresenter() {
        return new IDiscoverDynamicPresenter(this);
    }

    @Override
    protected void initView(View rootView) {
        rvDiscoverList = rootView.findViewById(R.id.rvDiscoverList);
        srlDiscoverList = rootView.findViewById(R.id.srlDiscoverList);
        layoutStatus = rootView.findViewById(R.id.layoutStatus);
        // The status layout shows loading until the first result or error arrives.
        listShowLoading();
        commonRequest = new CommonRequest(this);
        // With no item animator, the range updates after a praise redraw rows in place.
        rvDiscoverList.setItemAnimator(null);
        rvDiscoverList.addItemDecoration(new StaggeredDividerItemDecoration(getAttachContext(), 5));
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvDiscoverList.setLayoutManager(gridLayoutManager);
        mAdapter = new DiscoverDynamicListAdapter(new ArrayList<>());
        rvDiscoverList.setAdapter(mAdapter);
        initData();
        initListener();
    }

    private void initData() {
        // Refresh, load-more and retry build the same parameters; only page and last_id differ
        // between calls.
        getPresenter().requestCase(RequestCode.DISCOVER_DYNAMIC_LIST, new IDiscoverDynamicPresenter.DiscoverNewParams(2, page, 20, last_id));
    }

    private void initListener() {
        srlDiscoverList.setOnRefreshListener(refreshLayout -> {
            page = 1;
            last_id = 0;
            getPresenter().requestCase(RequestCode.DISCOVER_DYNAMIC_LIST, new IDiscoverDynamicPresenter.DiscoverNewParams(2, page, 20, last_id));
            // The refresh indicator is closed as soon as the request is sent, not when its reply
            // arrives.
            srlDiscoverList.finishRefresh();
        });
        srlDiscoverList.setOnLoadMoreListener(refreshLayout -> {
            page++;
            getPresenter().requestCase(RequestCode.DISCOVER_DYNAMIC_LIST, new IDiscoverDynamicPresenter.DiscoverNewParams(2, page, 20, last_id));
            srlDiscoverList.finishLoadMore();
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The clicked row is read back from the adapter data by position.
            DiscoverListBean.ListBean listBean = (DiscoverListBean.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.layoutDisCoverList) {
                DynamicDetailActivity.open(getAttachContext(), listBean.getId(), false);
            } else if (view.getId() == R.id.rlLike) {
                // Without a login, the login screen opens and no praise request is sent.
                // Nothing is queued in thumbsBeans.
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                //点赞
                thumbsBeans.add(listBean);
                // The request carries the wanted state, 1 when the row is not praised and 0 when
                // it is. The row itself is left unchanged until the reply.
                commonRequest.userPraise(TowerJsConstants.DYNAMIC, listBean.getIs_praise() == 0 ? 1 : 0, listBean.getId());
            }
        });
    }

    @Override
    public void onCaseResult(int requestCode, Object bean) {
        // Every result hides the status layout, praise replies included.
        listHideState();
        switch (requestCode) {
            case RequestCode.USER_PRAISE:
                //点赞
                // A row that has left the list since is settled but not redrawn.
                DiscoverListBean.ListBean listBean = thumbsBeans.poll();
                if (mAdapter != null && listBean != null) {
                    // The queued row is flipped from its current state: is_praise 0 with
                    // praise_count 4 becomes 1 and 5, and is_praise 1 with count 5 goes back to 0
                    // and 4.
                    if (listBean.getIs_praise() == 0) {//0未点赞 1点赞
                        listBean.setIs_praise(1);
                        listBean.setPraise_count(listBean.getPraise_count() + 1);
                    } else {
                        listBean.setIs_praise(0);
                        listBean.setPraise_count(listBean.getPraise_count() - 1);
                    }
                    int position = mAdapter.getData().indexOf(listBean);
                    if (position >= 0) {
                        // Redraws from the row to the end of the list. For 10 rows and position 3,
                        // this covers 7 rows.
                        mAdapter.notifyItemRangeChanged(position, mAdapter.getData().size() - position);
                    }
                }
                break;
            case RequestCode.DISCOVER_DYNAMIC_LIST:
                DiscoverListBean discoverListBean = (DiscoverListBean) bean;
                if (discoverListBean != null) {
                    if (discoverListBean.getList() != null && discoverListBean.getList().size() > 0) {
                        // The id of the reply's last row becomes the cursor for the next page.
                        last_id = discoverListBean.getList().get(discoverListBean.getList().size() - 1).getId();
                        if (page == 1) {
                            mAdapter.setNewData(discoverListBean.getList());
                        } else {
                            mAdapter.addData(discoverListBean.getList());
                        }
                    } else {
                        // An empty reply past page 1 marks the end of loading. An empty page 1
                        // leaves the current rows in place.
                        if (page > 1) {
                            srlDiscoverList.finishLoadMoreWithNoMoreData();
                        }
                    }
                }
                // After any list reply, an empty adapter shows the empty message, and tapping it
                // requests again.
                if (mAdapter.getData().size() == 0) {
                    listShowError(ResourceUtil.getString(R.string.empty_message));
                    layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                        @Override
                        public void onStatusLayoutClicked() {
                            listShowLoading();
                            // Retry resets last_id but keeps the current page value.
                            last_id = 0;
                            getPresenter().requestCase(RequestCode.DISCOVER_DYNAMIC_LIST, new IDiscoverDynamicPresenter.DiscoverNewParams(2, page, 20, last_id));
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onCaseError(int requestCode, String error) {
        // Every error is shown as a toast before its request code is checked.
        ToastUtils.safeToast(error);
        if (requestCode == RequestCode.ERROR_USER_PRAISE) {
            // The failed praise removes the oldest queued row, the same way a success does, so
            // later replies still pair with later taps.
            DiscoverListBean.ListBean listBean = thumbsBeans.poll();
            if (mAdapter == null || listBean == null || mAdapter.getData().indexOf(listBean) < 0) {
                return;
            }
            // The item was not changed before the request, so its praise state and count are
            // left as they are.
            int position = mAdapter.getData().indexOf(listBean);
            // The row is redrawn from its position to the end of the list, showing its unchanged
            // praise state.
            mAdapter.notifyItemRangeChanged(position, mAdapter.getData().size() - position);
        } else if (requestCode == RequestCode.ERROR_DISCOVER_DYNAMIC_LIST) {
            // A failed list request shows its error text, and tapping the layout retries in the
            // same way as the empty-list callback.
            listShowError(error);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    last_id = 0;
                    getPresenter().requestCase(RequestCode.DISCOVER_DYNAMIC_LIST, new IDiscoverDynamicPresenter.DiscoverNewParams(2, page, 20, last_id));
                }
            });
        }
    }

    public void listShowLoading() {
        // Each helper does nothing when the status layout was not found in the view.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    public void listShowError(String error) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(error);
        }
    }

    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume; the flag in initEvent keeps the observers to a single
        // registration.
        initEvent();
    }

    /***
     * 注册事件监听
     */
    private void initEvent() {
        // The observers below are bound to this fragment's lifecycle and registered only once;
        // there is nothing to register without an attached activity.
        if (getActivity() == null || isEventRegistered) {
            return;
        }
        isEventRegistered = true;
        //更新状态、刷新列表
        LiveEventBus.get("dynamic_list", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Only the value 1 scrolls back to the top and starts a refresh.
                if (integer == 1) {
                    if (srlDiscoverList != null && rvDiscoverList != null) {
                        if (mAdapter.getData().size() > 0) {
                            // Scrolling is skipped when there are no rows.
                            rvDiscoverList.scrollToPosition(0);
                        }
                        srlDiscoverList.autoRefresh();
                    }
                }
            }
        });

        //删除内容后更新列表
        LiveEventBus
                .get("updateList", DelContentEvent.class)
                .observe(this, new Observer<DelContentEvent>() {
                    @Override
                    public void onChanged(DelContentEvent event) {
                        if (mAdapter != null && mAdapter.getData().size() > 0) {
                            // Each row whose id equals the event's item id is removed from the
                            // adapter.
                            for (int position = 0; position < mAdapter.getData().size(); position++) {
                                if (mAdapter.getData().get(position).getId() == event.getItemId()) {
                                    mAdapter.remove(position);
                                }
                            }
                        }
                    }
                });

        //同步其他页面的点赞状态
        LiveEventBus
                .get("operation_list", OperationEvent.class)
                .observe(this, new Observer<OperationEvent>() {
                    @Override
                    public void onChanged(OperationEvent event) {
                        if (mAdapter != null && mAdapter.getData().size() > 0) {
                            for (int position = 0; position < mAdapter.getData().size(); position++) {
                                if (mAdapter.getData().get(position).getId() == event.getItemId()) {
                                    DiscoverListBean.ListBean listBean = mAdapter.getData().get(position);
                                    // Only type 1 copies the praise status and count into the row.
                                    // The row is redrawn for any type once its id matches.
                                    if (event.getType() == 1) {
                                        listBean.setIs_praise(event.getStatus());
                                        listBean.setPraise_count(event.getPraiseCount());
                                    }
                                    mAdapter.notifyItemChanged(position);

                                }
                            }
                        }
                    }
                });
        //登录成功后刷新列表
        LiveEventBus.get("login_success", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A successful login scrolls to the top and refreshes, the same as the
                // dynamic_list value 1.
                if (srlDiscoverList != null && rvDiscoverList != null) {
                    if (mAdapter.getData().size() > 0) {
                        rvDiscoverList.scrollToPosition(0);
                    }
                    srlDiscoverList.autoRefresh();
                }
            }
        });
        //切换到推荐页时统计
        LiveEventBus
                .get("discover_sel", Integer.class)
                .observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer type) {
                        // Type 1 logs the same recommended-page event that setUserVisibleHint
                        // sends when the page becomes visible.
                        if (type == 1) {
                            MobclickAgent.onEvent(getActivity(), "through_discovery_recommended");
                        }
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Visibility changes before creation neither log an event nor start or end page timing.
        if (!isCreated) {
            return;
        }

        // Becoming visible logs the event and starts page timing under this class name, and
        // becoming hidden ends that timing.
        if (isVisibleToUser) {
            MobclickAgent.onEvent(getActivity(), "through_discovery_recommended");
            MobclickAgent.onPageStart("TowerRecommendFragment");
        } else {
            MobclickAgent.onPageEnd("TowerRecommendFragment");

        }
    }

    @Override
    public int onCreateViewLayoutId() {
        // The layout must contain rvDiscoverList, srlDiscoverList and layoutStatus, which initView
        // looks up by id.
        return R.layout.fragment_tower_recommd;
    }


}
