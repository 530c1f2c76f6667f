/*
 * Shows a feed of posts in two staggered columns, with a sideways strip of the user's subscribed
 * tags above it inside a collapsing app bar. Requests go through the presenter, or through
 * CommonRequest for likes, each keyed by a request code. Replies come back through onCaseResult
 * and onCaseError, which branch on that code. The feed pages with both a page number and a last_id
 * cursor, and a page of 1 means replace rather than append. Event-bus observers let other screens
 * scroll and refresh the feed, remove rows, sync like state, drive analytics and reset after
 * login.
 */
package com.pridavan.hey_tower.modules.discover.fragment;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.DiscoverListBean;
import com.obrirex.bean.TagListBean;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.database.AccountHelper;
import com.obrirex.event.DelContentEvent;
import com.obrirex.event.OperationEvent;
import com.obrirex.glide.GlideApp;
import com.obrirex.glide.listener.RecyclerViewGlideScrollListener;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.obrirex.view.recyclerview.StaggeredDividerItemDecoration;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.umeng.analytics.MobclickAgent;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.discover.activity.DynamicDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.TagDetailActivity;
import com.pridavan.hey_tower.modules.discover.adpter.DiscoverDynamicListAdapter;
import com.pridavan.hey_tower.modules.discover.adpter.NewTagListAdapter;
import com.pridavan.hey_tower.modules.discover.presenter.IDiscoverDynamicPresenter;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Results and errors from both the presenter and CommonRequest reach this class through the
 * ICaseView callbacks. The action code alone picks the branch.
 */
public class TowerNewFragment extends BaseFragment<IDiscoverDynamicPresenter> implements ICaseView {

    private CommonRecyclerView rvDiscoverList;
    private CommonRefreshLayout srlDiscoverList;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * One-based page number. Refresh, login and onResume set it to 1, and load-more adds one. A
     * reply that arrives while it is 1 replaces the adapter data instead of appending.
     */
    private int page = 1;
    /**
     * Id of the last row in the latest non-empty feed page, sent as the cursor with the next
     * request. It is 0 when asking for the first page.
     */
    private int last_id = 0;
    // The tapped rows, in the order their like requests were sent. Each reply settles the oldest
    // one.
    private final LinkedList<DiscoverListBean.ListBean> thumbsBeans = new LinkedList<>();
    /**
     * Sent with every subscribed-tag request; nothing in this class assigns it, so it stays 0.
     */
    private long last_time = 0L;
    /**
     * Created in initView with this fragment as its view. Its like replies are handled in the
     * USER_PRAISE and ERROR_USER_PRAISE branches.
     */
    private CommonRequest commonRequest;
    private AppBarLayout appbar;
    private HeyTowerStatusLayout layoutStatus;
    private CommonRecyclerView rvTagList;
    private DiscoverDynamicListAdapter mAdapter;
    private NewTagListAdapter tagListAdapter;

    @Override
    protected IDiscoverDynamicPresenter initPresenter() {
        return new IDiscoverDynamicPresenter(this);
    }

    @Override
    protected void initView(View rootView) {
        appbar = rootView.findViewById(R.id.appbar);
        rvDiscoverList = rootView.findViewById(R.id.rvDiscoverList);
        srlDiscoverList = rootView.findViewById(R.id.srlDiscoverList);
        layoutStatus = rootView.findViewById(R.id.layoutStatus);
        rvTagList = rootView.findViewById(R.id.rvTagList);

        // The status layout covers the list from the start, until the first feed reply or error
        // replaces it.
        listShowLoading();

        commonRequest = new CommonRequest(this);
        // With the animator removed, the range redraws after a like update happen in place,
        // without change animations.
        if (rvDiscoverList.getItemAnimator() != null) {
            rvDiscoverList.setItemAnimator(null);
        }

        if (rvTagList.getItemAnimator() != null) {
            rvTagList.setItemAnimator(null);
        }

        // The tag layout manager, the Glide scroll listener and the divider all need a context.
        // When the fragment is not attached they are skipped, and the tag list is left without a
        // layout manager.
        if(getAttachContext() != null){
            // A span count of 1 laid out horizontally gives a single row of tags that scrolls
            // sideways.
            GridLayoutManager manager = new GridLayoutManager(getAttachContext(), 1);
            manager.setOrientation(RecyclerView.HORIZONTAL);
            rvTagList.setLayoutManager(manager);
            //滑动时glide停止加载图片
            rvDiscoverList.addOnScrollListener(new RecyclerViewGlideScrollListener(GlideApp.with(getAttachContext())));
            rvDiscoverList.addItemDecoration(new StaggeredDividerItemDecoration(getAttachContext(), 5));
        }
        rvTagList.addItemDecoration(new HeyTowerItemDecoration(10, SizeUtils.dp2px(5.0F), true));

        // Two vertical columns whose item heights may differ.
        layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        rvDiscoverList.setLayoutManager(layoutManager);

        // Both adapters start empty and are filled only from onCaseResult.
        mAdapter = new DiscoverDynamicListAdapter(new ArrayList<>());
        tagListAdapter = new NewTagListAdapter(new ArrayList<>());
        rvTagList.setAdapter(tagListAdapter);
        rvDiscoverList.setAdapter(mAdapter);

        // Only the feed is requested here; the tag strip is requested in onResume, which runs
        // after the view is created. initListener must come after the adapters above exist, since
        // it sets listeners on them.
        initListData();
        initListener();
        initEvent();
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_tower_new;
    }

    /**
     * Requests tags and the feed together from the current page and cursor. It is called only from
     * the login observer, after both have been reset.
     */
    private void initData() {
        getPresenter().requestCase(RequestCode.MY_SUBSCRIBE_TAG,
                new IDiscoverDynamicPresenter.MySubscribeParams(page, 10, last_time, 1));
        getPresenter().requestCase(RequestCode.DISCOVER_DYNAMIC_LIST,
                new IDiscoverDynamicPresenter.DiscoverNewParams(1, page, 10, last_id));

    }

    /**
     * 初始化数据
     */
    private void initListData() {
        // Asks for 10 posts at the current page and last_id.
        getPresenter().requestCase(RequestCode.DISCOVER_DYNAMIC_LIST,
                new IDiscoverDynamicPresenter.DiscoverNewParams(1, page, 10, last_id));
    }

    private void initListener() {
        // Resetting both page and cursor makes the reply replace the list rather than append to
        // it.
        srlDiscoverList.setOnRefreshListener(refreshLayout -> {
            page = 1;
            last_id = 0;
            initListData();
        });

        // Load-more moves to the next page while last_id still holds the last id of the rows
        // already shown.
        srlDiscoverList.setOnLoadMoreListener(refreshLayout -> {
            page += 1;
            initListData();
        });

        // A tap on the row body opens its detail screen. A tap on the like area needs a logged-in
        // account, otherwise it opens login and sends nothing.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            DiscoverListBean.ListBean item = (DiscoverListBean.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.layoutDisCoverList) {
                DynamicDetailActivity.open(getAttachContext(), item.getId(),false);
            } else if (view.getId() == R.id.rlLike) {
                //点赞
                if (!(AccountHelper.getInstance().isLogin()
                )) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // The tapped row is queued, so the -239 or -3824 reply is applied to it.
                thumbsBeans.add(item);
                // Sends the opposite of the current state: is_praise 0 asks for 1, any other value
                // asks for 0. The row itself is left unchanged until the reply arrives.
                commonRequest.userPraise(TowerJsConstants.DYNAMIC, item.getIs_praise() == 0 ? 1 : 0, item.getId());
            }
        });

        // Tag taps open the tag's detail screen using its id.
        tagListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            TagListBean.ListBean listBean = (TagListBean.ListBean) adapter.getData().get(position);
            TagDetailActivity.open(getActivity(),listBean.getId());
        });
    }

    @Override
    public void onCaseResult(int action, Object result) {
        switch (action) {
            case RequestCode.USER_PRAISE:
                // A row that has left the list since is settled but not redrawn.
                DiscoverListBean.ListBean item = thumbsBeans.poll();
                // The queue entry is taken before the null checks, so a reply always uses up one
                // entry even when nothing is redrawn.
                if (mAdapter == null || item == null) return;
                // Flips the local state to match the request. For example, is_praise 0 with a
                // count of 5 becomes 1 with 6, and is_praise 1 with 6 goes back to 0 with 5.
                if (item.getIs_praise() == 0) {
                    item.setIs_praise(1);
                    item.setPraise_count(item.getPraise_count() + 1);
                } else {
                    item.setIs_praise(0);
                    item.setPraise_count(item.getPraise_count() - 1);
                }
                // indexOf finds the row by equals. The redraw covers that row and every row after
                // it.
                int position = mAdapter.getData().indexOf(item);
                if (position >= 0) {
                    mAdapter.notifyItemRangeChanged(position, mAdapter.getData().size() - position);
                }
                break;
            case RequestCode.MY_SUBSCRIBE_TAG:
                // A null reply does nothing. A non-empty list replaces the strip only on page 1.
                // An empty list clears any shown tags and collapses the app bar with animation.
                TagListBean bean = (TagListBean) result;
                if (bean != null) {
                    if (bean.getList() != null && bean.getList().size() > 0) {
                        if (page == 1) {
                            tagListAdapter.setNewData(bean.getList());
                        }
                    }else {
                        if(tagListAdapter.getData().size()>0){
                            tagListAdapter.cleanRV();
                        }
                        appbar.setExpanded(false,true);
                    }
                }
                break;
            case RequestCode.DISCOVER_DYNAMIC_LIST:
                DiscoverListBean listBean = (DiscoverListBean) result;
                if (listBean != null) {

                    // A non-empty page hides the status layout and lets the header collapse as the
                    // list scrolls.
                    if (listBean.getList() != null && listBean.getList().size() > 0) {
                        listHideState();
                        banAppBarScroll(true);
                        // The cursor becomes the id of the page's last row. For example, a page
                        // with ids 50 down to 41 sets last_id to 41.
                        last_id = listBean.getList().get(listBean.getList().size() - 1).getId();
                        if (page == 1) {
                            mAdapter.setNewData(listBean.getList());
                            srlDiscoverList.finishRefresh();
                        } else {
                            mAdapter.addData(listBean.getList());
                            srlDiscoverList.finishLoadMore();
                        }
                    } else {
                        // An empty later page ends load-more with no more data. An empty first
                        // page ends the refresh and falls through to the empty state below.
                        if (page > 1) {
                            srlDiscoverList.finishLoadMoreWithNoMoreData();
                        } else {
                            srlDiscoverList.finishRefresh();
                        }
                    }
                } else if (page > 1) {
                    srlDiscoverList.finishLoadMore();
                } else {
                    srlDiscoverList.finishRefresh();
                }

                // Runs after every branch above. If the adapter holds no rows, the header is
                // pinned and the empty message is shown. Its retry resets the cursor but keeps the
                // current page value.
                if (mAdapter.getData().size() == 0) {
                    banAppBarScroll(false);
                    listShowError(ResourceUtil.getString(R.string.empty_message));
                    layoutStatus.setCallback(() -> {
                        listShowLoading();
                        last_id = 0;
                        getPresenter().requestCase(RequestCode.DISCOVER_DYNAMIC_LIST,
                                new IDiscoverDynamicPresenter.DiscoverNewParams(1, page, 10, last_id));
                    });
                }

                break;
        }
    }

    @Override
    public void onCaseError(int action, String message) {
        // A failed like shows the server message and uses up the oldest queued row, matching how
        // successful replies are handled.
        if (action == RequestCode.ERROR_USER_PRAISE) {
            ToastUtils.safeToast(message);
            DiscoverListBean.ListBean item = thumbsBeans.poll();
            if (mAdapter == null || item == null || mAdapter.getData().indexOf(item) < 0) return;
            // On failure the row range is redrawn; the like was not applied before the request.
            int position = mAdapter.getData().indexOf(item);
            mAdapter.notifyItemRangeChanged(position, mAdapter.getData().size() - position);
        } else {
            // A feed error shows its message both as a toast and in the status layout, with a
            // retry that reloads the feed.
            if (action == RequestCode.ERROR_DISCOVER_DYNAMIC_LIST) {
                ToastUtils.safeToast(message);
                banAppBarScroll(false);
                listShowError(message);
                layoutStatus.setCallback(() -> {
                    listShowLoading();
                    last_id = 0;
                    getPresenter().requestCase(RequestCode.DISCOVER_DYNAMIC_LIST,
                            new IDiscoverDynamicPresenter.DiscoverNewParams(1, page, 10, last_id));
                });
            } else {
                // Any other error action collapses the app bar at once, without animation.
                appbar.setExpanded(false, false);
            }
        }
    }

    /**
     * Shows the spinner with an empty message. It does nothing before initView has found the
     * layout.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * Hides the list so that only the status layout and its message are visible.
     */
    public void listShowError(String msg) {
        ExViewUtil.gone(rvDiscoverList);
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
    }

    /**
     * Brings the list back and hides every state view.
     */
    public void listHideState() {
        ExViewUtil.show(rvDiscoverList);
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    /**
     * The observers are bound to the host activity's lifecycle and are not registered at all if
     * the fragment has no activity yet.
     */
    private void initEvent() {
        if (getActivity() == null) {
            return;
        }
        LiveEventBus.get("scroll_pos", Integer.class).observe(getActivity(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A value of 0 jumps to the top, expands the header and starts a refresh, but only
                // when the list already has rows.
                if (integer == 0) {
                    if (mAdapter != null && mAdapter.getData().size() > 0) {
                        if (srlDiscoverList != null) {
                            rvDiscoverList.scrollToPosition(0);
                            appbar.setExpanded(true, false);
                            srlDiscoverList.autoRefresh();
                        }
                    }
                }
            }
        });

        LiveEventBus.get("updateList", DelContentEvent.class).observe(getActivity(), new Observer<DelContentEvent>() {
            @Override
            public void onChanged(DelContentEvent event) {
                if (mAdapter != null && mAdapter.getData().size() > 0) {
                    // Removes every row whose id matches the deleted item.
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        if (mAdapter.getData().get(i).getId() == event.getItemId()) {
                            mAdapter.remove(i);
                        }
                    }
                }
            }
        });

        LiveEventBus.get("operation_list", OperationEvent.class).observe(getActivity(), new Observer<OperationEvent>() {
            @Override
            public void onChanged(OperationEvent event) {
                if (mAdapter != null && mAdapter.getData().size() > 0) {
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        if (mAdapter.getData().get(i).getId() == event.getItemId()) {
                            DiscoverListBean.ListBean item = mAdapter.getData().get(i);
                            // Only type 1 carries like data to copy. Matching rows are redrawn
                            // whatever the type.
                            if (event.getType() == 1) {
                                item.setIs_praise(event.getStatus());
                                item.setPraise_count(event.getPraiseCount());
                            }
                            mAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        });

        LiveEventBus.get("discover_sel", Integer.class).observe(getActivity(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A 0 on discover_sel logs the tab view and starts the analytics page. A 1 on
                // discover_no_sel ends it.
                if (integer == 0) {
                    MobclickAgent.onEvent(getActivity(), "through_discovery_latest");
                    MobclickAgent.onPageStart("TowerNewFragment");
                }
            }
        });

        LiveEventBus.get("discover_no_sel", Integer.class).observe(getActivity(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == 1) {
                    MobclickAgent.onPageEnd("TowerNewFragment");
                }
            }
        });

        LiveEventBus.get("login_success", String.class).observe(getActivity(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // After login the cursor and page are reset and both tags and the list are
                // requested again from the first page.
                page = 1;
                last_id = 0;
                // Requests tags and the feed from the first page, with the values just reset.
                initData();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the page so the tag reply replaces the strip. The page is shared with the feed,
        // so a following load-more asks for page 2.
        page = 1;
        getPresenter().requestCase(RequestCode.MY_SUBSCRIBE_TAG,
                new IDiscoverDynamicPresenter.MySubscribeParams(page, 10, last_time, 1));
        MobclickAgent.onEvent(getActivity(), "through_discovery_latest");
        MobclickAgent.onPageStart("TowerNewFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page opened in onResume or by the discover_sel event.
        MobclickAgent.onPageEnd("TowerNewFragment");
    }

    /**
     * Despite the name, true enables scrolling: SCROLL with EXIT_UNTIL_COLLAPSED lets the header
     * collapse with the list. false clears the flags so the header stays fixed. Only the app bar's
     * first child is changed, and that child must exist.
     */
    private void banAppBarScroll(boolean isBan) {
        if (appbar != null) {
            View mAppBarChildAt = appbar.getChildAt(0);
            AppBarLayout.LayoutParams mAppBarParams = (AppBarLayout.LayoutParams) mAppBarChildAt.getLayoutParams();
            if (isBan) {
                mAppBarParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                        | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                // The params must be set back on the view for the new flags to take effect.
                mAppBarChildAt.setLayoutParams(mAppBarParams);
            } else {
                mAppBarParams.setScrollFlags(0);
                mAppBarChildAt.setLayoutParams(mAppBarParams);
            }
        }
    }
}
