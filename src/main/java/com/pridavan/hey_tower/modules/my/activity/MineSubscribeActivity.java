/*
 * Shows the user's subscriptions as two tabs, 标签 and 课程. Both tabs are rendered by
 * MineSubscribeFragment and told apart by a "type" argument. initTabViewAdapter attaches a
 * FragmentPagerAdapter that builds those fragments, and initIndicator lays a MagicIndicator title
 * strip over the same pager, bound with ViewPagerHelper so titles and pages stay in step. tabTitle
 * alone sets the page count for both adapters. The toolbar's left button closes the screen.
 */
package com.pridavan.hey_tower.modules.my.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.common.base.mvp.BaseMvpActivity;
import com.obrirex.util.SizeUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common.CommonViewpager;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.my.fragment.MineSubscribeFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 我的订阅
 */
public class MineSubscribeActivity extends BaseMvpActivity {
    private MagicIndicator magicCollect;
    private CommonViewpager vpCollect;
    private TowerTabViewAdapter tabAdapter;
    private CommonToolbar toolbar;
    /**
     * Its length drives both TowerTabViewAdapter.getCount and the navigator's title count, so
     * adding a title adds a page with the next type number.
     */
    String[] tabTitle = new String[]{"标签","课程" };

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setStatusBarColor(this, R.color.colorMain);
        StatusBarUtil.setLightStatusBar(this, false, false);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_subscribe;
    }

    @Override
    public void initViewIds() {
        magicCollect = (MagicIndicator) findViewById(R.id.magicCollect);
        vpCollect = (CommonViewpager) findViewById(R.id.vpCollect);
        toolbar = (CommonToolbar) findViewById(R.id.toolbar);
    }

    @Override
    public void initView() {
        // Depends on initViewIds having already looked up toolbar, magicCollect and vpCollect.
        toolbar.setTitle("我的订阅");
        initTabViewAdapter();
    }

    @Override
    public void initData(Bundle bundle) {
        initIndicator();
    }

    @Override
    public void initListener() {
        super.initListener();
        toolbar.setOnLeftClickListener(view -> finish());
    }

    private void initTabViewAdapter() {
        tabAdapter = new TowerTabViewAdapter(getSupportFragmentManager());
        // The pager is marked disabled before the adapter is attached; tapping a title still
        // switches pages through setCurrentItem.
        vpCollect.setEnabled(false);
        vpCollect.setAdapter(tabAdapter);
    }

    /**
     * indicator初始化
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, titles keep their own width in a scrolling row instead of
        // splitting the bar's width.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setEnablePivotScroll(false);
        commonNavigator.setAdapter(new NavigatorAdapter(this, tabTitle));
        magicCollect.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // Dividers go only between titles, so the two tabs get a single gap. The ColorDrawable has
        // no colour set, so it draws transparent and only its 30dp width counts.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return SizeUtils.dp2px(30);
            }
        });
        // Forwards the pager's scroll and selection events to the indicator, so the title colours
        // track the current page.
        ViewPagerHelper.bind(magicCollect, vpCollect);
    }

    /**
     * Builds a new MineSubscribeFragment, carrying its type argument, whenever
     * FragmentPagerAdapter asks for a position it has not created yet.
     */
    class TowerTabViewAdapter extends FragmentPagerAdapter {

        private TowerTabViewAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

        }

        @Override
        public Fragment getItem(int i) {
            MineSubscribeFragment fragment = new MineSubscribeFragment();
            Bundle bundle = new Bundle();
            // The type is the position plus one: position 0 (标签) gets type 1 and position 1 (课程)
            // gets type 2.
            bundle.putInt("type",i + 1);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitle.length;
        }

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

        /**
         * Called for each index up to getCount()-1. It builds 14dp text that is red_fc4868 when
         * selected and color_C2C2C2 otherwise, and a tap selects the page at that index.
         */
        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
            simplePagerTitleView.setText(titles[index]);
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            //选中的颜色
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.red_fc4868));
            //默认的颜色
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_C2C2C2));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vpCollect.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        /**
         * No indicator is supplied, so the selected tab shows only through its title colour.
         */
        @Override
        public IPagerIndicator getIndicator(Context context) {
            return null;
        }
    }

    /**
     * 跳转页面
     *
     * @param context
     */
    public static void open(Context context) {
        // Starts the screen with no extras, since the tabs need nothing from the intent.
        Intent intent = new Intent(context, MineSubscribeActivity.class);
        context.startActivity(intent);
    }

}
