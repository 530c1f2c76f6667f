/*
 * Hosts two tabs, titled from tabTitle, in a ViewPager2 whose tab strip is a MagicIndicator.
 * Swiping is disabled, so pages change only when a title is tapped, and the indicator follows
 * through ViewPagerHelper. The presenter is created but no request is made here. Any result or
 * error simply hides the status layout, and the public listShow* methods let callers show loading
 * or error states on the same layout.
 */
package com.pridavan.hey_tower.modules.autokr.fragment;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.autokr.presenter.AutoKrCardPresenter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.ScaleTransitionPagerTitleView;

public class AutoKrFragment extends BaseFragment<AutoKrCardPresenter> implements ICaseView {

    /**
     * Gives the tab count to NavigatorAdapter, while the pager counts findFragments. Both arrays
     * must keep the same length and order, or the titles and pages fall out of step.
     */
    String[] tabTitle = {"任务卡","羁绊组"};
    /**
     * Created once with this fragment. createFragment builds a new page of the same type and order.
     */
    private final Fragment[] findFragments = new  Fragment[]{new StudyCardFragment(), new AutoKrYokeFragment()};
    private ViewPager2 vpAutoKr;
    private MagicIndicator magicAutoKr;
    private HeyTowerStatusLayout layoutStatus;

    @Override
    protected AutoKrCardPresenter initPresenter() {
        return new AutoKrCardPresenter(this);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_auto_kr;
    }

    @Override
    protected void initView(View view) {
        vpAutoKr = view.findViewById(R.id.vpAutoKr);
        magicAutoKr = view.findViewById(R.id.magicAutoKr);
        layoutStatus = view.findViewById(R.id.layoutUserId);

        initTabViewAdapter();
        initIndicator();

        initData();
        initListener();
    }

    private void initTabViewAdapter() {
        // The pager adapter and indicator are only built while the fragment is attached to an
        // activity.
        if (getActivity() != null) {
            // Passing this fragment ties the pages to its child fragment manager and its
            // lifecycle.
            vpAutoKr.setAdapter(new FragmentStateAdapter(this) {
                @Override
                public Fragment createFragment(int position) {
                    // Returns a fresh instance on each call, as FragmentStateAdapter expects. Any
                    // position other than 0 gets the second page type.
                    return position == 0 ? new StudyCardFragment() : new AutoKrYokeFragment();
                }

                @Override
                public int getItemCount() {
                    return findFragments.length;
                }
            });
        }
    }

    private void initIndicator() {
        if (getActivity() == null) return;
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // With adjust mode off, titles keep their own width instead of being spread evenly across
        // the strip.
        commonNavigator.setAdjustMode(false);
        NavigatorAdapter navigatorAdapter = new NavigatorAdapter(getActivity(), tabTitle);
        commonNavigator.setAdapter(navigatorAdapter);
        magicAutoKr.setNavigator(commonNavigator);
        // Turning off swiping leaves the title click listeners as the only way to change pages.
        vpAutoKr.setUserInputEnabled(false);
        ViewPagerHelper.bind(magicAutoKr, vpAutoKr);
    }

    private void initData() {

    }

    private void initListener() {

    }

    @Override
    public void onCaseResult(int action, Object object) {
        listHideState();
    }

    @Override
    public void onCaseError(int action, String msg) {
        listHideState();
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
        public IPagerTitleView getTitleView(Context context, int index) {
            ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
            titleView.setText(titles[index]);
            // Text size is 17 dp, but the horizontal padding on the next line is 20 raw pixels.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            titleView.setPadding(20, 0, 20, 0);
            // getResources() belongs to the enclosing fragment, so this needs the fragment to be
            // attached.
            titleView.setSelectedColor(getResources().getColor(R.color.black));
            titleView.setNormalColor(getResources().getColor(R.color.color_9F9F9F));
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing false jumps straight to the page with no scroll animation.
                    vpAutoKr.setCurrentItem(index, false);
                }
            });
            return titleView;
        }


        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // MODE_EXACTLY draws the line at the fixed 14 dp width below, whatever the width of
            // the title.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setYOffset(ResourceUtil.getPx(R.dimen.dp_7));
            indicator.setLineWidth(ResourceUtil.getPx(R.dimen.dp_14));
            indicator.setLineHeight(ResourceUtil.getPx(R.dimen.dp_3));
            indicator.setRoundRadius(ResourceUtil.getPx(R.dimen.dp_2));
            indicator.setColors(Color.parseColor("#FC4868"));
            return indicator;
        }
    }

    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            // An empty message shows the loading state with no text.
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    public void listShowError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
    }

    public void listHideState() {
        if (layoutStatus != null) {
            // Hides all status views and leaves the visibility set by the show methods unchanged.
            layoutStatus.hideAll();
        }
    }
}
