/*
 * Shows the list of items awaiting review for one id passed in the launch intent, and lets the
 * user put an item into a card slot. open() stores the id as an extra and initFrom() reads it
 * back. initView() binds the views, shows the loading state and asks AutoKrCardPresenter for
 * TO_EXAMINE_EDIT. The presenter answers through onCaseResult or onCaseError, keyed by request
 * code, which fill the title, relative time and list or show an error state. An item child click
 * either opens the task detail or sends PUT_IN_LEARN_CARD, whose success updates that row in place
 * and opens the submit screen.
 */
package com.pridavan.hey_tower.modules.autokr.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.ToExamineEditBean;
import com.obrirex.database.AccountHelper;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.TimeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.autokr.adapter.YokeExamineEditAdapter;
import com.pridavan.hey_tower.modules.autokr.presenter.AutoKrCardPresenter;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;

import java.util.ArrayList;

/**
 * 待审核
 */
public class YokeToExamineEditActivity extends BaseCorePreloadActivity<AutoKrCardPresenter> implements ICaseView {
    private CommonToolbar toolbar;
    private CommonRecyclerView rvMsgList;
    private CommonRefreshLayout srlMsgList;
    private HeyTowerStatusLayout layoutStatus;
    private YokeExamineEditAdapter mAdapter;
    private AppCompatTextView tvTime;

    /**
     * Id read from the "id" extra in initFrom, 0 when absent; it is sent with every
     * TO_EXAMINE_EDIT request, including each retry.
     */
    private int id;
    /**
     * Decides whether a list result replaces the rows (1) or is appended to them; pull to refresh
     * and the error retry reset it to 1.
     */
    private int page = 1;
    /**
     * pos and cardId are captured on the put-in click, so the PUT_IN_LEARN_CARD result can update
     * that same row and open the submit screen for that card.
     */
    private int pos;
    private int cardId;

    /**
     * Starts this screen with the id under the "id" key, the same key initFrom reads back.
     */
    public static void open(Activity activity, int id) {
        Intent intent = new Intent(activity, YokeToExamineEditActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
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
        id = intent.getIntExtra("id", 0);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_yoke_to_examine_edit;
    }

    @Override
    protected AutoKrCardPresenter initPresenter() {
        return new AutoKrCardPresenter(this);
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        srlMsgList = findViewById(R.id.srlMsgList);
        rvMsgList = findViewById(R.id.rvMsgList);
        layoutStatus = findViewById(R.id.layoutStatus);
        tvTime = findViewById(R.id.tvTime);

        // Loading is shown before the first request; listHideState at the top of onCaseResult and
        // onCaseError hides it again.
        listShowLoading();
        // The adapter starts empty; rows arrive only through setNewData or addData in
        // onCaseResult.
        mAdapter = new YokeExamineEditAdapter(new ArrayList<>());
        rvMsgList.setLayoutManager(new LinearLayoutManager(this));
        rvMsgList.addItemDecoration(new HeyTowerItemDecoration(RecyclerView.VERTICAL, SizeUtils.dp2px(10), true));
        rvMsgList.setAdapter(mAdapter);
        initData();
        initListener();
    }

    private void initData() {
        getPresenter().requestCase(RequestCode.TO_EXAMINE_EDIT, id);
    }

    private void initListener() {
        toolbar.setOnLeftClickListener(v -> finish());

        // Resetting page to 1 makes the reply replace the list instead of being appended.
        srlMsgList.setOnRefreshListener(refreshLayout -> {
            page = 1;
            initData();
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ToExamineEditBean.ListBean item = mAdapter.getData().get(position);
            // Login is checked before either action; a logged-out user is sent to the login screen
            // and the click goes no further.
            if (!AccountHelper.getInstance().isLogin()) {
                LoginActivity.open(this);
                return;
            }
            // A tap on layoutContent opens the task detail for the item's work info id; a tap on
            // any other registered child view sends the put-in request with the item id and 1.
            if (view.getId() == R.id.layoutContent) {
                AutoKrTaskDetailActivity.open(this, item.getWorkInfo().getId());
            } else {
                pos = position;
                cardId = item.getId();
                getPresenter().requestCase(RequestCode.PUT_IN_LEARN_CARD, new AutoKrCardPresenter.PutInLearningCardParams(item.getId(), 1));
            }
        });
    }

    @Override
    public void onCaseResult(int what, Object result) {
        // The state layout is hidden for every result, so each branch below must show its own
        // empty or error state again if it needs one.
        listHideState();
        if (RequestCode.TO_EXAMINE_EDIT == what) {
            ToExamineEditBean bean = (ToExamineEditBean) result;
            if (bean != null) {
                toolbar.setTitle(bean.getName());
                //时间转换
                long timeMillis = BigDecimalUtil.mul(1000, bean.getComment_time(), 0);
                tvTime.setText(TimeUtils.getFriendlyTimeSpanByNow(timeMillis));
                if (bean.getList() != null && bean.getList().size() > 0) {//数据
                    // A non-empty page turns refresh and load more back on, since listShowError
                    // turns them off.
                    srlMsgList.setEnableRefresh(true);
                    srlMsgList.setEnableLoadMore(true);
                    if (page == 1) {
                        mAdapter.setNewData(bean.getList());
                        srlMsgList.finishRefresh();
                    } else {
                        mAdapter.addData(bean.getList());
                        srlMsgList.finishLoadMore();
                    }
                } else {//无数据
                    if (page == 1) {
                        if (mAdapter.getData().size() > 0) {//有刷新出来过数据需要先删除旧数据再显示补位
                            mAdapter.cleanRV();
                        }
                        srlMsgList.finishRefresh();
                        // listShowError also disables refresh and load more, so tapping the status
                        // layout is the only way to retry; its callback shows loading again and
                        // requests with the same id.
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                getPresenter().requestCase(RequestCode.TO_EXAMINE_EDIT, id);
                            }
                        });
                    } else {
                        // An empty later page only ends load more; the rows already shown stay and
                        // no empty state appears.
                        srlMsgList.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        } else if (RequestCode.PUT_IN_LEARN_CARD == what) {
            // The row at pos is marked submitted and redrawn in place without reloading the list;
            // the size check only guards against an empty list.
            if (mAdapter != null && mAdapter.getData().size() > 0) {
                mAdapter.getData().get(pos).setIs_submited(1);
                mAdapter.notifyItemChanged(pos);
            }

            // Posts the "del_card" event with an empty payload for any LiveEventBus observers,
            // then shows a toast and opens CardSubmitActivity for the clicked card.
            LiveEventBus.get("del_card").post("");
            ToastUtils.safeToast("放入卡槽成功！");
            CardSubmitActivity.open(this, cardId);
        }
    }

    @Override
    public void onCaseError(int what, String error) {
        listHideState();
        // Only a failure of the list request replaces the screen with the error state, and its
        // retry resets page to 1; any other failure code is only shown as a toast.
        if (RequestCode.ERROR_TO_EXAMINE_EDIT == what) {
            srlMsgList.finishRefresh();
            listShowError(error);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    page = 1;
                    getPresenter().requestCase(RequestCode.TO_EXAMINE_EDIT, id);
                }
            });
        } else {
            ToastUtils.safeToast(error);
        }
    }

    /**
     * Makes the status layout visible with an empty loading message over the list.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * Shows the given text in the status layout and disables both refresh and load more until a
     * non-empty page turns them back on.
     */
    public void listShowError(String error) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(error);
        }
        if (srlMsgList != null) {
            srlMsgList.setEnableRefresh(false);
            srlMsgList.setEnableLoadMore(false);
        }
    }

    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }
}
