/*
 * Shows two decoration tabs, avatar frames and titles, each a fixed fragment in a view pager, with
 * a row of text tabs above it. initView attaches the fragment adapter to the pager, and initData
 * then builds the tab row and binds it to that pager. Tab i shows tabTitle[i] and selects
 * fragments[i], so the two arrays must stay the same length and order.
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
import com.pridavan.hey_tower.modules.my.fragment.PictureFrameFragment;
import com.pridavan.hey_tower.modules.my.fragment.RankFragment;
import com.pridavan.hey_tower.modules.tower.adapter.TowerTabViewFragmentAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MyDecorateActivity extends BaseActivity {

    private MagicIndicator magicDecorate;
    private CommonViewpager vpDecorate;
    private CommonToolbar toolbar;

    /**
     * The fragments are made once with the activity and handed to the pager adapter; index 0 is
     * avatar frames and index 1 is titles, matching tabTitle.
     */
    private final Fragment[] findFragments = { new PictureFrameFragment(), new RankFragment() };
    String[] tabTitle = new String[]{"头像框", "头衔"};
    private TowerTabViewFragmentAdapter tabAdapter;

    @Override
    public int getLayout() {
        return R.layout.activity_my_decorate;
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setStatusBarColor(this, R.color.colorMain);
        StatusBarUtil.setLightStatusBar(this, false, false);
    }

    @Override
    public void initViewIds() {
        magicDecorate = findViewById(R.id.magicDecorate);
        vpDecorate = findViewById(R.id.vpDecorate);
        toolbar = findViewById(R.id.toolbar);
    }

    @Override
    public void initView() {
        toolbar.setTitle("我的装饰");
        initTabViewAdapter();
    }

    @Override
    public void initListener() {
        super.initListener();

        toolbar.setOnLeftClickListener(view -> finish());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initIndicator();
    }

    /**
     * 初始化适配器
     */
    private void initTabViewAdapter() {
        // The adapter must be on the pager before initIndicator binds the indicator to it in
        // initData.
        tabAdapter = new TowerTabViewFragmentAdapter(getSupportFragmentManager(), findFragments);
        vpDecorate.setEnabled(false);
        vpDecorate.setAdapter(tabAdapter);
    }

    /**
     * 给tab设置指示器
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, each tab keeps the width of its text instead of the row being
        // split evenly across the screen.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setEnablePivotScroll(false);
        commonNavigator.setAdapter(new NavigatorAdapter(this, tabTitle));
        magicDecorate.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // SHOW_DIVIDER_MIDDLE places dividers only between tabs, so the two tabs get one 30 dp gap
        // and no padding at either end.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The ColorDrawable is given no color; only its overridden intrinsic width, used as the
        // gap, matters.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return SizeUtils.dp2px(30);
            }
        });
        // Binding makes the tab row follow pager scrolls, so swiping pages also moves the selected
        // tab.
        ViewPagerHelper.bind(magicDecorate, vpDecorate);
    }

    private class NavigatorAdapter extends CommonNavigatorAdapter {

        String[] titles;
        Context context;

        NavigatorAdapter(Context context, String[] mTitles) {
            this.titles = mTitles;
            this.context = context;
        }

        @Override
        public int getCount() {
            // One title view is made per entry in titles, two here.
            return titles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
            simplePagerTitleView.setText(titles[index]);
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            // The selected tab is drawn in the red color and the others in grey; with no
            // indicator, this color change is the only mark of selection.
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.red_fc4868));
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_C2C2C2));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // index is final so the click listener can use it; tapping title i shows
                    // fragment i.
                    vpDecorate.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // Returning null draws no indicator under the tabs.
            return null;
        }

    }

    public static void open(Context context) {
        Intent intent = new Intent(context, MyDecorateActivity.class);
        context.startActivity(intent);
    }
}
