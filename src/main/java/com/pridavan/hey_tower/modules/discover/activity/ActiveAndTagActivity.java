/*
 * Shows two pages, activities and tags, in a view pager under a MagicIndicator tab strip with a
 * pill-shaped highlight behind the selected title. Both pages are ActiveAndTagFragment instances,
 * told apart only by a type argument of 1 or 2. initView builds the indicator, then the pager
 * adapter, then the toolbar back button, which closes the screen. open starts it without extras,
 * so nothing besides the page position shapes what each page shows.
 */
package com.pridavan.hey_tower.modules.discover.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.NoPresenter;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common.CommonViewpager;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.discover.fragment.ActiveAndTagFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ActiveAndTagActivity extends BaseCorePreloadActivity<NoPresenter> {

    private MagicIndicator magicCollect;
    private CommonViewpager vpCollect;
    private CommonToolbar toolbar;

    /**
     * Tab titles in page order; they drive the navigator's count, the adapter's count and the
     * offscreen page limit.
     */
    String[] tabTitle = new String[]{"活动", "标签"};

    public static void open(Context context) {
        Intent intent = new Intent(context, ActiveAndTagActivity.class);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    protected NoPresenter initPresenter() {
        return NoPresenter.get();
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        // Sets the status bar to the white colour resource and switches it to the light style so
        // it stays readable on white.
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    @Override
    protected void initView() {
        magicCollect = findViewById(R.id.magicCollect);
        vpCollect = findViewById(R.id.vpCollect);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("活动&标签");

        initIndicator();
        initTabViewAdapter();
        initListener();
    }

    private void initListener() {
        toolbar.setOnLeftClickListener(view -> {
            finish();
        });

    }

    private void initTabViewAdapter() {
        TowerTabViewAdapter towerTabViewAdapter = new TowerTabViewAdapter(getSupportFragmentManager());
        // A limit equal to the tab count, 2, keeps both pages alive once created, so switching
        // tabs does not rebuild them.
        vpCollect.setOffscreenPageLimit(tabTitle.length);
        vpCollect.setAdapter(towerTabViewAdapter);
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(false); // 不自动调整控件平分导航栏
        commonNavigator.setAdapter(new NavigatorAdapter(this, tabTitle));  // 设置适配器
        magicCollect.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicCollect, vpCollect);
        vpCollect.setCurrentItem(1);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_active_and_tag;
    }

    private class NavigatorAdapter extends CommonNavigatorAdapter {
        String[] titles;
        Context context;

        NavigatorAdapter(Context context, String[] titles) {
            this.titles = titles;
            this.context = context;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
            simplePagerTitleView.setText(titles[index]);
            // The pixel value of dp_5 is passed to setTextSize(float), which a TextView reads in
            // sp, so the text size is that pixel count scaled by the font scale.
            simplePagerTitleView.setTextSize(ResourceUtil.getPx(R.dimen.dp_5));
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_333333));
            // Selected titles are white so they read against the red fill the indicator draws
            // behind them; unselected titles stay dark grey.
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vpCollect.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // Draws a red fill wrapped around the selected title, extended by 10dp on each side
            // and 3dp above and below; the 20dp radius rounds the ends into a pill.
            WrapPagerIndicator indicator = new WrapPagerIndicator(context);
            indicator.setFillColor(getResources().getColor(R.color.red_fc4868));
            indicator.setHorizontalPadding(UIUtil.dip2px(context, 10));
            indicator.setVerticalPadding(UIUtil.dip2px(context, 3));
            indicator.setRoundRadius(UIUtil.dip2px(context, 20));
            return indicator;
        }

    }

    /**
     * FragmentPagerAdapter keeps the fragments it creates in the manager and calls getItem only
     * when none exists yet for a position, so each page is built once per fragment manager state.
     */
    class TowerTabViewAdapter extends FragmentPagerAdapter {

        private TowerTabViewAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            ActiveAndTagFragment fragment = new ActiveAndTagFragment();
            Bundle bundle = new Bundle();
            // type is 1-based: position 0 (活动) sends 1 and position 1 (标签) sends 2.
            bundle.putInt("type", position + 1);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Returns the tab count, 2; an empty title array gives zero pages.
            if (tabTitle.length == 0) {
                return 0;
            }

            return tabTitle.length;
        }
    }
}
