/*
 * Runs the launch screen, which either shows the first-run consent dialog, goes straight to
 * MainActivity, or fetches and shows a random splash ad before moving on. For a logged-in,
 * connected user it chains REFRESH_TOKEN, then REFRESH_TOKEN_LOGIN, then SPLASH_BANNER through
 * SplashPresenter, and onCaseResult issues each next request. After the background image loads, a
 * one-second delay reveals the images and starts a countdown. The countdown, the skip button, any
 * request error and a failed image all end in checkWhereToGo. Clicking the ad cancels the
 * countdown and opens its link or detail screen; onResume later forwards to MainActivity.
 */
package com.pridavan.hey_tower.modules.splash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obrirex.bean.BannerBean;
import com.obrirex.bean.RefreshTokenBean;
import com.obrirex.database.AccountHelper;
import com.obrirex.database.TJSKVConfigImpl;
import com.obrirex.glide.GlideUtil;
import com.obrirex.http.helper.PermissionRequestHelper;
import com.obrirex.http.intercept.HttpIntercept;
import com.obrirex.mvp.BaseActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.NetworkUtils;
import com.obrirex.view.dialog.TJSWelcomeDialog;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.umeng.commonsdk.UMConfigure;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.discover.activity.ActiveDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.DynamicDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.TagDetailActivity;
import com.pridavan.hey_tower.modules.main.activity.MainActivity;
import com.pridavan.hey_tower.modules.main.activity.WebViewActivity;
import com.pridavan.hey_tower.modules.mine.activity.PersonalPageActivity;
import com.pridavan.hey_tower.modules.power.activity.CollectionDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.CourseDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.ExerciseDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.TaskDetailActivity;
import com.pridavan.hey_tower.modules.splash.presenter.SplashPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity<SplashPresenter> implements ICaseView {
    //背景
    private AppCompatImageView imgBackground;
    //前景
    private AppCompatImageView imgForeground;
    //底部
    private AppCompatImageView imgBottom;
    private AppCompatButton btnDump;
    /**
     * Holds the banner entries from the SPLASH_BANNER result; the click handler and targetType
     * read the entry at index random.
     */
    private List<BannerBean.ListBean> beanList = new ArrayList<>();
    private TJSWelcomeDialog welcomeDialog;
    //随机选取的广告下标
    private int random;
    /**
     * Drives the one-second countdown. It is set to null when an ad click cancels it or the
     * activity is destroyed, and the null checks before scheduling and cancelling rely on that.
     */
    Timer timer = new Timer();
    /**
     * Counts the ticks left before the automatic jump. The first tick fires at once, so 4 gives
     * ticks at 0, 1, 2 and 3 seconds, and the fourth tick brings count to 0 about three seconds
     * after the images appear.
     */
    private int count = 4;

    /**
     * Starts the splash screen from any context with no extras.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean interceptAfterOnCreate() {
        Intent intent = getIntent();
        // 由桌面图标启动时，若已有任务栈存在则直接关闭本页
        if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
            if (!isTaskRoot()) {
                finish();
                return true;
            }
        }
        return super.interceptAfterOnCreate();
    }



    @Override
    protected void initBeforeContentView() {
        StatusBarUtil.transparencyBar(this);//启动页沉浸式
        super.initBeforeContentView();
    }

    @Override
    protected SplashPresenter initPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    protected void initView() {
        imgBackground = findViewById(R.id.imgBackground);
        imgForeground = findViewById(R.id.imgForeground);
        imgBottom = findViewById(R.id.imgBottom);
        btnDump = findViewById(R.id.btnDump);
        // The handler is created before any request so the background-image listener can post the
        // reveal; that listener also recreates it if it is null.
        handler = new Handler();
        // Returning here skips both the requests and initListener, so the ad image and skip button
        // get no click handlers on this path; the dialog's callbacks move on instead.
        if (!AccountHelper.getInstance().isFirstInstall()){
            showWelcomeDialog();
            return;
        }
        // When offline, no request is made and the splash goes straight to MainActivity.
        if (!NetworkUtils.isConnected()){
            checkWhereToGo();
            return;
        }
        // Logged-in users refresh tokens first; onCaseResult then requests the banner, so both
        // branches end with SPLASH_BANNER.
        if (AccountHelper.getInstance().isLogin()) {
            getPresenter().requestCase(RequestCode.REFRESH_TOKEN, null);
        } else {
            getPresenter().requestCase(RequestCode.SPLASH_BANNER, new SplashPresenter.SplashParams(1,0));
        }


        initListener();
    }


    private void initListener() {
        imgForeground.setOnClickListener(v -> {
            // Does nothing until a banner list has arrived, because random only indexes a loaded
            // entry.
            if (beanList != null && beanList.size() > 0) {
                if (!TextUtils.isEmpty(beanList.get(random).getHyperlink())) {
                    // Setting the flag and cancelling the timer keep the countdown from navigating
                    // away while the target is open. When the user returns, onResume sees the flag
                    // and continues to MainActivity.
                    isAdClicked = true;
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    String url = beanList.get(random).getHyperlink();
                    Intent intent = new Intent();
                    // A non-empty hyperlink takes priority over target_type and is opened by
                    // whichever app handles ACTION_VIEW for that URI.
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    // Types outside 2 to 9 have no target. The click is ignored and the countdown keeps running.
                    if (beanList.get(random).getTarget_type() < 2 || beanList.get(random).getTarget_type() > 9) {
                        return;
                    }
                    isAdClicked = true;
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    targetType(beanList.get(random).getTarget_type());
                }
            }
        });
        btnDump.setOnClickListener(v -> {
            checkWhereToGo();
        });
    }

    /**
     * Shows the background, foreground and bottom images with the fade-in animation and starts the
     * countdown. It runs from the delayed runnable once the background image is ready.
     */
    private void visibleImgAndTimer() {
        if (imgBackground != null) {
            ExViewUtil.setVisibility(View.VISIBLE, imgBackground);
            imgBackground.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_splash_in));
            // Stops before showing the other images or starting the countdown if the background
            // did not end up visible.
            if (imgBackground.getVisibility() != View.VISIBLE) {
                return;
            }
            if (imgForeground != null) {
                ExViewUtil.setVisibility(View.VISIBLE, imgForeground);
                imgForeground.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_splash_in));
            }
            if (imgBottom != null) {
                ExViewUtil.setVisibility(View.VISIBLE, imgBottom);
            }
            // timer is null after an ad click or destroy, so no countdown starts in those cases.
            if (timer != null) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // A TimerTask runs on the timer's background thread, so the view updates
                        // and navigation are moved to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                count--;
                                if (btnDump != null) {
                                    // The skip button appears on the first tick, and its text and
                                    // animation are set again on every later tick.
                                    ExViewUtil.setVisibility(View.VISIBLE, btnDump);
                                    btnDump.setAnimation(AnimationUtils.loadAnimation(SplashActivity.this, R.anim.anim_splash_in));
                                    btnDump.setText("跳过");
                                }
                                if (count == 0) {
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                    checkWhereToGo();
                                }
                            }
                        });

                    }
                }, 0, 1000);
            }

        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            //当前界面获得焦点时全屏沉浸
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * This is where the countdown, the skip button, request errors, image failures, empty banner
     * results and returns from an ad all end up. It opens MainActivity, finishes this screen and
     * applies the splash exit transition.
     */
    private void checkWhereToGo() {
        MainActivity.start(this);
        finish();
        overridePendingTransition(R.anim.anim_splash_in, R.anim.anim_splash_out);
    }

    private void showWelcomeDialog() {
        welcomeDialog = new TJSWelcomeDialog(this);
        welcomeDialog.setCallBack(new TJSWelcomeDialog.CallBack() {
            @Override
            public void onItemClick(View view, int option) {
                // Option 1 accepts: permissions are requested, and on either outcome the
                // userIsFirstInstall key is set to true and the app moves on. Only the success
                // path also calls UMConfigure.init.
                if(option==1){
                    PermissionRequestHelper permissionRequestHelper = new PermissionRequestHelper();
                    permissionRequestHelper.splashRequestPermissions(SplashActivity.this, new PermissionRequestHelper.OnRequestPermissionListener() {
                        @Override
                        public void onRequestSuccess() {
                            UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APP_KEY", HttpIntercept.getChannel(getApplicationContext()), UMConfigure.DEVICE_TYPE_PHONE, null);
                            TJSKVConfigImpl.getTjsConfigImpl().setBoolean("userIsFirstInstall", true);
                            checkWhereToGo();
                            welcomeDialog.cancel();
                        }

                        @Override
                        public void onRequestFailed() {
                            TJSKVConfigImpl.getTjsConfigImpl().setBoolean("userIsFirstInstall", true);
                            checkWhereToGo();
                            welcomeDialog.cancel();
                        }
                    }, new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                            "android.permission.NOTIFICATION_SERVICE"});
                }else if(option==2){
                    // Option 2 declines: the home screen is brought to the front and the process
                    // exits.
                    Intent home = new Intent(Intent.ACTION_MAIN);
                    home.addCategory(Intent.CATEGORY_HOME);
                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(home);
                    System.exit(0);
                }else if(option==3){
                    // Options 3 and 4 open the agreement and privacy pages while the dialog is
                    // left showing.
                    WebViewActivity.open(1, "用户协议", SplashActivity.this);
                }else if(option==4){
                    WebViewActivity.open(2, "隐私政策", SplashActivity.this);
                }
            }
        });
        welcomeDialog.show();
    }

    @Override
    public void onCaseResult(int requestType, Object data) {
        if (requestType == RequestCode.SPLASH_BANNER) {
            BannerBean bean = (BannerBean) data;
            if (bean != null) {
                // A null bean or an empty list means there is no ad to show, so the splash moves
                // on at once.
                if (bean.getList() == null || bean.getList().size() <= 0) {
                    checkWhereToGo();
                } else {
                    beanList.addAll(bean.getList());
                    // Picks one entry at random; for a list of 3, nextInt(3) yields 0, 1 or 2, and
                    // that value is stored in random for later clicks.
                    random = new Random().nextInt(bean.getList().size());
                    // Skips loading if the activity was destroyed while the request was in flight.
                    if (!isDestroy(this)) {
                        GlideUtil.loadForeground(bean.getList().get(random).getForeground_image(), imgForeground, new loadForegroundListener());
                        GlideUtil.loadBackground(bean.getList().get(random).getBackground_image(), imgBackground, new loadBackgroundListener());
                    }
                }
            } else {
                checkWhereToGo();
            }
        }else if (requestType == RequestCode.REFRESH_TOKEN){
            RefreshTokenBean bean = (RefreshTokenBean) data;
            if (bean != null){
                AccountHelper.getInstance().updateToken(bean.getToken());
            }
            // The second token step runs whether or not the first returned data.
            getPresenter().requestCase(RequestCode.REFRESH_TOKEN_LOGIN, null);
        }else if (requestType == RequestCode.REFRESH_TOKEN_LOGIN){
            RefreshTokenBean bean = (RefreshTokenBean) data;
            if (bean != null){
                AccountHelper.getInstance().updateToken(bean.getToken());
            }
            // This is the last token step; the banner request follows whether or not a new token
            // arrived.
            getPresenter().requestCase(RequestCode.SPLASH_BANNER, new SplashPresenter.SplashParams(1, 0));
        }
    }

    @Override
    public void onCaseError(int requestType, String errorData) {
        // A failure of any request type ends the splash rather than retrying.
        checkWhereToGo();
    }

    /**
     * Because it is static, the flag is shared by every instance of this activity and outlives any
     * one of them.
     */
    private static boolean isAdClicked = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from an opened ad lands here. The flag is cleared afterward so a later resume
        // does not navigate again.
        if (isAdClicked) {
            checkWhereToGo();
        }
        isAdClicked = false;
    }

    private class loadForegroundListener implements RequestListener {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
            // Without a foreground image there is nothing to show, so the splash moves on.
            // Returning false still lets Glide pass the failure to its target.
            checkWhereToGo();
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    }

    private class loadBackgroundListener implements RequestListener {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
            checkWhereToGo();
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {

            // The reveal starts one second after the background image is ready; the foreground
            // load is not awaited.
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(runnable, 1000);
            return false;
        }
    }

    private final Runnable runnable = new Runnable() {
        public void run() {
            // Skips the reveal when isDestroy reports that the activity is gone during the delay.
            if (isDestroy(SplashActivity.this)) {
                return;
            }
            visibleImgAndTimer();
        }
    };
    /**
     * Created in initView, or lazily by the background listener; onDestroy removes all of its
     * pending callbacks.
     */
    Handler handler;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the dialog, the countdown timer and the delayed reveal so none of them runs
        // against the destroyed activity, then clears the views' animations.
        if (welcomeDialog != null) {
            welcomeDialog.dismiss();
            welcomeDialog = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (imgBackground != null) {
            imgBackground.clearAnimation();
        }
        if (imgForeground != null) {
            imgForeground.clearAnimation();
        }
        if (btnDump != null) {
            btnDump.clearAnimation();
        }
    }


    /**
     * Opens the detail screen for the chosen banner's target_id, chosen by type. The click handler
     * only calls it for types 2 to 9, and the empty-list guard keeps beanList.get(random) from
     * running without data.
     */
    private void targetType(int type) {
        if (beanList == null || beanList.size() == 0) {
            return;
        }
        switch (type) {
            case 2:
                //课程
                CourseDetailActivity.open(this, beanList.get(random).getTarget_id(),0);
                break;
            case 3:
                //动态
                DynamicDetailActivity.open(this, beanList.get(random).getTarget_id(), false);
                break;
            case 4:
                //活动
                ActiveDetailActivity.open(this, beanList.get(random).getTarget_id());
                break;
            case 5:
                //用户
                PersonalPageActivity.open(this, beanList.get(random).getTarget_id());
                break;
            case 6:
                //合集
                CollectionDetailActivity.open(this, beanList.get(random).getTarget_id());
                break;
            case 7:
                //动作
                ExerciseDetailActivity.open(this, beanList.get(random).getTarget_id());
                break;
            case 8:
                //任务
                TaskDetailActivity.open(this, beanList.get(random).getTarget_id(),false);
                break;
            case 9:
                //话题
                TagDetailActivity.open(this, beanList.get(random).getTarget_id());
                break;

            default:
                break;
        }
    }
}
