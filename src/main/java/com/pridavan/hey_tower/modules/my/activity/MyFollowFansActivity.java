/*
 * Shows one paged list, either the accounts the user follows or the user's fans, chosen once by
 * the integer "type" extra that open puts in the Intent: 1 means follows and any other value means
 * fans. initFrom reads the type, initView builds the matching adapter, initListener wires refresh,
 * load-more and row taps, and initData asks the presenter for the first page; the listeners use
 * the adapter that initView created. Presenter replies arrive in onCaseResult keyed by code, where
 * page decides whether data replaces or extends the list. A follow tap flips the row's flag at
 * once, sends the request through CommonRequest and queues the row in followBeans so the matching
 * reply can redraw it.
 */
package com.pridavan.hey_tower.modules.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.base.mvp.BaseMvpActivity;
import com.common.base.mvp.ICaseView;
import com.common.bean.MyFansBean;
import com.common.bean.MyFollowBean;
import com.common.contants.BaseConfig;
import com.common.contants.DataConstants;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.data.CommonRequest;
import com.pridavan.hey_tower.modules.my.adapter.MyFansListAdapter;
import com.pridavan.hey_tower.modules.my.adapter.MyFollowListAdapter;
import com.pridavan.hey_tower.modules.my.presenter.MyFollowFansPresenter;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * @Title: 我的关注、我的粉丝
 */
public class MyFollowFansActivity extends BaseMvpActivity<MyFollowFansPresenter> implements ICaseView {

    private CommonRefreshLayout srlAuthorList;
    private CommonRecyclerView rvAuthorList;
    private CommonToolbar toolbar;
    private HeyTowerStatusLayout layoutStatus;
    /**
     * Page number last requested, counted from 1. Refresh resets it to 1 and load-more raises it.
     * onCaseResult reads it to choose between replacing the rows (page 1) and appending them
     * (later pages).
     */
    private int page = 1;
    /**
     * 1 selects the follow list and any other value the fans list. Only one of the two adapters
     * below is created, so the other stays null.
     */
    private int type;
    private MyFollowListAdapter followListAdapter;
    private MyFansListAdapter fansListAdapter;
    private CommonRequest commonRequest;
    /**
     * The rows whose follow buttons were tapped, in the order their requests were sent. Each
     * follow reply redraws the oldest one.
     */
    private final LinkedList<Object> followBeans = new LinkedList<>();

    /**
     * 初始化Intent
     */
    @Override
    protected void initFrom(Intent b) {
        // A missing "type" extra defaults to 0, which shows the fans list.
        super.initFrom(b);
        //通过Intent获取数据
        type = b.getIntExtra("type", 0);
    }

    public void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setStatusBarColor(this, R.color.colorMain);
        StatusBarUtil.setLightStatusBar(this, false, false);
    }

    @Override
    public void initViewIds() {
        srlAuthorList = findViewById(R.id.srlAuthorList);
        rvAuthorList = findViewById(R.id.rvAuthorList);
        toolbar = findViewById(R.id.toolbar);
        layoutStatus = findViewById(R.id.layoutStatus);
    }

    @Override
    public void initView() {
        // Covers the list with the loading status until the first onCaseResult or onCaseError
        // hides or replaces it.
        listShowLoading();
        //初始化Presenter
        mPresenter = new MyFollowFansPresenter();
        mPresenter.attachView(this);
        commonRequest = new CommonRequest(this);
        rvAuthorList.setLayoutManager(new LinearLayoutManager(this));
        if (rvAuthorList.getItemAnimator() != null) {
            // With a zero change duration, notifyItemChanged from a follow reply redraws the row
            // at once instead of cross-fading it.
            rvAuthorList.getItemAnimator().setChangeDuration(0);
        }
        // Only the adapter matching type is built. initListener and onCaseResult use that same
        // adapter, so they must branch on type the same way.
        if (type == 1) {
            toolbar.setTitle("我的关注");
            followListAdapter = new MyFollowListAdapter(new ArrayList<>());
            rvAuthorList.setAdapter(followListAdapter);
        } else {
            toolbar.setTitle("我的粉丝");
            fansListAdapter = new MyFansListAdapter(new ArrayList<>());
            rvAuthorList.setAdapter(fansListAdapter);
        }
    }

    @Override
    public void initListener() {
            super.initListener();
            if (type == 1) {
                // Refresh goes back to page 1 so that the reply replaces the list. The spinner is
                // closed right after the request is sent, not when the data arrives.
                srlAuthorList.setOnRefreshListener(refreshlayout -> {
                    page = 1;
                    mPresenter.myFollow(page, 10);
                    srlAuthorList.finishRefresh();
                });
                srlAuthorList.setOnLoadMoreListener(refreshLayout -> {
                    // Load-more asks for the next 10 rows, for example page 2 after the first
                    // load, and onCaseResult appends them.
                    page = page + 1;
                    mPresenter.myFollow(page, 10);
                    srlAuthorList.finishLoadMore();
                });
                followListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    MyFollowBean.UserFollowListBean item = (MyFollowBean.UserFollowListBean) adapter.getData().get(position);
                    if (view.getId() == R.id.tvFollow) {
                        // The row is queued so the follow result can redraw it.
                        followBeans.add(item);
                        // The flag is flipped before the request so that userFollow receives the
                        // new state. A row with is_follow 0 sends 1, and a row with 1 sends 0.
                        item.setIs_follow(item.getIs_follow() == 0 ? 1 : 0);
                        commonRequest.userFollow(BaseConfig.USER,item.getIs_follow(),item.getUid());
                        // Observers of refreshUserInfo are told to reload as soon as the request
                        // is sent, before its result is known.
                        LiveEventBus.get("refreshUserInfo").post("");

                    } else if (view.getId() == R.id.imgHead) {
                        MineUserInfoActivity.open(this, item.getUid());
                    }
                });
            } else {
                srlAuthorList.setOnRefreshListener(refreshlayout -> {
                    page = 1;
                    mPresenter.myFans(page, 10);
                    srlAuthorList.finishRefresh();
                });
                srlAuthorList.setOnLoadMoreListener(refreshLayout -> {
                    page = page + 1;
                    mPresenter.myFans(page, 10);
                    srlAuthorList.finishLoadMore();
                });
                fansListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    MyFansBean.FansListBean item = (MyFansBean.FansListBean) adapter.getData().get(position);
                    if (view.getId() == R.id.tvFollow) {
                       // Same queue, flip and send steps as the follow list, applied to a fans
                       // row.
                       followBeans.add(item);
                        item.setIs_follow(item.getIs_follow() == 0 ? 1 : 0);
                        commonRequest.userFollow(BaseConfig.USER,item.getIs_follow(),item.getUid());
                        LiveEventBus.get("refreshUserInfo").post("");
                    } else if (view.getId() == R.id.imgHead) {
                        MineUserInfoActivity.open(this,item.getUid());
                    }


                });
            }
        toolbar.setOnLeftClickListener(v -> {
            finish();
        });
    }

    @Override
    public void initData(Bundle b) {
        // Creates and attaches the presenter here if initView has not done so, so the first
        // request has a presenter to go through.
        if (mPresenter == null) {
            mPresenter = new MyFollowFansPresenter();
            mPresenter.attachView(this);
        }
        if (type == 1) {
            mPresenter.myFollow(page, 10);
        } else {
            mPresenter.myFans(page, 10);
        }
    }


    @Override
    public void onCaseResult(int code, Object result) {
        // Every reply, a follow reply included, first clears the loading or error status over the
        // list.
        listHideState();
        if (code == DataConstants.MINE_FOLLOW) {
            MyFollowBean myFollowBean = (MyFollowBean) result;
            if (myFollowBean != null) {
                // Page 1 replaces the rows and later pages append them. A null bean changes
                // nothing but still goes through the empty check below.
                if (page == 1) {
                    followListAdapter.setNewData(myFollowBean.getUser_follow_list());
                } else {
                    followListAdapter.addData(myFollowBean.getUser_follow_list());
                }
            }
            // An empty list after the reply shows the empty message. Tapping it reloads the
            // current page, which is not always page 1.
            if (followListAdapter.getData().size() == 0) {
                listShowError(ResourceUtil.getString(R.string.empty_message));
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        mPresenter.myFollow(page, 10);
                    }
                });
            }

        } else if (code == DataConstants.MINE_FANS) {
            // Same replace-or-append and empty handling as the follow branch, applied to the fans
            // adapter.
            MyFansBean myFansBean = (MyFansBean) result;
            if (myFansBean != null) {
                if (page == 1) {
                    fansListAdapter.setNewData(myFansBean.getFans_list());
                } else {
                    fansListAdapter.addData(myFansBean.getFans_list());
                }
            }
            if (fansListAdapter.getData().size() == 0) {
                listShowError(ResourceUtil.getString(R.string.empty_message));
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        mPresenter.myFans(page, 10);
                    }
                });
            }
        } else if (code == DataConstants.USER_FOLLOW) {
            // A row that has left the list since is not redrawn.
            Object followBean = followBeans.poll();
            // Each reply takes the oldest queued row: after taps on rows A then B, the first reply
            // redraws A. An empty queue yields null, whose index is -1, so nothing is redrawn.
            if (type == 1) {
                if (followListAdapter.getData().indexOf(followBean) >= 0) {
                    followListAdapter.notifyItemChanged(followListAdapter.getData().indexOf(followBean));
                }
            }else {
                if (fansListAdapter.getData().indexOf(followBean) >= 0) {
                    fansListAdapter.notifyItemChanged(fansListAdapter.getData().indexOf(followBean));
                }
            }
        }
    }

    @Override
    public void onCaseError(int type, String message) {
        ToastUtils.showShort(message);
        // A failed follow request still takes its row off the queue, so later replies stay matched
        // to their own taps in send order.
        if (type == DataConstants.ERROR_USER_FOLLOW) {
            followBeans.poll();
        }
        // Every error, follow failures included, covers the list with the error status and a retry
        // that reloads the current page.
        listShowError(message);
        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
            @Override
            public void onStatusLayoutClicked() {
                listShowLoading();
                // The outer class is named here because the parameter type in this method holds
                // the error code, not the list type.
                if (MyFollowFansActivity.this.type == 1) {
                    mPresenter.myFollow(page, 10);
                } else {
                    mPresenter.myFans(page, 10);
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_follow_fans;
    }

    /**
     * These status helpers do nothing while layoutStatus is null, that is before initViewIds has
     * bound it.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    public void listShowError(String message) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(message);
        }
    }

    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    public static void open(int type, Context context) {
        Intent intent = new Intent(context, MyFollowFansActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
