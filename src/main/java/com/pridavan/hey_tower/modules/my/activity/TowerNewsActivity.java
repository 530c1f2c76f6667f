/*
 * Shows the user's message inbox: four counter rows at the top, each opening a detail screen for
 * one message kind, and a paged list of notices below whose items open a per-publisher detail
 * screen. Each load calls MineNewsPresenter.myNew(page, 10), and the answer comes back through
 * onCaseResult as a MyMessageBean. That bean sets the four badge counts and either replaces the
 * list (page 1) or appends to it. The page field is shared by first load, pull-to-refresh,
 * load-more, retry and the clearMsg event. msgAdapter is created in initView and dereferenced in
 * initListener, so initView has to run first.
 */
package com.pridavan.hey_tower.modules.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.base.mvp.BaseMvpActivity;
import com.common.base.mvp.ICaseView;
import com.common.bean.MyMessageBean;
import com.common.contants.DataConstants;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.my.adapter.MyMsgAdapter;
import com.pridavan.hey_tower.modules.my.presenter.MineNewsPresenter;

import java.util.ArrayList;

public class TowerNewsActivity extends BaseMvpActivity<MineNewsPresenter> implements ICaseView {
    private CommonToolbar toolbar;
    private RelativeLayout layoutNewEggPlant;
    private RelativeLayout layoutNewComment;
    private RelativeLayout layoutNewThumbs;
    private RelativeLayout layoutNewFollow;
    private HeyTowerStatusLayout layoutStatus;
    private CommonRecyclerView rvNews;
    /**
     * One-based page index of the notice list. onCaseResult reads it to decide whether a response
     * replaces the adapter data (page 1) or is appended (any later page).
     */
    private int page = 1;
    private MyMsgAdapter msgAdapter;
    private CommonRefreshLayout srlNewsList;


    /**
     * Badge views inside the four counter rows, looked up by the newsXxx helpers in initView and
     * filled in by onCaseResult.
     */
    private AppCompatTextView tvPraise;
    private AppCompatTextView tvComment;
    private AppCompatTextView tvEggPlant;
    private AppCompatTextView tvFollow;

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setStatusBarColor(this, R.color.colorMain);
        StatusBarUtil.setLightStatusBar(this, false, false);
    }

    @Override
    public void initViewIds() {
        toolbar = findViewById(R.id.toolbar);
        layoutNewEggPlant = findViewById(R.id.layoutNewEggPlant);
        layoutNewComment = findViewById(R.id.layoutNewComment);
        layoutNewThumbs = findViewById(R.id.layoutNewThumbs);
        layoutNewFollow = findViewById(R.id.layoutNewFollow);
        layoutStatus = findViewById(R.id.layoutStatus);
        rvNews = findViewById(R.id.rvNews);
        srlNewsList = findViewById(R.id.srlNewsList);
    }

    @Override
    public void initView() {
        // The presenter is created and attached here, and initData and the event handler create it
        // again only if it is still null, so every myNew call has an attached view to report back
        // to.
        mPresenter = new MineNewsPresenter();
        mPresenter.attachView(this);
        newsEggPlant();
        newsComment();
        newsThumbs();
        newsFollow();
        rvNews.setLayoutManager(new LinearLayoutManager(this));
        msgAdapter = new MyMsgAdapter(new ArrayList<>());
        rvNews.setAdapter(msgAdapter);
        // Bound to this activity's lifecycle, so the event is delivered only while this screen is
        // active. Posting "clearMsg" from the detail screen re-fetches the first page, so the
        // counters and the list reflect what was just read.
        LiveEventBus.get("clearMsg", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Re-creates and attaches the presenter if none exists, so the reload below never
                // runs against a null presenter.
                if (mPresenter == null) {
                    mPresenter = new MineNewsPresenter();
                    mPresenter.attachView(TowerNewsActivity.this);
                }
                // Resetting to 1 makes the response replace the whole list rather than append to
                // whatever page was loaded last.
                page = 1;
                mPresenter.myNew(page, 10);
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        // Pull-to-refresh reloads the first ten items. The refresh indicator is closed as soon as
        // the request is sent, not when onCaseResult runs.
        srlNewsList.setOnRefreshListener(refreshLayout -> {
            page = 1;
            mPresenter.myNew(page, 10);
            srlNewsList.finishRefresh();
        });
        srlNewsList.setOnLoadMoreListener(refreshLayout -> {
            // The page is incremented before the request. For example, after the first load (page
            // 1) a load-more asks for page 2, and since page is no longer 1 the result is
            // appended.
            page++;
            mPresenter.myNew(page, 10);
            srlNewsList.finishLoadMore();
        });
        msgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the layoutMsgList child view react. The position indexes the
                // adapter's current data.
                if (view.getId() == R.id.layoutMsgList) {
                    MyMessageBean.NewNoticeBean bean = (MyMessageBean.NewNoticeBean) adapter.getData().get(position);
                    // Passes the notice's publisher uid as the detail screen's id and the nickname
                    // as its toolbar title.
                    TowerNewsDetailActivity.open(TowerNewsActivity.this, bean.getPublish_uid(), bean.getNickname());
                }
            }
        });


        toolbar.setOnLeftClickListener(v -> {
            finish();
        });
        // Each counter row opens MsgDetailActivity with its own integer type: 1 here, 3, 2 and 4
        // for the rows below.
        layoutNewThumbs.setOnClickListener(v -> {
            MsgDetailActivity.open(this, 1);
        });
        layoutNewComment.setOnClickListener(v -> {
            MsgDetailActivity.open(this, 3);
        });
        layoutNewEggPlant.setOnClickListener(v -> {
            MsgDetailActivity.open(this, 2);
        });
        layoutNewFollow.setOnClickListener(v -> {
            MsgDetailActivity.open(this, 4);
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (mPresenter == null) {
            mPresenter = new MineNewsPresenter();
            mPresenter.attachView(this);
        }
        // First load of the first page, ten items per page.
        mPresenter.myNew(page, 10);
    }


    /**
     * Each of the four row helpers sets the row's title text and keeps the row's tvMsg view as
     * that row's badge.
     */
    private void newsThumbs() {
        TextView tvTitle = layoutNewThumbs.findViewById(R.id.tvTitle);
        tvTitle.setText("收到的赞");
        tvPraise = layoutNewThumbs.findViewById(R.id.tvMsg);
    }


    private void newsComment() {
        TextView tvTitle = layoutNewComment.findViewById(R.id.tvTitle);
        tvTitle.setText("新的评论");
        tvComment = layoutNewComment.findViewById(R.id.tvMsg);
    }

    private void newsEggPlant() {
        TextView tvTitle = layoutNewEggPlant.findViewById(R.id.tvTitle);
        tvTitle.setText("收到的茄子");
        tvEggPlant = layoutNewEggPlant.findViewById(R.id.tvMsg);

    }

    private void newsFollow() {
        TextView tvTitle = layoutNewFollow.findViewById(R.id.tvTitle);
        tvTitle.setText("新的关注");
        tvFollow = layoutNewFollow.findViewById(R.id.tvMsg);
    }


    @Override
    public void onCaseResult(int method, Object result) {
        // The status overlay is hidden on every result, whatever the method. It is then shown
        // again below only if the list ends up empty.
        listHideState();
        if (method == DataConstants.MINE_MSG) {
            MyMessageBean myMessageBean = (MyMessageBean) result;
            if (myMessageBean != null) {
                // A zero count hides the badge; any other count shows it with the number as text.
                // For example, new_praise 3 shows a visible "3", and new_praise 0 hides it.
                tvPraise.setVisibility(myMessageBean.getNew_praise() == 0 ? View.GONE : View.VISIBLE);
                tvComment.setVisibility(myMessageBean.getNew_comment() == 0 ? View.GONE : View.VISIBLE);
                tvEggPlant.setVisibility(myMessageBean.getNew_eggplant() == 0 ? View.GONE : View.VISIBLE);
                tvFollow.setVisibility(myMessageBean.getNew_follow() == 0 ? View.GONE : View.VISIBLE);
                tvPraise.setText(myMessageBean.getNew_praise() + "");
                tvComment.setText(myMessageBean.getNew_comment() + "");
                tvEggPlant.setText(myMessageBean.getNew_eggplant() + "");
                tvFollow.setText(myMessageBean.getNew_follow() + "");
                // A null or empty notice list leaves the adapter data unchanged. An empty later
                // page therefore adds nothing, and an empty refresh keeps the old items.
                if (myMessageBean.getNew_notice() != null && myMessageBean.getNew_notice().size() > 0) {
                    if (page == 1) {
                        msgAdapter.setNewData(myMessageBean.getNew_notice());
                    } else {
                        msgAdapter.addData(myMessageBean.getNew_notice());
                    }
                }
            }
            // If nothing is shown after merging, the empty-message status appears. Its tap
            // callback shows the loader and requests the current page again.
            if (msgAdapter.getData().size() == 0) {
                listShowError(ResourceUtil.getString(R.string.empty_message));
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    public void onStatusLayoutClicked() {
                        TowerNewsActivity.this.listShowLoading();
                        mPresenter.myNew(page, 10);
                    }
                });
            }
        }
    }

    @Override
    public void onCaseError(int method, String error) {
        // On failure the page value is left as it was, so the retry callback requests the same
        // page that failed.
        listShowError(error);
        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
            public void onStatusLayoutClicked() {
                TowerNewsActivity.this.listShowLoading();
                mPresenter.myNew(page, 10);
            }
        });
    }

    /**
     * These three status helpers check layoutStatus for null, so calling them before initViewIds
     * has no effect.
     */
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
        return R.layout.activity_tower_news;
    }

    /**
     * Starts the inbox screen without extras.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, TowerNewsActivity.class));
    }

}
