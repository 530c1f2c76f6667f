/*
 * Shows a home screen with two swipeable pages, a follow feed and a mission page, under a
 * scrollable tab strip with a line indicator. initView looks up the pager and indicator and
 * attaches the page adapter, then initIndicator builds the tab titles, binds them to the pager and
 * registers the listeners. The selected page index is kept in pos, and the index is posted on the
 * "follow_dynamic_list" bus channel when a tab is tapped and when this fragment is shown again. A
 * "loginError" bus event shows a "please log in" toast and opens LoginActivity.
 */
package com.pridavan.hey_tower.modules.home;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.mvp.BaseNoPresenterFragment;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonViewpager;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.home.fragment.MissionFragment;
import com.pridavan.hey_tower.modules.home.fragment.TowerFollowFragment;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.tower.adapter.TowerTabViewFragmentAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.ScaleTransitionPagerTitleView;

public class HomeFragment extends BaseNoPresenterFragment {
    private MagicIndicator magicHome;
    private CommonViewpager vpHome;
    /**
     * Titles pair with findFragments by index (0 is the follow page, 1 the mission page), and
     * getCount uses this array's length, so both arrays must stay the same length and order.
     */
    String[] tabTitle = {"关注", "福利"};
    private TowerTabViewFragmentAdapter tabAdapter;
    /**
     * Page fragments are created once, together with this fragment, and the adapter serves them by
     * array position.
     */
    private final Fragment[] findFragments = {
            new TowerFollowFragment(),
            new MissionFragment()
    };
    /**
     * Last index reported by onPageSelected; it starts at 0, which matches the setCurrentItem(0)
     * call in initIndicator.
     */
    private int pos;

    @Override
    protected void initView(View rootView) {
        magicHome = (MagicIndicator) rootView.findViewById(R.id.magicHome);
        vpHome = (CommonViewpager) rootView.findViewById(R.id.vpHome);
        // The adapter is attached before initIndicator so that setCurrentItem(0) there has pages
        // to select.
        initTabViewAdapter();

        initIndicator();
    }

    private void initTabViewAdapter() {
        // The child fragment manager nests the page fragments inside this fragment's lifecycle.
        tabAdapter = new TowerTabViewFragmentAdapter(getChildFragmentManager(), findFragments);
        vpHome.setAdapter(tabAdapter);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_home;
    }


    private void initIndicator() {
        // Without a context nothing below runs, so no tabs, no login observer and no page listener
        // are set up.
        if (getAttachContext() == null) {
            return;
        }
        CommonNavigator commonNavigator = new CommonNavigator(getAttachContext());
        // With adjust mode off, titles keep their own width instead of being spread evenly across
        // the strip.
        commonNavigator.setAdjustMode(false);
        NavigatorAdapter navigatorAdapter = new NavigatorAdapter(getAttachContext(), tabTitle);
        commonNavigator.setAdapter(navigatorAdapter);
        magicHome.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the line and title
        // scaling follow swipes.
        ViewPagerHelper.bind(magicHome, vpHome);
        vpHome.setCurrentItem(0);
        // The observer is bound to the host activity's lifecycle, not this fragment's, so it stays
        // active as long as the activity does.
        LiveEventBus.get("loginError", String.class).observe(getActivity(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                ToastUtils.safeToast("请登录");
                if (getAttachContext() != null) {
                    LoginActivity.open(getAttachContext());
                }
            }
        });

        vpHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the selection is recorded; onHiddenChanged reads it later.
                pos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, the current page index is re-posted as an Integer so
        // listeners on "follow_dynamic_list" can refresh.
        if(!hidden){
            LiveEventBus.get("follow_dynamic_list").post(pos);
        }
    }

    /**
     * Builds one scaling title per entry in titles and a single line indicator for the whole
     * strip.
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
            SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
            simplePagerTitleView.setText(titles[index]);
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            // The padding is in raw pixels, unlike the 17dip text size above.
            simplePagerTitleView.setPadding(20, 0, 20, 0);//设置左右边距
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.black));
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_9F9F9F));
            // A tap both switches the page and posts its index on the bus, while a swipe only
            // updates pos and posts nothing.
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vpHome.setCurrentItem(index);
                    //发出通知刷新列表
                    LiveEventBus.get("follow_dynamic_list").post(index);
                }
            });

            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // MODE_EXACTLY keeps the line at the fixed dp_14 width whatever the title width, drawn
            // dp_7 up from the bottom.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setYOffset(ResourceUtil.getPx(R.dimen.dp_7));
            indicator.setLineWidth(ResourceUtil.getPx(R.dimen.dp_14));
            //线的高度
            indicator.setLineHeight(ResourceUtil.getPx(R.dimen.dp_3));
            // 控制角度
            indicator.setRoundRadius(ResourceUtil.getPx(R.dimen.dp_2));
            indicator.setColors(Color.parseColor("#FC4868"));
            return indicator;
        }
    }
}
