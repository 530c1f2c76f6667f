/*
 * Builds a discovery page with a banner carousel above three tabbed child fragments that swipe in
 * a pager under a scrolling title indicator. initView creates the presenter, shows loading, styles
 * the banner, attaches the pager adapter and subscribes to bus events. initData then binds the
 * indicator, selects the second tab and requests banners for the current tower id. The banner
 * reply lands in bannerListSuccess or onError, both of which hide the loading layout. Banner taps
 * open either an external link or an in-app screen chosen by jump type, and tab taps or a
 * "publish" event post "dynamic_list" on the bus.
 */
package com.pridavan.hey_tower.modules.tower.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.common.base.mvp.BaseMvpFragment;
import com.common.bean.FindBannerBean;
import com.common.data.helper.AccountHelper;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonViewpager;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.my.activity.DynamicDetailActivity;
import com.pridavan.hey_tower.modules.my.activity.MineUserInfoActivity;
import com.pridavan.hey_tower.modules.tower.activity.TowerCourseDetailActivity;
import com.pridavan.hey_tower.modules.tower.activity.TowerTagActivitiesActivity;
import com.pridavan.hey_tower.modules.tower.adapter.FindBannerAdapter;
import com.pridavan.hey_tower.modules.tower.adapter.TowerTabViewFragmentAdapter;
import com.pridavan.hey_tower.modules.tower.presenter.TowerFindPresenter;
import com.pridavan.hey_tower.modules.tower.view.TowerFindContract;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.transformer.AlphaPageTransformer;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.ScaleTransitionPagerTitleView;

public class TowerFindFragment extends BaseMvpFragment<TowerFindPresenter> implements TowerFindContract.View {


    private Banner bnGb;
    private MagicIndicator magicFind;
    private CommonViewpager vpFind;
    private TowerTabViewFragmentAdapter tabAdapter;
    private HeyTowerStatusLayout layoutStatus;


    /**
     * Tab titles, one per pager page; their order must match findFragments, since the indicator
     * and the pager are both indexed by position.
     */
    String[] tabTitle = new String[]{"最新", "推荐", "趋势"};
    /**
     * The three child fragments are created once with this fragment and reused by the pager
     * adapter; index 0 is the page the "publish" event switches to, and index 1 is the one
     * selected when the indicator is set up.
     */
    private final Fragment[] findFragments = new Fragment[]{
            new TowerFindNewFragment(),
            new TowerFindRecommendFragment(),
            new TowerFindTrendFragment()};


    @Override
    public int getLayout() {
        return R.layout.fragment_tower_content;
    }

    @Override
    public void initViewIds(View view) {
        bnGb = view.findViewById(R.id.bnGb);
        magicFind = view.findViewById(R.id.magicFind);
        vpFind = view.findViewById(R.id.vpFind);
        layoutStatus = view.findViewById(R.id.layoutStatus);
    }

    @Override
    public void initView(View view) {

        mPresenter = new TowerFindPresenter();
        mPresenter.attachView(this);

        // Loading covers the page until the banner request answers; it is hidden on success, on an
        // empty banner list and on error alike.
        listShowLoading();

        initBanner();
        initTabViewAdapter();
        initEvent();
    }

    private void initEvent() {
        // Both subscriptions are tied to the view lifecycle owner, so they stop when this
        // fragment's view is destroyed and are added again when it is recreated.
        if(getActivity() == null) return;
        // 重新请求轮播图
        LiveEventBus.get("retry", String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {

                if (mPresenter == null) {
                    mPresenter = new TowerFindPresenter();
                    mPresenter.attachView(TowerFindFragment.this);
                }
                // A "retry" post repeats the banner request with the same type 1 and current tower
                // id as initData, re-creating the presenter first if it is null.
                mPresenter.banner(1, AccountHelper.getInstance().getTowerId());
            }
        });

        // 发布后切换到最新页
        LiveEventBus.get("publish", String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {

                // After a publish the pager jumps to the first tab and a "dynamic_list" event is
                // posted with an empty payload, the same event a tab tap posts.
                if(vpFind != null){
                    vpFind.setCurrentItem(0);

                    LiveEventBus.get("dynamic_list").post("");
                }
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();


    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The indicator is bound here rather than in initView; it returns early when there is no
        // attached context, and in that case the pager is not switched to the second tab either.
        initIndicator();

        if (mPresenter == null) {
            mPresenter = new TowerFindPresenter();
            mPresenter.attachView(this);
        }
        mPresenter.banner(1, AccountHelper.getInstance().getTowerId());
    }


    private void initBanner() {
        bnGb.setIndicator(new CircleIndicator(getActivity()));
        // Shows neighbouring banner pages at the sides, with an alpha fade as pages change.
        bnGb.setBannerGalleryEffect(18, 10);
        bnGb.addPageTransformer(new AlphaPageTransformer());
    }


    private void initTabViewAdapter() {
        tabAdapter = new TowerTabViewFragmentAdapter(getChildFragmentManager(), findFragments);
        // The limit equals the page count, so all three child pages stay created while the user
        // swipes between them instead of being rebuilt.
        vpFind.setOffscreenPageLimit(findFragments.length);
        vpFind.setAdapter(tabAdapter);

    }

    /**
     * 初始化指示器
     */
    private void initIndicator() {

        if (getAttachContext() == null) return;

        CommonNavigator commonNavigator = new CommonNavigator(getAttachContext());
        // With adjust mode off, each title keeps its own width and the title bar can scroll,
        // instead of the width being split evenly among the tabs.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new NavigatorAdapter(getAttachContext(), tabTitle));
        magicFind.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicFind, vpFind);
        // Setting the page after ViewPagerHelper.bind lets the indicator follow the pager to index
        // 1 as well.
        vpFind.setCurrentItem(1);

    }


    @Override
    public void bannerListSuccess(FindBannerBean bean) {
        listHideState();

        // A null bean, a null list or an empty list leaves the banner untouched, so banners from
        // an earlier load stay; loading has already been hidden above.
        if (bean == null || bean.getBanner_list() == null || bean.getBanner_list().size() <= 0)
            return;

        if (bnGb == null) return;

        bnGb.setAdapter(new FindBannerAdapter(bean.getBanner_list(), getAttachContext()))
                .setOnBannerListener((obj, position) -> {
                    FindBannerBean.BannerListBean data = (FindBannerBean.BannerListBean) obj;
                    // A non-empty link always wins and is opened with the system VIEW action,
                    // whatever the jump type. Without a link the jump type picks the screen: for
                    // example type 3 with jump id 42 opens the tag activities screen for 42 with
                    // the fixed 2, while type 4 or any other unlisted type does nothing.
                    if (!TextUtils.isEmpty(data.getLinks())) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(data.getLinks()));
                        startActivity(intent);
                    } else {
                        if (data.getJump_type() == 1) {
                            TowerCourseDetailActivity.open(getAttachContext(), data.getJump_id());
                        } else if (data.getJump_type() == 2) {
                            DynamicDetailActivity.open(data.getJump_id(), getAttachContext());
                        } else if (data.getJump_type() == 3) {
                            TowerTagActivitiesActivity.open(getAttachContext(), data.getJump_id(), 2);
                        } else if (data.getJump_type() == 5) {
                            MineUserInfoActivity.open(getAttachContext(), data.getJump_id());
                        }
                    }

                });

    }


    @Override
    public void onError(String message) {
        // Errors only hide loading and show a toast; no retry panel is set up here, so a new
        // banner load comes from a "retry" bus event.
        listHideState();

        ToastUtils.showShort(message);
    }


    /**
     * Same three status helpers as on the course task page; each null-checks the layout, so it is
     * a no-op before initViewIds has bound it.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    public void listShowError(String s) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(s);
        }
    }

    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }


    /**
     * 指示器Adapter
     */
    private class NavigatorAdapter extends CommonNavigatorAdapter {

        /**
         * The titles decide how many tabs the navigator draws, and getTitleView reads them by
         * pager position.
         */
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
            SimplePagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
            titleView.setText(titles[index]);
            // Text size is in dip while the 50 side padding is in raw pixels; the colours come
            // from the fragment's resources, so this needs the fragment to be attached.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            titleView.setPadding(50, 0, 50, 0);
            titleView.setSelectedColor(getResources().getColor(R.color.white));
            titleView.setNormalColor(getResources().getColor(R.color.color_C2C2C2));
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap switches the pager directly and also posts "dynamic_list"; a swipe
                    // moves the indicator through ViewPagerHelper but posts nothing.
                    vpFind.setCurrentItem(index);

                    LiveEventBus.get("dynamic_list").post("");
                }
            });

            return titleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // MODE_EXACTLY draws the line at a set width rather than the title's width. The line
            // sits 3 dp up from the bottom with rounded ends, and its colour shifts between the
            // two given colours while the pages scroll.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setYOffset(UIUtil.dip2px(context, 3));
            indicator.setRoundRadius(20);
            indicator.setGradualChangeColors(Color.parseColor("#FC4868"), Color.parseColor("#F77299"));
            return indicator;
        }
    }

}
