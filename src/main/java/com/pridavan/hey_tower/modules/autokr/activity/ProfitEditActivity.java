/*
 * Shows the points earned for one item: its name, a "+" profit line and a grayscale head image.
 * The id passed in through the launching Intent is read in initFrom, and initView binds the views
 * and at once requests the PROFIT_EDIT case from the presenter. onCaseResult fills the views from
 * the returned bean, and onCaseError only shows a toast.
 */
package com.pridavan.hey_tower.modules.autokr.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.ProfitEditBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.autokr.presenter.AutoKrCardPresenter;
import com.pridavan.hey_tower.modules.code.RequestCode;

public class ProfitEditActivity extends BaseCorePreloadActivity<AutoKrCardPresenter> implements ICaseView {
    private CommonToolbar toolbar;
    private AppCompatImageView imgCover;
    private AppCompatTextView tvProfit;
    private AppCompatTextView tvName;
    /**
     * Id from the "id" extra, defaulting to 0 when missing; it is the only argument of the
     * PROFIT_EDIT request.
     */
    private int id;

    public static void open(Context context, int id) {
        Intent intent = new Intent(context, ProfitEditActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this,R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this,true,false);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        this.id = intent.getIntExtra("id", 0);
    }

    @Override
    protected AutoKrCardPresenter initPresenter() {
        return new AutoKrCardPresenter(this);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_profit_edit;
    }

    @Override
    protected void initView() {
        imgCover = (AppCompatImageView) findViewById(R.id.imgCover);
        tvProfit = (AppCompatTextView) findViewById(R.id.tvProfit);
        tvName = (AppCompatTextView) findViewById(R.id.tvName);
        toolbar = (CommonToolbar) findViewById(R.id.toolbar);
        // The request starts before the back listener is set, but the result only uses the three
        // text and image fields bound above.
        getPresenter().requestCase(RequestCode.PROFIT_EDIT, id);
        toolbar.setOnLeftClickListener(v -> finish());
    }

    @Override
    public void onCaseResult(int caseType, Object object) {
        ProfitEditBean bean = (ProfitEditBean) object;
        if (bean != null) {
            // A profit of 20 shows as "+20" followed by the fixed unit suffix; the value is
            // concatenated as returned, with no formatting.
            ExViewUtil.safeSetText(tvProfit, "+" + bean.getProfit() + "积分");
            ExViewUtil.safeSetText(tvName, bean.getName());
            GlideUtil.loadGrayscaleImage(ProfitEditActivity.this, bean.getHead_image(), imgCover, 5);
        }
    }

    @Override
    public void onCaseError(int caseType, String msg) {
        ToastUtils.safeToast(msg);
    }

}
