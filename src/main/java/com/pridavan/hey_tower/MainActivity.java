/*
 * Runs the app's main screen: a bottom bar with tower, publish and mine icons over one container,
 * fl_layout, where two tab fragments are swapped by hiding and showing them. On start it handles
 * the notification prompt and push setup, sends logged-out users to the login screen, and listens
 * for LiveEventBus events. It asks CommonRequest for an update check, and the reply comes back
 * through onCaseResult, which shows the update dialog and starts the download. A static flag plus
 * a delayed handler message make the back key exit only on a second press within two seconds.
 */
package com.pridavan.hey_tower;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.manager.DownloadManager;
import com.common.base.BaseActivity;
import com.common.base.mvp.ICaseView;
import com.common.bean.CheckVersionBean;
import com.common.contants.BaseConfig;
import com.common.contants.DataConstants;
import com.common.data.helper.AccountHelper;
import com.common.util.PermissionRequestHelper;
import com.common.util.SPUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.listener.EventListener;
import com.obrirex.view.dialog.AlertDialog;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.igexin.sdk.PushManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.pridavan.hey_tower.data.CommonRequest;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.my.fragment.MyFragment;
import com.pridavan.hey_tower.modules.publish.activity.PublishActivity;
import com.pridavan.hey_tower.modules.tower.fragment.TowerFragment;

public class MainActivity extends BaseActivity implements ICaseView {
    
    /**
     * Built with this activity as its ICaseView; onCaseResult is where the UPDATE_APP reply is
     * handled.
     */
    private CommonRequest request;
    
    private AppCompatImageView imgMainTower;
    private AppCompatImageView imgPublish;
    private AppCompatImageView imgMine;
    
    /**
     * Each fragment is created on its first selection and kept afterwards, so switching tabs hides
     * and shows it instead of recreating it, and it keeps its state.
     */
    private TowerFragment towerFragment;
    private MyFragment myFragment;
    /**
     * Shared by setFragment and hideFragment; hideFragment is only valid after setFragment has
     * stored a fresh transaction here.
     */
    private FragmentTransaction beginTransaction;
    /**
     * Array index matches the setFragment tab number: 0 is tower, 1 is mine. The publish icon is
     * absent because it opens another screen and is never left selected.
     */
    private final int[] idArrays = new int[]{ R.id.imgMainTower, R.id.imgMine};
    /**
     * True only during the two seconds after a first back press; it is static so the static
     * handler below can reset it.
     */
    private static boolean isExit = false;
    
    /**
     * Any message clears isExit; onKeyDown posts one with a 2000 ms delay.
     */
    static Handler mHandlers = new Handler() {
        
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };
    
    @Override
    public void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setStatusBarColor(this, R.color.colorMain);
        StatusBarUtil.setLightStatusBar(this, false, true);
    }
    
    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }
    
    @Override
    public void initViewIds() {
        imgMainTower = findViewById(R.id.imgMainTower);
        imgPublish = findViewById(R.id.imgPublish);
        imgMine = findViewById(R.id.imgMine);
    }
    
    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
    }
    
    @Override
    public void initView() {
        // Push is set up only for logged-in users. When notifications are off, a prompt is shown;
        // after the permission request, success and failure both initialize push.
        if (AccountHelper.getInstance().isLogin()){
            if (PermissionRequestHelper.isOpenNotice(this)){
                PushManager.getInstance().initialize(this);
            }else{
                AlertDialog.Builder.create()
                        .withMessageText("您还没有开通消息通知哦开启通知后第一时间获取活动提醒、互动提醒")
                        .withCallback(new AlertDialog.Callback() {
                            @Override
                            public void onAlertClicked(boolean buttonPosition) {
                                // Only the true branch requests the permission, so the false
                                // choice leaves push uninitialized for this launch.
                                if (buttonPosition){
                                    new PermissionRequestHelper()
                                            .requestPermissions(MainActivity.this, new PermissionRequestHelper.OnRequestPermissionListener() {
                                                @Override
                                                public void onRequestSuccess() {
                                                    PushManager.getInstance().initialize(MainActivity.this);
                                                }
    
                                                @Override
                                                public void onRequestFailed() {
                                                    PushManager.getInstance().initialize(MainActivity.this);
                                                }
                                            },new String[][]{{
                                                    "android.permission.NOTIFICATION_SERVICE"
                                            }});
                                }
                            }
                        }).build(this)
                        .show();
            }
        }
    
        //判断是否第一次登录 并且没登录进入登录界面
        if (!AccountHelper.getInstance().isLogin() && !isFirstIn()){
        
            // The flag is saved before the login screen opens; this activity keeps setting up
            // underneath it, so the tower tab is still prepared below.
            SPUtils.getInstance("heyTower").put("userIsFirstIn",true);
            LoginActivity.open(this);
        }
    
        // Created before the push_cid observer is registered, because that observer calls
        // request.addPushid.
        request = new CommonRequest(this);
    
        // Observers are tied to this activity's lifecycle; any loginError event reopens login,
        // whatever its text.
        LiveEventBus.get("loginError", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                LoginActivity.open(MainActivity.this);
            }
        });
        
        // 个推推送绑定
        LiveEventBus.get("push_cid",String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The event payload is ignored; both the push alias and the server-side push id
                // use the current user id.
                PushManager.getInstance().bindAlias(MainActivity.this, AccountHelper.getInstance().getUserId());
                request.addPushid(AccountHelper.getInstance().getUserId());
            }
        });
        
        
        // The tower tab is the default on launch.
        setFragment(0);
        
    }
    
    @Override
    public void initData(Bundle savedInstanceState) {
        // The null guard lets the update check work whichever of initView and initData runs first.
        if (request==null){
            request = new CommonRequest(this);
        }
        request.updateApp();
        
        
    }
    
    @Override
    public void initListener() {
        super.initListener();
        // Tapping tower while it is already shown makes setFragment post a list refresh.
        imgMainTower.setOnClickListener((View v) -> {
            animationScale(imgMainTower);
            setFragment(0);
        });
        
        imgPublish.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animationScale(imgPublish);
                
                // Publishing requires login; a logged-out tap only opens the login screen.
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(MainActivity.this);
                    return;
                }
                
                PublishActivity.open(MainActivity.this, 0, null);
            }
        }));
        
        imgMine.setOnClickListener((View v) -> {
            animationScale(imgMine);
            // When logged out, the selected tab and the visible fragment stay unchanged.
            if (!AccountHelper.getInstance().isLogin()) {
                LoginActivity.open(this);
                return;
            }
            // The refreshMsg event is posted after the tab switch, with an empty payload.
            setFragment(1);
            // 点击到了“我的” 通知刷新消息
            LiveEventBus.get("refreshMsg").post("");
        });
    }
    
    
    private void animationScale(View view) {
        // The four keyframes are spread evenly over the 300 ms: shrink to 0.8, grow to 1.2, then
        // settle at 1, about 100 ms per step.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "ScaleX", 1f, 0.8f, 1.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "ScaleY", 1f, 0.8f, 1.2f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(300);
        animatorSet.start();
    }
    
    /**
     * 设置fragment内容
     */
    private void setFragment(int i) {
        // Each call starts a new transaction, since the previous one was already committed.
        beginTransaction = getSupportFragmentManager().beginTransaction();
        // Both existing fragments are hidden first, so only the chosen one ends up visible.
        hideFragment();
        // A value other than 0 or 1 hides both fragments, and refreshBottomStatus then selects no
        // icon.
        switch (i) {
            case 0:
                if (towerFragment == null) {
                    towerFragment = new TowerFragment();
                    beginTransaction.add(R.id.fl_layout, towerFragment);
                } else {
                    // 如果已经显示 刷新列表
                    if (towerFragment.isVisible()){
                        LiveEventBus.get("dynamic_list").post("");
                    }
                    beginTransaction.show(towerFragment);
                }
                break;
            case 1:
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    beginTransaction.add(R.id.fl_layout, myFragment);
                } else {
                    beginTransaction.show(myFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, accepting that it may not survive a restore.
        beginTransaction.commitAllowingStateLoss();
        refreshBottomStatus(i);
    }
    
    private void refreshBottomStatus(int position) {
        for (int i = 0; i < idArrays.length; i++) {
            // Example: position 1 deselects imgMainTower and selects imgMine.
            findViewById(idArrays[i]).setSelected(position == i);
        }
    }
    
    /**
     * 隐藏fragment
     */
    private void hideFragment() {
        // The null checks are needed because each fragment exists only after its tab was first
        // chosen.
        if (towerFragment != null)
            beginTransaction.hide(towerFragment);
    
        if (myFragment != null)
            beginTransaction.hide(myFragment);
        
    }
    
    
    /**
     * Starts the screen with no extras.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }
    
    @Override
    public void onCaseResult(int cmd, Object o) {
        // Only the update command is handled; other command results are ignored.
        if (cmd == DataConstants.UPDATE_APP){
            CheckVersionBean bean = (CheckVersionBean) o;
            if (bean!=null){
                // version 为 0 代表不用升级
                if (bean.getVersionCode() == 0){
                    return;
                }
                
                // 版本号相同 不升级
                if (BaseConfig.appVersionCode == bean.getVersionCode()){
                    return;
                }
    
                startUpdate(bean.getDownloadUrl(), bean.getVersionName(), bean.getIsMandatory(), bean.getInfo());
            }
            
        }
        
    }
    
    @Override
    public void onCaseError(int cmd, String message) {
        // Errors from any request command are shown as a short toast.
        ToastUtils.showShort(message);
    }
    
    
    
    /**
     * 升级
     */
    private void startUpdate(String url,String versionName,int isMandatory,String info) {
        // isMandatory 0 means optional: a cancel button, dismissal by back or outside tap, and
        // closing on callback. Any other value, for example 1, removes all of these, so the dialog
        // stays up after the upgrade tap.
        boolean isShow =  isMandatory == 0;
        
        AlertDialog.Builder.create()
                .withTitleText("发现新版本："+ versionName)
                .withMessageText(info)
                .withIsShowNegative(isShow)
                .withOkText("立刻升级")
                .withCancelable(isShow)
                .withCancelableOnOutside(isShow)
                .withIsDismissOnCallback(isShow)
                .withCallback(new AlertDialog.Callback() {
                    @Override
                    public void onAlertClicked(boolean buttonPosition) {
                        if (buttonPosition){
                            // Only the true button starts the download; in the optional case the
                            // other button simply dismisses the dialog.
                            config(url,isShow);
                        }
                    }
                })
                .build(this)
                .show();
        
        
    }
    
    private void config(String url,boolean isShow) {
        // Forced upgrade is the inverse of isShow, so a mandatory update is also forced during
        // download.
        UpdateConfiguration configuration = new UpdateConfiguration()
                .setEnableLog(true)
                .setJumpInstallPage(true)
                .setShowNotification(true)
                .setShowBgdToast(true)
                .setForcedUpgrade(!isShow);
        
        // The download goes through the library's per-context manager under a fixed APK file name,
        // with a notification and the app icon.
        DownloadManager.getInstance(this)
                .setApkName("塔集社.apk")
                .setApkUrl(url)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setShowNewerToast(true)
                .setConfiguration(configuration)
                .download();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press sets the flag, shows a toast, schedules the reset and consumes the
        // key. A second press within 2000 ms moves to the home screen.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (!isExit) {
                isExit = true;
                // 利用handler延迟发送更改状态信息
                ToastUtils.showShort("再按一次退出");
                mHandlers.sendEmptyMessageDelayed(0, 2000);
                return true;
            }else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // The process is ended after the home intent is launched, so the app leaves the
                // screen behind the launcher.
                System.exit(0);
                return false;
            }
        }
                    
        
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Rx streams converted with this are disposed when the activity reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    }
}
