/*
 * Shows a collection's detail screen. initView requests RequestCode.COLLECTION_DETAIL for the id
 * from the Intent, and only when a non-null CollectionDetailBean arrives does onCaseResult build
 * the two-tab pager, its indicator and the grayscale background and foreground images. Each tab
 * fragment receives the bean as its dataBean argument when the pager asks for it. The type extra
 * chooses the starting tab, and a login_success event on LiveEventBus closes the screen.
 */
package com.pridavan.hey_tower.modules.power.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.CollectionDetailBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.mvp.BaseActivity;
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
import com.pridavan.hey_tower.modules.power.fragment.CollectionCommentFragment;
import com.pridavan.hey_tower.modules.power.fragment.CollectionIntroFragment;
import com.pridavan.hey_tower.modules.power.presenter.IDetailPresenter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class CollectionDetailActivity extends BaseCorePreloadActivity<IDetailPresenter> implements ICaseView {

    private CommonToolbar toolbar;
    private MagicIndicator magicDetail;
    private CommonViewpager vpDetail;
    /**
     * Tab labels follow the order of findFragments, so index 0 is the intro fragment and index 1
     * the comment fragment.
     */
    String[] tabTitle = {"简介", "评论"};
    private int id;
    /**
     * Both fragments are created once with the activity and reused by TowerTabViewAdapter.
     */
    private final Fragment[] findFragments = {new CollectionIntroFragment(), new CollectionCommentFragment()};
    private CollectionDetailBean detailBean;
    private AppCompatImageView imgBackground;
    private AppCompatImageView imgForeground;

    /**
     * A value of 1 opens the second tab first; any other value, including the default 0, leaves
     * the first tab showing.
     */
    private int type;

    public static void open(Context context, int id) {
        Intent intent = new Intent(context, CollectionDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void open(Context context, int id, int type) {
        Intent intent = new Intent(context, CollectionDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setLightStatusBar(this,false,true);
    }

    @Override
    protected IDetailPresenter initPresenter() {
        return new IDetailPresenter(this);
    }


    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        // Without extras, id and type are 0; the one-argument open never sets type.
        this.id = intent.getIntExtra("id", 0);
        this.type = intent.getIntExtra("type", 0);
    }

    @Override
    protected void initView() {

        toolbar = findViewById(R.id.toolbar);
        magicDetail = findViewById(R.id.magicDetail);
        vpDetail = findViewById(R.id.vpDetail);
        imgBackground = findViewById(R.id.imgBackground);
        imgForeground = findViewById(R.id.imgForeground);
        // The pager is not built here; it waits for the response so the fragments can be handed
        // the bean.
        getPresenter().requestCase(RequestCode.COLLECTION_DETAIL,id);


        initListener();

        // Observing with this activity as the lifecycle owner ties the subscription to the screen;
        // the isDestroy check skips finish when the screen is already going away.
        LiveEventBus.get("login_success", String.class)
                .observe(this, s -> {
                    if (!BaseActivity.isDestroy(CollectionDetailActivity.this)) {
                        finish();
                    }
                });
    }

    private void initListener() {
        toolbar.setOnLeftClickListener(view -> finish());

    }


    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_collection_deati;
    }

    @Override
    public void onCaseResult(int requestCode, Object data) {
        if (requestCode == RequestCode.COLLECTION_DETAIL) {
            CollectionDetailBean bean = (CollectionDetailBean) data;
            // A null bean leaves the pager, tabs and images empty and shows no message.
            if (bean != null) {
                detailBean = bean;
                // detailBean is assigned before the adapter is built because getItem reads it, and
                // the adapter is set before initIndicator so that setCurrentItem(1) there has
                // pages to move to.
                initTabViewAdapter();
                initIndicator();
                GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(this),bean.getBackground_image(),imgBackground,0);
                GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(this),bean.getForeground_image(),imgForeground,0);
            }

        }
    }

    @Override
    public void onCaseError(int requestCode, String errorMessage) {
        ToastUtils.safeToast(errorMessage);
    }

    private void initTabViewAdapter() {
        TowerTabViewAdapter towerTabViewAdapter = new TowerTabViewAdapter(getSupportFragmentManager(), findFragments);
        // With two pages, a limit of 1 keeps both fragments alive while the user switches tabs.
        vpDetail.setOffscreenPageLimit(1);
        vpDetail.setAdapter(towerTabViewAdapter);
    }


    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // 100 dp of padding on each side, combined with adjust mode, squeezes the two titles
        // toward the middle of the bar.
        commonNavigator.setLeftPadding(SizeUtils.dp2px(100));
        commonNavigator.setRightPadding(SizeUtils.dp2px(100));
        commonNavigator.setAdjustMode(true);
        NavigatorAdapter navigatorAdapter = new NavigatorAdapter(this, tabTitle);
        commonNavigator.setAdapter(navigatorAdapter);
        magicDetail.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicDetail, vpDetail);

        if (type == 1) {
            vpDetail.setCurrentItem(1);
        }
    }



    /**
     * Builds one title view for each entry in titles, plus a single line indicator for the
     * MagicIndicator.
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
            simplePagerTitleView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            simplePagerTitleView.setText(titles[index]);
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_9F9F9F));
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.black));
            // Tapping a title moves the pager, and ViewPagerHelper.bind carries the pager position
            // back to the indicator.
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vpDetail.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
            // MODE_EXACTLY draws the line at the fixed dp_14 width rather than at the title's
            // width.
            linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            linePagerIndicator.setYOffset(ResourceUtil.getPx(R.dimen.dp_9));
            linePagerIndicator.setLineWidth(ResourceUtil.getPx(R.dimen.dp_14));
            linePagerIndicator.setLineHeight(ResourceUtil.getPx(R.dimen.dp_3));
            linePagerIndicator.setRoundRadius(ResourceUtil.getPx(R.dimen.dp_2));
            linePagerIndicator.setColors(ResourceUtil.getColor(R.color.red_fc4868));
            return linePagerIndicator;
        }

    }


    class TowerTabViewAdapter extends FragmentPagerAdapter {
        Fragment[] fragments;

        private TowerTabViewAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        /**
         * Each call attaches a new Bundle holding the current detailBean to the fragment at index
         * i and returns that same instance from findFragments.
         */
        @Override
        public Fragment getItem(int i) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("dataBean", detailBean);
            findFragments[i].setArguments(bundle);
            return findFragments[i];
        }

        @Override
        public int getCount() {
            // Returns the number of fragments passed in, which is 2 here.
            return fragments.length == 0 ? 0 : fragments.length;
        }
    }
}
