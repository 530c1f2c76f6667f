/*
 * Shows either hot tags (argument type 2) or hot activities (any other value) in one refreshable
 * list fed by IHotListPresenter. initFrom reads the type. initView finds the views, shows loading,
 * then initUiType picks the layout, creates the matching adapter and sends the first request.
 * initListener wires refresh, load-more and item clicks on the adapter that initUiType just
 * created, so it has to run after it. Results come back through onCaseResult and onCaseError,
 * keyed by request code. The shared page field decides whether a result replaces the list or is
 * appended, and the retry callbacks also read it.
 */
package com.pridavan.hey_tower.modules.discover.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrirex.bean.ActivityListBean;
import com.obrirex.bean.TagListBean;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.discover.activity.ActiveDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.TagDetailActivity;
import com.pridavan.hey_tower.modules.discover.adpter.HotActiveListAdapter;
import com.pridavan.hey_tower.modules.discover.adpter.HotTagListAdapter;
import com.pridavan.hey_tower.modules.discover.presenter.IHotListPresenter;

import java.util.ArrayList;

/**
 * 热门-活动和标签
 */
public class ActiveAndTagFragment extends BaseFragment<IHotListPresenter> implements ICaseView {

    /**
     * One-based page number: refresh sets it to 1 and load-more adds 1 before requesting.
     */
    private int page = 1;


    private CommonRefreshLayout srlHotList;
    /**
     * 2 selects tags; every other value, including the default 0, selects activities.
     */
    private int type;
    private CommonRecyclerView rvHotList;

    /**
     * Only the adapter for the chosen type is ever created; the other stays null.
     */
    private HotActiveListAdapter activeListAdapter;
    private HotTagListAdapter tagListAdapter;
    private HeyTowerStatusLayout layoutStatus;

    @Override
    protected IHotListPresenter initPresenter() {
        return new IHotListPresenter(this);
    }


    @Override
    protected void initFrom(@Nullable Bundle args) {
        super.initFrom(args);

        if (args != null) {

            type = args.getInt("type", 0);

        }
    }

    @Override
    protected void initView(View rootView) {

        srlHotList = rootView.findViewById(R.id.srlHotList);
        rvHotList = rootView.findViewById(R.id.rvHotList);

        layoutStatus = rootView.findViewById(R.id.layoutStatus);


        // The loading overlay goes up before initUiType sends the first request, so it is visible
        // while the request is pending.
        listShowLoading();

        initUiType(type);


        initListener();

    }


    private void initUiType(int type) {


        // Without an attached context nothing is set up and no request is sent.
        if (getAttachContext() == null) return;

        if (type == 2) {


            // Two columns with 10dp spacing; tags are requested as a single page of 30.
            rvHotList.addItemDecoration(new HeyTowerItemDecoration(2, SizeUtils.dp2px(10), true));
            GridLayoutManager activeGrayLayoutManage = new GridLayoutManager(getAttachContext(), 2);
            activeGrayLayoutManage.setOrientation(LinearLayout.VERTICAL);
            rvHotList.setLayoutManager(activeGrayLayoutManage);
            tagListAdapter = new HotTagListAdapter(new ArrayList<>());
            rvHotList.setAdapter(tagListAdapter);
            // Load-more starts off for tags; a non-empty result turns it back on, and after that
            // the load-more listener only ends the footer.
            srlHotList.setEnableLoadMore(false);
            //请求标签列表
            getPresenter().requestCase(RequestCode.TREND_TAG_LIST,
                    new IHotListPresenter.HotListParams(page, 30));

        } else {

            // A single column; activities are paged 10 at a time.
            rvHotList.addItemDecoration(new HeyTowerItemDecoration(1, SizeUtils.dp2px(10), true));
            LinearLayoutManager activeLinearLayoutManage = new LinearLayoutManager(getAttachContext());
            rvHotList.setLayoutManager(activeLinearLayoutManage);
            activeListAdapter = new HotActiveListAdapter(new ArrayList<>());
            rvHotList.setAdapter(activeListAdapter);


            //请求活动列表
            getPresenter().requestCase(RequestCode.TREND_ACTIVE_LIST,
                    new IHotListPresenter.HotListParams(page, 10));

        }

    }

    private void initListener() {

        srlHotList.setOnRefreshListener((RefreshLayout refreshLayout) -> {

            // Resetting to 1 makes onCaseResult replace the list instead of appending.
            page = 1;

            if (type == 2) {
                //刷新的时候请求标签列表
                getPresenter().requestCase(RequestCode.TREND_TAG_LIST,
                        new IHotListPresenter.HotListParams(page, 30));
            } else {

                getPresenter().requestCase(RequestCode.TREND_ACTIVE_LIST,
                        new IHotListPresenter.HotListParams(page, 10));

            }
        });


        srlHotList.setOnLoadMoreListener((RefreshLayout refreshLayout) -> {

            // The page advances on both branches, including the tag branch where no request
            // follows.
            page = page + 1;

            if (type != 2) {
                //加载更多的时候请求活动列表
                getPresenter().requestCase(RequestCode.TREND_ACTIVE_LIST,
                        new IHotListPresenter.HotListParams(page, 10));
            } else {

                // Tags come as one page of 30, and load-more sends no further tag request, so the
                // footer just ends with no more data.
                srlHotList.finishLoadMoreWithNoMoreData();

            }

        });


        if (type == 2) {

            tagListAdapter.setOnItemChildClickListener((adapter, view, position) -> {

                // The cast matches the element type of the tag adapter's data.
                TagListBean.ListBean listBean = ((TagListBean.ListBean) adapter.getData().get(position));

                // The activity is checked at tap time, since the fragment may have detached since
                // binding.
                if (getActivity() == null) return;

                TagDetailActivity.open(getActivity(), listBean.getId());

            });

        } else {

            activeListAdapter.setOnItemChildClickListener((adapter, view, position) -> {

                ActivityListBean.ListBean listBean = (ActivityListBean.ListBean) adapter.getData().get(position);

                if (getAttachContext() == null) return;

                ActiveDetailActivity.open(getAttachContext(),listBean.getId());

            });

        }


    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_active_and_tag;
    }

    @Override
    public void onCaseResult(int caseCode, Object result) {

        // Every result first drops the overlay; the branches below put it back only for an empty
        // first page.
        listHideState();


        switch (caseCode) {

            case RequestCode.TREND_TAG_LIST:

                // The cast relies on the request code pairing each result with its bean type.
                TagListBean tagListBean = ((TagListBean) result);

                if (tagListBean != null) {

                    // A null or empty list on page 1 shows the empty message with tap-to-retry; on
                    // later pages it only marks the footer as having no more data.
                    if (tagListBean.getList() == null || tagListBean.getList().size() <= 0) {

                        if (page == 1) {

                            listShowError(ResourceUtil.getString(R.string.empty_message));

                            // The retry reads page when tapped, which here is still 1.
                            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                                @Override
                                public void onStatusLayoutClicked() {

                                    listShowLoading();

                                    //请求标签列表
                                    getPresenter().requestCase(RequestCode.TREND_TAG_LIST,
                                            new IHotListPresenter.HotListParams(page, 30));

                                }
                            });

                        } else {
                            srlHotList.finishLoadMoreWithNoMoreData();
                        }


                    } else {

                        // Re-enabled because listShowError turns both gestures off.
                        srlHotList.setEnableRefresh(true);
                        srlHotList.setEnableLoadMore(true);

                        // Page 1 replaces the adapter's data and ends the refresh spinner; later
                        // pages append and end the load-more footer.
                        if (page == 1) {
                            tagListAdapter.setNewData(tagListBean.getList());
                            srlHotList.finishRefresh();
                        } else {
                            tagListAdapter.addData(tagListBean.getList());
                            srlHotList.finishLoadMore();
                        }


                    }


                }

                break;

            case RequestCode.TREND_ACTIVE_LIST:


                // Same flow as the tag case, for activities paged by 10.
                ActivityListBean activityListBean = (ActivityListBean) result;

                if (activityListBean != null) {

                    if (activityListBean.getList() == null || activityListBean.getList().size() <= 0) {

                        if (page == 1) {

                            listShowError(ResourceUtil.getString(R.string.empty_message));


                            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                                @Override
                                public void onStatusLayoutClicked() {

                                    listShowLoading();

                                    //请求活动列表
                                    getPresenter().requestCase(RequestCode.TREND_ACTIVE_LIST,
                                            new IHotListPresenter.HotListParams(page, 10));

                                }
                            });

                        } else {
                            srlHotList.finishLoadMoreWithNoMoreData();
                        }

                    } else {

                        srlHotList.setEnableRefresh(true);
                        srlHotList.setEnableLoadMore(true);

                        if (page == 1) {
                            activeListAdapter.setNewData(activityListBean.getList());
                            srlHotList.finishRefresh();
                        } else {
                            activeListAdapter.addData(activityListBean.getList());
                            srlHotList.finishLoadMore();
                        }


                    }

                }

                break;
        }


    }

    @Override
    public void onCaseError(int caseCode, String message) {

        listHideState();

        // Only these two error codes put up a message with a retry; any other code just hides the
        // overlay.
        switch (caseCode) {

            case RequestCode.ERROR_TREND_TAG_LIST:

                listShowError(message);

                // The retry re-sends the current page, so a failed load-more page is asked for
                // again rather than page 1.
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {

                        //点击重新请求
                        listShowLoading();
                        //请求标签列表
                        getPresenter().requestCase(RequestCode.TREND_TAG_LIST,
                                new IHotListPresenter.HotListParams(page, 30));
                    }
                });

                break;

            case RequestCode.ERROR_ACTIVE_TAG_LIST:

                listShowError(message);

                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {

                        //点击重新请求

                        listShowLoading();
                        //请求活动列表
                        getPresenter().requestCase(RequestCode.TREND_ACTIVE_LIST,
                                new IHotListPresenter.HotListParams(page, 10));
                    }
                });

                break;
        }


    }


    /**
     * Safe to call before initView runs; both the overlay and the list are left visible.
     */
    public void listShowLoading() {


        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);

            // Undoes the GONE set by listShowError, so the list can show once the retried request
            // succeeds.
            rvHotList.setVisibility(View.VISIBLE);

            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }


    }


    /**
     * Hides the list behind the message and turns off refresh and load-more, so the only way to
     * retry is tapping the status layout.
     */
    public void listShowError(String tips) {


        if (layoutStatus != null) {

            layoutStatus.setVisibility(View.VISIBLE);

            rvHotList.setVisibility(View.GONE);

            layoutStatus.showStatus(tips);
        }


        if (srlHotList != null) {
            srlHotList.setEnableRefresh(false);
            srlHotList.setEnableLoadMore(false);
        }
    }


    /**
     * Only hides the overlay; list visibility and the refresh-layout gestures are left as they
     * were.
     */
    public void listHideState() {


        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }
}
