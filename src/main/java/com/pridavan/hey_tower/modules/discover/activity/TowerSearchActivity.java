/*
 * Runs a two-tab search screen for either tags and users (type 1) or replicas and tasks (any other
 * type), read from the launching Intent. initView picks the tab titles and logs an analytics
 * event. The tabs are not built until a search is submitted. Each search from the keyboard's
 * search key rebuilds the indicator and pager, then posts the trimmed query on a LiveEventBus
 * channel for the tab fragments. Clearing the text posts on the "clear" channel instead.
 */
package com.pridavan.hey_tower.modules.discover.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.NoPresenter;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.view.common.CommonViewpager;
import com.obrirex.view.custom.EditTextWithDel;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.discover.fragment.SearchContentFragment;
import com.pridavan.hey_tower.modules.discover.fragment.SearchUserTagFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TowerSearchActivity extends BaseCorePreloadActivity<NoPresenter> {
    private EditTextWithDel editContent;
    private AppCompatTextView tvCancel;
    private MagicIndicator magicSearch;
    private CommonViewpager vpSearch;
    /**
     * Search mode from the "type" extra, 0 when absent: 1 selects the tag/user tabs and every
     * other value the replica/task tabs.
     */
    int type;
    /**
     * Set from the "is_show" extra; it only matters when type is 2, where it opens the second tab
     * after a search.
     */
    private boolean exercise = false;
    private boolean indicatorBound = false;
    /**
     * Tab labels chosen in initView. Both the navigator and the pager adapters size themselves
     * from this array, so it must be set before the first search.
     */
    String[] tabTitle;

    @Override
    protected NoPresenter initPresenter() {
        return NoPresenter.get();
    }

    /**
     * Starts the screen without "is_show", so the first tab is selected after each search.
     */
    public static void open(Context context, int type) {
        Intent towerIntent = new Intent(context, TowerSearchActivity.class);
        towerIntent.putExtra("type", type);
        context.startActivity(towerIntent);
    }

    /**
     * Same as the two-argument open, but also passes is_show, which for type 2 makes each search
     * land on the second tab.
     */
    public static void open(Context context, int type, boolean is_show) {
        Intent towerIntent = new Intent(context, TowerSearchActivity.class);
        towerIntent.putExtra("type", type);
        towerIntent.putExtra("is_show", is_show);
        context.startActivity(towerIntent);
    }

    @Override
    protected void initFrom(Intent baseIntent) {
        super.initFrom(baseIntent);
        // Read here, before initView, because initView and every later search branch on type.
        type = baseIntent.getIntExtra("type", 0);
        exercise = baseIntent.getBooleanExtra("is_show", false);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_tower_search;
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(TowerSearchActivity.this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(TowerSearchActivity.this, true, false);
    }


    @Override
    protected void initView() {
        magicSearch = findViewById(R.id.magicSearch);
        vpSearch = findViewById(R.id.vpSearch);
        tvCancel = findViewById(R.id.tvCancel);
        editContent = findViewById(R.id.editContent);
        editContent.setMyTextFocusable(true);
        // Any type other than 1, including the default 0, takes the content branch.
        if (type == 1) {
            MobclickAgent.onEvent(TowerSearchActivity.this, "search_for_user_tag");
            tabTitle = new String[]{"标签", "用户"};//搜索标签
        } else {
            MobclickAgent.onEvent(TowerSearchActivity.this, "search_for_replicas_tasks");
            tabTitle = new String[]{"副本", "任务"};//搜索内容
        }
        initListener();
    }

    private void initListener() {
        tvCancel.setOnClickListener(v -> finish());
        editContent.setOnTextChangedListener(new EditTextWithDel.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box, such as after the delete button clears it, posts an empty string
                // on "clear" so listeners can reset their results.
                if (s.length() == 0) {
                    LiveEventBus.get("clear").post("");
                }
            }
        });
        editContent.setOnEditorActionListener(new EditTextWithDel.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String content = editContent.getText().toString().trim();
                // Only the keyboard's search action with non-blank text counts as a search. Other
                // actions, or text that is only spaces, return false and leave the event
                // unhandled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(content)) {
                    // Both the navigator and the pager adapter are built anew on every search, so
                    // tabs appear only once a query exists.
                    initIndicator(type);
                    initTabViewAdapter(type);

                    // The query is posted only after the pager has its new adapter.
                    initEvent(type, content);

                    hideKb();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sends the query to the channel matching the mode: "search_user_tag" for type 1,
     * "search_content" otherwise.
     */
    private void initEvent(int type, String content) {
        if (type == 1) {
            LiveEventBus.get("search_user_tag").post(content);
        } else {
            LiveEventBus.get("search_content").post(content);
        }

    }

    /**
     * Builds a fresh FragmentPagerAdapter each time, so page fragments are created through getItem
     * for the new adapter.
     */
    private void initTabViewAdapter(int type) {
        if (type == 1) {
            TowerTabViewAdapter2 adapter2 = new TowerTabViewAdapter2(getSupportFragmentManager());
            // An offscreen limit equal to the tab count (2 here) keeps both pages alive, so
            // switching tabs does not destroy either fragment.
            vpSearch.setOffscreenPageLimit(tabTitle.length);
            vpSearch.setAdapter(adapter2);
        } else {
            TowerTabViewAdapter adapter = new TowerTabViewAdapter(getSupportFragmentManager());
            vpSearch.setOffscreenPageLimit(tabTitle.length);
            vpSearch.setAdapter(adapter);
        }

        // Page 1 only when type is exactly 2 and is_show was true. Type 1, type 0 or is_show false
        // all select page 0.
        if (type == 2 && exercise == true) {
            vpSearch.setCurrentItem(1);
        } else {
            vpSearch.setCurrentItem(0);
        }
    }

    /**
     * 初始化指标
     */
    private void initIndicator(int type) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // For the tag/user mode, 100dp of padding on each side plus adjust mode spread the two
        // titles evenly across the narrowed middle of the bar.
        if (type == 1) {
            commonNavigator.setLeftPadding(SizeUtils.dp2px(100));
            commonNavigator.setRightPadding(SizeUtils.dp2px(100));
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setAdapter(new NavigatorAdapter(this, tabTitle));
        magicSearch.setNavigator(commonNavigator);
        // Binding makes the indicator follow the pager's scrolling and selection. It is done once;
        // the indicator passes the events on to whichever navigator it currently holds.
        if (!indicatorBound) {
            ViewPagerHelper.bind(magicSearch, vpSearch);
            indicatorBound = true;
        }
    }

    /**
     * 收起键盘
     */
    private void hideKb() {
        // Hides the keyboard through the window token of whichever view has focus. It does nothing
        // if no view is focused or the view is not attached to a window.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        if (imm.isActive()) {
            if (getCurrentFocus() == null) {
                return;
            } else {
                View view = getCurrentFocus();
                if (view != null && view.getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

        }
    }

    /**
     * Pages for the content mode. Each page is a SearchContentFragment whose "type" argument is
     * its position plus one, so tab 0 gets 1 and tab 1 gets 2.
     */
    class TowerTabViewAdapter extends FragmentPagerAdapter {
        private TowerTabViewAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            SearchContentFragment searchContentFragment = new SearchContentFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", position + 1);
            searchContentFragment.setArguments(bundle);
            return searchContentFragment;

        }

        @Override
        public int getCount() {
            return tabTitle.length == 0 ? 0 : tabTitle.length;
        }


    }

    /**
     * Pages for the tag/user mode, built like TowerTabViewAdapter but with SearchUserTagFragment;
     * tab 0 gets type 1 and tab 1 gets type 2.
     */
    class TowerTabViewAdapter2 extends FragmentPagerAdapter {
        private TowerTabViewAdapter2(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            SearchUserTagFragment searchUserTagFragment = new SearchUserTagFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", position + 1);
            searchUserTagFragment.setArguments(bundle);
            return searchUserTagFragment;
        }

        @Override
        public int getCount() {
            return tabTitle.length == 0 ? 0 : tabTitle.length;
        }
    }

    /**
     * Supplies one styled title per entry in titles and a single underline indicator to the
     * CommonNavigator.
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
        public IPagerTitleView getTitleView(Context context, int index) {
            SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
            simplePagerTitleView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            simplePagerTitleView.setText(titles[index]);
            simplePagerTitleView.setTextSize(16);
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_9F9F9F));
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.black));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a title switches the pager. The binding set up in initIndicator then
                    // moves the underline and the title colours.
                    vpSearch.setCurrentItem(index);

                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
            // MODE_EXACTLY draws the line at the fixed 14dp width set below, not at the width of
            // the title text.
            linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            linePagerIndicator.setYOffset(ResourceUtil.getPx(R.dimen.dp_7));
            linePagerIndicator.setLineWidth(ResourceUtil.getPx(R.dimen.dp_14));//宽度
            linePagerIndicator.setLineHeight(ResourceUtil.getPx(R.dimen.dp_3));
            linePagerIndicator.setRoundRadius(ResourceUtil.getPx(R.dimen.dp_2));
            linePagerIndicator.setColors(ResourceUtil.getColor(R.color.red_fc4868));
            return linePagerIndicator;
        }
    }
}
