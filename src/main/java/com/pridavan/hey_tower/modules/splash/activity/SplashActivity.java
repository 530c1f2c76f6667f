/*
 * Runs the launch splash screen and decides where the app goes next. initView takes one of three
 * paths. When AccountHelper's isFirstInstall() is false, it reports APP_FIRST_ACTIVE and shows the
 * welcome dialog. When offline, it moves on at once. Otherwise it starts a request chain whose
 * replies arrive in onCaseResult: REFRESH_TOKEN, then REFRESH_TOKEN_LOGIN, then SPLASH_BANNER for
 * logged-in users, or SPLASH_BANNER alone for others. A randomly chosen banner's images load
 * through Glide; a ready background starts a one-second countdown that ends in checkWhereToGo.
 * Tapping the banner leaves for a link or detail page, and the static isAdClicked flag makes
 * onResume continue once the user returns.
 */
package com.pridavan.hey_tower.modules.splash.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obrirex.application.ActivityRecorder;
import com.obrirex.bean.BannerBean;
import com.obrirex.bean.RefreshTokenBean;
import com.obrirex.constants.UMEventBus;
import com.obrirex.database.AccountHelper;
import com.obrirex.glide.GlideUtil;
import com.obrirex.http.helper.PermissionRequestHelper;
import com.obrirex.http.intercept.HttpIntercept;
import com.obrirex.mvp.BaseActivity;
import com.obrirex.mvp.NoneParam;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.NetworkUtils;
import com.obrirex.view.dialog.TJSWelcomeDialog;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.discover.activity.ActiveDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.DynamicDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.TagDetailActivity;
import com.pridavan.hey_tower.modules.main.activity.MainActivity;
import com.pridavan.hey_tower.modules.webview.WebViewActivity;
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

/**
 * 闪屏页
 */
public class SplashActivity extends BaseActivity<SplashPresenter> implements ICaseView {

    private AppCompatImageView imgBackground;
    private AppCompatImageView imgForeground;
    private AppCompatButton btnDump;
    /**
     * Set to null once a banner tap or onDestroy cancels it; visibleImgAndTimer schedules nothing
     * when it is null.
     */
    Timer timer = new Timer();
    /**
     * Static, so its value is shared by every SplashActivity instance. Banner taps set it and
     * onResume reads and clears it.
     */
    private static boolean isAdClicked;
    private TJSWelcomeDialog welcomeDialog;
    /**
     * Filled from the SPLASH_BANNER reply; random indexes into it for display, analytics and click
     * handling.
     */
    private List<BannerBean.ListBean> beanList = new ArrayList<>();
    /**
     * The countdown decrements before it checks. With ticks at 0, 1000, 2000 and 3000 ms, count
     * goes 3, 2, 1, 0, so the splash moves on about three seconds after the images appear.
     */
    private int count = 4;
    /**
     * Scene name and id put in by reStart; checkWhereToGo forwards them to MainActivity only when
     * both are non-empty.
     */
    private String intentName;
    private String intentId;
    /**
     * Drawn once per banner reply. The same index is then used for the images, the show event, the
     * click handler and targetType.
     */
    private int random;

    @Override
    protected void initBeforeContentView() {
        StatusBarUtil.transparencyBar(this);
        super.initBeforeContentView();
    }

    /**
     * Starts the splash without scene extras, so it ends in a plain MainActivity.start.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, SplashActivity.class));
    }

    /**
     * Restarts the splash carrying a scene name and id to forward to MainActivity, then calls
     * ActivityRecorder's clearAndFinish.
     */
    public static void reStart(Activity activity, String scenesName, String typeId) {
        Intent intent = new Intent(activity, SplashActivity.class);
        // With CLEAR_TOP, activities above an existing SplashActivity in the task are removed
        // instead of a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("intentName", scenesName);
        intent.putExtra("intentId", typeId);
        activity.startActivity(intent);
        ActivityRecorder.get().clearAndFinish();
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        // Both extras are null when the activity is started by open or from the launcher;
        // TextUtils.isEmpty treats null as empty later.
        intentName = intent.getStringExtra("intentName");
        intentId = intent.getStringExtra("intentId");
    }

    @Override
    protected boolean interceptAfterOnCreate() {
        // Returns true only after finishing itself here; every other launch defers to the base
        // class.
        Intent intent = getIntent();
        //从桌面启动且任务栈已存在时，直接结束本Activity，回到已有任务栈
        if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
            //判断根Activity是不是本Activity
            if (!isTaskRoot()) {
                finish();
                return true;
            }
        }
        return super.interceptAfterOnCreate();
    }

    @Override
    protected SplashPresenter initPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    protected void initView() {
        imgBackground = findViewById(R.id.imgBackground);
        imgForeground = findViewById(R.id.imgForeground);
        btnDump = findViewById(R.id.btnDump);
        // In this path no click listeners are installed and no countdown runs, so the welcome
        // dialog alone decides when to move on.
        if (!AccountHelper.getInstance().isFirstInstall()) {
            getPresenter().requestCase(RequestCode.APP_FIRST_ACTIVE, NoneParam.get());
            showWelcomeDialog();
            return;
        }
        // Offline launches skip every request and banner and go on immediately.
        if (!NetworkUtils.isConnected()) {//没有网络
            checkWhereToGo();
            return;
        }
        if (AccountHelper.getInstance().isLogin()) {
            getPresenter().requestCase(RequestCode.REFRESH_TOKEN, NoneParam.get());
        } else {
            getPresenter().requestCase(RequestCode.SPLASH_BANNER, new SplashPresenter.SplashParams(1, 0));
        }
        // Reached only on the online path, after the first request is already sent.
        initListener();
    }

    private void initListener() {
        imgForeground.setOnClickListener(v -> {
            // Taps before the banner reply arrives find an empty list and do nothing.
            if (beanList != null && beanList.size() > 0) {
                UMEventBus.getInstance().umEvent(this, "click_openScreen", "openScreen", beanList.get(random).getId());
                // A non-empty hyperlink takes precedence over target_type.
                if (!TextUtils.isEmpty(beanList.get(random).getHyperlink())) {
                    // Set before leaving for the link so that onResume, on return, goes straight
                    // on to checkWhereToGo; the countdown stops as for in-app targets.
                    isAdClicked = true;
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (TextUtils.isEmpty(beanList.get(random).getHyperlink())) {
                        return;
                    }
                    // ACTION_VIEW with the parsed URI lets the system choose a handler, for
                    // example a browser for an http link.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(beanList.get(random).getHyperlink()));
                    startActivity(intent);
                } else {
                    // Only types 2 through 9 lead anywhere. A tap on type 1 or 10 returns here
                    // without stopping the countdown, so the splash carries on as if untapped.
                    if (beanList.get(random).getTarget_type() < 2 || beanList.get(random).getTarget_type() > 9) {//等于1时，无点击；2到9之外也无目标
                        return;
                    } else {
                        isAdClicked = true;
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        targetType(beanList.get(random).getTarget_type());
                    }
                }
            }
        });

        btnDump.setOnClickListener(v -> {
            checkWhereToGo();
        });
    }

    /**
     * Called from the background image listener. It fades both images in and schedules the
     * one-second countdown on the existing timer.
     */
    private void visibleImgAndTimer() {
        if (imgBackground != null) {
            ExViewUtil.setVisibility(View.VISIBLE, imgBackground);
            imgBackground.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_splash_in));
            if (imgBackground.getVisibility() == View.VISIBLE) {
                ExViewUtil.setVisibility(View.VISIBLE, imgForeground);
                if (imgForeground != null) {
                    imgForeground.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_splash_in));
                }
                if (timer != null) {
                    // TimerTask runs on the timer's own thread, so runOnUiThread moves the count
                    // change and all view updates onto the main thread.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    count--;
                                    if (btnDump != null) {
                                        // Shows the skip button on every tick, the first one
                                        // included, which fires at 0 ms.
                                        ExViewUtil.show(btnDump);
                                        btnDump.setText("跳过");
                                        btnDump.setAnimation(AnimationUtils.loadAnimation(SplashActivity.this, R.anim.anim_splash_in));
                                    }
                                    if (count == 0) {
                                        // The timer is cancelled but not nulled here; onDestroy
                                        // later cancels it again and clears the reference.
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
    }

    /**
     * Reached from the countdown, the skip button, either Glide failure, request errors, the
     * welcome dialog and onResume. The isFinishing guard turns every call after the first into a
     * no-op.
     */
    private void checkWhereToGo() {
        // Once the splash is finishing it has gone on already, for example when both ad images
        // fail to load.
        if (isFinishing()) {
            return;
        }
        // Uses the same isFirstInstall() test as initView, so the welcome-dialog path always ends
        // in GuideWelcomeActivity.
        if (!AccountHelper.getInstance().isFirstInstall()) {
            GuideWelcomeActivity.open(this);
            finish();
        } else {
            // Both extras must be present; a name without an id falls through to the plain start.
            if (!TextUtils.isEmpty(intentName) && !TextUtils.isEmpty(intentId)) {
                MainActivity.start(this, intentName, intentId);
            } else {
                MainActivity.start(this);
            }

            this.finish();
            // Called after finish so the splash leaves with its own exit animation instead of the
            // default transition.
            this.overridePendingTransition(R.anim.anim_splash_in, R.anim.anim_splash_out);
        }
    }

    /**
     * Handles the dialog's positions: 1 requests READ_PHONE_STATE and moves on either way, 2 exits
     * the app, and 3 and 4 open the agreement and privacy web pages.
     */
    private void showWelcomeDialog() {
        welcomeDialog = new TJSWelcomeDialog(this);
        welcomeDialog.setCallBack(new TJSWelcomeDialog.CallBack() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == 1) {
                    PermissionRequestHelper utils = new PermissionRequestHelper();
                    utils.splashRequestPermissions(SplashActivity.this, new PermissionRequestHelper.OnRequestPermissionListener() {
                        @Override
                        public void onRequestSuccess() {
                            // Analytics are initialised only after the permission is granted. The
                            // channel comes from HttpIntercept, and a new_equipment event follows.
                            UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APP_KEY", HttpIntercept.getChannel(getApplicationContext()), UMConfigure.DEVICE_TYPE_PHONE, null);
                            UMEventBus.getInstance().umEvent(SplashActivity.this, "new_equipment");
                            // The dialog is cancelled after navigation is started; onDestroy
                            // dismisses it too if it is still held.
                            checkWhereToGo();
                            if (welcomeDialog != null) {
                                welcomeDialog.cancel();
                            }
                        }

                        @Override
                        public void onRequestFailed() {
                            checkWhereToGo();
                            if (welcomeDialog != null) {
                                welcomeDialog.cancel();
                            }
                        }
                    }, new String[]{Manifest.permission.READ_PHONE_STATE});
                } else if (position == 2) {
                    // Sends the user to the home screen, then System.exit ends the whole process.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    System.exit(0);
                } else if (position == 3) {
                    // The dialog stays open, so the user comes back to it after reading the page.
                    WebViewActivity.open(1, "用户协议", SplashActivity.this);
                } else if (position == 4) {
                    WebViewActivity.open(2, "隐私政策", SplashActivity.this);
                }
            }
        });
        welcomeDialog.show();
    }

    @Override
    public void onCaseResult(int what, Object result) {
        // Replies are dispatched by request code; the two token codes each start the next request
        // in the chain.
        if (what == RequestCode.SPLASH_BANNER) {// 获取启动图图片
            BannerBean bean = (BannerBean) result;
            if (bean != null) {
                if (bean.getList() != null && bean.getList().size() != 0) {
                    // beanList starts empty and receives one SPLASH_BANNER reply per launch path,
                    // so indices from the reply match it. For example, three banners give random
                    // in 0 to 2.
                    beanList.addAll(bean.getList());
                    random = new Random().nextInt(bean.getList().size());
                    // Skips image loading and the show event when the activity is already gone.
                    if (!isDestroy(this)) {
                        // A foreground failure ends the splash, but only the background listener
                        // starts the countdown.
                        GlideUtil.loadForeground(this, bean.getList().get(random).getForeground_image(), imgForeground, new loadForegroundListener());
                        GlideUtil.loadBackground(this, bean.getList().get(random).getBackground_image(), imgBackground, new loadBackgroundListener());
                        UMEventBus.getInstance().umEvent(this, "show_openScreen", "openScreen", bean.getList().get(random).getId());
                    }
                } else {
                    //直接跳转
                    checkWhereToGo();
                }
            } else {
                checkWhereToGo();
            }
        } else if (what == RequestCode.REFRESH_TOKEN) {
            // A null reply keeps the stored token unchanged; the chain still goes on to
            // REFRESH_TOKEN_LOGIN.
            RefreshTokenBean bean = (RefreshTokenBean) result;
            if (bean != null) {
                AccountHelper.getInstance().updateToken(bean.getToken());
            }
            getPresenter().requestCase(RequestCode.REFRESH_TOKEN_LOGIN, NoneParam.get());
        } else if (what == RequestCode.REFRESH_TOKEN_LOGIN) {
            RefreshTokenBean bean = (RefreshTokenBean) result;
            if (bean != null) {
                AccountHelper.getInstance().updateToken(bean.getToken());
            }
            // Like the 268435443 step, this one goes on whether or not a token came back.
            getPresenter().requestCase(RequestCode.SPLASH_BANNER, new SplashPresenter.SplashParams(1, 0));
        }
    }

    @Override
    public void onCaseError(int what, String err) {
        // Any failed request, including the token steps, ends the splash. A failed first-install
        // report does not: there the welcome dialog decides where to go.
        if (what == RequestCode.ERROR_APP_FIRST_ACTIVE) {
            return;
        }
        checkWhereToGo();
    }

    @Override
    protected void onResume() {
        // Super runs before MobclickAgent.onResume, matching onPause, which also calls super
        // first.
        super.onResume();
        MobclickAgent.onResume(this);
        // After a banner tap, returning from the link or detail page continues to the next screen.
        // Every resume clears the flag, so an ordinary resume stays on the splash.
        if (isAdClicked) {
            checkWhereToGo();
        }
        isAdClicked = false;
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick calls checkWhereToGo after destruction, and releases the
        // dialog and view animations.
        super.onDestroy();
        if (welcomeDialog != null) {
            welcomeDialog.dismiss();
            welcomeDialog = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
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
     * Returning false in both callbacks lets Glide handle the target as usual; a failed foreground
     * load ends the splash.
     */
    private class loadForegroundListener implements RequestListener {

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
            checkWhereToGo();
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    }

    /**
     * Only a successful background load reveals the images and starts the countdown; a failure
     * ends the splash.
     */
    private class loadBackgroundListener implements RequestListener {

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
            checkWhereToGo();
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            visibleImgAndTimer();
            return false;
        }
    }

    /**
     * Opens the detail page for the selected banner's target_id by type. Case 1 and any value
     * outside 1 to 9 do nothing, and the click handler passes only 2 to 9.
     */
    private void targetType(int type) {
        if (beanList == null || beanList.size() == 0) {
            return;
        }
        switch (type) {
            case 1://无点击
                break;
            case 2://课程详情页
                CourseDetailActivity.open(this, beanList.get(random).getTarget_id(), 0);
                break;
            case 3://动态详情页
                DynamicDetailActivity.open(this, beanList.get(random).getTarget_id(), false);
                break;
            case 4://活动详情页
                ActiveDetailActivity.open(this, beanList.get(random).getTarget_id());
                break;
            case 5://个人详情页
                PersonalPageActivity.open(this, beanList.get(random).getTarget_id());
                break;
            case 6://合辑详情页
                CollectionDetailActivity.open(this, beanList.get(random).getTarget_id());
                break;
            case 7://训练详情页
                ExerciseDetailActivity.open(this, beanList.get(random).getTarget_id());
                break;
            case 8://任务详情页
                TaskDetailActivity.open(this, beanList.get(random).getTarget_id(), false);
                break;
            case 9://话题详情页
                TagDetailActivity.open(this, beanList.get(random).getTarget_id());
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume in onResume so analytics see each visible period of
        // this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    public int onCreateViewLayoutId() {
        // The layout must contain imgBackground, imgForeground and btnDump, which initView looks
        // up by id.
        return R.layout.activity_splash;
    }

}
