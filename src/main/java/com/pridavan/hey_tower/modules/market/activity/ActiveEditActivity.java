/*
 * Shows the detail screen of one marketing activity. Another screen passes an id through open,
 * initFrom reads it back, and initView binds the toolbar and four text views before asking the
 * MarketPresenter for the FISSION_EDIT case with that id. The presenter answers through the
 * ICaseView callbacks. A result fills the period, status, current stage and remaining-prize texts
 * from a MarketingActivityBean, and an error becomes a toast. The toolbar's left button just
 * finishes the screen.
 */
package com.pridavan.hey_tower.modules.market.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.MarketingActivityBean;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.TimeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.market.presenter.MarketPresenter;

/**
 * 活动详情：活动时间、当前关卡与剩余奖品，数据来自 -121 请求
 */
public class ActiveEditActivity extends BaseCorePreloadActivity<MarketPresenter> implements ICaseView {

    private CommonToolbar toolbar;
    private AppCompatTextView tvActiveTime, tvStatus, tvPass, tvNum;
    private int id;

    /**
     * Puts the id under the "id" key, which initFrom reads back, so both places must keep the same
     * key.
     */
    public static void open(Context context, int id) {
        Intent intent = new Intent(context, ActiveEditActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        // Stays 0 when the intent has no "id" extra, and that 0 is still sent with the request.
        id = intent.getIntExtra("id", 0);
    }

    @Override
    protected MarketPresenter initPresenter() {
        return new MarketPresenter(this);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_active_edit;
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        tvActiveTime = findViewById(R.id.tvActiveTime);
        tvStatus = findViewById(R.id.tvStatus);
        tvPass = findViewById(R.id.tvPass);
        tvNum = findViewById(R.id.tvNum);
        toolbar.setOnLeftClickListener(v -> finish());
        // The request is sent only after every text view is bound, because the result handler
        // writes into them.
        getPresenter().requestCase(RequestCode.FISSION_EDIT, id);
    }

    @Override
    public void onCaseResult(int requestCode, Object data) {
        // Replies for other request codes and null data are ignored, so the texts stay as laid
        // out. The cast expects this request's data to be a MarketingActivityBean.
        if (requestCode == RequestCode.FISSION_EDIT && data != null) {
            MarketingActivityBean bean = (MarketingActivityBean) data;
            // 服务器给的是秒，换成毫秒
            long startTime = BigDecimalUtil.mul(1000, bean.getStart_time(), 0);
            long stopTime = BigDecimalUtil.mul(1000, bean.getStop_time(), 0);
            // Both ends are formatted as short dates and joined by a dash into one line.
            ExViewUtil.safeSetText(tvActiveTime, "活动时间：" + TimeUtils.getStringDateShort(startTime) + "—" + TimeUtils.getStringDateShort(stopTime));
            ExViewUtil.safeSetText(tvStatus, status(bean));
            ExViewUtil.safeSetText(tvPass, "当前关卡：" + bean.getCurrent_pass());
            ExViewUtil.safeSetText(tvNum, "剩余奖品：" + bean.getSurplus_reward_count());
        }
    }

    /**
     * complete_status 1, 2 and 3 each map to a fixed text and take priority over is_end. Any other
     * value falls back to is_end, where only 1 means ended. For example, status 2 with is_end 1
     * gives the waiting-for-prize text, and status 0 with is_end 1 gives the ended text.
     */
    private String status(MarketingActivityBean bean) {
        switch (bean.getComplete_status()) {
            case 1:
                return "已通关，请填写收货信息";
            case 2:
                return "等待发奖";
            case 3:
                return "奖品已发出";
            default:
                return bean.getIs_end() == 1 ? "活动已结束" : "闯关中";
        }
    }

    @Override
    public void onCaseError(int requestCode, String msg) {
        // Only shows the message; the texts stay empty and no retry is made.
        ToastUtils.safeToast(msg);
    }
}
