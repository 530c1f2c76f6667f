/*
 * Shows the browsing history page as a pager of three fragments with a title strip above it.
 * findFragments and tabTitle are matched by position, so a tab's title and its page must sit at
 * the same index. initTabViewAdapter hands the fragments to the pager. initIndicator builds the
 * strip from tabTitle and binds it to the pager, so swiping moves the selection and clicking a
 * title jumps to its page.
 */
package com.pridavan.hey_tower.modules.my.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.common.base.BaseActivity;
import com.obrirex.util.SizeUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common.CommonViewpager;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.tower.adapter.TowerTabViewFragmentAdapter;
import com.pridavan.hey_tower.modules.tower.fragment.TowerCourseDetailFragment;
import com.pridavan.hey_tower.modules.tower.fragment.TowerCourseGainFragment;
import com.pridavan.hey_tower.modules.tower.fragment.TowerCourseTaskFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 浏览记录
 */
public class MineBrowsingHistoryActivity extends BaseActivity {

    private MagicIndicator magicCollect;
    private CommonViewpager vpCollect;
    private CommonToolbar toolbar;

    private TowerTabViewFragmentAdapter tabAdapter;

    /**
     * Created once with the activity and handed to the adapter; their order decides which page
     * each title opens.
     */
    private final Fragment[] findFragments = new Fragment[]{
            new TowerCourseDetailFragment(),
            new TowerCourseTaskFragment(),
            new TowerCourseGainFragment()
    };
    /**
     * The number of titles sets the strip's tab count through getCount; keep it equal to the
     * number of fragments.
     */
    String[] tabTitle = {"动态", "课程", "作业"};

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        //设置状态栏
        StatusBarUtil.setStatusBarColor(this, R.color.colorMain);
        StatusBarUtil.setLightStatusBar(this, false, false);
    }

    @Override
    public void initViewIds() {
        magicCollect = findViewById(R.id.magicCollect);
        vpCollect = findViewById(R.id.vpCollect);
        toolbar = findViewById(R.id.toolbar);
    }

    @Override
    public void initView() {
        toolbar.setTitle("浏览记录");

        initTabViewAdapter();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        initIndicator();
    }

    @Override
    public void initListener() {
        super.initListener();
        toolbar.setOnLeftClickListener(view -> {
            // 关闭当前页面
            finish();
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_browsing_history;
    }

    /**
     * 打开浏览记录
     * @param context env
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, MineBrowsingHistoryActivity.class);
        context.startActivity(intent);
    }

    /**
     * Builds the title strip with one text title per entry of titles, each 14dp, switching between
     * the selected and normal colours as the selection moves.
     */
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
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.red_fc4868));
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_C2C2C2));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A title click moves the pager, and the pager's page change then updates the
                    // strip through ViewPagerHelper.bind.
                    vpCollect.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // No indicator line is drawn, so the selected tab shows only through its title colour.
            return null;
        }
    }

    //适配器
    private void initTabViewAdapter() {
        tabAdapter = new TowerTabViewFragmentAdapter(getSupportFragmentManager(), findFragments);
        vpCollect.setEnabled(false);
        vpCollect.setAdapter(tabAdapter);
    }

    //指示器
    private void initIndicator() {
        CommonNavigator navigator = new CommonNavigator(this);

        // With adjust mode off, titles keep their own widths instead of stretching across the
        // strip; pivot scrolling is also off.
        navigator.setAdjustMode(false);
        navigator.setEnablePivotScroll(false);

        NavigatorAdapter adapter = new NavigatorAdapter(this, tabTitle);
        navigator.setAdapter(adapter);
        magicCollect.setNavigator(navigator);
        //标题之间的间距
        LinearLayout titleContainer = navigator.getTitleContainer();
        // A transparent ColorDrawable (default colour 0) that reports a 60dp intrinsic width is
        // placed only between titles, which gives 60dp gaps with none before the first title or
        // after the last.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return SizeUtils.dp2px(60);
            }
        });
        //和viewpager同步
        ViewPagerHelper.bind(magicCollect, vpCollect);
    }
}
