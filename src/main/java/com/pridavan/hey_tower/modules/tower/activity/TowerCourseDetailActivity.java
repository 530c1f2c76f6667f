/*
 * Shows one course by id. It reads the id and an optional starting tab from the launching intent,
 * asks the presenter for course info, and fills the collapsing header from the CourseInfoBean that
 * comes back through onCaseResult. Below the header a ViewPager holds three fragments, and the
 * adapter gives each one the same id in its argument bundle when it builds the page. A
 * MagicIndicator tab strip is bound to that pager, so tab taps and swipes stay in step. The title
 * bar shows its title only when the app bar is fully collapsed, and the Jzvd player is released on
 * pause and gets first handling of the back key.
 */
package com.pridavan.hey_tower.modules.tower.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.jzvd.Jzvd;

import com.common.base.mvp.BaseMvpActivity;
import com.common.base.mvp.ICaseView;
import com.common.bean.CourseInfoBean;
import com.obrirex.util.SizeUtils;
import com.obrirex.view.common.CommonViewpager;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.tower.fragment.TowerCourseDetailFragment;
import com.pridavan.hey_tower.modules.tower.fragment.TowerCourseGainFragment;
import com.pridavan.hey_tower.modules.tower.fragment.TowerCourseTaskFragment;
import com.pridavan.hey_tower.modules.tower.presenter.TowerCourseDetailPresenter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TowerCourseDetailActivity extends BaseMvpActivity<TowerCourseDetailPresenter> implements ICaseView {
    private MagicIndicator magicCourse;
    private CommonViewpager vpCourse;
    private TabViewFragmentAdapter tabAdapter;

    private AppCompatTextView tvCourseTile, tvTowerName, tvIntro, tvAddNum, tvTaskNum, tvTitleName;
    /**
     * Tab index to open on. It defaults to 0 when the intent carries none, which leaves the pager
     * on its first page.
     */
    private int position = 0;

    /**
     * Created once with the activity and reused by the adapter. The order must match tabTitle,
     * because index i of each array is the same tab.
     */
    private final Fragment[] findFragments = new Fragment[]{
            new TowerCourseDetailFragment(),
            new TowerCourseTaskFragment(),
            new TowerCourseGainFragment()
    };
    String[] tabTitle = {"课程详情", "课后作业", "成果展示"};
    /**
     * Course id from the intent, or 0 if absent. It is sent to the presenter and copied into every
     * fragment's arguments.
     */
    private int id;
    private Toolbar toolbar;
    private AppBarLayout appbar;
    private CollapsingToolbarLayout collapsing_toolbar;

    @Override
    public int getLayout() {
        return R.layout.activity_tower_course_detail;
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setStatusBarColor(this, R.color.colorMain);
        StatusBarUtil.setLightStatusBar(this, false, false);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        id = intent.getIntExtra("id", 0);
        position = intent.getIntExtra("position", 0);
    }


    @Override
    public void initViewIds() {
        magicCourse = findViewById(R.id.magicCourse);
        vpCourse = findViewById(R.id.vpCourse);
        tvCourseTile = findViewById(R.id.tvCourseTile);
        tvTowerName = findViewById(R.id.tvTowerName);
        tvIntro = findViewById(R.id.tvIntro);
        tvAddNum = findViewById(R.id.tvAddNum);
        tvTitleName = findViewById(R.id.tvTitleName);
        tvTaskNum = findViewById(R.id.tvTaskNum);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        collapsing_toolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

    }

    @Override
    public void initListener() {
        super.initListener();
        toolbar.setNavigationOnClickListener(v -> finish());
        appbar.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The bar counts as fully collapsed only when the offset equals 150dp less the
                // toolbar height. For example, at 3x density 150dp is 450px, so with a 168px
                // toolbar the title shows only at offset -282. Any other offset, including
                // partway, hides the title and switches to the mask_0 scrim.
                if (Math.abs(verticalOffset) == (SizeUtils.dp2px(150f) - toolbar.getHeight())) {
                    //完全折叠时显示标题
                    tvTitleName.setVisibility(View.VISIBLE);
                    collapsing_toolbar.setContentScrimResource(R.color.colorMain);
                } else {
                    tvTitleName.setVisibility(View.GONE);
                    collapsing_toolbar.setContentScrimResource(R.color.mask_0);
                }

            }
        });
    }

    @Override
    public void initView() {
        // The presenter must be attached before initData asks it for course info; initData also
        // creates one if it is still null.
        mPresenter = new TowerCourseDetailPresenter();
        mPresenter.attachView(this);
        initTabViewAdapter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initIndicator();
        if (mPresenter == null) {
            mPresenter = new TowerCourseDetailPresenter();
            mPresenter.attachView(this);
        }
        mPresenter.course_info(id);
    }

    /**
     * 初始化Tab数据适配器
     */
    private void initTabViewAdapter() {
        tabAdapter = new TabViewFragmentAdapter(getSupportFragmentManager(), findFragments);
        // A limit equal to the page count keeps all three fragments alive instead of recreating
        // them as the user swipes.
        vpCourse.setOffscreenPageLimit(findFragments.length);
        vpCourse.setAdapter(tabAdapter);
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setEnablePivotScroll(false);
        NavigatorAdapter navigatorAdapter = new NavigatorAdapter(this, tabTitle);
        commonNavigator.setAdapter(navigatorAdapter);
        magicCourse.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicCourse, vpCourse);
        // The jump happens after ViewPagerHelper.bind, so the tab strip follows it to the
        // requested tab.
        if (position != 0) {
            vpCourse.setCurrentItem(position);
        }
    }


    @Override
    public void onCaseResult(int code, Object result) {
        //成功
        CourseInfoBean beans = (CourseInfoBean) result;
        // Whatever the code, the result is cast to CourseInfoBean. A null result leaves the header
        // as laid out.
        if (beans != null) {
            // The course name fills both the expanded header and the collapsed title bar.
            tvCourseTile.setText(beans.getCourse_name());
            tvTitleName.setText(beans.getCourse_name());
            tvIntro.setText(beans.getCourse_intro());
            tvAddNum.setText("挑战人数" + beans.getChallenge_count());
            tvTaskNum.setText("作业数量" + beans.getTask_count());

            // The tower name gets its rounded red background only once data arrives.
            tvTowerName.setBackgroundResource(R.drawable.shape_bg_fffc4868_s20);
            tvTowerName.setText(beans.getTower_name());
        }
    }

    @Override
    public void onCaseError(int code, String msg) {
    }


    class TabViewFragmentAdapter extends FragmentPagerAdapter {
        Fragment[] fragments;

        public TabViewFragmentAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a fresh Bundle carrying the current course id and sets it on the
            // same fragment instance the array holds for that page.
            Bundle bundle = new Bundle();
            bundle.putInt("id", id);
            fragments[position].setArguments(bundle);
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length == 0 ? 0 : fragments.length;
        }
    }

    /**
     * Builds one text tab per title. Tapping a tab moves the pager, and ViewPagerHelper.bind moves
     * the highlight when the pager is swiped.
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
            simplePagerTitleView.setText(titles[index]);
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            // Text size is given in dp, while the padding of 50 on each side is in raw pixels.
            simplePagerTitleView.setPadding(50, 0, 50, 0);
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.red_fc4868));
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_C2C2C2));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vpCourse.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // No indicator is supplied, so only the selected and normal title colours mark the
            // current tab.
            return null;
        }
    }

    /**
     * Without a position extra, initFrom falls back to 0 and the first tab opens.
     */
    public static void open(Context context, int id) {
        Intent intent = new Intent(context, TowerCourseDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void open(Context context, int id, int position) {
        Intent intent = new Intent(context, TowerCourseDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the key, such as when leaving
        // fullscreen; only otherwise does the activity handle it.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases any playing video whenever the activity leaves the foreground, so playback does
        // not continue behind other screens.
        Jzvd.releaseAllVideos();
    }

}
