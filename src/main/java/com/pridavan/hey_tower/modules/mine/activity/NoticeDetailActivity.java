/*
 * Shows one sender's notices as a paged list and turns taps on a notice into navigation. `open`
 * passes `uid` and `title` as extras, and `initFrom` reads them back. `initView` builds the list,
 * wires the listeners and asks the presenter for page 1. `onCaseResult` and `onCaseError` then
 * update the adapter and the status layout. The `page` field is shared by the pull gesture, the
 * result handler and the retry callbacks: 1 means replace the list, and anything higher means
 * append to it.
 */
package com.pridavan.hey_tower.modules.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrirex.bean.MyNoticeListBean;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.constants.UMEventBus;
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
import com.pridavan.hey_tower.modules.discover.activity.ActiveDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.DynamicDetailActivity;
import com.pridavan.hey_tower.modules.mine.adapter.NoticeListAdapter;
import com.pridavan.hey_tower.modules.mine.presenter.IMessagePresenter;
import com.pridavan.hey_tower.modules.power.activity.CollectionDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.CourseDetailActivity;

import java.util.ArrayList;

/**
 * 通知详情
 */
public class NoticeDetailActivity extends BaseCorePreloadActivity<IMessagePresenter> implements ICaseView {
    private CommonToolbar toolbar;
    private CommonRefreshLayout srlMessageList;
    private CommonRecyclerView rvMessage;
    private NoticeListAdapter mAdapter;
    private HeyTowerStatusLayout layoutStatus;
    /**
     * One-based page counter. The pull gesture raises it, the retry callbacks reset it to 1, and
     * `onCaseResult` reads it to choose between `setNewData` and `addData`.
     */
    private int page = 1;
    /**
     * Read from the intent with a default of 0 and sent with every list request.
     */
    private int uid;
    private String title;

    @Override
    protected IMessagePresenter initPresenter() {
        return new IMessagePresenter(this);
    }

    /**
     * The extra keys "uid" and "title" must match the ones read in `initFrom`; the screen is
     * started for a result with request code 300.
     */
    public static void open(Activity activity, int uid, String title) {
        Intent intent = new Intent(activity, NoticeDetailActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, 300);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        uid = intent.getIntExtra("uid", 0);
        title = intent.getStringExtra("title");
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        // An empty or missing title leaves the toolbar with whatever title the layout gives it.
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
        }
        srlMessageList = findViewById(R.id.srlMessageList);
        rvMessage = findViewById(R.id.rvMessage);
        layoutStatus = findViewById(R.id.layoutStatus);
        // The loading state is shown before the first request goes out. It is hidden by
        // `listHideState` when a result arrives, or replaced by `listShowError`.
        listShowLoading();
        // Load-more is switched off because paging runs through the refresh (pull-down) gesture
        // instead.
        srlMessageList.setEnableLoadMore(false);
        mAdapter = new NoticeListAdapter(new ArrayList<>());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // With reverse layout, position 0 sits at the bottom and rows added by `addData` are drawn
        // above the existing ones. Pulling down at the top therefore shows the next page where the
        // user is looking.
        manager.setReverseLayout(true);
        rvMessage.setLayoutManager(manager);
        rvMessage.addItemDecoration(new HeyTowerItemDecoration(1,
                SizeUtils.dp2px(10.0F), true));
        rvMessage.setAdapter(mAdapter);
        // The listeners must be attached after `mAdapter` and `srlMessageList` are assigned above,
        // and before the first request is sent.
        initListener();
        initData();
    }

    private void initData() {
        // Requests 10 notices per page for the current `page`, which is still 1 here.
        getPresenter().requestCase(RequestCode.MY_NOTICE_MSG,
                new IMessagePresenter.MessageOptionsParams(page, 10, uid));
    }

    private void initListener() {
        srlMessageList.setOnRefreshListener(refreshLayout -> {
            // `page` is raised before the request so that `onCaseResult` sees a value above 1 and
            // appends. For example, after the first load `page` is 1; the first pull sends page 2,
            // appends its rows and finishes the refresh indicator.
            page++;
            getPresenter().requestCase(RequestCode.MY_NOTICE_MSG,
                    new IMessagePresenter.MessageOptionsParams(page, 10, uid));
        });

        toolbar.setOnLeftClickListener(v -> finish());

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MyNoticeListBean.ListBean data = (MyNoticeListBean.ListBean) adapter.getData().get(position);
            // The click-count request goes out for every child click, before the view id is
            // checked. That includes avatar taps and notices with no jump type.
            getPresenter().requestCase(RequestCode.NOTICE_CLICK_COUNT,
                    data.getNotice_id());
            if (view.getId() == R.id.layoutNoticeInfo) {
                // Notices without a jump type are counted but open nothing.
                if (TextUtils.isEmpty(data.getJump_type())) {
                    return;
                }
                UMEventBus.getInstance().umEvent(this, "click_systemMessage", "systemMessage", data.getNotice_id());
                // Only these four jump types open a screen, each one receiving `jump_id`; any
                // other type only logs the analytics event.
                if (data.getJump_type().equals(TowerJsConstants.COURSE)) {
                    CourseDetailActivity.open(this, data.getJump_id(), 0);
                } else if (data.getJump_type().equals(TowerJsConstants.COLLECTION)) {
                    CollectionDetailActivity.open(this, data.getJump_id());
                } else if (data.getJump_type().equals(TowerJsConstants.DYNAMIC)) {
                    DynamicDetailActivity.open(this, data.getJump_id(), false);
                } else if (data.getJump_type().equals(TowerJsConstants.ACTIVITY)) {
                    ActiveDetailActivity.open(this, data.getJump_id());
                }
            } else if (view.getId() == R.id.imgUserHead) {
                // A tap on the avatar opens the personal page of the notice's user.
                PersonalPageActivity.open(this, data.getUser_info().getUid());
            }
        });
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    public void onCaseResult(int type, Object result) {
        // Results of any other request type, such as the click count, are ignored here.
        if (type == RequestCode.MY_NOTICE_MSG) {
            //消息列表
            listHideState();
            // A null result changes nothing beyond hiding the status layout above.
            MyNoticeListBean data = (MyNoticeListBean) result;
            if (data != null) {
                if (data.getList() != null && data.getList().size() > 0) {
                    // Pulling is turned back on because `listShowError` turns it off on error or
                    // empty states.
                    srlMessageList.setEnableRefresh(true);
                    if (page == 1) {
                        // Page 1 replaces the whole list. This covers both the first load and a
                        // retry.
                        mAdapter.setNewData(data.getList());
                    } else {
                        mAdapter.addData(data.getList());
                        srlMessageList.finishRefresh();
                    }
                } else {
                    // An empty page shows the empty state only on page 1. On later pages it just
                    // stops the refresh spinner and leaves `page` at the value it was raised to.
                    if (page == 1) {
                        //暂无消息
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        // The retry goes back to page 1 so that the reloaded result replaces the
                        // list rather than being appended to it.
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                page = 1;
                                getPresenter().requestCase(RequestCode.MY_NOTICE_MSG,
                                        new IMessagePresenter.MessageOptionsParams(page, 10, uid));
                            }
                        });
                    }else {
                        srlMessageList.finishRefresh();
                    }
                }
            }
        }
    }

    @Override
    public void onCaseError(int type, String error) {
        // Runs for every request type; a failed -158 (reported as -2528) is dropped so the loaded
        // list stays. Retry always reloads the list from page 1.
        if (type == RequestCode.ERROR_NOTICE_CLICK_COUNT) {
            return;
        }
        // An error on any page, including a pull for a later page, shows the error state and
        // disables pulling. Pulling stays off until a non-empty list arrives again.
        listShowError(error);
        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
            @Override
            public void onStatusLayoutClicked() {
                listShowLoading();
                page = 1;
                getPresenter().requestCase(RequestCode.MY_NOTICE_MSG,
                        new IMessagePresenter.MessageOptionsParams(page, 10, uid));
            }
        });
    }

    /**
     * 通知加载中
     */
    public void listShowLoading() {
        // This method is public and is also called from result callbacks, so it guards against a
        // status layout that has not yet been looked up in `initView`.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * 通知显示错误体
     */
    public void listShowError(String message) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(message);
        }
        if (srlMessageList != null) {
            // Pulling stays disabled while the error or empty state is shown; `onCaseResult` turns
            // it back on once rows arrive.
            srlMessageList.setEnableRefresh(false);
        }
    }

    /**
     * 通知隐藏状态布局提示
     */
    public void listHideState() {
        // Hides every state of the status layout so the list underneath is visible.
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }
}
