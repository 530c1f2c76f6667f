/*
 * Shows one exercise as a video player above a three-page tab pager, and builds the pager only
 * after the presenter returns the exercise data. initFrom reads id and type from the intent, and
 * initView requests the data with id alone. onCaseResult stores the returned bean, records an
 * analytics event with the id, builds the pager and its indicator, and either prepares the player
 * or shows a status text. Each page fragment gets the bean, id and type through argument bundles.
 * Screen-off, lifecycle callbacks, back presses and "operation_video" events drive the shared Jzvd
 * player.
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
import com.obrirex.bean.PracticeEditBean;
import com.obrirex.constants.UMEventBus;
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
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.power.fragment.CatalogueFragment;
import com.pridavan.hey_tower.modules.power.fragment.ExerciseCommentFragment;
import com.pridavan.hey_tower.modules.power.fragment.GainFragment;
import com.pridavan.hey_tower.modules.power.presenter.IExercisePresenter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ExerciseDetailActivity extends BaseCorePreloadActivity<IExercisePresenter> implements ICaseView {
    private CommonToolbar toolbar;
    private MagicIndicator magicDetail;
    private CommonViewpager vpDetail;
    private int id;
    /**
     * The three titles line up by index with the three fragments in findFragments; the navigator
     * counts titles and the pager counts fragments, so both arrays must match in length and order.
     */
    String[] tabTitle = {"目标", "成果", "简介"};
    /**
     * Created once with the activity and reused; the adapter overwrites their arguments whenever
     * it returns one.
     */
    private final Fragment[] findFragments = new Fragment[]{new CatalogueFragment(), new GainFragment(), new ExerciseCommentFragment()};
    private JzvdStdSpeed jzVideo;
    private AppCompatTextView tvStatus;
    private int type;
    private ScreenListener screenListener;

    /**
     * Without "type", initFrom reads 0, and the fragments receive that 0 in their arguments.
     */
    public static void open(Context context, int id) {
        Intent intent = new Intent(context, ExerciseDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
    /**
     * type does not pick a starting tab here; getItem only forwards it to every fragment.
     */
    public static void open(Context context, int id, int type) {
        Intent intent = new Intent(context, ExerciseDetailActivity.class);
        intent.putExtra("id", id);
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
        // Missing extras read as 0, and an id of 0 is still sent in the request.
        id = intent.getIntExtra("id", 0);
        type = intent.getIntExtra("type", 0);
    }

    @Override
    protected IExercisePresenter initPresenter() {
        return new IExercisePresenter(ExerciseDetailActivity.this);
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        magicDetail = findViewById(R.id.magicDetail);
        vpDetail = findViewById(R.id.vpDetail);
        jzVideo = findViewById(R.id.jzVideo);
        tvStatus = findViewById(R.id.tvStatus);
        // The pager, tabs and player stay unset until onCaseResult receives
        // RequestCode.EXERCISE_EDIT.
        getPresenter().requestCase(RequestCode.EXERCISE_EDIT, id);
        initListener();
        initEvent();

        // Registered here and unregistered in onDestroy; only the screen-off callback does any
        // work.
        screenListener = new ScreenListener(ExerciseDetailActivity.this);
        screenListener.begin(new ScreenListener.ScreenStateListener() {

            @Override
            public void onScreenOn() {//开屏
            }
            @Override
            public void onScreenOff() {//锁屏
                // Writes 100 under "course" in the key-value config when the screen locks; 100 is
                // the number that onResume and onPause compare the AccountHelper course type with.
                TJSKVConfigImpl.getTjsConfigImpl().setInt("course",100);
            }

            @Override
            public void onUserPresent() {//解锁
            }
        });
    }

    private void initListener() {
        // finish() closes the activity directly, so the player's back handling in onBackPressed is
        // skipped.
        toolbar.setOnLeftClickListener(view -> finish());
    }


    /**
     * Gives the CommonNavigator one styled title per string plus a shared underline indicator;
     * getCount returns 3 for tabTitle.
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
            // A tap selects the pager page at the same index as the title.
            simplePagerTitleView.setOnClickListener(v -> {
                vpDetail.setCurrentItem(index);
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // MODE_EXACTLY keeps the line at the fixed dp_14 width whatever the title length.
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
     * Serves the shared fragments from findFragments; FragmentPagerAdapter calls getItem only for
     * pages the fragment manager does not already hold.
     */
    class TowerTabViewAdapter extends FragmentPagerAdapter {

        Fragment[] fragments;

        private TowerTabViewAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // The bundle holds the loaded bean, id and type, and replaces the fragment's arguments
            // on every call; position indexes findFragments, the array passed in as fragments.
            Bundle bundle = new Bundle();
            bundle.putSerializable("dataBean", detailBean);
            bundle.putInt("id", id);
            bundle.putInt("type", type);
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
        // A limit of 2 with three pages keeps the other two within reach of any tab, so all three
        // fragments stay alive.
        vpDetail.setOffscreenPageLimit(2);
        vpDetail.setAdapter(adapter);
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setLeftPadding(SizeUtils.dp2px(48));
        commonNavigator.setRightPadding(SizeUtils.dp2px(48));
        // In adjust mode the three titles divide the width left after 48 dp of padding on each
        // side.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new NavigatorAdapter(this, tabTitle));
        magicDetail.setNavigator(commonNavigator);
        // Binding keeps the indicator in step with the pager; nothing selects another tab
        // afterwards, so the first tab shows.
        ViewPagerHelper.bind(magicDetail, vpDetail);
    }

    /**
     * Null until onCaseResult gets a non-null bean; getItem hands it to every fragment.
     */
    private PracticeEditBean detailBean;

    @Override
    public void onCaseResult(int code, Object result) {
        // Results for other request codes are ignored.
        if (code == RequestCode.EXERCISE_EDIT) {
            PracticeEditBean dataBean = (PracticeEditBean) result;
            // A null bean skips the analytics event, the tabs and the player setup.
            if (dataBean != null) {
                UMEventBus.getInstance().umEvent(this, "through_task_details", "task_details", id);
                detailBean = dataBean;
                // detailBean is set first because getItem reads it, and the adapter must exist
                // before initIndicator binds the tabs to the pager.
                initTabViewAdapter();
                initIndicator();
                if (!TextUtils.isEmpty(dataBean.getVideo_url())) {
                    if (jzVideo != null) {
                        jzVideo.setVisibility(View.VISIBLE);
                        // Prepares the player with the video URL, an empty title and the
                        // ExoPlayer-based engine without starting playback.
                        jzVideo.setUp(dataBean.getVideo_url(), "", 0, JZMediaExo.class);
                        if (!TextUtils.isEmpty(dataBean.getHead_foreground_image()) && jzVideo.posterImageView != null) {
                            GlideUtil.loadBannerImage(this, dataBean.getHead_foreground_image(), jzVideo.posterImageView, 0);
                        }
                    }
                } else {
                    // With no video URL the player is hidden and tvStatus is shown in its place.
                    jzVideo.setVisibility(View.GONE);
                    tvStatus.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void initEvent() {
        LiveEventBus.get("operation_video", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The posted string is ignored. State 0 starts the video, state 5 pauses it, and
                // any other state resumes it.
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
    public void onCaseError(int code, String result) {
        // Errors only show a toast; the screen stays open whatever the message.
        ToastUtils.safeToast(result);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When AccountHelper reports course type 100, returning to the screen resumes the current
        // Jzvd playback.
        if (AccountHelper.getInstance().getCourseType() == 100) {
            Jzvd.goOnPlayOnResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With the same course type, leaving the screen pauses playback.
        if (AccountHelper.getInstance().getCourseType() == 100) {
            Jzvd.goOnPlayOnPause();
        }
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player consumes the press, and the activity then
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the screen listener from initView and releases every player when the screen
        // is destroyed.
        screenListener.unregisterListener();
        Jzvd.releaseAllVideos();
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_exercise_detail;
    }
}
