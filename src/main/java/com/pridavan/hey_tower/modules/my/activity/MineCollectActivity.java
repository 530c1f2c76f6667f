/*
 * Shows the user's collections as three tabs, 动态, 课程 and 作业, each backed by its own fragment
 * instance. initTabViewAdapter fills the view pager with those fragments, and initIndicator lays a
 * MagicIndicator title strip over the same pager; ViewPagerHelper.bind keeps titles and pages in
 * step. Both steps use views found in initViewIds. The tab title array and the fragment array are
 * matched by index, so both must change together. The toolbar's left button closes the screen.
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

import com.common.base.BaseActivity;
import com.obrirex.util.SizeUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common.CommonViewpager;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.my.fragment.MineCollectActiveFragment;
import com.pridavan.hey_tower.modules.my.fragment.MineCollectCourseFragment;
import com.pridavan.hey_tower.modules.my.fragment.MineCollectTaskFragment;
import com.pridavan.hey_tower.modules.tower.adapter.TowerTabViewFragmentAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 我的收藏页面
 */
public class MineCollectActivity extends BaseActivity {
    /**
     * Created once with the activity and handed to the pager adapter; positions 0, 1 and 2 line up
     * with tabTitle entries 动态, 课程 and 作业.
     */
    private final Fragment[] findFragments = new Fragment[]{
            new MineCollectActiveFragment(),
            new MineCollectCourseFragment(),
            new MineCollectTaskFragment()
    };
    private MagicIndicator magicCollect;
    private CommonViewpager vpCollect;
    private TowerTabViewFragmentAdapter tabAdapter;
    private CommonToolbar toolbar;
    /**
     * Its length sets how many titles the navigator builds, so it has to stay the same length as
     * findFragments.
     */
    String[] tabTitle = new String[]{"动态", "课程", "作业"};

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setStatusBarColor(this, R.color.colorMain);
        StatusBarUtil.setLightStatusBar(this, false, false);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mine_collect;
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
        toolbar.setTitle("个人收藏");
        initTabViewAdapter();
    }

    @Override
    public void initListener() {
        super.initListener();
        toolbar.setOnLeftClickListener(view -> finish());
    }

    @Override
    public void initData(Bundle bundle) {
        initIndicator();
    }

    private void initTabViewAdapter() {
        tabAdapter = new TowerTabViewFragmentAdapter(getSupportFragmentManager(),findFragments);
        // The pager is marked disabled before the adapter is attached; tapping a title still
        // changes the page by calling setCurrentItem.
        vpCollect.setEnabled(false);
        vpCollect.setAdapter(tabAdapter);
    }

    /**
     * indicator初始化
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, the titles keep their own width and sit in a scrolling row instead
        // of sharing the bar's width equally.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setEnablePivotScroll(false);
        commonNavigator.setAdapter(new NavigatorAdapter(this, tabTitle));
        magicCollect.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // Dividers go only between titles, not at the ends. The ColorDrawable has no colour set,
        // so it draws transparent and only its 30dp width counts: three tabs get two 30dp gaps.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return SizeUtils.dp2px(30);
            }
        });
        // Forwards the pager's scroll and page-selected events to the indicator, so the title
        // colours follow the current page.
        ViewPagerHelper.bind(magicCollect, vpCollect);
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
         * Called for each index from 0 to getCount()-1. It builds 14dp text that is red_fc4868
         * when selected and color_C2C2C2 otherwise, and a tap moves the pager to that same index.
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
        // Starts the screen with no extras, since nothing here reads from the intent.
        Intent intent = new Intent(context, MineCollectActivity.class);
        context.startActivity(intent);
    }

}
