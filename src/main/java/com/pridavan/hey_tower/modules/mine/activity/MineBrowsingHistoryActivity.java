/*
 * Shows browsing history in two swipeable tabs, each a MineHistoryFragment, with a MagicIndicator
 * title strip bound to the pager. The field pos follows the shown tab, set both by page selection
 * and by title clicks. The toolbar's right button reads pos after a confirmation dialog to choose
 * which clear request to send. A successful clear is toasted and posted on the "clear_list" bus
 * with the tab index, while errors are only toasted.
 */
package com.pridavan.hey_tower.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.NoneParam;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common.CommonViewpager;
import com.obrirex.view.dialog.PermissionDialog;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.mine.fragment.MineHistoryFragment;
import com.pridavan.hey_tower.modules.mine.presenter.IBrowsingHistoryPresenter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MineBrowsingHistoryActivity extends BaseCorePreloadActivity<IBrowsingHistoryPresenter>
        implements ICaseView {

    private CommonToolbar toolbar;
    private MagicIndicator magicHistory;
    private CommonViewpager vpHistory;
    /**
     * The array order is the tab index: 0 maps to CLEAR_RECENT_STUDY and fragment type 1, and 1
     * maps to CLEAR_BROWSE_DYNAMIC and type 2.
     */
    String[] tabTitle = new String[]{"副本", "动态"};
    /**
     * Index of the shown tab, 0 before any selection, and read only when a clear is confirmed.
     */
    int pos = 0;
    /**
     * Held in a field so onDestroy can dismiss it.
     */
    private PermissionDialog permissionDialog;

    public static void open(Context context) {
        context.startActivity(new Intent(context, MineBrowsingHistoryActivity.class));
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_mine_browsing_history;
    }

    @Override
    protected IBrowsingHistoryPresenter initPresenter() {
        return new IBrowsingHistoryPresenter(this);
    }

    @Override
    protected void initView() {

        magicHistory = findViewById(R.id.magicHistory);
        vpHistory = findViewById(R.id.vpHistory);
        toolbar = findViewById(R.id.toolbar);
        initIndicator();
        initTabViewAdapter();
        initListener();
    }

    private void initListener() {
        toolbar.setOnLeftClickListener(v -> finish());
        toolbar.setOnRightClickListener(v -> {
            // Each tap builds a new dialog and replaces the previous reference.
            permissionDialog = new PermissionDialog(this);
            permissionDialog.setTitleText("确定清空所有记录？");
            permissionDialog.setCallBack(new PermissionDialog.CallBack() {
                @Override
                public void onItemClick(boolean isok) {
                    // Cancelling passes false and sends nothing.
                    if (isok) {
                        //确定清除
                        if (pos == 0) {
                            getPresenter().requestCase(RequestCode.CLEAR_RECENT_STUDY, NoneParam.get());
                        } else {
                            getPresenter().requestCase(RequestCode.CLEAR_BROWSE_DYNAMIC, NoneParam.get());
                        }
                    }
                }
            });
            permissionDialog.show();
        });
    }


    private void initTabViewAdapter() {
        TowerTabViewAdapter towerTabViewAdapter = new TowerTabViewAdapter(getSupportFragmentManager());
        // A limit equal to the tab count keeps both fragments alive while swiping, so neither is
        // rebuilt.
        vpHistory.setOffscreenPageLimit(tabTitle.length);
        vpHistory.setAdapter(towerTabViewAdapter);
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Titles keep their natural width instead of sharing the strip width equally.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new NavigatorAdapter(this, tabTitle));
        magicHistory.setNavigator(commonNavigator);
        // Binding makes the strip follow the pager's scrolling and selection.
        ViewPagerHelper.bind(magicHistory, vpHistory);
        vpHistory.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps pos in step with swipes.
                pos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vpHistory.setCurrentItem(1);
    }

    @Override
    public void onCaseResult(int key, Object result) {
        // Every result is treated as a successful clear. The cleared tab is taken from the request
        // key, so it names the tab the clear was requested for.
        ToastUtils.safeToast("清除成功");
        LiveEventBus.get("clear_list").post(key == RequestCode.CLEAR_RECENT_STUDY ? 0 : 1);
    }

    @Override
    public void onCaseError(int key, String msg) {
        // Errors are only toasted, and nothing is posted on the bus.
        ToastUtils.safeToast(msg);
    }

    class TowerTabViewAdapter extends FragmentPagerAdapter {
        private TowerTabViewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            MineHistoryFragment tabFragment = new MineHistoryFragment();
            Bundle bundle = new Bundle();
            // Pre-increment makes the type 1-based: position 0 stores 1 and position 1 stores 2
            // under the key "type".
            bundle.putInt("type", ++position);
            tabFragment.setArguments(bundle);
            return tabFragment;
        }

        @Override
        public int getCount() {
            // An empty title array gives zero pages; otherwise there is one page per title,
            // matching the strip's count.
            if (tabTitle.length == 0) {
                return 0;
            }
            return tabTitle.length;
        }
    }


    private class NavigatorAdapter extends CommonNavigatorAdapter {
        Context context;
        String[] titles;

        /**
         * 设置可变数据源
         *
         * @param context
         */
        NavigatorAdapter(Context context, String[] titles) {
            this.titles = titles;
            this.context = context;
        }

        @Override
        public int getCount() {
            // Must equal the pager's count so each title maps to a page.
            return titles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
            simplePagerTitleView.setText(titles[index]);
            simplePagerTitleView.setTextSize(ResourceUtil.getPx(R.dimen.dp_5));
            // Unselected titles are dark and the selected one is white, drawn over the filled
            // indicator.
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_333333));
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pos is set before paging because a click on the tab that is already shown
                    // does not trigger onPageSelected.
                    pos = index;
                    vpHistory.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // Draws a rounded filled shape behind the selected title, padded 10dp sideways and 3dp
            // vertically.
            WrapPagerIndicator indicator = new WrapPagerIndicator(context);
            indicator.setFillColor(getResources().getColor(R.color.red_fc4868));
            indicator.setHorizontalPadding(UIUtil.dip2px(context, 10));
            indicator.setVerticalPadding(UIUtil.dip2px(context, 3));
            indicator.setRoundRadius(UIUtil.dip2px(context, 20));
            return indicator;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog exists only if the clear button was tapped at least once.
        if (null != permissionDialog) {
            permissionDialog.dismiss();
        }
    }
}
