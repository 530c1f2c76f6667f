/*
 * Shows one tower's profile: cover, name, intro, counts, level progress and the user's
 * contributions. Below that, three tabbed fragment lists are driven by a MagicIndicator bound to a
 * pager. The tower id comes from the "intentId" extra, or from the logged-in account when that
 * extra is 0. The same rule picks the id for both loading and following. After the load result
 * arrives, the follow button is shown or hidden based on is_follow. Following goes through a
 * dialog that supplies a value to follow_tower. Success hides the button and posts a refresh
 * event, while failure restores the state from the last load.
 */
package com.pridavan.hey_tower.modules.tower.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.common.base.BaseDataBean;
import com.common.base.mvp.BaseMvpActivity;
import com.common.bean.UserTowerInfoBean;
import com.common.data.helper.AccountHelper;
import com.common.glide.GlideUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common.CommonViewpager;
import com.obrirex.listener.EventListener;
import com.common.view.dialog.AboutTowerDialog;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.tower.fragment.TowerAboutFragment;
import com.pridavan.hey_tower.modules.tower.presenter.TowerInfoPresenter;
import com.pridavan.hey_tower.modules.tower.view.TowerInfoContract;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.ScaleTransitionPagerTitleView;

public class TowerAboutActivity extends BaseMvpActivity<TowerInfoPresenter> implements TowerInfoContract.View {
    private MagicIndicator magicAboutTower;
    private CommonViewpager vpAboutTower;
    private AppCompatImageView imgTower;
    private AppCompatTextView tvName;
    private AppCompatTextView tvContent;
    private AppCompatTextView tvContentNum;
    private AppCompatTextView tvWatchNum;
    private AppCompatTextView tvFollow;
    private AppCompatTextView tvEmpirical;
    private ProgressBar progress;
    private AboutTowerDialog dialog;
    /**
     * This is the is_follow value from the last successful load. onFollowError uses it to restore
     * the follow button after a failed follow.
     */
    private int isFollow;
    private List<String> tabList=new ArrayList<>();
    private String data;
    private CommonToolbar toolbar;
    private AppCompatTextView tvStage;
    private AppCompatTextView tvGrade;
    private AppCompatTextView tvToday;
    private AppCompatTextView tvAllContribution;
    private String towerName;
    /**
     * A non-empty intentTowerName overrides towerName for the title. open() sets neither this nor
     * intentId, so screens launched that way use the account's tower id.
     */
    private String intentTowerName;
    private int intentId;

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        towerName=intent.getStringExtra("towerName");
        data=intent.getStringExtra("payload");
        intentTowerName= intent.getStringExtra("intentTowerName");
        intentId=intent.getIntExtra("intentId",0);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_tower_about;
    }


    @Override
    public void initViewIds() {
        magicAboutTower=findViewById(R.id.magicAboutTower);
        vpAboutTower=findViewById(R.id.vpAboutTower);
        imgTower=findViewById(R.id.imgTower);
        tvName=findViewById(R.id.tvName);
        tvContent=findViewById(R.id.tvContent);
        tvContentNum=findViewById(R.id.tvContentNum);
        tvWatchNum=findViewById(R.id.tvWatchNum);
        tvFollow=findViewById(R.id.tvFollow);
        toolbar=findViewById(R.id.toolbar);
        tvStage=findViewById(R.id.tvStage);
        tvGrade=findViewById(R.id.tvGrade);
        tvToday=findViewById(R.id.tvToday);
        tvEmpirical=findViewById(R.id.tvEmpirical);
        tvAllContribution=findViewById(R.id.tvAllContribution);
        progress=findViewById(R.id.progress);
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setStatusBarColor(this, R.color.colorMain);
        StatusBarUtil.setLightStatusBar(this, false,false);
    }

    @Override
    public void initView() {
        mPresenter = new TowerInfoPresenter();
        mPresenter.attachView(this);
        // Title priority is intentTowerName, then towerName, then the account's tower name when
        // both are empty.
        if (!TextUtils.isEmpty(intentTowerName)){
            towerName=intentTowerName;
        }
        if(TextUtils.isEmpty(towerName)){
            toolbar.setTitle(AccountHelper.getInstance().getTower());
        }else{
            toolbar.setTitle(towerName);
        }
        initTabListData();
        initTabViewAdapter();

    }

    @Override
    public void initListener() {
        super.initListener();
        tvFollow.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on every tap. The field holds the latest one so that
                // both follow callbacks can cancel it.
                dialog = new AboutTowerDialog(TowerAboutActivity.this);
                dialog.setNumCallBack(new AboutTowerDialog.CallBack() {
                    @Override
                    public void onItemClick(String num) {
                        // The follow request uses intentId when given, else the account's tower id.
                        mPresenter.follow_tower(intentId==0?AccountHelper.getInstance().getTowerId():intentId,1,num);
                    }
                });
                dialog.show();
            }
        }));
        toolbar.setOnLeftClickListener(view -> finish());

    }

    @Override
    public void initData(Bundle savedInstanceState) {
       initIndicator();
        // This guards against initView not having created the presenter yet, so the load call
        // below always has a presenter.
        if (mPresenter==null){
            mPresenter = new TowerInfoPresenter();
            mPresenter.attachView(this);
        }
        // This uses the same id rule as the follow request. Passing an intentId of 0 means "use
        // the account's tower".
        if (intentId==0){
            mPresenter.getUserTowerInfo(AccountHelper.getInstance().getTowerId());
        }else {
            mPresenter.getUserTowerInfo(intentId);
        }

    }

    private void initTabListData() {
        tabList.add("关注");
        tabList.add("全部");
        tabList.add("最新");
    }

    private void initTabViewAdapter() {
        TowerTabViewAdapter mTowerTabViewAdapter = new TowerTabViewAdapter(getSupportFragmentManager());
        // The pager keeps as many offscreen pages as there are tabs, so with three tabs it does
        // not need to recreate the tab fragments when switching.
        vpAboutTower.setOffscreenPageLimit(tabList.size());
        vpAboutTower.setAdapter(mTowerTabViewAdapter);
    }

    /**
     * 自定义切换指示器
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, the titles keep their natural width instead of being stretched
        // across the indicator. The left padding offsets the first title.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setLeftPadding(20);
        commonNavigator.setAdapter(new NavigatorAdapter(this, tabList));
        magicAboutTower.setNavigator(commonNavigator);

        //增加分割线
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // A ColorDrawable created without a color is transparent. Its 15dp intrinsic width makes
        // it act as an invisible gap between titles.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return SizeUtils.dp2px(15);
            }
        });


        // Binding syncs page scrolls and selections from the pager to the indicator. Tapping a
        // title moves the pager through the click listener in getTitleView.
        ViewPagerHelper.bind(magicAboutTower, vpAboutTower);
    }

    /**
     * Indicator.Tab标题的适配器
     */
    private class NavigatorAdapter extends CommonNavigatorAdapter {
        /**
         * This is the same tabList instance the pager adapter reads, so the indicator and the
         * pager always have the same tab count.
         */
        List<String> list;
        Context context;

        NavigatorAdapter(Context context, List<String> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            if (list.size() == 0) {
                return 0;
            }
            return list.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // Each title uses the selected and normal colors below, and the scale-transition view
            // scales it as pages change.
            SimplePagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
            //设置页签标题文本
            titleView.setText(list.get(index));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            titleView.setSelectedColor(getResources().getColor(R.color.red_fc4868));
            titleView.setNormalColor(getResources().getColor(R.color.color_9F9F9F));
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vpAboutTower.setCurrentItem(index);
                }
            });
            return titleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // Returning null means no underline or other indicator shape is drawn, so only the
            // title styling marks the selected tab.
            return null;
        }

    }


    /**
     * Builds a new TowerAboutFragment for each page and passes a 1-based "type" argument. The
     * first, second and third tab titles in tabList become types 1, 2 and 3.
     */
    class  TowerTabViewAdapter extends FragmentPagerAdapter{
        private TowerTabViewAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            Fragment f = new TowerAboutFragment();
            Bundle bd = new Bundle();
            bd.putInt("type", position+1);
            f.setArguments(bd);
            return f;
        }

        @Override
        public int getCount() {
            if (tabList.size() == 0) {
                return 0;
            }
            return tabList.size();
        }
    }

    @Override
    public void towerInfoSuccess(UserTowerInfoBean userTowerInfoBean) {
        // Only imgTower is null-checked. The other views and getTowerInfo() are assumed to be
        // non-null whenever the bean is.
        if (userTowerInfoBean!=null){
            if (imgTower!=null){
                GlideUtil.loadBannerImage(userTowerInfoBean.getTowerInfo().getCover_image(),imgTower,8);
            }
            tvName.setText(userTowerInfoBean.getTowerInfo().getTower_name());
            tvContent.setText(userTowerInfoBean.getTowerInfo().getTower_intro());
            tvContentNum.setText("作品数量 "+userTowerInfoBean.getTowerInfo().getWorks_count());
            tvWatchNum.setText("同好数量 "+userTowerInfoBean.getTowerInfo().getConcern_count());
            isFollow = userTowerInfoBean.getTowerInfo().getIs_follow();
            tvStage.setText(userTowerInfoBean.getTowerInfo().getLevel_name());
            // Level 4 is treated as the maximum: the label shows "MAX" instead of a next target
            // and the bar is full.
            if(userTowerInfoBean.getTowerInfo().getTower_level() == 4){
                tvGrade.setText("LV."+userTowerInfoBean.getTowerInfo().getTower_level());
                tvEmpirical.setText(userTowerInfoBean.getTowerInfo().getBuild_value()+"/"+"MAX");
                progress.setProgress(100);
            }else{
                tvGrade.setText("LV."+userTowerInfoBean.getTowerInfo().getTower_level());
                tvEmpirical.setText(userTowerInfoBean.getTowerInfo().getBuild_value()+"/"+userTowerInfoBean.getTowerInfo().getNext_build_value());
                // The percentage is rounded up, and a zero value or target shows 0. For example,
                // 30 of 120 gives 25, and 1 of 3 gives 33.3, which rounds up to 34. This way any
                // non-zero progress shows at least 1.
                if(userTowerInfoBean.getTowerInfo().getBuild_value() != 0 && userTowerInfoBean.getTowerInfo().getNext_build_value() != 0){
                    int progress = (int) Math.ceil(((double) userTowerInfoBean.getTowerInfo().getBuild_value() / (double)userTowerInfoBean.getTowerInfo().getNext_build_value()) * 100);
                    this.progress.setProgress(progress);
                }else{
                    this.progress.setProgress(0);
                }

            }

            tvToday.setText("今日贡献："+userTowerInfoBean.getTowerInfo().getUser_today_build_value());
            tvAllContribution.setText("总贡献"+userTowerInfoBean.getTowerInfo().getUser_build_value());
            // Only an unfollowed tower (is_follow == 0) shows the button. Otherwise it is removed
            // from the layout.
            if (userTowerInfoBean.getTowerInfo().getIs_follow()==0){
                tvFollow.setText("关注");
                tvFollow.setBackgroundResource(R.drawable.shape_bg_fffc4868_s20);
            }else {
                tvFollow.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void towerFollowSuccess(List<BaseDataBean> baseDataBeans) {
        // The dialog is closed and the button hidden right away, without reloading the tower info,
        // and "refreshFollowList" is posted for other screens.
        if (dialog != null) {
            dialog.cancel();
        }
        ToastUtils.showShort("关注成功");
        LiveEventBus.get("refreshFollowList").post("");
        tvFollow.setVisibility(View.GONE);
    }

    @Override
    public void onError(String errorMessage) {
        ToastUtils.showShort(errorMessage);
    }

    @Override
    public void onFollowError(String errorMessage) {
        ToastUtils.showShort(errorMessage);
        if (dialog != null) {
            dialog.cancel();
        }
        // This restores the button to what the last successful load showed. Before any load,
        // isFollow defaults to 0 and the button is shown.
        if (isFollow==0){
            tvFollow.setText("关注");
            tvFollow.setBackgroundResource(R.drawable.shape_bg_fffc4868_s20);
        }else {
            tvFollow.setVisibility(View.GONE);
        }
    }

    /**
     * Only the tower name is passed here, so the screen uses the account's tower id for both
     * loading and following.
     */
    public static void open(String towerName, Context context) {
        Intent intent=new Intent(context,TowerAboutActivity.class);
        intent.putExtra("towerName",towerName);
        context.startActivity(intent);
    }
}
