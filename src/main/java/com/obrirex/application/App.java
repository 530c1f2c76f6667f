/*
 * Application subclass that sets global pull-to-refresh defaults in a static block and initialises
 * the app's libraries at process start. attachBaseContext runs first, installing multidex,
 * starting the identifier library and, on Android P and above, giving secondary processes their
 * own WebView data directory. onCreate then stores the instance, registers it with
 * AppContextHelper and initialises storage, push logging, OAID lookup, analytics, sharing, crash
 * reporting, permissions, toasts, event bus, screen adaptation and downloads in sequence. The OAID
 * result and its support status come back through MiitHelper into static fields that the static
 * getters read.
 */
package com.obrirex.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.bun.miitmdid.core.JLibrary;
import com.hjq.permissions.XXPermissions;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.AppContextHelper;
import com.obrirex.R;
import com.obrirex.database.AccountHelper;
import com.obrirex.database.TJSKVConfigImpl;
import com.obrirex.http.intercept.HttpIntercept;
import com.obrirex.util.ToastUtils;
import com.obrirex.util.UMShareUtil;
import com.liulishuo.filedownloader.FileDownloader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.tencent.bugly.Bugly;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.unit.Subunits;

public class App extends Application {
    private static App app;
    private static String oaid;
    private static int errorCode;
    private static boolean isSupportOaid = true;

    static {
        // Every SmartRefreshLayout without its own header gets a ClassicsHeader, with both primary
        // colours taken from the mask_0 colour resource.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.mask_0, R.color.mask_0);//全局设置主题颜色
                return  new ClassicsHeader(context);
            }
        });
//设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // Every default footer is a ClassicsFooter whose drawable size is set to 20.
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    /**
     * Returns the instance stored by onCreate; called before that, it builds a plain App that the
     * system never attached to a base context.
     */
    public static App getInstance() {
        if (app == null)
            app = new App();
        return app;
    }

    /**
     * app入口
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that getInstance and everything initialised below see the system-created
        // instance.
        app = this;
        // The debug flag is passed as false, so isDebugApp stays false and XXPermissions debug
        // mode is off.
        AppContextHelper.init(this, false);

        TJSKVConfigImpl.init(app, null);
        // The policy is installed before detectFileUriExposure is added to the builder, so the
        // installed policy carries no detections.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        if (Build.VERSION.SDK_INT >= 24) {
            // On API 24 and above an empty VM policy is installed again in place of the first.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }

        PushManager.getInstance().setDebugLogger(app, new IUserLoggerInterface() {
            @Override
            public void log(String s) {
                Log.d("push", s);
            }
        });
        //初始化OAID
        MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
        // The lookup may finish later through appIdsUpdater; until it does, getOaid returns null.
        miitHelper.getDeviceIds(getApplicationContext());
        initUMSDK();
        UMShareUtil.getInstance().init(getApplicationContext());
        //Bugly初始化
        initBugly();
        initXXPermissions();
        initToast();
        //LiveEventBus
        initLiveEventBus();
        initAutoSize();
        FileDownloader.setup(this);

    }

    private void initAutoSize() {

        // Screen adaptation works only in MM subunits, with dp and sp adaptation turned off.
        AutoSizeConfig.getInstance().getUnitsManager()
               .setSupportDP(false)
               .setSupportSP(false)
               .setSupportSubunits(Subunits.MM);
    }

    private void initLiveEventBus() {
        // Observers are set to receive events in any lifecycle state, and autoClear is turned on.
        LiveEventBus
                .config()
                .setContext(this)
                .lifecycleObserverAlwaysActive(true)
                .autoClear(true);
    }

    private void initToast() {
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.setMsgTextSize(14);//sp
    }


    private void initXXPermissions() {
        XXPermissions.setDebugMode(AppContextHelper.isDebugApp());
    }

    private void initBugly() {
        // The third argument turns Bugly's debug mode off.
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
    }

    private void initUMSDK() {
        // Later launches only pre-initialise UMeng; a first install does the full init with
        // process events and manual page collection, unless isVest is true, in which case no UMeng
        // call is made here.
        if (!AccountHelper.getInstance().isFirstInstall()) {//非初次安装
            isUMDebugPreInitKey(false);
        }else {//初次安装
            if (!AccountHelper.getInstance().isVest()){//非马甲包
                isUMDebugKey(false);
                UMConfigure.setProcessEvent(true);
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
            }
        }
    }

    private MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(String value) {
            // A null or empty OAID is stored as "", so after a completed lookup getOaid returns a
            // string, while before it returns null.
            if (TextUtils.isEmpty(value)) {
                oaid = "";
            } else {
                oaid = value;
            }
        }

    };

    /**
     * isDebug selects the debug appkey with logging on, otherwise the release appkey with logging
     * off; both use the channel from HttpIntercept.getChannel.
     */
    public void isUMDebugKey(boolean isDebug) {
        if (isDebug) {
            UMConfigure.setLogEnabled(true);
            UMConfigure.init(this, "YOUR_UMENG_DEBUG_APPKEY", HttpIntercept.getChannel(getApplicationContext()), UMConfigure.DEVICE_TYPE_PHONE, null);
        } else {
            UMConfigure.setLogEnabled(false);
            UMConfigure.init(this, "YOUR_UMENG_APPKEY", HttpIntercept.getChannel(getApplicationContext()), UMConfigure.DEVICE_TYPE_PHONE, null);
        }
    }

    /**
     * Same appkey choice as isUMDebugKey, but it only pre-initialises UMeng and leaves logging
     * unchanged.
     */
    public void isUMDebugPreInitKey(boolean isDebug) {
        if (isDebug) {
            UMConfigure.preInit(this, "YOUR_UMENG_DEBUG_APPKEY", HttpIntercept.getChannel(getApplicationContext()));
        } else {
            UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", HttpIntercept.getChannel(getApplicationContext()));
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Forces fontScale back to 1 whenever the system scale differs, so text ignores the user's
        // font size setting, e.g. a system scale of 1.3 is reset to 1.0 on every call.
        if (resources != null && resources.getConfiguration().fontScale != (float) 1) {
            Configuration c = resources.getConfiguration();
            c.fontScale = (float) 1;
            resources.updateConfiguration(c, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // app is normally still null at this point because onCreate has not run, so
        // AppContextHelper holds null until onCreate calls init again.
        AppContextHelper.init(app, false);
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext because installing secondary dex files needs the base
        // context.
        MultiDex.install(this);
        JLibrary.InitEntry(base);

        // From Android P a WebView data directory cannot be shared across processes, so any
        // process whose name differs from the package, such as "com.obrirex:push", uses its own
        // name as the suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = AppContextHelper.getProcessName();
            String packageName = this.getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    public static String getOaid() {
        return oaid;
    }

    public static String getErrorCode() {
        // Rendered as a string; "0" until an init error code has been recorded.
        return errorCode + "";
    }

    public static boolean isSupportOaid() {
        // Starts true and is set to false by MiitHelper when SDK init reports an error or the
        // callback reports no support.
        return isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupportOaid) {
        App.isSupportOaid = isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupportOaid, int errorCode) {
        App.isSupportOaid = isSupportOaid;
        App.errorCode = errorCode;
    }

}
