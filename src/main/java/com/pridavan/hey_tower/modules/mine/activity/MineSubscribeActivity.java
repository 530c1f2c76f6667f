/*
 * Shows a subscription screen with one tab: a MagicIndicator title strip over a CommonViewpager
 * whose pages are MineSubscribeFragment instances. initView wires the indicator first, then the
 * pager adapter, and ViewPagerHelper.bind links the two so that swiping moves the indicator.
 * Tapping a title sets the pager item. Both adapters size themselves from the shared tabTitle
 * array, so adding a title adds both a tab and a page. NoPresenter fills the presenter slot of the
 * base class.
 */
package com.pridavan.hey_tower.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import com.pridavan.hey_tower.modules.mine.fragment.MineSubscribeFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * description：订阅页面<br>
 */
public class MineSubscribeActivity extends BaseCorePreloadActivity<NoPresenter> {
    private CommonToolbar toolbar;

    private MagicIndicator magicSubscript;
    private CommonViewpager vpSubscript;
    /**
     * Single source for the tab count: the pager adapter, the offscreen limit and the navigator
     * all read its length, currently 1.
     */
    String[] tabTitle = {"标签"};

    public static void open(Context context) {
        Intent intent = new Intent(context, MineSubscribeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    @Override
    protected NoPresenter initPresenter() {
        return NoPresenter.get();
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_mine_subscribe;
    }

    @Override
    protected void initView() {
        magicSubscript = findViewById(R.id.magicSubscript);
        vpSubscript = findViewById(R.id.vpSubscript);
        toolbar = findViewById(R.id.toolbar);

        initIndicator();
        initTabViewAdapter();
        initListener();
    }

    private void initListener() {
        toolbar.setOnLeftClickListener(v -> {
            finish();
        });
    }

    //适配器
    class TowerTabViewAdapter extends FragmentPagerAdapter {
        private TowerTabViewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new MineSubscribeFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Both branches yield tabTitle.length, so the single title gives one page.
            return tabTitle.length == 0 ? 0 : tabTitle.length;
        }
    }

    private void initTabViewAdapter() {
        TowerTabViewAdapter towerTabViewAdapter = new TowerTabViewAdapter(getSupportFragmentManager());
        // The offscreen limit equals the number of titles, so every tab's page is kept around;
        // with one title the limit is 1.
        vpSubscript.setOffscreenPageLimit(tabTitle.length);
        vpSubscript.setAdapter(towerTabViewAdapter);
    }


    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, each title keeps its own width and the strip can scroll, instead
        // of sharing the width equally.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new NavigatorAdapter(this, tabTitle));
        magicSubscript.setNavigator(commonNavigator);
        // Binding after setNavigator lets pager scroll and selection events drive the indicator.
        ViewPagerHelper.bind(magicSubscript, vpSubscript);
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
            simplePagerTitleView.setTextSize(ResourceUtil.getPx(R.dimen.dp_5));
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_333333));
            // Selected text is white because the WrapPagerIndicator paints a red filled, rounded
            // shape behind the selected title.
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vpSubscript.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            WrapPagerIndicator wrapPagerIndicator = new WrapPagerIndicator(context);
            wrapPagerIndicator.setFillColor(getResources().getColor(R.color.red_fc4868));
            // The fill extends 10 dp beyond the title on each side and 3 dp vertically; a 20 dp
            // radius rounds its ends.
            wrapPagerIndicator.setHorizontalPadding(UIUtil.dip2px(context, 10));
            wrapPagerIndicator.setVerticalPadding(UIUtil.dip2px(context, 3));
            wrapPagerIndicator.setRoundRadius(UIUtil.dip2px(context, 20));
            return wrapPagerIndicator;
        }
    }

}
