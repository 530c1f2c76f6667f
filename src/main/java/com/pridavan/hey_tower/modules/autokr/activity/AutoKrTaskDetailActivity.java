/*
 * Shows the detail of one card work, identified by an integer id passed in through the launching
 * Intent. initFrom stores the id, then initView binds the views and asks the presenter for the
 * LEARN_CARD_SON_WORK_EDIT case, whose reply arrives in onCaseResult or onCaseError. A result
 * fills the title, a relative time, the first cover image, the comment text and a grade icon. The
 * status layout either covers the content with a message, hiding the scroll view and level row, or
 * is hidden so they show again.
 */
package com.pridavan.hey_tower.modules.autokr.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import com.obrirex.bean.LearningCardSonWorkBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.TimeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.autokr.presenter.AutoKrCardPresenter;
import com.pridavan.hey_tower.modules.code.RequestCode;

public class AutoKrTaskDetailActivity extends BaseCorePreloadActivity<AutoKrCardPresenter> implements ICaseView {
    private CommonToolbar toolbar;
    private AppCompatTextView tvCardName;
    private AppCompatTextView tvTime;
    private AppCompatImageView imgLevel;
    private AppCompatImageView imgCover;
    private AppCompatTextView tvContent;
    private HeyTowerStatusLayout layoutStatus;
    private LinearLayout layoutLevel;
    private NestedScrollView scroll_view;
    /**
     * Card id read from the "id" extra; stays 0 when the extra is absent, and is sent unchanged to
     * the presenter.
     */
    private int id;

    /**
     * Only entry point that sets the "id" extra, which initFrom reads back under the same key.
     */
    public static void open(Context context, int id) {
        Intent intent = new Intent(context, AutoKrTaskDetailActivity.class);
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
        return R.layout.activity_auto_kr_task_detail;
    }

    @Override
    protected void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.toolbar);
        tvCardName = (AppCompatTextView) findViewById(R.id.tvCardName);
        tvTime = (AppCompatTextView) findViewById(R.id.tvTime);
        imgLevel = (AppCompatImageView) findViewById(R.id.imgLevel);
        imgCover = (AppCompatImageView) findViewById(R.id.imgCover);
        tvContent = (AppCompatTextView) findViewById(R.id.tvContent);
        layoutStatus = (HeyTowerStatusLayout) findViewById(R.id.layoutStatus);
        layoutLevel = (LinearLayout) findViewById(R.id.layoutLevel);
        scroll_view = (NestedScrollView) findViewById(R.id.scroll_view);
        // Must run after every findViewById above, because the reply handlers and the toolbar
        // listener use these fields.
        initData();
        initListener();
    }

    private void initData() {
        getPresenter().requestCase(RequestCode.LEARN_CARD_SON_WORK_EDIT, id);
    }

    private void initListener() {
        toolbar.setOnLeftClickListener(v -> finish());
    }

    /**
     * Only the LEARN_CARD_SON_WORK_EDIT case is handled; other case types and a null bean leave
     * the screen unchanged.
     */
    @Override
    public void onCaseResult(int caseType, Object object) {
        if (RequestCode.LEARN_CARD_SON_WORK_EDIT == caseType) {
            LearningCardSonWorkBean bean = (LearningCardSonWorkBean) object;
            if (bean != null) {
                ExViewUtil.safeSetText(tvCardName, bean.getName() + "-" + bean.getSon_name());
                long time;
                // A missing score info, or one with id 0, counts as not yet scored: the status
                // message covers the content and the time falls back to the card's own time
                // instead of the comment time.
                if (bean.getWork_score_info() == null || bean.getWork_score_info().getId() == 0) {
                    listShowError("卡片还未铸造哦！");
                    // Both times are scaled by 1000 with zero decimal places before formatting, so
                    // a value of 1500 becomes 1500000 for getFriendlyTimeSpanByNow.
                    time = BigDecimalUtil.mul(1000, bean.getTime(), 0);
                } else {
                    listHideState();
                    time = BigDecimalUtil.mul(1000, bean.getComment_time(), 0);
                }
                ExViewUtil.safeSetText(tvTime, TimeUtils.getFriendlyTimeSpanByNow(time));
                // Only the first cover entry is shown; a null or empty list leaves the cover view
                // as laid out.
                if (bean.getCover_data() != null && bean.getCover_data().size() > 0) {
                    GlideUtil.loadGrayscaleImage(this, bean.getCover_data().get(0), imgCover, 0);
                }
                ExViewUtil.safeSetText(tvContent, bean.getComment_content());
                // Checks only for null, not id 0, so a score info with id 0 but a name still sets
                // the grade icon even though the content stays hidden.
                if (bean.getWork_score_info() != null) {
                    setLevelImg(imgLevel, bean.getWork_score_info().getName());
                }
            }
        }
    }

    /**
     * Hides any earlier state first, then shows the error text in the status layout and also as a
     * toast.
     */
    @Override
    public void onCaseError(int caseType, String msg) {
        listHideState();
        listShowError(msg);
        ToastUtils.safeToast(msg);
    }

    /**
     * Clears the loading text before showing the loading state, so no message from an earlier call
     * remains.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * The null guard covers calls made before initView has bound the views; in that case nothing
     * is shown at all.
     */
    public void listShowError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            ExViewUtil.gone(scroll_view, layoutLevel);
            layoutStatus.showStatus(msg);
        }
    }

    /**
     * Reverses listShowError: shows the scroll view and level row again and clears every status on
     * the layout.
     */
    public void listHideState() {
        if (layoutStatus != null) {
            ExViewUtil.show(scroll_view, layoutLevel);
            layoutStatus.hideAll();
        }
    }


    /**
     * Maps a grade name to its icon; an empty name or a null view returns early, and a name
     * outside the listed grades leaves the current image in place.
     */
    private void setLevelImg(AppCompatImageView imgLevel, String level) {
        if (TextUtils.isEmpty(level)) {
            return;
        }
        if (imgLevel == null) {
            return;
        }
        switch (level) {
            // "S+" uses the ss drawable; each other grade uses the drawable with its own letter.
            case "S+":
                imgLevel.setImageResource(R.drawable.content_icon_rate_ss);
                break;
            case "S":
                imgLevel.setImageResource(R.drawable.content_icon_rate_s);
                break;
            case "A":
                imgLevel.setImageResource(R.drawable.content_icon_rate_a);
                break;
            case "B":
                imgLevel.setImageResource(R.drawable.content_icon_rate_b);
                break;
            case "C":
                imgLevel.setImageResource(R.drawable.content_icon_rate_c);
                break;
            case "D":
                imgLevel.setImageResource(R.drawable.content_icon_rate_d);
                break;
            case "E":
                imgLevel.setImageResource(R.drawable.content_icon_rate_e);
                break;
            case "F":
                imgLevel.setImageResource(R.drawable.content_icon_rate_f);
                break;
        }
    }

}
