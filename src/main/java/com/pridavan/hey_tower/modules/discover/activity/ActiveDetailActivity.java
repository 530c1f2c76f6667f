/*
 * Shows the detail page of one activity, identified by an integer id passed in the launch intent.
 * On creation it logs an analytics event and asks the presenter for the detail. The result arrives
 * in onCaseResult, which fills the title, date range and cover images, plus an intro that ends in
 * a tappable link to a related dynamic; errors become a toast. Below the header, two tabs, newest
 * and hottest, host TagActiveDetailFragment pages that receive the same id. The publish button
 * does nothing until a result has supplied the activity name.
 */
package com.pridavan.hey_tower.modules.discover.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obrirex.bean.ActivityDetailBean;
import com.obrirex.constants.UMEventBus;
import com.obrirex.glide.GlideUtil;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common.CommonViewpager;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.discover.fragment.TagActiveDetailFragment;
import com.pridavan.hey_tower.modules.discover.presenter.ITagActiveDetailPresenter;
import com.pridavan.hey_tower.modules.publish.activity.PublishActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ActiveDetailActivity extends BaseCorePreloadActivity<ITagActiveDetailPresenter> implements ICaseView {
    private MagicIndicator magicActive;
    private CommonViewpager vpActive;
    private AppCompatImageView imgBackgroundCover;
    private AppCompatImageView imgForegroundCover;
    private CommonToolbar toolbar;
    private AppCompatImageView imgPublish;
    private AppCompatTextView tvDate, tvActiveTitle, tvActiveIntro;
    /**
     * Page labels in order; the adapter turns their positions into types 1 and 2.
     */
    String[] tabTitle = new String[]{"最新", "最热"};

    /**
     * Activity id from the intent, 0 if it is missing; it is sent with the analytics event, the
     * detail request and every page's arguments.
     */
    private int id;
    /**
     * Activity name from the loaded detail; it stays null until onCaseResult runs, which keeps the
     * publish button inert.
     */
    private String name;

    @NonNull
    @Override
    protected ITagActiveDetailPresenter initPresenter() {
        return new ITagActiveDetailPresenter(this);
    }

    /**
     * Puts the id under the key "id", which initFrom reads back.
     */
    public static void open(Context context, int id) {
        Intent intent = new Intent(context, ActiveDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    @Override
    protected void initFrom(@NonNull Intent intent) {
        super.initFrom(intent);
        id = intent.getIntExtra("id", 0);
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        imgBackgroundCover = findViewById(R.id.imgBackgroundCover);
        imgForegroundCover = findViewById(R.id.imgForegroundCover);
        imgPublish = findViewById(R.id.imgPublish);
        tvDate = findViewById(R.id.tvDate);
        tvActiveTitle = findViewById(R.id.tvActiveTitle);
        tvActiveIntro = findViewById(R.id.tvActiveIntro);
        magicActive = findViewById(R.id.magicActive);
        vpActive = findViewById(R.id.vpActive);
        // initData runs last, after every view has been found, so the result callback can write
        // into them.
        initIndicator();
        initTabViewAdapter();
        initListener();
        initData();
    }

    private void initData() {
        // The analytics event carries the id and is sent before the request, so it fires whether
        // or not the request succeeds.
        UMEventBus.getInstance().umEvent(this, "through_activity_details", "activity_details", id);
        // The reply comes back through onCaseResult, or onCaseError on failure, with mode
        // ACTIVE_DETAIL.
        getPresenter().requestCase(RequestCode.ACTIVE_DETAIL, id);
    }

    private void initListener() {
        toolbar.setOnLeftClickListener(view -> {
            finish();
        });
        imgPublish.setOnClickListener(view -> {
            // Ignores taps until a detail has loaded with a non-empty name; after that it opens
            // the publish screen with that name.
            if (TextUtils.isEmpty(name)) return;
            PublishActivity.open(this, 2, name);
        });

    }

    @Override
    public void onCaseResult(int mode, Object result) {
        // Only ACTIVE_DETAIL results are handled; other modes and null beans change nothing.
        if (mode == RequestCode.ACTIVE_DETAIL) {
            ActivityDetailBean bean = (ActivityDetailBean) result;
            if (bean != null) {
                name = bean.getActivity_name();
                // Appends the link label to the intro; an intro of "abc" gives "abc...查看更多", 10
                // characters.
                String introAll = bean.getIntro().concat("...查看更多");
                // Finds 年 in the start time so everything up to and including it can be dropped.
                // If 年 is absent, indexOf gives -1 and substring(0) keeps the whole string.
                int index = bean.getStart_time().indexOf("年");
                String start = bean.getStart_time().substring(index + 1);
                // The stop time is cut at the offset found in the start time, so 年 must sit at the
                // same position in both strings for only the year to be dropped.
                String stop = bean.getStop_time().substring(index + 1);
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText("活动时间:" + start + "-" + stop);
                SpannableString spanString = new SpannableString(introAll);
                // lastIndexOf lands on the appended "..." even when the intro itself contains
                // dots, because the label's tail has none. The coloured range is therefore the
                // 7-character label, for example 3 to 10 in "abc...查看更多".
                spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#0090F1")), introAll.lastIndexOf("..."), spanString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // The same range is made clickable and opens the dynamic detail for the bean's
                // dynamic id.
                spanString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        DynamicDetailActivity.open(ActiveDetailActivity.this, bean.getDynamic_id(), false);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Removes the default link underline, so the label shows only as blue
                        // text.
                        ds.setUnderlineText(false);
                    }
                }, introAll.lastIndexOf("..."), spanString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // LinkMovementMethod routes touches on the TextView to its ClickableSpan; without
                // it, tapping the label would do nothing.
                tvActiveIntro.setMovementMethod(LinkMovementMethod.getInstance());
                tvActiveIntro.setText(spanString);
                tvActiveTitle.setText(bean.getActivity_name());
                GlideUtil.loadBannerImage(this, bean.getBackground_image(), imgBackgroundCover, 0);
                GlideUtil.loadBannerImage(this, bean.getForeground_image(), imgForegroundCover, 0);
            }
        }
    }

    @Override
    public void onCaseError(int mode, String errMsg) {
        // Every failure, whatever its mode, is shown as a toast with the error text.
        ToastUtils.safeToast(errMsg);
    }

    private void initTabViewAdapter() {
        TowerTabViewAdapter towerTabViewAdapter = new TowerTabViewAdapter(getSupportFragmentManager());
        // A limit equal to the tab count keeps both pages alive once created.
        vpActive.setOffscreenPageLimit(tabTitle.length);
        vpActive.setAdapter(towerTabViewAdapter);
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // 100dp of padding on each side narrows the strip; with adjust mode on, the two titles
        // then split the remaining width evenly.
        commonNavigator.setLeftPadding(SizeUtils.dp2px(100));
        commonNavigator.setRightPadding(SizeUtils.dp2px(100));
        commonNavigator.setAdjustMode(true); // 自动调整控件平分导航栏
        commonNavigator.setAdapter(new NavigatorAdapter(this, tabTitle));  // 设置适配器
        magicActive.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicActive, vpActive);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_active_detail;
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
            SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
            simplePagerTitleView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            simplePagerTitleView.setText(titles[index]);
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_9F9F9F));
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.black));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vpActive.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // Draws a fixed dp_14-wide line centred under the selected title, dp_4 above the
            // bottom edge.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setYOffset(ResourceUtil.getPx(R.dimen.dp_4));
            indicator.setLineWidth(ResourceUtil.getPx(R.dimen.dp_14));
            indicator.setLineHeight(ResourceUtil.getPx(R.dimen.dp_3));
            indicator.setRoundRadius(ResourceUtil.getPx(R.dimen.dp_2));
            indicator.setColors(Color.parseColor("#FC4868"));
            return indicator;
        }

    }

    /**
     * Builds a TagActiveDetailFragment for each position. The id field is read when a page is
     * created, so it must already be set from the intent when the pager asks for items.
     */
    class TowerTabViewAdapter extends FragmentPagerAdapter {

        private TowerTabViewAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            TagActiveDetailFragment fragment = new TagActiveDetailFragment();
            Bundle bundle = new Bundle();
            // Type 1 is newest and 2 is hottest; source_type is always 2 on this screen, and id
            // ties the page to the activity shown here.
            bundle.putInt("type", position + 1);
            bundle.putInt("source_type", 2);
            bundle.putInt("id", id);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Returns the tab count, 2; an empty title array gives zero pages.
            if (tabTitle.length == 0) {
                return 0;
            }

            return tabTitle.length;
        }
    }
}
