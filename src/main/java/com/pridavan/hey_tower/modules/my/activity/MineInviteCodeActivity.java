/*
 * Lists the invite codes tied to an id, ten per page. A tap on a row copies that row's code to the
 * clipboard, and after a confirm dialog the user can ask for an exchange. Requests go through
 * MineActivePresenter, and results come back through onCaseResult and onCaseError, keyed by
 * DataConstants values. The shared page field decides whether a result replaces the list (page 1)
 * or is appended to it. HeyTowerStatusLayout covers the list for the loading, empty and error
 * states, and its retry reloads the current page.
 */
package com.pridavan.hey_tower.modules.my.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.base.mvp.BaseMvpActivity;
import com.common.base.mvp.ICaseView;
import com.common.bean.InviteCodeBean;
import com.common.contants.DataConstants;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.AlertDialog;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.my.adapter.InviteCodeAdapter;
import com.pridavan.hey_tower.modules.my.presenter.MineActivePresenter;

import java.util.ArrayList;

public class MineInviteCodeActivity extends BaseMvpActivity<MineActivePresenter> implements ICaseView {

    private CommonRecyclerView rvCodeList;
    private CommonRefreshLayout srlCodeList;
    private HeyTowerStatusLayout layoutStatus;
    private AppCompatButton btnExchange;
    private AppCompatTextView tvNum;

    /**
     * Next page to request, starting at 1. Refresh and a successful exchange set it back to 1, and
     * load more increments it.
     */
    private int page = 1;
    private InviteCodeAdapter inviteCodeAdapter;
    int id;
    private int num;
    private CommonToolbar toolbar;

    @Override
    public int getLayout() {
        return R.layout.activity_mine_invite_code;
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        // A missing extra falls back to the field's current value, which is 0 when nothing has set
        // it yet.
        id = intent.getIntExtra("id", id);
        num = intent.getIntExtra("num", num);
    }

    @Override
    public void initViewIds() {
        rvCodeList = findViewById(R.id.rvCodeList);
        srlCodeList = findViewById(R.id.srlCodeList);
        layoutStatus = findViewById(R.id.layoutStatus);
        btnExchange = findViewById(R.id.btnExchange);
        tvNum = findViewById(R.id.tvNum);
        toolbar = findViewById(R.id.toolbar);
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setStatusBarColor(this, R.color.colorMain);
        StatusBarUtil.setLightStatusBar(this, false, false);
    }

    @Override
    public void initView() {
        // The presenter is created and attached here, before the first list request is sent from
        // initData.
        mPresenter = new MineActivePresenter();
        mPresenter.attachView(this);
        // Shows the loading cover straight away; it stays until the first list result or error
        // arrives.
        listShowLoading();
        inviteCodeAdapter = new InviteCodeAdapter(new ArrayList<>());
        // 创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCodeList.setLayoutManager(layoutManager);
        rvCodeList.setAdapter(inviteCodeAdapter);
        // Shows the cost taken from the num extra; for example, num 3 gives 消耗3个茄子.
        tvNum.setText("消耗" + num + "个茄子");
    }

    @Override
    public void initData(Bundle bundle) {
        // Creates the presenter only if initView has not done so already, so that the request
        // below has a presenter to call.
        if (mPresenter == null) {
            mPresenter = new MineActivePresenter();
            mPresenter.attachView(this);
        }
        mPresenter.invite_code_list(id,page, 10);

    }

    @Override
    public void initListener() {
        super.initListener();
        // The refresh spinner is closed right after the request is sent, not when its result comes
        // back.
        srlCodeList.setOnRefreshListener(refreshLayout -> {
            page=1;
            mPresenter.invite_code_list(id,page, 10);
            srlCodeList.finishRefresh();
        });

        srlCodeList.setOnLoadMoreListener(refreshLayout -> {
            // page is raised before the request, so the result takes the page>1 branch of
            // onCaseResult and is appended.
            page++;
            mPresenter.invite_code_list(id,page, 10);
            srlCodeList.finishLoadMore();
        });
        inviteCodeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from the adapter's data at the clicked position, and only its
                // invite_code is copied.
                InviteCodeBean.InviteCodeListBean info = (InviteCodeBean.InviteCodeListBean) adapter.getData().get(position);
                copy(info.getInvite_code());
                ToastUtils.showShort("已经复制到剪切板");
            }
        });
        btnExchange.setOnClickListener(view -> AlertDialog.Builder.create()
                .withMessageText("确认兑换邀请码")
                .withCallback(new AlertDialog.Callback() {
                    @Override
                    public void onAlertClicked(boolean isPositiveClick) {
                        // Only the positive button sends the exchange request, and the quantity
                        // passed is fixed at 1.
                        if (isPositiveClick){
                            mPresenter.exchange_invite_code(id, 1);
                        }
                    }
                }).build(this).show());


        toolbar.setOnLeftClickListener(view -> finish());

    }

    @Override
    public void onCaseResult(int type, Object t) {
        if (type==DataConstants.MISSION_INVITE_LIST){
            listHideState();
            InviteCodeBean userAskListBean= (InviteCodeBean) t;
            // Only a non-empty list changes the adapter: page 1 replaces its rows and later pages
            // append. A null or empty result leaves the current rows as they are.
            if (userAskListBean!=null&&userAskListBean.getInvite_code_list()!=null && userAskListBean.getInvite_code_list().size()>0) {
                if (page==1){
                    inviteCodeAdapter.setNewData(userAskListBean.getInvite_code_list());
                }else {
                    inviteCodeAdapter.addData(userAskListBean.getInvite_code_list());
                }
            }
            // Emptiness is judged from the adapter, not from the last response. An empty later
            // page with rows already shown keeps the list visible; with no rows at all, the empty
            // message shows and a tap retries the current page.
            if (inviteCodeAdapter.getData().size()==0){
                listShowError(ResourceUtil.getString(R.string.empty_message));
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        mPresenter.invite_code_list(id,page, 10);
                    }
                });
            }
        }else if (type==DataConstants.MISSION_EXCHANGE_INVITE){
            // page is reset to 1, so this refetch replaces the list rather than appending.
            page=1;
            mPresenter.invite_code_list(id,page, 10);
        }
    }

    /**
     * 提示
     * @param l
     * @param msg
     */
    @Override
    public void onCaseError(int l, String msg) {
        // A list error covers the list with the message and offers a retry for the same page. An
        // exchange error only shows a toast and leaves the list as it was. Any other code is
        // ignored.
        if (l==DataConstants.ERROR_MISSION_INVITE_LIST){
            listShowError(msg);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    mPresenter.invite_code_list(id,page, 10);
                }
            });
        }else  if (l==DataConstants.ERROR_MISSION_EXCHANGE_INVITE){
            ToastUtils.showShort(msg);
        }
    }


    /**
     * 加载中
     */
    public void listShowLoading() {
        // Does nothing while the status view has not been looked up.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            // The loading text is cleared, so no message shows beside the loading state.
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }


    /**
     * 错误页面
     */
    public void listShowError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
    }

    /**
     * 清除页面
     */
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }



    /**
     * Passes the id and the cost shown in tvNum; initFrom reads them back under the same "id" and
     * "num" keys.
     */
    public static void open(int id,int num, Context context) {
        Intent intent = new Intent(context, MineInviteCodeActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("num", num);
        context.startActivity(intent);
    }

    private void copy(String content) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // A plain-text clip with no label; it replaces whatever was on the clipboard.
        ClipData mClipData = ClipData.newPlainText(null, content);
        cmb.setPrimaryClip(mClipData);
    }



}
