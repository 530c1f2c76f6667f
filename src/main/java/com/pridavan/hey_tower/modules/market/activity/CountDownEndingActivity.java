/*
 * Shows what happened after an activity's countdown ended: the receiving address and the shipping
 * tracking for one activity id. The view setup prepares rvExpress with an empty ExpressAdapter and
 * then asks MarketPresenter for the ending data. onCaseResult fills the name, phone and address,
 * the courier name and tracking number, and hands the tracking list to the adapter. Any section
 * whose part of the response is null keeps the text it had, and errors only raise a toast.
 */
package com.pridavan.hey_tower.modules.market.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrirex.bean.CountDownEndBean;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.obrirex.view.recyclerview.MaxHeightRecyclerView;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.market.adapter.ExpressAdapter;
import com.pridavan.hey_tower.modules.market.presenter.MarketPresenter;

import java.util.ArrayList;

/**
 * 活动倒计时
 */
public class CountDownEndingActivity extends BaseCorePreloadActivity<MarketPresenter> implements ICaseView {
    private CommonToolbar toolbar;
    private MaxHeightRecyclerView rvExpress;
    private ExpressAdapter expressAdapter;
    private AppCompatTextView tvName, tvPhone, tvAddress, tvExpress, tvExpressNum;
    /**
     * Read from the "id" extra, 0 when it is missing; its only use is the FISSION_COUNT_END
     * request.
     */
    private int id;

    public static void open(Context context, int id) {
        Intent intent = new Intent(context, CountDownEndingActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setLightStatusBar(this, true, true);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        id = intent.getIntExtra("id", 0);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_count_down_ending;
    }

    @Override
    protected MarketPresenter initPresenter() {
        return (new MarketPresenter(this));
    }

    @Override
    protected void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.toolbar);
        rvExpress = findViewById(R.id.rvExpress);
        tvName = findViewById(R.id.tvName);
        tvPhone = findViewById(R.id.tvPhone);
        tvAddress = findViewById(R.id.tvAddress);
        tvExpress = findViewById(R.id.tvExpress);
        tvExpressNum = findViewById(R.id.tvExpressNum);
        rvExpress.setLayoutManager(new LinearLayoutManager(this));
        // Item spacing is converted from 20dp to pixels with SizeUtils, so it scales with screen
        // density.
        rvExpress.addItemDecoration(new HeyTowerItemDecoration(1, SizeUtils.dp2px(20), true));
        // The adapter starts with an empty list, so rvExpress shows nothing until a result
        // supplies entries.
        expressAdapter = new ExpressAdapter(new ArrayList<>());
        rvExpress.setAdapter(expressAdapter);
        initData();
        initListener();
    }

    private void initListener() {
        toolbar.setOnLeftClickListener(view -> finish());

    }

    private void initData() {
        // This is the only request the screen makes; without a result, every field keeps its
        // layout text.
        getPresenter().requestCase(RequestCode.FISSION_COUNT_END, id);
    }

    @Override
    public void onCaseResult(int requestCode, Object param) {
        if (requestCode == RequestCode.FISSION_COUNT_END) {
            CountDownEndBean data = (CountDownEndBean) param;
            if (data != null) {
                if (data.getReceiving_address() != null) {
                    ExViewUtil.safeSetText(tvName, data.getReceiving_address().getName());
                    ExViewUtil.safeSetText(tvPhone, data.getReceiving_address().getPhone());
                    ExViewUtil.safeSetText(tvAddress, data.getReceiving_address().getDetail_address());
                }
                if (data.getLogisticsInfo()!=null){
                    // Both courier lines get fixed Chinese labels, "快递公司：" before the courier name
                    // and "快递单号：" before the tracking number.
                    ExViewUtil.safeSetText(tvExpress, "快递公司："+data.getLogisticsInfo().getLogistics_name());
                    ExViewUtil.safeSetText(tvExpressNum, "快递单号："+data.getLogisticsInfo().getLogistics_order_number());
                    // A null or empty tracking list leaves the adapter as it was, which on the
                    // first result is the empty list created in initView.
                    if (data.getLogisticsInfo().getLogistics_list()!=null&&data.getLogisticsInfo().getLogistics_list().size()>0){
                        expressAdapter.setNewData(data.getLogisticsInfo().getLogistics_list());
                    }
                }

            }
        }
    }

    @Override
    public void onCaseError(int requestCode, String param) {
        // The message is shown as a toast and nothing is retried, so the screen stays as it was.
        ToastUtils.safeToast(param);
    }

}
