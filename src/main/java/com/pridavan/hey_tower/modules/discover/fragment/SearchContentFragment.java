/*
 * Shows search results for either courses or exercises in one paged, pull-to-refresh list, picking
 * the kind from the "type" argument. Search text arrives on the "search_content" LiveEventBus
 * channel while the fragment is truly visible, and each new text restarts at page 1 with a
 * presenter request. The presenter answers through onCaseResult or onCaseError, which replace the
 * list on page 1, append on later pages, or show the status layout with a retry callback. The page
 * counter is moved by refresh and load-more before each request and is stepped back when a later
 * page fails. A "clear" event empties both adapters and shows the empty message.
 */
package com.pridavan.hey_tower.modules.discover.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.PracticeListBean;
import com.obrirex.bean.SearchCourseBean;
import com.obrirex.database.AccountHelper;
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
import com.pridavan.hey_tower.modules.discover.adpter.SearchCourseAdapter;
import com.pridavan.hey_tower.modules.discover.adpter.SearchExerciseAdapter;
import com.pridavan.hey_tower.modules.discover.presenter.SearchPresenter;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.power.activity.CourseDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.ExerciseDetailActivity;

import java.util.ArrayList;

/**
 *@Description 搜索数据展示页
 */
public class SearchContentFragment extends BaseFragment<SearchPresenter> implements ICaseView {

    private CommonRefreshLayout srlSearchList;
    private CommonRecyclerView rvSearchList;
    private HeyTowerStatusLayout layoutStatus;

    //课程
    private SearchCourseAdapter searchCourseAdapter;

    //练习
    private SearchExerciseAdapter searchExerciseAdapter;

    //1：课程  其他：练习
    private int type;
    /**
     * Last non-empty search text from the bus, reused by refresh, load-more and retry callbacks;
     * it stays null until the first search event arrives.
     */
    private String content;
    /**
     * Holds the page last asked for. Refresh sets it to 1, load-more raises it before requesting,
     * and a failed later page lowers it again; for example, after pages 1 and 2, load-more asks
     * for 3, and a failure returns it to 2.
     */
    private int page = 1;

    @Override
    protected SearchPresenter initPresenter() {
        // The presenter gets this fragment as its ICaseView, so its answers come back through
        // onCaseResult and onCaseError.
        return new SearchPresenter(this);
    }

    @Override
    protected void initFrom(Bundle bundle) {
        super.initFrom(bundle);
        if (bundle != null){
            // A missing "type" key gives 0, and so does a null bundle, and both fall into the
            // exercise branch everywhere type is tested.
            type = bundle.getInt("type",0);
        }
    }

    @Override
    protected void initView(View view) {
        srlSearchList = view.findViewById(R.id.srlSearchList);
        rvSearchList = view.findViewById(R.id.rvSearchList);
        layoutStatus = view.findViewById(R.id.layoutStatus);
        //课程Adapter
        searchCourseAdapter = new SearchCourseAdapter(new ArrayList<>());
        //练习Adapter
        searchExerciseAdapter = new SearchExerciseAdapter(new ArrayList<>());
        rvSearchList.addItemDecoration(new HeyTowerItemDecoration(1, SizeUtils.dp2px(10.0F), true));
        rvSearchList.setLayoutManager(new LinearLayoutManager(getAttachContext()));

        // The item animator may have been removed, hence the null check; a zero change duration
        // makes changed rows redraw without a fade.
        if (rvSearchList.getItemAnimator() != null) {
            rvSearchList.getItemAnimator().setChangeDuration(0);
        }

        // Both adapters are built and given listeners, but only the one matching type is attached
        // to the list.
        if (type == 1){//课程
            rvSearchList.setAdapter(searchCourseAdapter);
        }else{//练习
            rvSearchList.setAdapter(searchExerciseAdapter);
        }

        // Must run after the adapters above exist, since it sets listeners on both.
        initListener();
    }

    /**
     * Reads page and content at call time, so callers set page first; each request asks for ten
     * items.
     */
    private void initData() {
        if (type == 1){//课程
            getPresenter().requestCase(RequestCode.SEARCH_COURSE,new SearchPresenter.SearchCourseParams(content,page,10));
        }else{//练习
            getPresenter().requestCase(RequestCode.SEARCH_EXERCISE, new SearchPresenter.ExerciseParams(content, 0, 0, 3, page, 10));
        }
    }

    private void initListener() {
        // Restarting at page 1 makes onCaseResult replace the list instead of appending.
        srlSearchList.setOnRefreshListener(refreshLayout -> {
            page = 1;
            initData();
        });

        // Raised before the request so onCaseResult sees page above 1 and appends the results.
        srlSearchList.setOnLoadMoreListener(refreshLayout -> {
            page++;
            initData();
        });

        // item子控件点击监听
        searchCourseAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            // Opening a course needs a login; without one, the login screen opens and the tap is
            // dropped.
            if (!AccountHelper.getInstance().isLogin()){
                 LoginActivity.open(getAttachContext());
                 return;
            }else{
                SearchCourseBean.ListBean listBean = (SearchCourseBean.ListBean) adapter.getData().get(position);
                CourseDetailActivity.open(getAttachContext(),listBean.getId(),0);
            }
        });

        searchExerciseAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            // The row is read before the login check. An exercise with is_unlock equal to 0 only
            // shows a toast and does not open.
            PracticeListBean.ListBean listBean = (PracticeListBean.ListBean) adapter.getData().get(position);

            if (!AccountHelper.getInstance().isLogin()){
                LoginActivity.open(getAttachContext());
                return;
            }else{
                if (listBean.getIs_unlock() == 0){
                    ToastUtils.safeToast("练习暂未解锁！");
                    return;
                }

                ExerciseDetailActivity.open(getAttachContext(),listBean.getId());
            }
        });
    }

    @Override
    public void onCaseResult(int seq, Object data) {
        // The status layout is hidden before any result is handled, including a null one, which
        // then returns at once.
        listHideState();

        if (seq == RequestCode.SEARCH_COURSE) {

            SearchCourseBean searchCourseBean = (SearchCourseBean) data;

            if (searchCourseBean == null){
                return;
            }else{
                // A non-empty page turns refresh and load-more back on, since listShowError turns
                // both off.
                if (searchCourseBean.getList() != null && searchCourseBean.getList().size() > 0){
                    srlSearchList.setEnableLoadMore(true);
                    srlSearchList.setEnableRefresh(true);
                    if (page == 1){
                        searchCourseAdapter.setNewData(searchCourseBean.getList());
                        srlSearchList.finishRefresh();
                    }else{
                        searchCourseAdapter.addData(searchCourseBean.getList());
                        srlSearchList.finishLoadMore();
                    }
                }else{
                    // An empty first page shows the empty message with a retry that re-requests
                    // the same content at page 1. An empty later page marks the list as having no
                    // more data.
                    if (page == 1){
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        //重新加载
                        layoutStatus.setCallback(() -> {
                            //显示加载框
                            listShowLoading();
                            getPresenter().requestCase(RequestCode.SEARCH_COURSE,new SearchPresenter.SearchCourseParams(content,page,10));
                        });
                    }else{
                        srlSearchList.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        } else if (seq == RequestCode.SEARCH_EXERCISE) {
            PracticeListBean practiceListBean = (PracticeListBean) data;
            if (practiceListBean == null){
                return;
            }else{
                if (practiceListBean.getList() != null && practiceListBean.getList().size() > 0){
                    srlSearchList.setEnableLoadMore(true);
                    srlSearchList.setEnableRefresh(true);
                    if (page == 1){
                        searchExerciseAdapter.setNewData(practiceListBean.getList());
                        srlSearchList.finishRefresh();
                    }else{
                        searchExerciseAdapter.addData(practiceListBean.getList());
                        srlSearchList.finishLoadMore();
                    }
                }else{
                    // Mirrors the course branch: an empty first page gets the empty message and a
                    // retry, and an empty later page stops load-more.
                    if (page == 1){
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        //重新加载
                        layoutStatus.setCallback(() -> {
                            //显示加载框
                            listShowLoading();
                            getPresenter().requestCase(RequestCode.SEARCH_EXERCISE, new SearchPresenter.ExerciseParams(content, 0, 0, 3, page, 10));
                        });
                    }else{
                        srlSearchList.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        }

    }

    @Override
    public void onCaseError(int seq, String errMsg) {
        listHideState();
        ToastUtils.safeToast(errMsg);
        // Stepping page back lets the next load-more ask for the same page again; a failed first
        // page leaves page at 1 and only ends the refresh.
        if (page > 1) {
            page--;
            srlSearchList.finishLoadMore();
        } else {
            srlSearchList.finishRefresh();
        }
        // The error status and retry appear only for ERROR_SEARCH_COURSE; any other code ends with
        // the toast and the finished refresh or load-more.
        if (seq == RequestCode.ERROR_SEARCH_COURSE) {
            //显示提示框
            listShowError(errMsg);
            //重新加载
            layoutStatus.setCallback(() -> {
                //显示加载框
                listShowLoading();
                getPresenter().requestCase(RequestCode.SEARCH_COURSE,new SearchPresenter.SearchCourseParams(content,page,10));
            });
        }
    }

    /**
     * Shows the loading state over the list, used before a search or retry request.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * Shows the message over the list and disables pull gestures; only a non-empty result turns
     * them back on.
     */
    public void listShowError(String data) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(data);
        }
        if (srlSearchList != null) {
            srlSearchList.setEnableLoadMore(false);
            srlSearchList.setEnableRefresh(false);
        }
    }



    /**
     * Called at the start of every result and error so a stale loading or message state does not
     * stay on screen.
     */
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }


    @Override
    protected void onTrueVisibleChange(boolean isTrueVisible, boolean isFirstVisible) {
        super.onTrueVisibleChange(isTrueVisible, isFirstVisible);

        // Both observers are registered each time the fragment becomes truly visible, with the
        // fragment as lifecycle owner.
        if (isTrueVisible) {
            LiveEventBus.get("search_content", String.class).observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {

                    // TextUtils.isEmpty also covers null, so blank events neither change content
                    // nor start a request.
                    if (TextUtils.isEmpty(s))
                            return;
                    // Stored so later refresh, load-more and retry requests use the same text.
                    content = s;
                    listShowLoading();
                    page = 1;
                    // 按新的搜索内容从第一页请求
                    if (type == 1){//课程
                        getPresenter().requestCase(RequestCode.SEARCH_COURSE,new SearchPresenter.SearchCourseParams(s,page,10));
                    }else{//练习
                        getPresenter().requestCase(RequestCode.SEARCH_EXERCISE, new SearchPresenter.ExerciseParams(s, 0, 0, 3, page, 10));
                    }
                }
            });
            // Clear empties both adapters whatever the type and shows the empty message, which
            // also disables refresh and load-more until new results arrive.
            LiveEventBus.get("clear", String.class).observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    if (searchCourseAdapter.getData().size() > 0){
                        searchCourseAdapter.cleanRV();
                    }
                    if (searchExerciseAdapter.getData().size() > 0){
                        searchExerciseAdapter.cleanRV();
                    }
                    listShowError(ResourceUtil.getString(R.string.empty_message));
                }
            });
        }
    }

    @Override
    public int onCreateViewLayoutId() {
        // The layout must hold the srlSearchList, rvSearchList and layoutStatus views looked up in
        // initView.
        return R.layout.fragment_search_content;
    }

}
