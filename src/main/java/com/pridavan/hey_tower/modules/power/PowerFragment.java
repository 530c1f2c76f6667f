/*
 * Shows three tabs in a `ViewPager2` with a `MagicIndicator` strip above it, plus a search entry.
 * `initView` finds the views, sets the pager adapter and then builds the indicator, which binds to
 * that pager. Page changes store the index in `pos` and post a `remove_guide` value on
 * `LiveEventBus`: 1 for the first tab, 2 for the others. Showing or hiding the fragment posts
 * `power_sel` or `power_no_sel` with the stored index, together with the same `remove_guide`
 * values.
 */
package com.pridavan.hey_tower.modules.power;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.constants.UMEventBus;
import com.obrirex.mvp.BaseNoPresenterFragment;
import com.obrirex.util.ResourceUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.discover.activity.TowerSearchActivity;
import com.pridavan.hey_tower.modules.power.fragment.PowerBreakFragment;
import com.pridavan.hey_tower.modules.power.fragment.PowerMissionFragment;
import com.pridavan.hey_tower.modules.power.fragment.TowerKnowledgeFragment;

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
 * 爬坡fragment
 */
public class PowerFragment extends BaseNoPresenterFragment {
    private MagicIndicator magicPower;
    private ViewPager2 vpPower;
    private LinearLayout layoutSearch;
    private int pos;

    /**
     * The three titles must stay in the same order as the pages from `createFragment`. The strip
     * counts `tabTitle` while the pager counts `findFragments`, so both arrays need three entries.
     */
    String[] tabTitle = {"试炼", "副本", "任务"};

    /**
     * One instance per tab is created with this fragment. The adapter builds a fresh instance per
     * page in the same order instead of returning these.
     */
    private final Fragment[] findFragments = new Fragment[]{
            new PowerBreakFragment(), new TowerKnowledgeFragment(), new PowerMissionFragment()
    };

    @Override
    protected void initView(View view) {
        magicPower = (MagicIndicator) view.findViewById(R.id.magicPower);
        vpPower = (ViewPager2) view.findViewById(R.id.vpPower);
        layoutSearch = view.findViewById(R.id.layoutSearch);

        // The search screen is opened with the argument 2.
        layoutSearch.setOnClickListener(v -> TowerSearchActivity.open(getAttachContext(), 2));
        initTabViewAdapter();
        initIndicator();

    }

    private void initTabViewAdapter() {
        // If the fragment is not attached to an activity, the pager gets no adapter and shows no
        // pages.
        if (getActivity() != null) {
            vpPower.setAdapter(new FragmentStateAdapter(this) {
                @Override
                public Fragment createFragment(int position) {
                    // Positions 0 and 1 get their own fragments; every other position falls to
                    // `PowerMissionFragment`, which covers index 2.
                    switch (position) {
                        case 0:
                            return new PowerBreakFragment();
                        case 1:
                            return new TowerKnowledgeFragment();
                        default:
                            return new PowerMissionFragment();
                    }
                }

                @Override
                public int getItemCount() {
                    // The page count is taken from the array length, which is 3.
                    return findFragments.length;
                }

            });
        }

    }

    private void initIndicator() {
        // Without a context, the strip is never built or bound to the pager.
        if (getAttachContext() == null) {
            return;
        }
        CommonNavigator commonNavigator = new CommonNavigator(getAttachContext());
        // With adjust mode off, titles keep their own widths instead of splitting the strip
        // equally.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new NavigatorAdapter(getAttachContext(), tabTitle));

        magicPower.setNavigator(commonNavigator);

        // Binding lets the indicator follow the pager's scrolling and selection.
        ViewPagerHelper.bind(magicPower, vpPower);

        vpPower.setCurrentItem(0);


        // The condition is only true when the clock reads under 600 ms past the epoch, so swiping
        // between pages stays enabled in practice.
        if (System.currentTimeMillis() - 600 < 0) {
            vpPower.setUserInputEnabled(false);
        } else {
            vpPower.setUserInputEnabled(true);
        }

        vpPower.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The selected index is saved so `onHiddenChanged` can report it later.
                pos = position;

                // Only the first tab also logs the `through_route` analytics event.
                if (position == 0) {
                    UMEventBus.getInstance().umEvent(getActivity(), "through_route");
                    LiveEventBus.get("remove_guide").post(1);
                } else {
                    LiveEventBus.get("remove_guide").post(2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This runs when the fragment is shown or hidden without being recreated. Visible posts
        // `remove_guide` 1 whatever tab is current; hidden posts 2.
        if (!hidden) {
            LiveEventBus.get("power_sel").post(pos);
            LiveEventBus.get("remove_guide").post(1);
        } else {
            LiveEventBus.get("power_no_sel").post(pos);
            LiveEventBus.get("remove_guide").post(2);

        }
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_power;
    }


    /**
     * Builds the tab titles and the underline for the strip. Title clicks drive the outer
     * `vpPower` directly.
     */
    private class NavigatorAdapter extends CommonNavigatorAdapter {

        String[] str;

        Context context;

        NavigatorAdapter(Context context, String[] str) {
            this.str = str;
            this.context = context;
        }

        @Override
        public int getCount() {
            return str.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // `ScaleTransitionPagerTitleView` scales and recolours the title between the normal
            // and selected states as the pager scrolls.
            SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
            simplePagerTitleView.setText(str[index]);

            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);

            // The 20 here is raw pixels, while the text size above is in dip.
            simplePagerTitleView.setPadding(20, 0, 20, 0);
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.black));
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_9F9F9F));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The jump is made without animation. When `index` differs from the current
                    // page, `onPageSelected` also posts `remove_guide`, so listeners can receive
                    // the value twice.
                    vpPower.setCurrentItem(index, false);
                    if (index == 0) {
                        LiveEventBus.get("remove_guide").post(1);
                    } else {
                        LiveEventBus.get("remove_guide").post(2);
                    }
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // `MODE_EXACTLY` draws the line at the fixed 14dp width set below, rather than at the
            // title's width.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setYOffset(ResourceUtil.getPx(R.dimen.dp_7));
            indicator.setLineWidth(ResourceUtil.getPx(R.dimen.dp_14));
            indicator.setLineHeight(ResourceUtil.getPx(R.dimen.dp_3));
            indicator.setRoundRadius(ResourceUtil.getPx(R.dimen.dp_2));

            indicator.setColors(Color.parseColor("#FC4868"));
            return indicator;
        }
    }
}
