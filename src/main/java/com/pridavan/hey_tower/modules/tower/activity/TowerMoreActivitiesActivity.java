/*
 * Hosts a pager of activity-list fragments under a tab indicator, with a toolbar whose left button
 * closes the screen. initView fills tabList and attaches TowerTabViewAdapter to the pager, and
 * initData builds a CommonNavigator over the same tabList and binds it to that pager. Once bound,
 * tapping a title moves the pager and scrolling the pager moves the indicator. With the single
 * blank title added in initView, the pager holds one fragment of type 1 and the indicator stays
 * hidden.
 */
package com.pridavan.hey_tower.modules.tower.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.common.base.BaseActivity;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common.CommonViewpager;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.tower.fragment.TowerMoreActivitiesFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.ScaleTransitionPagerTitleView;

public class TowerMoreActivitiesActivity extends BaseActivity {
    private MagicIndicator magicActivities;
    private CommonViewpager vpActivities;
    private CommonToolbar toolbar;
    /**
     * Shared by both adapters: its size sets the page count and the number of indicator titles,
     * and each entry is one tab's text.
     */
    private List<String> tabList = new ArrayList<>();

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setStatusBarColor(this, R.color.colorMain);
        StatusBarUtil.setLightStatusBar(this, false, false);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_tower_more_activities;
    }

    @Override
    public void initViewIds() {
        magicActivities = findViewById(R.id.magicActivities);
        vpActivities = findViewById(R.id.vpActivities);
        toolbar = findViewById(R.id.toolbar);
    }

    @Override
    public void initView() {
        // One blank title gives one page. Titles added here before initTabViewAdapter would each
        // add a page whose type is position + 1.
        tabList.add("");
        // With a single untitled tab the indicator is hidden, and the pager still shows its one
        // page without it.
        magicActivities.setVisibility(View.GONE);
        initTabViewAdapter();
    }

    @Override
    public void initListener() {
        super.initListener();
        toolbar.setOnLeftClickListener(view -> finish());
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        initIndicator();
    }

    //初始化ViewPager
    private void initTabViewAdapter() {
        TowerTabViewAdapter adapter = new TowerTabViewAdapter(getSupportFragmentManager());
        // The limit equals the tab count, so every tab's fragment stays alive off screen. With one
        // tab the limit is 1.
        vpActivities.setOffscreenPageLimit(tabList.size());
        vpActivities.setAdapter(adapter);
    }

    //初始化导航指示器
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // In adjust mode the titles share the navigator's width instead of scrolling sideways.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new NavigatorAdapter(this, tabList));
        magicActivities.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator. Tab taps go the other
        // way, through each title's click listener.
        ViewPagerHelper.bind(magicActivities, vpActivities);

    }

    private class NavigatorAdapter extends CommonNavigatorAdapter {
        /**
         * Holds the same list object as tabList, passed in by initIndicator, not a copy.
         */
        List<String> list;
        Context context;

        NavigatorAdapter(Context context, List<String> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            if (list.size() == 0) return 0;
            return list.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // The title scales and moves between the normal and selected colors set below as the
            // pager scrolls toward or away from its page.
            SimplePagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
            titleView.setText(list.get(index));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.setSelectedColor(getResources().getColor(R.color.white));
            titleView.setNormalColor(getResources().getColor(R.color.color_C2C2C2));
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // index is captured for each title, so tapping the title at position 2 selects
                    // pager item 2.
                    vpActivities.setCurrentItem(index);
                }
            });
            return titleView;
        }


        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // The line spans the title's text width rather than the whole tab. Its color moves
            // between the two given colors as the selection slides.
            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
            indicator.setRoundRadius(20);
            indicator.setGradualChangeColors(Color.parseColor("#FC4868"), Color.parseColor("#F77299"));
            indicator.setStartInterpolator(new AccelerateDecelerateInterpolator());
            // The line's leading and trailing edges use different easing, so it stretches and then
            // shrinks as it slides between tabs.
            indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
            return indicator;
        }
    }


    class TowerTabViewAdapter extends FragmentPagerAdapter {
        private TowerTabViewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            TowerMoreActivitiesFragment towerMoreActivitiesFragment = new TowerMoreActivitiesFragment();
            Bundle bundle = new Bundle();
            // The type is 1-based: position 0 gives type 1 and position 1 gives type 2.
            bundle.putInt("type", position + 1);
            towerMoreActivitiesFragment.setArguments(bundle);
            return towerMoreActivitiesFragment;
        }

        @Override
        public int getCount() {
            if (tabList.size() == 0) return 0;
            return tabList.size();
        }
    }

    /**
     * Starts the screen with no extras. Every page's type comes from its pager position instead.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, TowerMoreActivitiesActivity.class);
        context.startActivity(intent);
    }
}
