/*
 * Shows the user's subscribed tags as a paged, divided list and opens a tag's detail page when a
 * row is clicked. Paging uses two pieces of shared state, the page number and a last_time cursor
 * taken from the last row received; both go to the presenter on every request and are reset
 * together on refresh and on retry. Results and failures come back through onCaseResult and
 * onCaseError, which replace rows on page 1 and append them otherwise. An "operation_list" event
 * keeps the list in step with subscribe changes made elsewhere, either removing a row or reloading
 * from the start.
 */
package com.pridavan.hey_tower.modules.mine.fragment;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.TagListBean;
import com.obrirex.event.OperationEvent;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.DividerItemDecoration;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.discover.activity.TagDetailActivity;
import com.pridavan.hey_tower.modules.mine.adapter.SubTagAdapter;
import com.pridavan.hey_tower.modules.mine.presenter.ISubscribePresenter;

import java.util.ArrayList;

public class MineSubscribeFragment extends BaseFragment<ISubscribePresenter> implements ICaseView {

    private int page = 1;
    /**
     * Cursor for the next page: 0 for the start, otherwise the getLast_time value of the last row
     * received.
     */
    private long last_time = 0;
    private CommonRefreshLayout srlSubscribeList;
    private CommonRecyclerView rvSubscribeList;
    private HeyTowerStatusLayout layoutStatus;
    private SubTagAdapter mAdapter;

    @Override
    protected ISubscribePresenter initPresenter() {
        return new ISubscribePresenter(this);
    }

    @Override
    protected void initView(View inflate) {
        srlSubscribeList = inflate.findViewById(R.id.srlSubscribeList);
        rvSubscribeList = inflate.findViewById(R.id.rvSubscribeList);
        layoutStatus = inflate.findViewById(R.id.layoutStatus);
        listShowLoading();
        mAdapter = new SubTagAdapter(new ArrayList<>());
        rvSubscribeList.setLayoutManager(new LinearLayoutManager(getAttachContext()));
        mAdapter.openLoadAnimation(1);
        // The divider needs an attached activity as its context, so without one the list is drawn
        // without dividers.
        if (getActivity() != null) {
            DividerItemDecoration mDivider = new DividerItemDecoration(getActivity(), 1, false, true);
            mDivider.setDrawable(ResourceUtil.getDrawable(R.drawable.shape_line));
            rvSubscribeList.addItemDecoration(mDivider);
        }
        rvSubscribeList.setAdapter(mAdapter);
        // The first page asks for 15 rows with the cursor at 0; every request in this file passes
        // 0 as the fourth argument.
        getPresenter().requestCase(RequestCode.MY_SUBSCRIBE_TAG, new ISubscribePresenter.MySubscribeParams(page, 15, last_time, 0));

        initListener();
        initEvent();
    }

    private void initListener() {
        // Refresh resets both the page and the cursor, so its request matches the very first one.
        srlSubscribeList.setOnRefreshListener(refreshLayout -> {
            page = 1;
            last_time=0;
            getPresenter().requestCase(RequestCode.MY_SUBSCRIBE_TAG, new ISubscribePresenter.MySubscribeParams(page, 15, last_time, 0));
        });
        srlSubscribeList.setOnLoadMoreListener(refreshLayout -> {
            page++;
            // Later pages ask for 10 rows and pass the cursor recorded from the previous result.
            getPresenter().requestCase(RequestCode.MY_SUBSCRIBE_TAG, new ISubscribePresenter.MySubscribeParams(page, 10, last_time, 0));
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            TagListBean.ListBean listBean = (TagListBean.ListBean) adapter.getData().get(position);
            // The cast holds because mAdapter is only ever filled from TagListBean lists.
            TagDetailActivity.open(getActivity(), listBean.getId());
        });

    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_mine_subscribe;
    }

    @Override
    public void onCaseResult(int requestCode, Object result) {
        if (requestCode == RequestCode.MY_SUBSCRIBE_TAG) {
            TagListBean bean = (TagListBean) result;
            listHideState();
            if (bean != null) {
                // A non-empty page re-enables both gestures, which listShowError may have turned
                // off.
                if (bean.getList() != null && bean.getList().size() > 0) {
                    srlSubscribeList.setEnableLoadMore(true);
                    srlSubscribeList.setEnableRefresh(true);
                    // The cursor moves to the last row of this page: rows with last_time 900, 850
                    // and 800 leave last_time at 800 for the next load-more.
                    last_time = bean.getList().get(bean.getList().size()-1).getLast_time();
                    if (page == 1) {
                        mAdapter.setNewData(bean.getList());
                        srlSubscribeList.finishRefresh();
                    } else {
                        mAdapter.addData(bean.getList());
                        srlSubscribeList.finishLoadMore();
                    }
                } else {
                    // An empty first page clears stale rows and shows the empty message, and its
                    // retry keeps page at 1 with the cursor reset. An empty later page only stops
                    // load-more.
                    if (page == 1) {
                        if (mAdapter.getData().size() > 0) {
                            mAdapter.cleanRV();
                        }
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                last_time=0;
                                getPresenter().requestCase(RequestCode.MY_SUBSCRIBE_TAG, new ISubscribePresenter.MySubscribeParams(page, 15, last_time, 0));
                            }
                        });
                    } else {
                        srlSubscribeList.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        }

    }

    @Override
    public void onCaseError(int requestCode, String errorMessage) {
        ToastUtils.safeToast(errorMessage);
        listHideState();
        // Only a load-more can leave page above 1, so the counter is stepped back and that
        // indicator finished; otherwise the refresh indicator is finished. last_time keeps the
        // value from the last successful page, so the repeated load-more sends the same cursor.
        if (page > 1) {
            page--;
            srlSubscribeList.finishLoadMore();
        } else {
            srlSubscribeList.finishRefresh();
        }
        // This retry restarts from page 1 with the cursor at 0, whichever page failed.
        if (requestCode == RequestCode.ERROR_MY_SUBSCRIBE_TAG) {
            listShowError(errorMessage);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    page = 1;
                    last_time=0;
                    getPresenter().requestCase(RequestCode.MY_SUBSCRIBE_TAG, new ISubscribePresenter.MySubscribeParams(page, 15, last_time, 0));
                }

            });
        }
    }

    /**
     * Shows the spinner with an empty message; it does nothing until initView has bound
     * layoutStatus.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }

    }

    /**
     * Disables both gestures while the overlay is shown; onCaseResult turns them back on after the
     * next non-empty page.
     */
    public void listShowError(String errorMessage) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(errorMessage);
        }
        if (srlSubscribeList != null) {
            srlSubscribeList.setEnableLoadMore(false);
            srlSubscribeList.setEnableRefresh(false);
        }

    }

    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    private void initEvent() {
        if (getActivity() == null) {
            return;
        }

        LiveEventBus
                .get("operation_list", OperationEvent.class)
                .observe(getViewLifecycleOwner(), new Observer<OperationEvent>() {
                    @Override
                    public void onChanged(OperationEvent operationEvent) {
                        // Subscribe events (type 2) are matched by id; status 0 removes the row
                        // locally, any other status reloads from page 1 with the cursor reset to 0.
                        if (mAdapter != null && mAdapter.getData().size() > 0) {
                            // Scans every row; only a type 2 event whose item id matches a row's
                            // id takes effect.
                            for (int i = 0; i < mAdapter.getData().size(); i++) {
                                if (mAdapter.getData().get(i).getId() == operationEvent.getItemId() && operationEvent.getType() == 2) {
                                    if (operationEvent.getStatus() == 0) {
//                                        取消收藏
                                        mAdapter.remove(i);
                                    } else {
                                        // The reload of the first page is requested, and
                                        // notifyItemChanged redraws the matched row at once,
                                        // before the reload's result arrives.
                                        page = 1;
                                        last_time = 0;
                                        getPresenter().requestCase(RequestCode.MY_SUBSCRIBE_TAG, new ISubscribePresenter.MySubscribeParams(page, 15, last_time, 0));
                                        mAdapter.notifyItemChanged(i);
                                    }

                                    // Removing the last row leaves the adapter empty, so the empty
                                    // message is shown just as after an empty first page.
                                    if (mAdapter.getData().size() == 0) {
                                        listShowError(ResourceUtil.getString(R.string.empty_message));
                                    }
                                }

                            }
                        }
                    }
                });
    }
}
