/*
 * Shows one course as a video player above a two-page tab pager, and builds the pager only after
 * the presenter returns the course data. initFrom reads id, collection_id and type from the
 * launching intent, and initView requests the detail with id and collection_id. onCaseResult
 * stores the returned bean, builds the pager and its indicator, logs a browse, and either sets up
 * the player or shows a status text. The fragments in findFragments get the stored bean and id
 * through argument bundles, and type 1 opens on the second tab. Screen-off, lifecycle callbacks,
 * back presses and "operation_video" events drive the shared Jzvd player.
 */
package com.pridavan.hey_tower.modules.power.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;

import cn.jzvd.Jzvd;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.CourseDetailBean;
import com.obrirex.database.AccountHelper;
import com.obrirex.database.TJSKVConfigImpl;
import com.obrirex.glide.GlideUtil;
import com.obrirex.listener.ScreenListener;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common.CommonViewpager;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.obrirex.view.video.JzvdStdSpeed;
import com.obrirex.view.video.system.JZMediaExo;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.umeng.analytics.MobclickAgent;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.power.fragment.CourseCommentFragment;
import com.pridavan.hey_tower.modules.power.fragment.CourseIntroFragment;
import com.pridavan.hey_tower.modules.power.presenter.IDetailPresenter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class CourseDetailActivity extends BaseCorePreloadActivity<IDetailPresenter> implements ICaseView {
    private CommonToolbar toolbar;
    private MagicIndicator magicDetail;
    private CommonViewpager vpDetail;
    private JzvdStdSpeed jzVideo;
    private AppCompatTextView tvStatus;
    private int id;
    private int type;
    private ScreenListener screenListener;

    /**
     * Titles line up with findFragments by index, so both arrays must keep the same length and
     * order: the navigator counts titles, the pager counts fragments.
     */
    String[] tabTitle = {"简介", "评论"};
    /**
     * Both fragment instances are created once with the activity and reused by the pager adapter,
     * which replaces their arguments each time it hands one out.
     */
    private final Fragment[] findFragments = new Fragment[]{new CourseIntroFragment(), new CourseCommentFragment()};

    /**
     * Leaves "type" out of the intent, so initFrom reads the default 0 and the pager stays on the
     * first tab.
     */
    public static void open(Context context, int id, int collectionId) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("collection_id", collectionId);
        context.startActivity(intent);
    }

    /**
     * A type of 1 makes initIndicator switch to the second tab once the data has loaded; any other
     * value keeps the first tab.
     */
    public static void open(Context context, int id, int collectionId, int type) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("collection_id", collectionId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.mask_60);
        StatusBarUtil.setLightStatusBar(this, false, false);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        // Missing extras fall back to 0, and that 0 is still sent in the detail request and the
        // browse log.
        id = intent.getIntExtra("id", 0);
        collection_id = intent.getIntExtra("collection_id", 0);
        type = intent.getIntExtra("type", 0);
    }

    @Override
    protected IDetailPresenter initPresenter() {
        return new IDetailPresenter(CourseDetailActivity.this);
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        magicDetail = findViewById(R.id.magicDetail);
        vpDetail = findViewById(R.id.vpDetail);
        jzVideo = findViewById(R.id.jzVideo);
        tvStatus = findViewById(R.id.tvStatus);
        // The pager and tabs have no adapter until onCaseResult receives
        // RequestCode.COURSE_DETAIL, so nothing is shown in them before the response.
        getPresenter().requestCase(RequestCode.COURSE_DETAIL, new IDetailPresenter.CourseParams(id, collection_id));
        initListener();
        initEvent();

        // Registered here and unregistered in onDestroy; only the screen-off callback does any
        // work.
        screenListener = new ScreenListener(CourseDetailActivity.this);
        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {//开屏
            }

            @Override
            public void onScreenOff() {//锁屏
                // Stores 100 under "course" in the key-value config when the screen locks; 100 is
                // also the course type that onResume and onPause compare the AccountHelper value
                // with.
                TJSKVConfigImpl.getTjsConfigImpl().setInt("course", 100);
            }

            @Override
            public void onUserPresent() {//解锁
            }
        });
    }

    private void initListener() {
        // finish() closes the activity directly, so the player's own back handling in
        // onBackPressed is skipped.
        toolbar.setOnLeftClickListener(view -> finish());
    }

    @Override
    public void onCaseResult(int code, Object result) {
        // Results for other codes, such as the browse log requested below, are ignored here.
        if (code == RequestCode.COURSE_DETAIL) {
            MobclickAgent.onEvent(this, "watch_course");
            CourseDetailBean dataBean = (CourseDetailBean) result;
            // A null bean leaves the tabs unbuilt and the player untouched.
            if (dataBean != null) {
                detailBean = dataBean;
                // detailBean must be set before the adapter is built, because getItem copies it
                // into each fragment's arguments. The adapter must also exist before initIndicator
                // binds the tabs and may jump to tab 1.
                initTabViewAdapter();
                initIndicator();
                // Logs the view with only the course id, and only after the detail has loaded.
                getPresenter().requestCase(RequestCode.BROWSE_COURSE_LOG, id);
                if (!TextUtils.isEmpty(dataBean.getCourse_url())) {
                    if (jzVideo != null) {
                        jzVideo.setVisibility(View.VISIBLE);
                        // Prepares the player with the course URL, an empty title and the
                        // ExoPlayer-based engine; setUp alone does not start playback.
                        jzVideo.setUp(dataBean.getCourse_url(), "", 0, JZMediaExo.class);
                        // The poster is loaded only when a foreground image URL exists and the
                        // player exposes its poster view.
                        if (!TextUtils.isEmpty(dataBean.getHead_foreground_image()) && jzVideo.posterImageView != null) {
                            GlideUtil.loadBannerImage(this, dataBean.getHead_foreground_image(), jzVideo.posterImageView, 0);
                        }
                    }
                } else {
                    // With no course URL the player is hidden and tvStatus takes its place.
                    jzVideo.setVisibility(View.GONE);
                    tvStatus.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onCaseError(int code, String result) {
        // Every error shows a toast; only the exact message compared below also closes the screen.
        ToastUtils.safeToast(result);
        // result is null-checked first because equals is called on it.
        if (result != null && result.equals("登录失效")) {
            finish();
        }
    }


    /**
     * Supplies tab titles and the underline indicator to the CommonNavigator; getCount follows the
     * title array, which gives two tabs here.
     */
    private class NavigatorAdapter extends CommonNavigatorAdapter {
        String[] srr;
        Context context;

        NavigatorAdapter(Context context, String[] arr) {
            this.srr = arr;
            this.context = context;
        }

        @Override
        public int getCount() {
            return srr.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
            simplePagerTitleView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            simplePagerTitleView.setText(srr[index]);
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F);
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_9F9F9F));
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.black));
            // Tapping a title moves the pager to the same index, which relies on titles and pages
            // being aligned.
            simplePagerTitleView.setOnClickListener(v -> {
                vpDetail.setCurrentItem(index);
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // MODE_EXACTLY draws the line at the fixed width set below rather than at the title's
            // width.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setYOffset(ResourceUtil.getPx(R.dimen.dp_9));
            indicator.setLineWidth(ResourceUtil.getPx(R.dimen.dp_14));
            indicator.setLineHeight(ResourceUtil.getPx(R.dimen.dp_3));
            indicator.setRoundRadius(ResourceUtil.getPx(R.dimen.dp_2));
            indicator.setColors(ResourceUtil.getColor(R.color.red_fc4868));
            return indicator;
        }
    }

    /**
     * Serves the shared fragments from findFragments to the ViewPager; FragmentPagerAdapter calls
     * getItem only for pages the fragment manager does not already hold.
     */
    class TowerTabViewAdapter extends FragmentPagerAdapter {

        Fragment[] fragments;

        private TowerTabViewAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new bundle with the loaded bean and the course id and sets it as
            // the fragment's arguments; position indexes findFragments, the same array that was
            // passed in as fragments.
            Bundle bundle = new Bundle();
            bundle.putSerializable("dataBean", detailBean);
            bundle.putInt("id", id);
            findFragments[position].setArguments(bundle);
            return findFragments[position];
        }

        @Override
        public int getCount() {
            if (fragments.length == 0) {
                return 0;
            }
            return fragments.length;
        }
    }

    private void initTabViewAdapter() {
        TowerTabViewAdapter adapter = new TowerTabViewAdapter(getSupportFragmentManager(), findFragments);
        // A limit of 1 with two pages keeps both fragments alive whichever tab is showing.
        vpDetail.setOffscreenPageLimit(1);
        vpDetail.setAdapter(adapter);
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setLeftPadding(SizeUtils.dp2px(100));
        commonNavigator.setRightPadding(SizeUtils.dp2px(100));
        // Adjust mode spreads the two titles evenly across the width left after 100 dp of padding
        // on each side.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new NavigatorAdapter(this, tabTitle));
        magicDetail.setNavigator(commonNavigator);
        // Binding forwards page scrolls and selections to the indicator, so the setCurrentItem
        // below moves both the pager and the tab highlight.
        ViewPagerHelper.bind(magicDetail, vpDetail);
        if (type == 1) {
            vpDetail.setCurrentItem(1);
        }
    }

    /**
     * Null until onCaseResult gets a non-null bean; getItem passes it to the fragments.
     */
    private CourseDetailBean detailBean;
    /**
     * Read from the intent and sent, together with id, only in the detail request.
     */
    private int collection_id;

    @Override
    protected void onResume() {
        super.onResume();
        // When AccountHelper reports course type 100, returning to the screen releases every Jzvd
        // player instead of resuming one.
        if (AccountHelper.getInstance().getCourseType() == 100) {
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With the same course type, leaving the screen pauses the current Jzvd playback.
        if (AccountHelper.getInstance().getCourseType() == 100) {
            Jzvd.goOnPlayOnPause();
        }
    }

    private void initEvent() {
        // Observes for the activity's lifetime and ignores the posted string. Each event acts on
        // the player by its state: state 0 starts the video, state 5 pauses it, and any other
        // state resumes it.
        LiveEventBus.get("operation_video", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
            if (jzVideo.state == 0) {
                jzVideo.startVideo();
            } else if (jzVideo.state == 5) {
                Jzvd.goOnPlayOnPause();
            } else {
                Jzvd.goOnPlayOnResume();
            }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player consumes the press, and then the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the screen listener added in initView and releases every player, so playback
        // ends with the screen.
        screenListener.unregisterListener();
        Jzvd.releaseAllVideos();
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_course_detail;
    }
}
