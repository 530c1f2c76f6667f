/*
 * Shows a paged list of the user's own introductions, lets the user pick one and publishes it
 * against the task id passed to open(). Pages of 10 are requested through the presenter;
 * pull-to-refresh resets page to 1 and load-more increments it. onCaseResult replaces the adapter
 * data on page 1 and appends it on later pages. Empty and failed loads show the status layout with
 * a tap-to-retry callback. An "updateList" event removes deleted introductions, and any result
 * other than the list request is taken as a successful publish, which closes the screen.
 */
package com.pridavan.hey_tower.modules.power.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.MySecretMirrorTaskIntroductionList;
import com.obrirex.event.DelContentEvent;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.power.adapter.PublishIntroductionAdapter;
import com.pridavan.hey_tower.modules.power.presenter.ISecretMirrorPresenter;

import java.util.ArrayList;

public class IntroductionPublishActivity extends BaseCorePreloadActivity<ISecretMirrorPresenter> implements ICaseView {


    private CommonRefreshLayout srlIntroductionList;
    private CommonRecyclerView rvIntroductionList;
    private HeyTowerStatusLayout layoutStatus;
    private CommonToolbar  toolbar;

    private PublishIntroductionAdapter mAdapter;
    /**
     * Shared by initData, the refresh and load-more listeners and onCaseResult, which replaces the
     * list when it is 1 and appends otherwise.
     */
    private int page = 1;
    /**
     * Read from the "id" extra, 0 when absent; used only as the third argument of the release
     * request.
     */
    private int secret_mirror_task_id;
    /**
     * Read from the "type" extra; 1 publishes as "secret_mirror_task", and any other value,
     * including the default 0, as "learning_card_son".
     */
    private int type;

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true,false);
    }

    /**
     * The extra keys "id" and "type" must match the ones read in initFrom.
     */
    public static void open(Context context, int id,int type) {
        Intent intent = new Intent(context, IntroductionPublishActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        secret_mirror_task_id = intent.getIntExtra("id", 0);
        type = intent.getIntExtra("type", 0);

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
        // The loading state stays visible until onCaseResult or onCaseError hides it or replaces
        // it with an error.
        listShowLoading();
        mAdapter = new PublishIntroductionAdapter(new ArrayList<>());
        rvIntroductionList.setLayoutManager(new LinearLayoutManager(this));
        //添加分割线
        rvIntroductionList.addItemDecoration(
                new HeyTowerItemDecoration(1,
                        SizeUtils.dp2px(20),
                        true
                )
        );
        rvIntroductionList.setAdapter(mAdapter);
        initData();
        initListener();

        // remove deleted items from the list
        LiveEventBus.get("updateList", DelContentEvent.class).observe(this, new Observer<DelContentEvent>() {
            @Override
            public void onChanged(DelContentEvent s) {
                if (mAdapter != null){
                    if (mAdapter.getData().size()>0){
                        // Compares each row's id with the event's item id and removes every
                        // matching row by its position.
                        for (int i = 0; i < mAdapter.getData().size(); i++) {
                            if (mAdapter.getData().get(i).getId() == s.getItemId()){
                                mAdapter.remove(i);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests the current page with page size 10; the first two arguments are always 1 and 0 in
     * this screen.
     */
    private void initData() {
        // -3823: list of own introductions
        getPresenter().requestCase(RequestCode.MY_SECRET_MIRROR_INTRODUCTION_LIST, new ISecretMirrorPresenter.MyMirrorListParams(1, 0, page, 10));
    }

    private void initListener() {

        toolbar.setOnLeftClickListener(view -> {
            finish();
        });

        // Publishing does nothing on an empty list and shows a toast while getSelPos() is -1,
        // meaning no row has been checked.
        toolbar.setOnRightClickListener(view -> {
            if (mAdapter != null){
                if (mAdapter.getData().size()>0){
                    if (mAdapter.getSelPos() == -1){
                        ToastUtils.safeToast("请选择要发布的攻略");
                    }else {
                        // The item type sent with the release request comes from the type extra,
                        // e.g. type 2 gives "learning_card_son".
                        String item_type = "";
                        if (type == 1){
                            item_type = "secret_mirror_task";
                        }else {
                            item_type = "learning_card_son";
                        }
                        // -3821: publish the selected introduction
                        getPresenter().requestCase(RequestCode.SECRET_MIRROR_INTRODUCTION_RELEASE, new ISecretMirrorPresenter.SelectListParams(mAdapter.getData().get(mAdapter.getSelPos()).getId(),item_type,secret_mirror_task_id));
                    }
                }
            }
        });

        srlIntroductionList.setOnRefreshListener(refreshLayout -> {
            // Resetting to 1 makes onCaseResult replace the list and finish the refresh rather
            // than the load-more.
            page = 1;
            initData();
        });
        srlIntroductionList.setOnLoadMoreListener(refreshLayout -> {
            // After the first page, page becomes 2 and that result is appended; an empty result
            // leaves page at its incremented value.
            page++;
            initData();
        });

        // layoutCollection opens the introduction's detail screen; imgCheck stores the tapped
        // position as the selection and rebinds every row.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MySecretMirrorTaskIntroductionList.ListBean listBean =  (MySecretMirrorTaskIntroductionList.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.layoutCollection){
                IntroductionDetailActivity.open(this,listBean.getId(),false);
            }else if (view.getId() == R.id.imgCheck){
                mAdapter.setSelPos(position);
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onCaseResult(int requestCode, Object result) {
        // The status layout is hidden for every result, including the release result.
        listHideState();
        if (requestCode == RequestCode.MY_SECRET_MIRROR_INTRODUCTION_LIST){
            MySecretMirrorTaskIntroductionList list = (MySecretMirrorTaskIntroductionList) result;
            if (list != null){
                if (list.getList() !=null && list.getList().size()>0){
                    // A non-empty page turns refresh and load-more back on, since listShowError
                    // turns both off.
                    srlIntroductionList.setEnableRefresh(true);
                    srlIntroductionList.setEnableLoadMore(true);
                    if (page == 1){
                        mAdapter.setNewData(list.getList());
                        srlIntroductionList.finishRefresh();
                    }else {
                        mAdapter.addData(list.getList());
                        srlIntroductionList.finishLoadMore();
                    }
                } else {
                    // Empty first page: clear any old rows and show the empty message; tapping it
                    // repeats the list request with the current page, which is 1 here.
                    if (page == 1){
                        srlIntroductionList.finishRefresh();
                        if (mAdapter.getData().size() > 0) {
                            //清空列表
                            mAdapter.cleanRV();
                        }
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                getPresenter().requestCase(RequestCode.MY_SECRET_MIRROR_INTRODUCTION_LIST, new ISecretMirrorPresenter.MyMirrorListParams(1, 0, page, 10));
                            }
                        });
                    }else {
                        // An empty later page ends paging, so no further load-more is triggered.
                        srlIntroductionList.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        }
        else {
            // Reached for any request code other than the list request, which in this screen is
            // the release request.
            ToastUtils.safeToast("发布成功，请耐心等待攻略审核！");
            finish();
        }

    }

    @Override
    public void onCaseError(int requestCode, String msg) {
        // List failure stops both refresh and load-more indicators, and the retry tap restarts
        // from page 1.
        if (requestCode == RequestCode.ERROR_MY_SECRET_MIRROR_INTRODUCTION_LIST){
            srlIntroductionList.finishRefresh();
            srlIntroductionList.finishLoadMore();
            listHideState();
            listShowError(msg);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    page = 1;
                    getPresenter().requestCase(RequestCode.MY_SECRET_MIRROR_INTRODUCTION_LIST, new ISecretMirrorPresenter.MyMirrorListParams(1, 0, page, 10));
                }
            });
        }else {
            // Other failures, such as a failed release, only toast; the screen and the current
            // selection stay as they are.
            ToastUtils.safeToast(msg);
        }
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_introduction_publish;
    }


    /**
     * 初始化状态显示控件
     * 显示加载中状态
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * 页面无数据展示异常或者弹出提示框时后关闭加载框及其他状态显示
     *
     * @param str 异常展示字符
     */
    public void listShowError(String str) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(str);
        }
        if (srlIntroductionList != null) {
            // Both gestures stay off while the status text is shown, until a non-empty list result
            // turns them back on.
            srlIntroductionList.setEnableRefresh(false);
            srlIntroductionList.setEnableLoadMore(false);
        }
    }

    /**
     * 页面数据展示无异常后关闭加载框及其他状态显示
     */
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

}
