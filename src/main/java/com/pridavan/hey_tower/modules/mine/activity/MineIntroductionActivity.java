/*
 * Shows a paged list of introduction items, lets the viewer open one or see its review in a
 * dialog, and drops rows deleted elsewhere. initView sets up the list, shows the loading state and
 * asks the presenter for page one. onCaseResult replaces the list on page 1 and appends on later
 * pages, while onCaseError shows the message with a tap-to-retry from page 1. page is the only
 * paging state: refresh resets it and load-more bumps it. Rows are removed when an event with a
 * matching id arrives on the "updateList" LiveEventBus channel.
 */
package com.pridavan.hey_tower.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.MySecretMirrorTaskIntroductionList;
import com.obrirex.event.DelContentEvent;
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
import com.obrirex.view.dialog.VerifyIntroductionDialog;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.mine.adapter.MineIntroductionAdapter;
import com.pridavan.hey_tower.modules.power.activity.IntroductionDetailActivity;
import com.pridavan.hey_tower.modules.power.presenter.ISecretMirrorPresenter;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * describe：我的引见
 */
public class MineIntroductionActivity extends BaseCorePreloadActivity<ISecretMirrorPresenter> implements ICaseView {

    private CommonRefreshLayout srlIntroductionList;
    private CommonRecyclerView rvIntroductionList;
    private HeyTowerStatusLayout layoutStatus;
    private MineIntroductionAdapter mAdapter;
    /**
     * One-based page; 1 means replace the list, anything higher means append. Each request asks
     * for 10 rows.
     */
    private int page = 1;
    private CommonToolbar toolbar;
    /**
     * Rebuilt on each review tap; only the latest instance is kept.
     */
    private VerifyIntroductionDialog dialog;

    /**
     * 跳转我的引见
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, MineIntroductionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    @Override
    protected ISecretMirrorPresenter initPresenter() {
        return new ISecretMirrorPresenter(this);
    }

    @Override
    protected void initView() {
        srlIntroductionList = findViewById(R.id.srlIntroductionList);
        rvIntroductionList = findViewById(R.id.rvIntroductionList);
        layoutStatus = findViewById(R.id.layoutStatus);
        toolbar = findViewById(R.id.toolbar);
        listShowLoading();
        mAdapter = new MineIntroductionAdapter(new ArrayList<>());
        rvIntroductionList.setLayoutManager(new LinearLayoutManager(this));
        rvIntroductionList.addItemDecoration(new HeyTowerItemDecoration(RecyclerView.VERTICAL,SizeUtils.dp2px(10),true));
        rvIntroductionList.setAdapter(mAdapter);
        // The adapter is attached before initData runs, so the reply has a list to fill.
        initData();
        initListener();

        // Removes every row whose id equals the event's item id. After remove(i), the next row
        // shifts into index i, so i-- re-checks that index instead of skipping it. For example,
        // with ids [5, 5, 7] and an event for 5, both 5s go and 7 stays.
        LiveEventBus.get("updateList", DelContentEvent.class).observe(this, new Observer<DelContentEvent>() {

            @Override
            public void onChanged(DelContentEvent event) {

                if (mAdapter != null && mAdapter.getData().size() > 0) {
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        if (mAdapter.getData().get(i).getId() == event.getItemId()) {
                            mAdapter.remove(i);
                            i--;
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        // The constants 2 and 0, the current page and the page size 10 go with every request for
        // this list, including both retries.
        getPresenter().requestCase(RequestCode.MY_SECRET_MIRROR_INTRODUCTION_LIST, new ISecretMirrorPresenter.MyMirrorListParams(2, 0, page, 10));
    }

    private void initListener() {
        toolbar.setOnLeftClickListener(v -> finish());
        // Refresh goes back to page 1 so the reply replaces the list; load-more asks for the next
        // page, which is appended.
        srlIntroductionList.setOnRefreshListener(refreshLayout -> {
            page = 1;
            initData();
        });

        srlIntroductionList.setOnLoadMoreListener(refreshLayout -> {
            page += 1;
            initData();
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MySecretMirrorTaskIntroductionList.ListBean item = (MySecretMirrorTaskIntroductionList.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.layoutCollection) {
                // Opens the detail screen for the item's id, passing false as the second argument.
                IntroductionDetailActivity.open(this,item.getId(),false);
            }else if(view.getId()==R.id.tvCheck){
                // A comment_status of 0 shows only a toast. Any other value builds and shows the
                // review dialog from the item's reviewer, images, text and time.
                if (item.getComment_status() == 0) {
                    ToastUtils.safeToast("不要着急，导师正在路上！");
                } else {
                    // Multiplies comment_time by 1000 into millis, which feeds the relative-time
                    // text shown in the dialog.
                    long millis = BigDecimalUtil.mul(1000, item.getComment_time(), 0);
                    dialog = new VerifyIntroductionDialog(this);
                    dialog.setBean(item.getReviewer_info());
                    dialog.setImgList(item.getComment_cover_data());
                    dialog.setComment_content(item.getComment_content());
                    dialog.setComment_time(TimeUtils.getFriendlyTimeSpanByNow(millis));
                    dialog.setCallBack(new VerifyIntroductionDialog.CallBack() {
                        @Override
                        public void onItemClick(int position) {
                            // Tapping an image in the dialog opens the image viewer on the item's
                            // comment images at the tapped position. The cast selects the
                            // Serializable overload of putExtra.
                            Intent intent = new Intent(MineIntroductionActivity.this, PlusImgViewActivity.class);
                            intent.putExtra("img_list", (Serializable) item.getComment_cover_data());
                            intent.putExtra("position", position);
                            startActivity(intent);
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void onCaseResult(int requestCode, Object caseResponse) {
        // Any reply first hides the loading or error overlay.
        listHideState();
        if (requestCode == RequestCode.MY_SECRET_MIRROR_INTRODUCTION_LIST) {
            MySecretMirrorTaskIntroductionList result = (MySecretMirrorTaskIntroductionList) caseResponse;
            // A null reply changes nothing beyond hiding the overlay.
            if (result != null) {
                if (result.getList() != null && result.getList().size() > 0) {
                    srlIntroductionList.setEnableRefresh(true);
                    srlIntroductionList.setEnableLoadMore(true);
                    if (page == 1) {
                        mAdapter.setNewData(result.getList());
                        srlIntroductionList.finishRefresh();
                    } else {
                        mAdapter.addData(result.getList());
                        srlIntroductionList.finishLoadMore();
                    }
                } else {
                    // An empty first page clears old rows and shows the empty message, disabling
                    // refresh and load-more. The retry reuses page, which is 1 on this path.
                    if (page == 1) {
                        if (mAdapter.getData().size() > 0) {
                            mAdapter.cleanRV();
                        }
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                getPresenter().requestCase(RequestCode.MY_SECRET_MIRROR_INTRODUCTION_LIST, new ISecretMirrorPresenter.MyMirrorListParams(2, 0, page, 10));
                            }
                        });
                    } else {
                        // An empty later page only marks that no more data remains.
                        srlIntroductionList.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        }
    }

    @Override
    public void onCaseError(int requestCode, String msg) {
        listHideState();
        // Every error, whatever its request code, shows the message in the status view; tapping it
        // restarts from page 1.
        listShowError(msg);
        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
            @Override
            public void onStatusLayoutClicked() {
                listShowLoading();
                page = 1;
                getPresenter().requestCase(RequestCode.MY_SECRET_MIRROR_INTRODUCTION_LIST, new ISecretMirrorPresenter.MyMirrorListParams(2, 0, page, 10));
            }
        });
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_mine_introduction;
    }


    /**
     * Shows the spinner with an empty message; does nothing until initView has found the view.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * Shows e as the status text and disables refresh and load-more until a later non-empty load
     * turns them back on.
     */
    public void listShowError(String e) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(e);
        }
        if (srlIntroductionList != null) {
            srlIntroductionList.setEnableRefresh(false);
            srlIntroductionList.setEnableLoadMore(false);
        }

    }

    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

}
