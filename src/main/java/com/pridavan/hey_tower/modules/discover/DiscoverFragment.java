/*
 * Hosts the discover screen: three horizontally paged pages (newest, following, trend) under a
 * MagicIndicator tab strip, plus a search bar that opens the search activity. initView sets the
 * pager adapter first. It then builds the indicator, which binds to the pager, registers a page
 * callback and jumps to the third page, and finally wires the search click. The selected index is
 * kept in pos and posted on LiveEventBus keys when a title is tapped and when the fragment is
 * shown or hidden, so other components can react to the current tab.
 */
package com.pridavan.hey_tower.modules.discover;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.mvp.BaseNoPresenterFragment;
import com.obrirex.mvp.NoPresenter;
import com.obrirex.util.ResourceUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.discover.activity.TowerSearchActivity;
import com.pridavan.hey_tower.modules.discover.fragment.TowerFollowFragment;
import com.pridavan.hey_tower.modules.discover.fragment.TowerNewFragment;
import com.pridavan.hey_tower.modules.discover.fragment.TowerTrendFragment;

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
 * 发现
 * 最新、关注、趋势
 */
public class DiscoverFragment extends BaseNoPresenterFragment {

    private MagicIndicator magicFind;
    private ViewPager2 vpFind;
    private LinearLayout layoutSearch;
    /**
     * Index of the selected page; it changes only in onPageSelected and starts at 0 until the
     * first selection is reported.
     */
    private int pos = 0;
    /**
     * Tab labels in page order. The navigator takes its title count from here, so it must stay in
     * step with the three pages createFragment builds and with findFragments' length.
     */
    String[] tabTitle = new String[]{"最新", "关注", "趋势"};
    @NonNull
    @Override
    protected NoPresenter initPresenter() {
        return NoPresenter.get();
    }

    @Override
    protected void initView(@NonNull View view) {
        magicFind = view.findViewById(R.id.magicDiscover);
        vpFind = view.findViewById(R.id.vpDiscover);

        layoutSearch = view.findViewById(R.id.layoutSearch);

        vpFind.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        // The adapter is set before initIndicator, so the indicator binds to a pager that has
        // pages and the jump to page 2 has somewhere to land.
        initTabViewAdapter();
        initIndicator();
        initListener();
    }

    private void initListener() {
        layoutSearch.setOnClickListener(view-> TowerSearchActivity.open(getAttachContext(),1));
    }

    private void initTabViewAdapter() {
        // Without a host activity the pager gets no adapter and so shows no pages.
        if (getActivity() == null) {
            return;
        }

        // createFragment builds a new page of the same type and order as findFragments.
        vpFind.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Maps positions 0, 1 and 2 to newest, following and trend; any other index falls
                // through to trend, though getItemCount keeps positions within 0..2.
                return position == 0 ? new TowerNewFragment()
                        : position == 1 ? new TowerFollowFragment() : new TowerTrendFragment();
            }

            @Override
            public int getItemCount() {
                // The page count is the array's length, 3, which matches the three titles in
                // tabTitle.
                return findFragments.length;
            }
        });
    }
    /**
     * Its length and order define the page count the adapter reports, so adding a tab means adding
     * an entry here, a title and a createFragment branch.
     */
    private final Fragment[] findFragments = new Fragment[]{
            new TowerNewFragment(),
            new TowerFollowFragment(),
            new TowerTrendFragment()
    };
    private void initIndicator() {
        if (getActivity() == null) {
            return;
        }

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(false); // 不自动调整控件平分导航栏
        commonNavigator.setAdapter(new NavigatorAdapter(getActivity(), tabTitle));  // 设置适配器
        magicFind.setNavigator(commonNavigator);

        // Lets the indicator follow pager scrolls and selection; taps go the other way through the
        // title click listener.
        ViewPagerHelper.bind(magicFind, vpFind);

        // Only onPageSelected does any work here. Registered before the jump below, it keeps pos
        // current for the posts in onHiddenChanged and on title clicks.
        vpFind.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                pos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        // 将ViewPager2切换到指定的页面并设置不平滑滚动到该页面
        vpFind.setCurrentItem(2, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            LiveEventBus.get("discover_sel").post(pos);
        } else {
            LiveEventBus.get("discover_no_sel").post(pos);
        }
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_discover;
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
            // The scale-transition title grows as its page becomes selected and shrinks as it
            // leaves, while its colour moves between the grey normal colour and black.
            SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
            simplePagerTitleView.setText(titles[index]);
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            // setPadding takes raw pixels, so these 20s are pixels, not dp.
            simplePagerTitleView.setPadding(20, 0, 20, 0);
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.black));
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_9F9F9F));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Jumps without animation and then posts pos under scroll_pos; tapping the
                    // title that is already selected still posts, with no page change.
                    vpFind.setCurrentItem(index, false);
                    LiveEventBus.get("scroll_pos").post(pos);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator miniBarIndicator = new LinePagerIndicator(context);
            // MODE_EXACTLY draws a fixed line dp_14 wide, centred under the title rather than
            // matching its text width, lifted dp_7 from the bottom edge.
            miniBarIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            miniBarIndicator.setYOffset(ResourceUtil.getPx(R.dimen.dp_7));
            miniBarIndicator.setLineWidth(ResourceUtil.getPx(R.dimen.dp_14));
            miniBarIndicator.setLineHeight(ResourceUtil.getPx(R.dimen.dp_3));
            miniBarIndicator.setRoundRadius(ResourceUtil.getPx(R.dimen.dp_2));
            miniBarIndicator.setColors(Color.parseColor("#FC4868"));
            return miniBarIndicator;
        }
    }
}
