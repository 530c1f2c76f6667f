/*
 * Shows one competition season, chosen by the id passed to open, with a header of season figures
 * and two switchable lists: a ranking list and a collection list. initView binds the views and
 * sets up both adapters, then sends one SEASON_EDIT request for the id before attaching the
 * listeners. onCaseResult fills the header, progress bar and both adapters from the returned
 * SeasonBean and keeps it for the rule dialog. The tvPhb and tvJc tabs swap the adapter on the one
 * RecyclerView and toggle which extra views are visible. tvHint is shared between the result
 * handler and the ranking tab handler.
 */
package com.pridavan.hey_tower.modules.power.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrirex.bean.SeasonBean;
import com.obrirex.bean.SeasonListBean;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.TimeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.dialog.SeaonRuleDialog;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.mine.activity.PersonalPageActivity;
import com.pridavan.hey_tower.modules.power.adapter.SeasonListAdapter1;
import com.pridavan.hey_tower.modules.power.adapter.SeasonListAdapter2;
import com.pridavan.hey_tower.modules.power.presenter.CompetitionSeasonPresenter;

import java.util.ArrayList;
import java.util.List;

public class CompetitionSeasonActivity extends BaseCorePreloadActivity<CompetitionSeasonPresenter> implements ICaseView {

    private CommonToolbar toolbar;
    private AppCompatTextView tvTitle;
    private AppCompatTextView tvDate;
    private AppCompatTextView tvStardustNum;
    private AppCompatTextView tvPersonNum;
    private AppCompatTextView tvSeasonStar;
    private AppCompatTextView tvProgress;
    private ProgressBar progress_bar;
    private AppCompatTextView tvHint;
    private AppCompatTextView tvPhb;
    private AppCompatTextView tvJc;
    private AppCompatTextView tvSystem;
    private LinearLayout layoutStar;
    private LinearLayout layoutProgress;
    private CommonRecyclerView rvSeasonList;

    private SeasonListAdapter1 listAdapter1;
    private SeasonListAdapter2 listAdapter2;

    private SeaonRuleDialog seaonRuleDialog;
    private List<SeasonListBean.ListBean> listBeans = new ArrayList<>();
    /**
     * Only sets the initial selected state of the ranking tab in initView; later tab switches use
     * the views' own selected flags, not this field.
     */
    private boolean isSel = true;
    private int id;
    /**
     * Null until a non-null SEASON_EDIT result arrives; the rule dialog handler returns early
     * while it is null.
     */
    private SeasonBean seasonBean;

    @Override
    protected void initBeforeContentView() {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setLightStatusBar(this, true, true);
        super.initBeforeContentView();
    }


    /**
     * Stores the season id under "id"; initFrom reads it back, defaulting to 0 when the extra is
     * absent.
     */
    public static void open(Context context, int id) {
        Intent intent = new Intent(context, com.pridavan.hey_tower.modules.power.activity.CompetitionSeasonActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected CompetitionSeasonPresenter initPresenter() {
        return new CompetitionSeasonPresenter(this);
    }


    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        id = intent.getIntExtra("id", 0);
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        tvTitle = findViewById(R.id.tvTitle);
        tvDate = findViewById(R.id.tvDate);
        tvStardustNum = findViewById(R.id.tvStardustNum);
        tvPersonNum = findViewById(R.id.tvPersonNum);
        tvSeasonStar = findViewById(R.id.tvSeasonStar);
        tvProgress = findViewById(R.id.tvProgress);
        progress_bar = findViewById(R.id.progress_bar);
        tvHint = findViewById(R.id.tvHint);
        tvPhb = findViewById(R.id.tvPhb);
        tvJc = findViewById(R.id.tvJc);
        tvSystem = findViewById(R.id.tvSystem);
        layoutStar = findViewById(R.id.layoutStar);
        layoutProgress = findViewById(R.id.layoutProgress);
        rvSeasonList = findViewById(R.id.rvSeasonList);
        // The ranking tab starts selected, so its adapter is attached below and the star and
        // progress sections, which belong to the collection tab, start hidden.
        tvPhb.setSelected(isSel);
        ExViewUtil.gone(layoutStar, layoutProgress);

        // Both adapters start empty and live for the whole activity; tab clicks swap between them
        // instead of rebuilding the list.
        listAdapter1 = new SeasonListAdapter1(new ArrayList<>());
        listAdapter2 = new SeasonListAdapter2(new ArrayList<>());

        rvSeasonList.setLayoutManager(new LinearLayoutManager(this));
        rvSeasonList.addItemDecoration(new HeyTowerItemDecoration(1, SizeUtils.dp2px(10f), true));
        rvSeasonList.setAdapter(listAdapter1);
        // The request is sent here and its data comes back through onCaseResult; the listeners are
        // attached right after.
        initData();

        initListener();
    }

    private void initData() {
        getPresenter().requestCase(RequestCode.SEASON_EDIT, id);
    }

    private void initListener() {
        toolbar.setOnLeftClickListener(v -> finish());
        tvPhb.setOnClickListener(v -> {
            tvJc.setSelected(false);
            tvPhb.setSelected(true);
            ExViewUtil.gone(layoutStar, layoutProgress);
            // tvHint only gets text when a result has an empty ranking list, so non-empty text
            // means the ranking is empty and the hint should reappear on this tab.
            if (TextUtils.isEmpty(tvHint.getText().toString())) {
                ExViewUtil.gone(tvHint);
            } else {
                ExViewUtil.show(tvHint);
            }
            rvSeasonList.setAdapter(listAdapter1);
        });
        tvJc.setOnClickListener(v -> {
            tvPhb.setSelected(false);
            tvJc.setSelected(true);
            ExViewUtil.show(layoutStar, layoutProgress);
            // The hint belongs to the ranking tab, so it is hidden here whatever its text.
            ExViewUtil.gone(tvHint);
            rvSeasonList.setAdapter(listAdapter2);
        });
        tvSystem.setOnClickListener(v -> {
            // Skips the dialog if the activity is being destroyed or the season data has not
            // arrived yet.
            if (isDestroy(this)) return;
            if (seasonBean == null) return;
            // A new dialog is built on each click; the field keeps the latest one so onDestroy can
            // dismiss it.
            seaonRuleDialog = new SeaonRuleDialog(this);
            if (TextUtils.isEmpty(seasonBean.getRule())) {
                seaonRuleDialog.setContent("暂无说明");
            } else {
                seaonRuleDialog.setContent(seasonBean.getRule());
            }
            seaonRuleDialog.show();
        });

        // Any child click in a ranking row opens that user's profile page; rows are cast to
        // RankingListBean, the type of the data given to listAdapter1.
        listAdapter1.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            PersonalPageActivity.open(this, ((SeasonBean.RankingListBean) baseQuickAdapter.getData().get(i)).getUid());
        });
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_competition_season;
    }

    @Override
    public void onCaseResult(int requestCode, Object data) {
        if (requestCode == RequestCode.SEASON_EDIT) {
            SeasonBean seasonBean = (SeasonBean) data;
            if (seasonBean == null) return;
            this.seasonBean = seasonBean;
            // 头部
            ExViewUtil.safeSetText(tvTitle, seasonBean.getSeason_number());
            // Start and end times are multiplied by 1000 with scale 0 before being formatted as
            // short dates and joined with "~", e.g. 86400 becomes 86400000.
            ExViewUtil.safeSetText(tvDate, TimeUtils.getStringDateShort(BigDecimalUtil.mul(seasonBean.getStart_time(), 1000L, 0)) + "~" + TimeUtils.getStringDateShort(BigDecimalUtil.mul(seasonBean.getEnd_time(), 1000L, 0)));
            ExViewUtil.safeSetText(tvStardustNum, "我的赛季星尘：" + seasonBean.getCurrent_season_stardust_count());
            ExViewUtil.safeSetText(tvPersonNum, "（超越" + seasonBean.getTranscend() + "%的登塔人）");
            //赛季进度
            ExViewUtil.safeSetText(tvProgress, seasonBean.getComplete() + "%");
            //赛季星尘
            ExViewUtil.safeSetText(tvSeasonStar, String.valueOf(seasonBean.getStardust()));

            if (progress_bar != null) {
                // complete is shown both as text and as progress against a fixed max of 100, e.g.
                // 45 gives "45%" and a bar 45 of 100 full.
                progress_bar.setMax(100);
                progress_bar.setProgress(seasonBean.getComplete());
            }
            // With an empty ranking the hint text is always set, but it is only shown at once if
            // the ranking tab is active; otherwise the tvPhb handler shows it on the next switch,
            // and listAdapter1 keeps its existing data.
            if (seasonBean.getRanking_list().size() == 0) {
                if (tvPhb.isSelected()) {
                    ExViewUtil.show(tvHint);
                }
                tvHint.setText("排行榜在赛季开始24小时后才会显示哦~\n\n快去获取星尘来霸榜吧！");
            } else {
                listAdapter1.setNewData(seasonBean.getRanking_list());
            }

            //集册
            listBeans.add(new SeasonListBean.ListBean(seasonBean.getNum_one_name(), seasonBean.getNum_one_img()));
            // The collection tab gets four entries, the first three names and images plus the
            // completion name and image, appended to the listBeans field before it is handed to
            // listAdapter2.
            listBeans.add(new SeasonListBean.ListBean(seasonBean.getNum_two_name(), seasonBean.getNum_two_img()));
            listBeans.add(new SeasonListBean.ListBean(seasonBean.getNum_three_name(), seasonBean.getNum_three_img()));
            listBeans.add(new SeasonListBean.ListBean(seasonBean.getComplete_name(), seasonBean.getComplete_img()));
            listAdapter2.setNewData(listBeans);
        }
    }

    @Override
    public void onCaseError(int requestCode, String msg) {
        // An error only shows the message; the views keep whatever they showed before.
        ToastUtils.safeToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the last rule dialog created so it does not outlive the activity.
        if (seaonRuleDialog != null) {
            seaonRuleDialog.dismiss();
            seaonRuleDialog = null;
        }
    }

}
