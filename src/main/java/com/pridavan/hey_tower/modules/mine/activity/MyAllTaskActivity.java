/*
 * Shows a three-tab task list: a MagicIndicator strip of titles bound to a ViewPager2 whose
 * FragmentStateAdapter builds one fragment type per position. The pager's page count comes from
 * the findFragments array, while the titles come from tabTitle. Both arrays and the createFragment
 * choice must therefore keep the same order and length. Tapping a title jumps the pager without
 * animation, and swiping moves the line indicator through ViewPagerHelper.bind.
 */
package com.pridavan.hey_tower.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.NoPresenter;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.mine.fragment.AutoKrTaskFragment;
import com.pridavan.hey_tower.modules.mine.fragment.BreakTaskFragment;
import com.pridavan.hey_tower.modules.mine.fragment.MirrorTaskFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.ScaleTransitionPagerTitleView;

/**
 * description：全部任务页面<br>
 */
public class MyAllTaskActivity extends BaseCorePreloadActivity<NoPresenter> {
    private CommonToolbar toolbar;

    private MagicIndicator magicAllTask;
    private ViewPager2 vpAllTask;
    /**
     * Order must match createFragment: index 0 is BreakTaskFragment, 1 is MirrorTaskFragment, 2 is
     * AutoKrTaskFragment.
     */
    String[] tabTitle = {"试炼", "秘境", "任务卡"};
    /**
     * These three instances are created once per activity instance; createFragment builds a new
     * page of the same type and order.
     */
    private final Fragment[] findFragments = new Fragment[]{new BreakTaskFragment(),
            new MirrorTaskFragment(), new AutoKrTaskFragment()};

    public static void open(Context context) {
        Intent intent = new Intent(context, MyAllTaskActivity.class);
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
        return R.layout.activity_my_all_task;
    }

    @Override
    protected void initView() {
        magicAllTask = findViewById(R.id.magicAllTask);
        vpAllTask = findViewById(R.id.vpAllTask);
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

    private void initTabViewAdapter() {
        // FragmentStateAdapter calls createFragment whenever a page must be rebuilt, so each call
        // returns a new object rather than one from the array.
        vpAllTask.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Position runs 0 to 2.
                return position == 0 ? new BreakTaskFragment()
                        : position == 1 ? new MirrorTaskFragment() : new AutoKrTaskFragment();
            }

            @Override
            public int getItemCount() {
                // Three entries, matching the three titles; any position of 2 or above falls into
                // the AutoKrTaskFragment branch.
                return findFragments.length;
            }
        });
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, each title sizes to its text plus padding rather than splitting
        // the width evenly.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new NavigatorAdapter(this, tabTitle));
        magicAllTask.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicAllTask, vpAllTask);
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
            // ScaleTransitionPagerTitleView scales a title as the selection moves onto or off it,
            // on top of the color change.
            SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
            simplePagerTitleView.setText(titles[index]);
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            // Padding is in raw pixels, 20 on each side, not dp.
            simplePagerTitleView.setPadding(20, 0, 20, 0);
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.black));
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_9F9F9F));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passing false skips the smooth scroll, so a tap from tab 0 to tab 2 does not
                    // pass through tab 1.
                    vpAllTask.setCurrentItem(index, false);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
            // MODE_EXACTLY draws the line at the fixed dp_14 width under the selected title,
            // rather than matching the title's width.
            linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            linePagerIndicator.setYOffset(ResourceUtil.getPx(R.dimen.dp_7));
            linePagerIndicator.setLineWidth(ResourceUtil.getPx(R.dimen.dp_14));
            linePagerIndicator.setLineHeight(ResourceUtil.getPx(R.dimen.dp_3));
            linePagerIndicator.setRoundRadius(ResourceUtil.getPx(R.dimen.dp_2));
            linePagerIndicator.setColors(Color.parseColor("#FC4868"));
            return linePagerIndicator;
        }
    }

}
