/*
 * Shows a paged, pull-to-refresh list of mirror entries for the id passed to open(), and opens
 * MirrorEditActivity when a card in a row is tapped. Each request passes the current page and a
 * fixed 10 to ISecretMirrorPresenter. initView shows a loading overlay, builds the adapter and
 * sends the first request. onCaseResult and onCaseError then hide that overlay and either fill the
 * adapter or show an empty or error status with a tap-to-retry callback. The page field is shared
 * by the refresh, load-more and retry paths, and it decides whether a result replaces the list or
 * extends it.
 */
package com.pridavan.hey_tower.modules.power.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrirex.bean.SecretMirrorListBean;
import com.obrirex.constants.UMEventBus;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.power.adapter.MirrorListAdapter;
import com.pridavan.hey_tower.modules.power.presenter.ISecretMirrorPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 照见
 */
public class MirrorListActivity extends BaseCorePreloadActivity<ISecretMirrorPresenter>implements ICaseView {
    /**
     * Target id read from the "id" extra in initFrom, 0 when absent; it is the first
     * MirrorListParams argument on every request.
     */
    private int id;
    private CommonToolbar toolbar;
    private CommonRefreshLayout srlMirrorList;
    private CommonRecyclerView rvMirrorList;
    private HeyTowerStatusLayout layoutStatus;

    private MirrorListAdapter mAdapter;
    /**
     * 1-based page of the current request. Refresh and the error retry reset it to 1, load-more
     * increments it before requesting, and onCaseResult compares it with 1 to choose between
     * replacing and appending.
     */
    private int page = 1;


    @Override
    protected ISecretMirrorPresenter initPresenter() {
        return new ISecretMirrorPresenter(this);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setLightStatusBar(this, true, true);
    }

    /**
     * Starts this screen with id under the "id" extra that initFrom reads back.
     */
    public static void open(Context context,int id){
        Intent intent =new Intent(context,MirrorListActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        id =intent.getIntExtra("id",0);
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        srlMirrorList = findViewById(R.id.srlMirrorList);
        rvMirrorList = findViewById(R.id.rvMirrorList);
        layoutStatus = findViewById(R.id.layoutStatus);

        // The loading overlay goes up before the first request so the list area stays covered
        // until onCaseResult or onCaseError calls listHideState.
        listShowLoading();
        mAdapter =new MirrorListAdapter(new ArrayList<>());
        rvMirrorList.setLayoutManager(new LinearLayoutManager(this));
        rvMirrorList.setAdapter(mAdapter);
        // The first request is sent before initListener attaches handlers; mAdapter must already
        // exist because initListener registers the child click on it.
        initData();

        initListener();
    }

    private void initData() {
        // Sends whatever page is current; callers change page first, and this method never moves
        // it itself.
        getPresenter().requestCase(RequestCode.SECRET_MIRROR_LIST,new ISecretMirrorPresenter.MirrorListParams
                (id,page, 10));
    }

    private void initListener() {
        toolbar.setOnLeftClickListener(v -> {
            finish();
        });
        srlMirrorList.setOnRefreshListener(refreshLayout -> {
            page=1;
            initData();
        });
        srlMirrorList.setOnLoadMoreListener(refreshLayout -> {
            // page is bumped before the request, so the response for page 2 is appended by
            // onCaseResult rather than replacing the list.
            page++;
            initData();
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Each adapter row is itself a List of SecretMirrorListBean.ListBean, one per card, so
            // the tapped child view picks the element whose id is opened: layoutContent uses index
            // 0 and layoutContent2 uses index 1.
            List datas = (List) adapter.getData().get(position);
            if (view.getId()==R.id.layoutContent){
                if (datas!=null && datas.size()>0){
                    MirrorEditActivity.open(MirrorListActivity.this,((SecretMirrorListBean.ListBean) datas.get(0)).getId());
                }

            }else if (view.getId()==R.id.layoutContent2){
                if (datas!=null && datas.size()>0){
                    MirrorEditActivity.open(MirrorListActivity.this,((SecretMirrorListBean.ListBean) datas.get(1)).getId());
                }

            }
        });

    }

    @Override
    public void onCaseResult(int requestCode, Object result) {
        listHideState();
        SecretMirrorListBean partData = (SecretMirrorListBean) result;
        // The analytics event fires for each result, including null or empty ones, before the data
        // is inspected.
        UMEventBus.getInstance().umEvent(this, "through_secret");
        if (partData != null) {
            if (partData.getList() != null && partData.getList().size() > 0) {
                // Refresh and load-more are re-enabled here because listShowError switches both
                // off, so a successful page after an empty or error state restores the gestures.
                srlMirrorList.setEnableRefresh(true);
                srlMirrorList.setEnableLoadMore(true);

                // Example: after a pull-to-refresh, page is 1 and the new list replaces the rows;
                // after two load-mores, page is 3 and the rows are appended.
                if (page == 1) {
                    mAdapter.setNewData(partData.getList());
                    srlMirrorList.finishRefresh();
                } else {
                    mAdapter.addData(partData.getList());
                    srlMirrorList.finishLoadMore();
                }
            } else {
                // An empty first page is the empty state: stale rows are cleared, the empty
                // message is shown, and tapping the status layout re-requests the current page,
                // which is 1 here.
                if (page == 1) {
                    //判断当前是否还有数据 有数据的话 强制清除
                    if (mAdapter.getData().size() > 0) {
                        mAdapter.cleanRV();
                    }
                    listShowError(ResourceUtil.getString(R.string.empty_message));
                    layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                        @Override
                        public void onStatusLayoutClicked() {
                            listShowLoading();
                            getPresenter().requestCase(RequestCode.SECRET_MIRROR_LIST,
                                    new ISecretMirrorPresenter.MirrorListParams
                                            (id,page, 10));
                        }
                    });
                } else {
                    // An empty later page marks the end of the list: load-more stops with its
                    // no-more-data footer and the existing rows stay.
                    srlMirrorList.finishLoadMoreWithNoMoreData();
                }
            }
        }
    }

    @Override
    public void onCaseError(int requestCode, String error) {
        listHideState();
        listShowError(error);
        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
            @Override
            public void onStatusLayoutClicked() {
                listShowLoading();
                // A retry after an error restarts from page 1 whatever page failed, so the next
                // result replaces the list.
                page=1;
                getPresenter().requestCase(RequestCode.SECRET_MIRROR_LIST,
                        new ISecretMirrorPresenter.MirrorListParams
                                (id,page, 10));
            }
        });

    }

    /**
     * Null-guarded because layoutStatus is only assigned in initView; it blanks the loading text
     * before showing the spinner.
     */
    public void listShowLoading(){
        if (layoutStatus!=null){
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * 展示错误
     *
     * @param msg
     */
    public void listShowError(String msg){
        if (layoutStatus !=null){
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }

        // Swipe refresh and load-more are turned off while a status is shown, so tapping the
        // status layout is the way to request again until a non-empty result re-enables them.
        if (srlMirrorList !=null){
            srlMirrorList.setEnableRefresh(false);
            srlMirrorList.setEnableLoadMore(false);
        }
    }

    /**
     * 隐藏占位页面
     */
    public void listHideState(){
        if (layoutStatus!=null){
            layoutStatus.hideAll();
        }
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_mirror_list;
    }
}
