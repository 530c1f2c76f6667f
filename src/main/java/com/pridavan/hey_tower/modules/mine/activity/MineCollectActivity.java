/*
 * Shows the user's collections in six swipeable tabs, each a MineCollectFragment given its 1-based
 * tab number as the "type" argument. A MagicIndicator title strip is bound to the pager.
 * NoPresenter is supplied, and the only listener closes the screen from the toolbar. Title clicks
 * move the pager, and ViewPagerHelper keeps the strip in step with swipes.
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
import com.pridavan.hey_tower.modules.mine.fragment.MineCollectFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MineCollectActivity extends BaseCorePreloadActivity<NoPresenter> {

    private CommonToolbar toolbar;
    private MagicIndicator magicCollect;
    private CommonViewpager vpCollect;
    /**
     * The array order sets each fragment's type, from index 0 giving 1 to index 5 giving 6, and
     * its length drives both the pager and the strip.
     */
    String[] tabTitle = new String[]{"副本", "合集", "动态", "练习", "作业", "攻略"};

    public static void open(Context context) {
        context.startActivity(new Intent(context, MineCollectActivity.class));
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_mine_collect;
    }

    @Override
    protected NoPresenter initPresenter() {
        // This screen sends no requests of its own.
        return NoPresenter.get();
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    @Override
    protected void initView() {
        magicCollect = findViewById(R.id.magicCollect);
        vpCollect = findViewById(R.id.vpCollect);
        toolbar = findViewById(R.id.toolbar);
        initIndicator();
        initTabViewAdapter();
        initListener();
    }

    private void initListener() {
        toolbar.setOnLeftClickListener(v -> finish());
    }

    private void initTabViewAdapter() {
        TowerTabViewAdapter towerTabViewAdapter = new TowerTabViewAdapter(getSupportFragmentManager());
        // A limit of six keeps every tab's fragment alive once created, so switching tabs does not
        // rebuild them.
        vpCollect.setOffscreenPageLimit(tabTitle.length);
        vpCollect.setAdapter(towerTabViewAdapter);
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With six titles, natural widths are kept in a row that can scroll rather than being
        // squeezed to equal shares.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new NavigatorAdapter(this, tabTitle));
        magicCollect.setNavigator(commonNavigator);
        // Binding forwards the pager's scrolling and selection to the strip.
        ViewPagerHelper.bind(magicCollect, vpCollect);
        vpCollect.setCurrentItem(1);
    }

    class TowerTabViewAdapter extends FragmentPagerAdapter {
        private TowerTabViewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            MineCollectFragment tabFragment = new MineCollectFragment();
            Bundle bundle = new Bundle();
            // Pre-increment gives the fragment a 1-based type; for example, position 3 stores 4.
            bundle.putInt("type", ++position);
            tabFragment.setArguments(bundle);
            return tabFragment;
        }

        @Override
        public int getCount() {
            // An empty title array gives zero pages; otherwise there is one page per title.
            if (tabTitle.length == 0) {
                return 0;
            }
            return tabTitle.length;
        }
    }


    private class NavigatorAdapter extends CommonNavigatorAdapter {
        Context context;
        String[] titles;

        /**
         * 设置可变数据源
         *
         * @param context
         */
        NavigatorAdapter(Context context, String[] titles) {
            this.titles = titles;
            this.context = context;
        }

        @Override
        public int getCount() {
            // Must match the pager's count so every title has a page.
            return titles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
            simplePagerTitleView.setText(titles[index]);
            simplePagerTitleView.setTextSize(ResourceUtil.getPx(R.dimen.dp_5));
            // Unselected titles are dark and the selected one is white over the filled indicator.
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_333333));
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There is no tab field on this screen, so a click only moves the pager.
                    vpCollect.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // Same rounded fill as the history screen: 10dp sideways padding, 3dp vertical padding
            // and a 20dp radius.
            WrapPagerIndicator indicator = new WrapPagerIndicator(context);
            indicator.setFillColor(getResources().getColor(R.color.red_fc4868));
            indicator.setHorizontalPadding(UIUtil.dip2px(context, 10));
            indicator.setVerticalPadding(UIUtil.dip2px(context, 3));
            indicator.setRoundRadius(UIUtil.dip2px(context, 20));
            return indicator;
        }
    }

}
