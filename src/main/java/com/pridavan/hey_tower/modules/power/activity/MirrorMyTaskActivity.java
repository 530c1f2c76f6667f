/*
 * Shows a paged list of task works for the task id passed to open(), and opens
 * MirrorTaskDetailActivity for a tapped row. Each request passes the current page and a fixed 10
 * to ISecretMirrorPresenter. initView puts up the loading overlay, builds the adapter with 10dp
 * item spacing and sends the first request. Refresh resets page to 1, and load-more increments it
 * before requesting. onCaseResult replaces the rows for page 1 and appends them for later pages;
 * an empty page switches to an empty status or a no-more-data footer. listShowError disables both
 * swipe gestures, so the status layout's retry callback is the way back after an empty or failed
 * load.
 */
package com.pridavan.hey_tower.modules.power.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrirex.bean.SecretMirrorTaskWorkListBean;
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
import com.pridavan.hey_tower.modules.power.adapter.MirrorMyTaskAdapter;
import com.pridavan.hey_tower.modules.power.presenter.ISecretMirrorPresenter;

import java.util.ArrayList;

/**
 * @Description 镜像界面
 */
public class MirrorMyTaskActivity extends BaseCorePreloadActivity<ISecretMirrorPresenter>
                                implements ICaseView {
    private CommonRefreshLayout      srlIntroductionList;
    private CommonRecyclerView       rvIntroductionList;
    private HeyTowerStatusLayout     layoutStatus;
    private CommonToolbar            toolbar;

    private MirrorMyTaskAdapter mAdapter;
    /**
     * Current page, shared by refresh (reset to 1), load-more (incremented first), the retry
     * callbacks and onCaseResult's choice between replacing and appending.
     */
    private int page=1;
    /**
     * Task id from the "id" extra, 0 when absent; it is sent as the first MirrorListParams
     * argument.
     */
    private int secret_mirror_task_id;

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this,R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this,true,false);
    }

    public static void open(Context context, int id){
        Intent intent =new Intent(context, MirrorMyTaskActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }
    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        secret_mirror_task_id =intent.getIntExtra("id",0);
    }

    @Override
    protected ISecretMirrorPresenter initPresenter() {
        return new ISecretMirrorPresenter(this);
    }

    @Override
    protected void initView() {
        srlIntroductionList =findViewById(R.id.srlIntroductionList);
        rvIntroductionList =findViewById(R.id.rvIntroductionList);
        layoutStatus =findViewById(R.id.layoutStatus);
        toolbar =findViewById(R.id.toolbar);

        // The overlay goes up first so the list stays covered until a result or error callback
        // calls listHideState.
        listShowLoading();
        mAdapter =new MirrorMyTaskAdapter(new ArrayList<>());
        rvIntroductionList.setLayoutManager(new LinearLayoutManager(this));
        rvIntroductionList.addItemDecoration(new HeyTowerItemDecoration(1,
               SizeUtils.dp2px(10),true));
        rvIntroductionList.setAdapter(mAdapter);
        // The first request goes out before initListener runs; mAdapter must exist by then because
        // initListener registers the child click on it.
        initData();

        initListener();
    }

    private void initData() {
        getPresenter().requestCase(RequestCode.SECRET_MIRROR_TASK_WORK_LIST,
                new ISecretMirrorPresenter.MirrorListParams(secret_mirror_task_id,page, 10));
    }

    private void initListener() {
        toolbar.setOnLeftClickListener(v -> {
            finish();
        });

        srlIntroductionList.setOnRefreshListener(refreshLayout -> {
            page=1;
            initData();
        });
        srlIntroductionList.setOnLoadMoreListener(refreshLayout -> {
            // page is incremented before requesting, so onCaseResult sees a page above 1 and
            // appends instead of replacing.
            page++;
            initData();
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Rows here are single SecretMirrorTaskWorkListBean.ListBean items, so the tapped
            // position maps straight to the id opened in the detail screen.
            MirrorTaskDetailActivity.open(this,((SecretMirrorTaskWorkListBean.ListBean)adapter.getData().get(position)).getId());
        });

    }

    @Override
    public void onCaseResult(int requestCode, Object result) {
        // The overlay is hidden for any request code before the switch, while only
        // SECRET_MIRROR_TASK_WORK_LIST results change the list.
        listHideState();
        switch (requestCode){
            case RequestCode.SECRET_MIRROR_TASK_WORK_LIST:
                SecretMirrorTaskWorkListBean partData = (SecretMirrorTaskWorkListBean) result;
                if (partData != null) {
                    if (partData.getList()!= null && partData.getList().size() > 0) {
                        // Re-enables the gestures that listShowError turned off, so a successful
                        // page restores swipe refresh and load-more.
                        srlIntroductionList.setEnableRefresh(true);
                        srlIntroductionList.setEnableLoadMore(true);

                        // Example: a pull-to-refresh sets page to 1 and the new rows replace the
                        // old ones; after one load-more, page is 2 and the rows are appended
                        // below.
                        if (page == 1) {
                            mAdapter.setNewData(partData.getList() );
                            srlIntroductionList.finishRefresh();
                        } else {
                            mAdapter.addData(partData.getList() );
                            srlIntroductionList.finishLoadMore();
                        }
                    } else {
                        // Empty first page: stale rows are cleared and the empty message is shown.
                        // The retry callback re-requests the current page, which is still 1.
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
                                    getPresenter().requestCase(RequestCode.SECRET_MIRROR_TASK_WORK_LIST,
                                            new ISecretMirrorPresenter.MirrorListParams(secret_mirror_task_id,page, 10));
                                }
                            });
                        } else {
                            // An empty later page ends paging with a no-more-data footer and keeps
                            // the rows already loaded.
                            srlIntroductionList.finishLoadMoreWithNoMoreData();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onCaseError(int requestCode, String error) {

        // Only -61432 errors (the -3832 list) change the screen; for other codes even the loading
        // overlay stays as it was.
        switch (requestCode){
            case RequestCode.ERROR_SECRET_MIRROR_TASK_WORK_LIST:
                listHideState();
                listShowError(error);
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        // The retry starts again from page 1 whatever page failed, so the next
                        // result replaces the rows.
                        page=1;
                        getPresenter().requestCase(RequestCode.SECRET_MIRROR_TASK_WORK_LIST,
                                new ISecretMirrorPresenter.MirrorListParams(secret_mirror_task_id,page, 10));
                    }
                });
                break;
        }
    }

    /**
     * Null-guarded because layoutStatus is only set in initView; it blanks the loading text before
     * showing the spinner.
     */
    public   void listShowLoading(){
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

        // Disables both gestures while a status is up, so tapping the status layout is the way to
        // reload.
        if (srlIntroductionList !=null){
            srlIntroductionList.setEnableRefresh(false);
            srlIntroductionList.setEnableLoadMore(false);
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
        return R.layout.activity_mirror_my_task;
    }
}
