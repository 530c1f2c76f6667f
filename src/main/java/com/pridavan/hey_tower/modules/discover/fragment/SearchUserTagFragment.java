/*
 * Runs a keyword search and shows the results as tags or as users, chosen once by the "type"
 * argument (1 for tags, anything else for users). A keyword arrives on the "search_user_tag" event
 * while the fragment is visible. It resets page to 1 and goes through initData to the presenter.
 * Replies come back asynchronously to onCaseResult or onCaseError, which replace the list on page
 * 1, append on later pages, or show the status layout with a retry. In user mode, tapping follow
 * flips the row locally, queues it in followBeans and sends a request through CommonRequest; each
 * reply settles the oldest queued row. The "follow", "clear" and "login_success" events keep the
 * list in step with follow changes made elsewhere, clearing and logging in.
 */
package com.pridavan.hey_tower.modules.discover.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.SearchTagBean;
import com.obrirex.bean.SearchUserBean;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.database.AccountHelper;
import com.obrirex.event.FollowEvent;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.DividerItemDecoration;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.discover.activity.TagDetailActivity;
import com.pridavan.hey_tower.modules.discover.adpter.SearchTagAdapter;
import com.pridavan.hey_tower.modules.discover.adpter.SearchUserAdapter;
import com.pridavan.hey_tower.modules.discover.presenter.SearchPresenter;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.mine.activity.PersonalPageActivity;

import java.util.ArrayList;
import java.util.LinkedList;

public class SearchUserTagFragment extends BaseFragment<SearchPresenter> implements ICaseView {
    private CommonRefreshLayout srlSearchList;
    private CommonRecyclerView rvSearchList;
    private HeyTowerStatusLayout layoutStatus;
    /**
     * Set from the "type" argument. It decides which adapter is built: in tag mode
     * searchUserAdapter and commonRequest stay null, and in user mode searchTagAdapter stays null.
     */
    private int type;
    /**
     * A 1-based page number sent with each search. onCaseResult reads it to decide between
     * replacing and appending, so it must still hold the page of the reply being handled.
     */
    private int page=1;
    private SearchTagAdapter searchTagAdapter;
    private SearchUserAdapter searchUserAdapter;
    private CommonRequest commonRequest;
    /**
     * The last keyword received. Refresh, load-more, the retry callbacks and the login rerun all
     * reuse it; it is null until the first keyword arrives.
     */
    private String content;
    private int followPosition;//关注的position
    // The tapped rows, in the order their follow requests were sent. Each success or error reply
    // settles the oldest one.
    private final LinkedList<SearchUserBean.ListBean> followBeans = new LinkedList<>();
    @Override
    protected SearchPresenter initPresenter() {
        return new SearchPresenter(this);
    }

    @Override
    protected void initFrom(Bundle arguments) {
        super.initFrom(arguments);
        if (arguments != null) {
            // A missing key defaults to 0, which selects user mode.
            type = arguments.getInt("type",0);
        }
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_search_user_tag;
    }

    @Override
    protected void initView(View view) {
        srlSearchList = view.findViewById(R.id.srlSearchList);
        rvSearchList = view.findViewById(R.id.rvSearchList);
        layoutStatus = view.findViewById(R.id.layoutStatus);
        // A zero change duration lets notifyItemChanged after a follow toggle redraw the row
        // without the default change animation.
        if (rvSearchList.getItemAnimator() != null) {
            rvSearchList.getItemAnimator().setChangeDuration(0);
        }
        // If the fragment is not attached to an activity, neither the divider nor the layout
        // manager is set.
        if (getActivity() != null){
            DividerItemDecoration itemDecoration = new DividerItemDecoration(
                    getActivity(), 1, false,true);
            itemDecoration.setDrawable(ResourceUtil.getDrawable(R.drawable.shape_line));
            rvSearchList.addItemDecoration(itemDecoration);
            rvSearchList.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        // Only the adapter for the current mode is created. initListener, initEvent and the result
        // handlers dereference that one, guarded where both modes can reach the code.
        if (type == 1){
            searchTagAdapter = new SearchTagAdapter(new ArrayList<>());
            searchTagAdapter.openLoadAnimation(1);
            rvSearchList.setAdapter(searchTagAdapter);
        }else {
            commonRequest = new CommonRequest(this);
            searchUserAdapter = new SearchUserAdapter(new ArrayList<>());
            searchUserAdapter.openLoadAnimation(1);
            rvSearchList.setAdapter(searchUserAdapter);
        }
        initListener();
        initEvent();
    }

    /**
     * Requests the current page with a page size of 15. The second SearchParams value is 1 for
     * tags and 2 for users, matching the request code.
     */
    private void initData(String content){
        if (type == 1){
            getPresenter().requestCase(RequestCode.SEARCH_TAG,new SearchPresenter.SearchParams(content,1,page,15));
        }else {
            getPresenter().requestCase(RequestCode.SEARCH_USER,new SearchPresenter.SearchParams(content,2,page,15));
        }
    }

    private void initListener(){
        // Pull-to-refresh restarts from page 1, so the reply replaces the list.
        srlSearchList.setOnRefreshListener(refreshLayout -> {
            page = 1;
            initData(content);
        });
        srlSearchList.setOnLoadMoreListener(refreshLayout -> {
            // The page is incremented before the request. After page 1 is shown, load-more asks
            // for page 2 and the reply is appended.
            ++page;
            initData(content);
        });
        if (type == 1){
            // Any child click on a tag row opens its detail; the clicked view id is not checked.
            searchTagAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                SearchTagBean.ListBean tagBean = (SearchTagBean.ListBean)
                        adapter.getData().get(position);
                TagDetailActivity.open(getActivity(),tagBean.getId());
            });
        }else {
            searchUserAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                SearchUserBean.ListBean userBean = (SearchUserBean.ListBean)
                        adapter.getData().get(position);
                if (view.getId() == R.id.layoutUser){
                    PersonalPageActivity.open(getAttachContext(),userBean.getId());
                }else if (view.getId() == R.id.tvFollow){
                    // When logged out, login opens and nothing is toggled; the "login_success"
                    // observer later reruns the search.
                    if (!AccountHelper.getInstance().isLogin()){
                        LoginActivity.open(getAttachContext());
                    }else {
                        // An optimistic toggle: is_follow flips on every row sharing the tapped
                        // user's id, the tapped row included, before any reply. For example, 0
                        // becomes 1, and the request below then carries 1.
                        followPosition = position;
                        followBeans.add(userBean);
                        for (int i = 0; i < searchUserAdapter.getData().size(); i++) {
                            if (searchUserAdapter.getData().get(i).getId() ==
                                    searchUserAdapter.getData().get(followPosition).getId()){
                                SearchUserBean.ListBean userBean1 =
                                        searchUserAdapter.getData().get(i);
                                userBean1.setIs_follow(userBean1.getIs_follow()== 0?1:0);
                            }
                        }
                        // userBean was already flipped by the loop, so the status sent is the new
                        // state the user asked for.
                        commonRequest.userFollow(TowerJsConstants.USER
                                ,userBean.getIs_follow(),userBean.getId());
                    }
                }
            });
        }
    }

    @Override
    public void onCaseResult(int code, Object result) {
        if (code == RequestCode.SEARCH_TAG){
            listHideState();
            SearchTagBean tagBean = (SearchTagBean) result;
            if (tagBean != null){
                // A non-empty page turns refresh and load-more back on, since listShowError turns
                // them off, then replaces the list on page 1 or appends on later pages.
                if (tagBean.getList() != null && tagBean.getList().size()>0){
                    srlSearchList.setEnableRefresh(true);
                    srlSearchList.setEnableLoadMore(true);
                    if (page == 1){
                        searchTagAdapter.setNewData(tagBean.getList());
                        srlSearchList.finishRefresh();
                    }else {
                        searchTagAdapter.addData(tagBean.getList());
                        srlSearchList.finishLoadMore();
                    }
                }else {
                    // An empty page 1 means no results: show the empty message with a retry that
                    // resends the same keyword and page. An empty later page ends paging.
                    if (page == 1){
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                getPresenter().requestCase(RequestCode.SEARCH_TAG,
                                        new SearchPresenter.SearchParams(content,1,page,15));
                            }
                        });
                    }else {
                        srlSearchList.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        }else if (code == RequestCode.SEARCH_USER){
            listHideState();
            SearchUserBean userBean = (SearchUserBean) result;
            if (userBean != null){
                // The same paging rules as the tag branch, for user results.
                if (userBean.getList() != null && userBean.getList().size()>0){
                    srlSearchList.setEnableRefresh(true);
                    srlSearchList.setEnableLoadMore(true);
                    if (page == 1){
                        searchUserAdapter.setNewData(userBean.getList());
                        srlSearchList.finishRefresh();
                    }else {
                        searchUserAdapter.addData(userBean.getList());
                        srlSearchList.finishLoadMore();
                    }
                }else {
                    if (page == 1){
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                getPresenter().requestCase(RequestCode.SEARCH_USER,
                                        new SearchPresenter.SearchParams(content,2,page,15));
                            }
                        });
                    }else {
                        srlSearchList.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        }else if (code == RequestCode.USER_FOLLOW){
            // Each follow reply settles the oldest queued row. If the queue is empty, nothing is
            // done.
            SearchUserBean.ListBean followBean = followBeans.poll();
            if (followBean == null){
                return;
            }
            for (int i = 0; i < searchUserAdapter.getData().size(); i++) {
                if (searchUserAdapter.getData().get(i).getId() == followBean.getId()){
                    // The local state was already set on click, so only a follow, not an unfollow,
                    // gets a toast; every matching row is redrawn.
                    if (searchUserAdapter.getData().get(i).getIs_follow() == 1){
                        ToastUtils.safeToast("关注成功");
                    }
                    searchUserAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onCaseError(int code, String msg) {
        // Every error first clears the status layout and shows the message as a toast.
        listHideState();
        ToastUtils.safeToast(msg);
        // A tag search error shows the message with a retry for the same keyword and page;
        // listShowError also turns off refresh and load-more.
        if (code == RequestCode.ERROR_SEARCH_TAG){
            listShowError(msg);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    getPresenter().requestCase(RequestCode.SEARCH_TAG,
                            new SearchPresenter.SearchParams(content,1,page,15));
                }
            });
        }else if (code == RequestCode.ERROR_USER_FOLLOW){
            // Follow request failed. Flips every row for the user of the oldest tapped row back,
            // undoing the local toggle made on click.
            ToastUtils.safeToast(msg);
            SearchUserBean.ListBean followBean = followBeans.poll();
            if (followBean == null){
                return;
            }
            for (int i = 0; i < searchUserAdapter.getData().size(); i++) {
                if (searchUserAdapter.getData().get(i).getId() == followBean.getId()){
                    SearchUserBean.ListBean userBean = searchUserAdapter.getData().get(i);
                    userBean.setIs_follow(userBean.getIs_follow() == 0 ? 1:0);
                    searchUserAdapter.notifyItemChanged(i);
                }
            }
        }else {
            // Any other error code is handled as a failed user search, and its retry sends a user
            // search for the same page.
            listShowError(msg);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    getPresenter().requestCase(RequestCode.SEARCH_USER,
                            new SearchPresenter.SearchParams(content,2,page,15));
                }
            });
        }
    }

    /**
     * Shows the loading state with an empty message, used before a new search or retry.
     */
    public void listShowLoading(){
        if (layoutStatus != null){
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }
    /**
     * Turns off refresh and load-more so no paging can start while a status is shown. onCaseResult
     * turns them back on when a non-empty page arrives.
     */
    public void listShowError(String errMsg){
        if (layoutStatus != null){
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(errMsg);
        }
        if (srlSearchList != null){
            srlSearchList.setEnableRefresh(false);
            srlSearchList.setEnableLoadMore(false);
        }
    }

    public void listHideState(){
        if (layoutStatus != null){
            layoutStatus.hideAll();
        }
    }
    /**
     * These two observers are tied to the host activity's lifecycle, not the fragment's, and are
     * skipped if the fragment is not attached.
     */
    private void initEvent(){
        if (getActivity() == null){
            return;
        }
        LiveEventBus.get("follow",FollowEvent.class).observe(
                getActivity(), new Observer<FollowEvent>() {
                    @Override
                    public void onChanged(FollowEvent followEvent) {
                        // Does nothing in tag mode or when the list is empty.
                        if (searchUserAdapter == null || searchUserAdapter.getData().size()<=0){
                            return;
                        }
                        int position=0;
                        while(position < searchUserAdapter.getData().size()){
                            // Applies a follow status changed elsewhere to every row with the
                            // event's item id; the whole list is redrawn for each match.
                            if (followEvent.getItemId() ==
                                    searchUserAdapter.getData().get(position).getId()){
                                searchUserAdapter.getData().get(position).setIs_follow(followEvent.getStatus());
                                searchUserAdapter.notifyDataSetChanged();
                            }
                            position++;
                        }
                    }
                });

        // After login, the current search is repeated from page 1.
        LiveEventBus.get("login_success",String.class).observe(getActivity(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Shows loading and reruns the stored keyword from page 1, replacing the list.
                listShowLoading();
                page = 1;
                initData(content);
            }
        });
    }

    @Override
    protected void onTrueVisibleChange(boolean isVisibleToUser, boolean isForceRefresh) {
        super.onTrueVisibleChange(isVisibleToUser, isForceRefresh);
        if (isVisibleToUser) {
            // Registered each time the fragment becomes visible, with the fragment as lifecycle
            // owner.
            LiveEventBus.get("search_user_tag", String.class).observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    // An empty keyword is ignored and the current list stays.
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    content = s;
                    //收到搜索的关键词,发起搜索
                    listShowLoading();
                    page = 1;
                    initData(content);
                }
            });
            // Empties whichever adapter has rows, then shows the empty message, which also turns
            // off refresh and load-more. content and page are left as they are.
            LiveEventBus.get("clear",String.class).observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                   if (searchTagAdapter != null && searchTagAdapter.getData().size()>0){
                       searchTagAdapter.cleanRV();
                   }
                   if (searchUserAdapter != null && searchUserAdapter.getData().size() >0){
                       searchUserAdapter.cleanRV();
                   }
                   listShowError(ResourceUtil.getString(R.string.empty_message));
                }
            });
        }
    }
}
