/*
 * Shows the notices of one publisher, paged ten at a time through
 * MineNewsPresenter.newNotice(page, 10, id), with id and title read from the launching intent.
 * Responses tagged MINE_MSG_NOTICE replace the list when page is 1 and are appended otherwise.
 * Tapping an item opens a screen chosen by its jump_type. Leaving through the toolbar back button
 * or the Back key posts the clearMsg event, which makes the inbox screen reload its first page and
 * counters.
 */
package com.pridavan.hey_tower.modules.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.base.mvp.BaseMvpActivity;
import com.common.base.mvp.ICaseView;
import com.common.bean.MyNoticeMsgBean;
import com.common.contants.DataConstants;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.my.adapter.NewsDetailAdapter;
import com.pridavan.hey_tower.modules.my.presenter.MineNewsPresenter;
import com.pridavan.hey_tower.modules.tower.activity.TowerCourseDetailActivity;
import com.pridavan.hey_tower.modules.tower.activity.TowerTagActivitiesActivity;

import java.util.ArrayList;

public class TowerNewsDetailActivity extends BaseMvpActivity<MineNewsPresenter> implements ICaseView {
    /**
     * Publisher id from the "id" extra, 0 if the extra is absent. It is sent with every newNotice
     * request.
     */
    private int id;
    private String title;
    private CommonToolbar toolbar;
    private HeyTowerStatusLayout layoutStatus;
    private int page = 1;
    private CommonRefreshLayout srlMsgList;
    private CommonRecyclerView rvMsgList;
    private NewsDetailAdapter newsDetailAdapter;

    @Override
    protected void initFrom(Intent it) {
        super.initFrom(it);
        // These keys must match the ones written in open.
        id = it.getIntExtra("id", 0);
        title = it.getStringExtra("name");
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setStatusBarColor(this, R.color.colorMain);
        StatusBarUtil.setLightStatusBar(this, false, false);
    }

    @Override
    public void initViewIds() {
        toolbar = findViewById(R.id.toolbar);
        layoutStatus = findViewById(R.id.layoutStatus);
        srlMsgList = findViewById(R.id.srlMsgList);
        rvMsgList = findViewById(R.id.rvMsgList);
    }

    @Override
    public void initListener() {
        super.initListener();
        srlMsgList.setOnRefreshListener(refreshLayout -> {
            page = 1;
            // Refresh reloads page 1 for the same publisher id. The indicator closes as soon as
            // the request is sent.
            mPresenter.newNotice(page, 10, id);
            srlMsgList.finishRefresh();
        });
        srlMsgList.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before the request, so the next page is asked for and its items
            // appended.
            page++;
            mPresenter.newNotice(page, 10, id);
            srlMsgList.finishLoadMore();
        });
        // Routes by jump_type, passing jump_id to the chosen screen. A jump_type outside 1–4 makes
        // the tap do nothing.
        newsDetailAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MyNoticeMsgBean.NoticeListBean bean = (MyNoticeMsgBean.NoticeListBean) adapter.getData().get(position);
            if (bean.getJump_type() == 1) {
                //课程
                TowerCourseDetailActivity.open(this, bean.getJump_id());
            } else if (bean.getJump_type() == 2) {
                DynamicDetailActivity.open(bean.getJump_id(), this);
            } else if (bean.getJump_type() == 3) {
                TowerTagActivitiesActivity.open(this, bean.getJump_id(), 2);
            } else if (bean.getJump_type() == 4) {
                TowerCourseDetailActivity.open(this, bean.getJump_id(), 1);
            }
        });
        toolbar.setOnLeftClickListener(v -> {
            // Posting before finish lets the inbox screen, which observes clearMsg, reload page 1
            // and its counters.
            LiveEventBus.get("clearMsg").post("");
            finish();
        });

    }

    @Override
    public void initView() {
        mPresenter = new MineNewsPresenter();
        mPresenter.attachView(this);
        // A null or empty title leaves the toolbar's default title.
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
        }
        newsDetailAdapter = new NewsDetailAdapter(new ArrayList<>());
        rvMsgList.setLayoutManager(new LinearLayoutManager(this));
        rvMsgList.setAdapter(newsDetailAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (mPresenter == null) {
            mPresenter = new MineNewsPresenter();
            mPresenter.attachView(this);
        }
        // First load requests the page value, which is 1 at this point.
        mPresenter.newNotice(page, 10, id);
    }

    @Override
    public void onCaseResult(int method, Object result) {
        if (method == DataConstants.MINE_MSG_NOTICE) {
            MyNoticeMsgBean noticeMsgBean = (MyNoticeMsgBean) result;
            if (noticeMsgBean != null) {
                // An empty page leaves the current items in place.
                if (noticeMsgBean.getNotice_list().size() > 0) {
                    if (page == 1) {
                        newsDetailAdapter.setNewData(noticeMsgBean.getNotice_list());
                    } else {
                        newsDetailAdapter.addData(noticeMsgBean.getNotice_list());
                    }
                }
                // The overlay is hidden only after a non-null MINE_MSG_NOTICE result, and is shown
                // again with the empty message if the adapter holds no items.
                listHideState();
                if (newsDetailAdapter.getData().size() == 0) {
                    listShowError(ResourceUtil.getString(R.string.empty_message));
                    layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                        public void onStatusLayoutClicked() {
                            TowerNewsDetailActivity.this.listShowLoading();
                            mPresenter.newNotice(page, 10, id);
                        }
                    });
                }


            }
        }
    }

    @Override
    public void onCaseError(int method, String error) {
        // Shows the error text. The retry callback requests the same page and id again.
        listShowError(error);
        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
            public void onStatusLayoutClicked() {
                TowerNewsDetailActivity.this.listShowLoading();
                mPresenter.newNotice(page, 10, id);
            }
        });
    }

    public void listShowLoading() {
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
    public int getLayout() {
        return R.layout.activity_tower_news_detail;
    }


    /**
     * Writes the extras that initFrom reads back under the same keys.
     */
    public static void open(Context context, int id, String name) {
        Intent it = new Intent(context, TowerNewsDetailActivity.class);
        it.putExtra("id", id);
        it.putExtra("name", name);
        context.startActivity(it);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The Back key posts clearMsg and finishes when it is released, and the event is consumed
        // by returning true. Every other key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_UP)) {
            LiveEventBus.get("clearMsg").post("");
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}
