/*
 * Shows a two-column staggered feed of posts for one tag or one activity, loaded ten at a time,
 * and lets the user like or unlike each card. The presenter fetches pages, and the shared page and
 * last_id cursor decides whether a reply replaces the list or is appended to it. A like tap queues
 * the row and sends the opposite of its current state through CommonRequest. The reply then flips
 * the row's flag and count locally. Event-bus observers keep rows in step with deletions and like
 * changes made on other screens.
 */
package com.pridavan.hey_tower.modules.discover.fragment;

import android.os.Bundle;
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
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.StaggeredDividerItemDecoration;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.discover.activity.DynamicDetailActivity;
import com.pridavan.hey_tower.modules.discover.adpter.DiscoverDynamicListAdapter;
import com.pridavan.hey_tower.modules.discover.presenter.ITagActivePresenter;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Both the presenter and CommonRequest report back through onCaseResult and onCaseError, keyed by
 * the request code, so every list and like reply passes through those two methods.
 */
public class TagActiveDetailFragment extends BaseFragment<ITagActivePresenter> implements ICaseView {

    private CommonRefreshLayout srlFindList;
    private CommonRecyclerView rvTagList;
    private HeyTowerStatusLayout layoutStatus;
    private DiscoverDynamicListAdapter mAdapter;
    /**
     * page counts from 1 and last_id 0 means no cursor yet; both are sent with every list request
     * and reset together on refresh.
     */
    private int page = 1;
    private int last_id = 0;
    private int type;
    /**
     * A value of 1 selects the tag list request; any other value selects the activity list
     * request.
     */
    private int source_type;
    private int id;
    // The tapped rows, in the order their like requests were sent. Each reply settles the oldest
    // one.
    private final LinkedList<DiscoverListBean.ListBean> thumbsBeans = new LinkedList<>();
    /**
     * Built in initView with this fragment as its view; its like replies are handled in the
     * USER_PRAISE and ERROR_USER_PRAISE branches below.
     */
    private CommonRequest commonRequest;

    @Override
    protected ITagActivePresenter initPresenter() {
        return new ITagActivePresenter(this);
    }

    @Override
    protected void initFrom(Bundle savedInstanceState) {
        super.initFrom(savedInstanceState);
        if (savedInstanceState != null) {
            type = getArguments().getInt("type");
            source_type = getArguments().getInt("source_type");
            id = getArguments().getInt("id");
        }
    }

    @Override
    protected void initView(View root) {
        srlFindList = root.findViewById(R.id.srlFindList);
        rvTagList = root.findViewById(R.id.rvTagList);
        layoutStatus = root.findViewById(R.id.layoutStatus);
        commonRequest = new CommonRequest(this);
        // The loading state stays up until the first reply, because both onCaseResult and
        // onCaseError start by hiding the status layout.
        listShowLoading();
        // A zero change duration lets notifyItemChanged after a like redraw the card at once
        // instead of cross-fading it.
        if (rvTagList.getItemAnimator() != null){
            rvTagList.getItemAnimator().setChangeDuration(0);
        }
        int dividerWidthInt = 5;
        rvTagList.addItemDecoration(new StaggeredDividerItemDecoration(getAttachContext(),dividerWidthInt));
        int spanCount = 2;
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        rvTagList.setLayoutManager(layoutManager);

        // 适配器
        mAdapter = new DiscoverDynamicListAdapter(new ArrayList<>());
        mAdapter.setHasStableIds(true);
        rvTagList.setAdapter(mAdapter);
        // This order matters because initListener and initEvent both dereference mAdapter, which
        // must already exist.
        initData();
        initListener();
        initEvent();
    }

    private void initData() {
        if (source_type == 1) {
            // Ten is the page size; the reply arrives in onCaseResult under the same request code
            // that was used here.
            getPresenter().requestCase(RequestCode.TAG_DETAIL_LIST, new ITagActivePresenter.TagActiveParams(id, type, page, 10, last_id));
        } else {
            getPresenter().requestCase(RequestCode.ACTIVE_DETAIL_LIST, new ITagActivePresenter.TagActiveParams(id, type, page, 10, last_id));
        }
    }

    private void initListener() {
        srlFindList.setOnRefreshListener(refreshLayout -> {
            // Pull-to-refresh starts over from page 1 with no cursor, so the reply replaces the
            // list rather than appending to it.
            page = 1;
            last_id = 0;
            initData();
        });
        // 加载更多
        srlFindList.setOnLoadMoreListener(refreshLayout -> {
            // Only page advances here; last_id keeps the id of the last card already loaded and
            // goes out with the next request.
            page++;
            initData();
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            DiscoverListBean.ListBean item = (DiscoverListBean.ListBean) adapter.getData().get(position);
            // Tapping the card body opens its detail screen; only the like area changes anything
            // in this list.
            if (view.getId() == R.id.layoutDisCoverList) {
                DynamicDetailActivity.open(getAttachContext(), item.getId(), false);
            } else if (view.getId() == R.id.rlLike) {
                // A logged-out user is sent to login and nothing is queued, so the queue only
                // holds rows with a request in flight.
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // The tapped row is queued, so the -239 or -3824 reply is applied to it.
                thumbsBeans.add(item);
                // The value sent is the state wanted after the tap: a row with is_praise 0 sends
                // 1, and a row with 1 sends 0.
                commonRequest.userPraise(TowerJsConstants.DYNAMIC, item.getIs_praise() == 0 ? 1 : 0, item.getId());
            }
        });
    }

    @Override
    public void onCaseResult(int requestType, Object result) {
        switch (requestType) {
            // This branch and TAG_DETAIL_LIST below run the same steps; they differ only in the
            // request code the retry callback sends.
            case RequestCode.ACTIVE_DETAIL_LIST:
                DiscoverListBean mData = (DiscoverListBean) result;
                listHideState();
                if (mData != null) {
                    if (mData.getList() != null && mData.getList().size() > 0) {
                        srlFindList.setEnableRefresh(true);
                        srlFindList.setEnableLoadMore(true);
                        // The last card becomes the cursor for the next page: a page whose ids end
                        // 50, 47, 41 sets last_id to 41.
                        last_id = mData.getList().get(mData.getList().size() - 1).getId();
                        // Page 1, from the first load, a refresh or a retry, replaces the data;
                        // any later page is appended.
                        if (page == 1) {
                            mAdapter.setNewData(mData.getList());
                            srlFindList.finishRefresh();
                        } else {
                            mAdapter.addData(mData.getList());
                            srlFindList.finishLoadMore();
                        }
                    } else {
                        // An empty first page ends the refresh, shows the empty message and
                        // disables both pull gestures. Tapping the status layout then becomes the
                        // only way to retry.
                        if (page == 1) {
                            srlFindList.finishRefresh();
                            listShowError(ResourceUtil.getString(R.string.empty_message));
                            if (mAdapter.getData().size() > 0) {
                                mAdapter.cleanRV();
                            }
                            srlFindList.setEnableRefresh(false);
                            srlFindList.setEnableLoadMore(false);
                            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                                @Override
                                public void onStatusLayoutClicked() {
                                    listShowLoading();
                                    last_id = 0;
                                    getPresenter().requestCase(RequestCode.ACTIVE_DETAIL_LIST, new ITagActivePresenter.TagActiveParams(id, type, page, 10, last_id));
                                }
                            });
                        } else {
                            // An empty later page only marks the end of the list, and the cards
                            // already shown stay.
                            srlFindList.finishLoadMoreWithNoMoreData();
                        }
                    }
                }
                break;
            // Same flow as the activity list above, using the tag request code.
            case RequestCode.TAG_DETAIL_LIST:
                DiscoverListBean mDataCase = (DiscoverListBean) result;
                listHideState();
                if (mDataCase != null) {
                    if (mDataCase.getList() != null && mDataCase.getList().size() > 0) {
                        srlFindList.setEnableRefresh(true);
                        srlFindList.setEnableLoadMore(true);
                        last_id = mDataCase.getList().get(mDataCase.getList().size() - 1).getId();
                        if (page == 1) {
                            mAdapter.setNewData(mDataCase.getList());
                            srlFindList.finishRefresh();
                        } else {
                            mAdapter.addData(mDataCase.getList());
                            srlFindList.finishLoadMore();
                        }
                    } else {
                        if (page == 1) {
                            srlFindList.finishRefresh();
                            listShowError(ResourceUtil.getString(R.string.empty_message));
                            if (mAdapter.getData().size() > 0) {
                                mAdapter.cleanRV();
                            }
                            srlFindList.setEnableRefresh(false);
                            srlFindList.setEnableLoadMore(false);
                            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                                @Override
                                public void onStatusLayoutClicked() {
                                    listShowLoading();
                                    last_id = 0;
                                    getPresenter().requestCase(RequestCode.TAG_DETAIL_LIST, new ITagActivePresenter.TagActiveParams(id, type, page, 10, last_id));
                                }
                            });
                        } else {
                            srlFindList.finishLoadMoreWithNoMoreData();
                        }
                    }
                }
                break;
            case RequestCode.USER_PRAISE:
                // A row that has left the list since, for example after an error or an empty
                // page, is settled but not redrawn.
                DiscoverListBean.ListBean discoverListBean = thumbsBeans.poll();
                if (mAdapter == null || discoverListBean == null) {
                    return;
                }
                // The flip is applied only after success: is_praise 0 with count 12 becomes 1 with
                // 13, and is_praise 1 with 12 becomes 0 with 11.
                if (discoverListBean.getIs_praise() == 0) {
                    discoverListBean.setIs_praise(1);
                    discoverListBean.setPraise_count(discoverListBean.getPraise_count() + 1);
                } else {
                    discoverListBean.setIs_praise(0);
                    discoverListBean.setPraise_count(discoverListBean.getPraise_count() - 1);
                }
                // The row is redrawn only if the same object is still in the adapter's data.
                if (mAdapter.getData().indexOf(discoverListBean) >= 0) {
                    mAdapter.notifyItemChanged(mAdapter.getData().indexOf(discoverListBean));
                }
                break;
        }
    }

    @Override
    public void onCaseError(int requestType, String msg) {
        // The status layout is hidden first, so any loading state ends whichever request failed.
        listHideState();
        if (requestType == RequestCode.ERROR_USER_PRAISE) {
            // A failed like still takes its row off the queue so later replies stay matched, but
            // the flag is left as it was and the card is just redrawn.
            DiscoverListBean.ListBean discoverListBean = thumbsBeans.poll();
            if (discoverListBean != null && mAdapter.getData().indexOf(discoverListBean) >= 0) {
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(discoverListBean));
            }
            ToastUtils.safeToast(msg);
        } else if (page > 1) {
            page--;
            srlFindList.finishLoadMore();
        } else {
            // A failure on the first page replaces the list with the message and clears any cards
            // already shown.
            listShowError(msg);
            if (mAdapter.getData().size() > 0) {
                mAdapter.cleanRV();
            }
            srlFindList.setEnableRefresh(false);
            srlFindList.setEnableLoadMore(false);
        }
    }

    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            // The loading state is shown with an empty message.
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    public void listShowError(String message) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(message);
        }
        // Every error or empty state also disables both pull gestures, so they come back only when
        // a later non-empty page re-enables them.
        if (srlFindList != null) {
            srlFindList.setEnableLoadMore(false);
            srlFindList.setEnableRefresh(false);
        }
    }

    public void listHideState() {
        if (layoutStatus != null) {
            // Called at the start of every reply, so the cards show again unless the branch that
            // follows sets a new state.
            layoutStatus.hideAll();
        }
    }

    /**
     * The observers are bound to the fragment view's lifecycle. Nothing is
     * registered if the fragment is not attached.
     */
    private void initEvent() {
        if (getActivity() == null) {
            return;
        }
        //移除已删除的内容
        LiveEventBus
                .get("updateList", DelContentEvent.class)
                .observe(getViewLifecycleOwner(), new Observer<DelContentEvent>() {
                    @Override
                    public void onChanged(DelContentEvent delContentEvent) {
                        // Every card whose id matches the deleted item is removed from the
                        // adapter.
                        if (mAdapter != null && mAdapter.getData().size() > 0) {
                            for (int i = 0; i < mAdapter.getData().size(); i++) {
                                DiscoverListBean.ListBean videoList = mAdapter.getData().get(i);
                                if (videoList.getId() == delContentEvent.getItemId()) {
                                    mAdapter.remove(i);
                                }
                            }
                        }
                    }
                });
        LiveEventBus
                .get("operation_list", OperationEvent.class)
                .observe(getViewLifecycleOwner(), new Observer<OperationEvent>() {
                    @Override
                    public void onChanged(OperationEvent operationEvent) {
                        if (mAdapter != null && mAdapter.getData().size() > 0) {
                            for (int i = 0; i < mAdapter.getData().size(); i++) {
                                DiscoverListBean.ListBean videoList = mAdapter.getData().get(i);
                                if (videoList.getId() == operationEvent.getItemId()) {
                                    DiscoverListBean.ListBean discoverListBean = mAdapter.getData().get(i);
                                    // Only type 1 events copy the like state and count; any
                                    // matching card is redrawn whatever the type.
                                    if (operationEvent.getType() == 1) {
                                        discoverListBean.setIs_praise(operationEvent.getStatus());
                                        discoverListBean.setPraise_count(operationEvent.getPraiseCount());
                                    }
                                    mAdapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public int onCreateViewLayoutId() {
        // The layout must contain srlFindList, rvTagList and layoutStatus, which initView looks up
        // by id.
        return R.layout.fragment_tag_detail;
    }
}
