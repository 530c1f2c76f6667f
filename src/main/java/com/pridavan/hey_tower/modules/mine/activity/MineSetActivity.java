/*
 * Builds the settings screen: initView looks up five rows and the logout text, gives each row its
 * title through the row's own tvTitle child, then attaches click handlers. Rows open other screens
 * or a dialog, while clearing the cache and logging out both go through a confirm PermissionDialog
 * and a page loading overlay. Logout is sent to MineSetPresenter as RequestCode.LOGIN_OUT, and the
 * overlay is hidden in onCaseResult or onCaseError. A delayed runnable shares the handler and
 * tvCache fields with onDestroy, which cancels it.
 */
package com.pridavan.hey_tower.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.database.AccountHelper;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.NoneParam;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.CacheUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.dialog.HelpDialog;
import com.obrirex.view.dialog.PermissionDialog;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.main.activity.MainActivity;
import com.pridavan.hey_tower.modules.mine.presenter.MineSetPresenter;
import com.pridavan.hey_tower.modules.my.activity.AccountSecurityActivity;

/**
 * description：设置页面<br>
 */
public class MineSetActivity extends BaseCorePreloadActivity<MineSetPresenter> implements ICaseView {
    private CommonToolbar toolbar;

    /**
     * Each row layout carries a child with id tvTitle, so titles are found by searching inside the
     * row rather than the whole activity.
     */
    private RelativeLayout layoutNum, layoutHelp, layoutClearCache, layoutOutMine, layoutPermission;
    /**
     * tvCache is not set in initView but inside clearCache, which must run before the clear-cache
     * callback or the delayed runnable reads it.
     */
    private AppCompatTextView tvCache, tvOutLogin;
    /**
     * Created only when a cache clear needs the delayed finish; it stays null otherwise, which
     * onDestroy checks.
     */
    private Handler handler;

    /**
     * Each field holds only the most recently created dialog, since every click builds a new one;
     * onDestroy dismisses just these.
     */
    private HelpDialog helpDialog;
    private PermissionDialog permissionDialog;

    public static void open(Context context) {
        Intent intent = new Intent(context, MineSetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    @Override
    protected MineSetPresenter initPresenter() {
        return new MineSetPresenter(this);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_mine_set;
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        layoutNum = findViewById(R.id.layoutNum);
        layoutHelp = findViewById(R.id.layoutHelp);
        layoutClearCache = findViewById(R.id.layoutClearCache);
        layoutOutMine = findViewById(R.id.layoutOutMine);
        layoutPermission = findViewById(R.id.layoutPermission);
        tvOutLogin = findViewById(R.id.tvOutLogin);

        // The title setters run before initListener; clearCache also fills tvCache and sets its
        // own click listener, so layoutClearCache does not appear in initListener.
        accountAndSecurity();
        powerSet();
        helpAndFeedback();
        clearCache();
        outMine();

        initListener();
    }

    private void initListener() {
        toolbar.setOnLeftClickListener(v -> finish());
        layoutNum.setOnClickListener(v -> {
            //账号与安全
            AccountSecurityActivity.open(this);
        });
        layoutHelp.setOnClickListener(v -> {
            //帮助与反馈
            helpDialog = new HelpDialog(this);
            helpDialog.show();
        });
        layoutOutMine.setOnClickListener(v -> {
            //关于塔集社
            OutMineActivity.open(this);
        });
        layoutPermission.setOnClickListener(v -> {
            //权限设置
            PermissionSetActivity.open(this);
        });
        // Logout only sends the request here; the account is cleared later in onCaseResult, once
        // the presenter reports the result.
        tvOutLogin.setOnClickListener(v -> {
            //退出登录
            permissionDialog = new PermissionDialog(this);
            permissionDialog.setTitleText("确定退出登录？");
            permissionDialog.setCallBack(new PermissionDialog.CallBack() {
                @Override
                public void onItemClick(boolean isItemOk) {
                    if (isItemOk) {
                        // The overlay is shown with false and stays up until onCaseResult or
                        // onCaseError hides it.
                        AppDialogs.showPageLoading(MineSetActivity.this, "退出中", false);
                        getPresenter().requestCase(RequestCode.LOGIN_OUT, NoneParam.get());
                    }
                }
            });
            permissionDialog.show();
        });
    }

    /**
     * 设置【账号与安全】
     */
    private void accountAndSecurity() {
        TextView tvTitle = layoutNum.findViewById(R.id.tvTitle);
        tvTitle.setText("账号与安全");
    }

    /**
     * 设置【帮助与反馈】
     */
    private void helpAndFeedback() {
        TextView tvTitle = layoutHelp.findViewById(R.id.tvTitle);
        tvTitle.setText("帮助与反馈");
    }

    /**
     * 设置【权限设置】
     */
    private void powerSet() {
        TextView tvTitle = layoutPermission.findViewById(R.id.tvTitle);
        tvTitle.setText("权限设置");
    }

    /**
     * 设置【清理缓存】
     */
    private void clearCache() {
        TextView tvTitle = layoutClearCache.findViewById(R.id.tvTitle);
        tvCache = layoutClearCache.findViewById(R.id.tvCache);
        tvTitle.setText("清理缓存");
        tvCache.setVisibility(View.VISIBLE);
        // If reading the size throws, the exception is swallowed and tvCache keeps its previous
        // text; the row stays clickable.
        try {
            //获取全部缓存大小
            String totalCacheSize = CacheUtils.getTotalCacheSize(this);
            tvCache.setText(totalCacheSize);
        } catch (Exception e) {

        }
        layoutClearCache.setOnClickListener(v -> {
            permissionDialog = new PermissionDialog(this);
            permissionDialog.setTitleText("确定清除缓存？");
            permissionDialog.setCallBack(new PermissionDialog.CallBack() {
                @Override
                public void onItemClick(boolean isItemOk) {
                    if (isItemOk) {
                        AppDialogs.showPageLoading(MineSetActivity.this, "清理中...", false);
                        //清空缓存
                        CacheUtils.clearAllCache(MineSetActivity.this);
                        try {
                            // The text read here is still the size shown before clearing. If it
                            // already reads 0.0MB, the overlay closes at once. Any other value,
                            // e.g. 12.5MB, keeps the overlay up for 2000 ms through the runnable.
                            String cache = tvCache.getText().toString();
                            if (cache.equals("0.0MB")) {
                                AppDialogs.hidePageLoading(MineSetActivity.this);
                                ToastUtils.safeToast("缓存清理完成!");
                                tvCache.setText("0.0MB");
                            } else {
                                // new Handler() binds to the looper of the thread running this
                                // callback, the UI thread for a dialog click, so the runnable may
                                // touch views.
                                handler = new Handler();
                                handler.postDelayed(runnable, 2000);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            });
            permissionDialog.show();
        });
    }

    /**
     * 设置【关于塔集社】
     */
    private void outMine() {
        TextView tvTitle = layoutOutMine.findViewById(R.id.tvTitle);
        tvTitle.setText("关于塔集社");
    }

    /**
     * The same instance is used for postDelayed and for onDestroy's removeCallbacks; the removal
     * only matches this exact object.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            AppDialogs.hidePageLoading(MineSetActivity.this);
            ToastUtils.safeToast("缓存清理完成!");
            tvCache.setText("0.0MB");
        }
    };

    @Override
    protected void onDestroy() {
        // Removing the pending runnable before teardown stops it from hiding the overlay and
        // writing tvCache after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
        if (helpDialog != null) {
            helpDialog.dismiss();
        }
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
    }

    @Override
    public void onCaseResult(int caseId, Object data) {
        // Other case ids are ignored. After the stored account is cleared, MainActivity is opened
        // and this screen finishes.
        if (caseId == RequestCode.LOGIN_OUT) {
            //退出登录
            AppDialogs.hidePageLoading(this);
            AccountHelper.getInstance().outLogin();
            MainActivity.open(this);
            finish();
        }
    }

    @Override
    public void onCaseError(int errorCode, String msg) {
        // Runs for any failed case, which here can only be the logout request; the presenter's
        // message is shown as is.
        AppDialogs.hidePageLoading(this);
        ToastUtils.safeToast(msg);
    }

}
