/*
 * Builds the settings screen out of rows that share one item layout. Each row's title is filled in
 * by a small helper, and tapping a row opens the account security screen, a help dialog, the
 * permission screen, the about screen, or a cache-clearing confirmation. initViewIds looks the
 * views up once and stores them in fields, and initView and initListener both use those fields, so
 * they depend on that lookup having already run. The cache row shows the current cache size and
 * recomputes it after clearing. Logging out unbinds the push alias, clears the account and
 * restarts MainActivity in a fresh task.
 */
package com.pridavan.hey_tower.modules.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.common.base.BaseActivity;
import com.common.data.helper.AccountHelper;
import com.obrirex.util.CacheUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.dialog.AlertDialog;
import com.obrirex.view.dialog.HelpDialog;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.igexin.sdk.PushManager;
import com.pridavan.hey_tower.MainActivity;
import com.pridavan.hey_tower.R;

public class TowerSetActivity extends BaseActivity {

    private CommonToolbar toolbar;

    /**
     * Each row inflates the same row layout, so each holds its own tvTitle; only layoutClearCache
     * also uses a tvCache label.
     */
    private RelativeLayout layoutNum, layoutHelp, layoutPower, layoutClearCache, layoutOutMine;

    private AppCompatButton btnOutLogin;

    @Override
    public void initStatusBar() {
        super.initStatusBar();

        StatusBarUtil.setStatusBarColor(this, R.color.colorMain);
        StatusBarUtil.setLightStatusBar(this, false, false);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_tower_set;
    }

    /**
     * Takes no extras, since open() starts this screen with an empty intent.
     */
    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initViewIds() {
        toolbar = findViewById(R.id.toolbar);
        layoutNum = findViewById(R.id.layoutNum);
        layoutHelp = findViewById(R.id.layoutHelp);
        layoutPower = findViewById(R.id.layoutPower);
        layoutClearCache = findViewById(R.id.layoutClearCache);
        layoutOutMine = findViewById(R.id.layoutOutMine);
        btnOutLogin = findViewById(R.id.btnOutLogin);
    }

    /**
     * Fills in every row title and wires the cache row; each helper looks inside a row field, so
     * initViewIds must have set those fields first.
     */
    @Override 
    public void initView() {
        accountAndSecurity();
        helpAndFeedback();
        powerSet();
        clearCache();
        outMine();
    }

    @Override
    public void initListener() {
        super.initListener();

        // The toolbar's left button just closes this screen.
        toolbar.setOnLeftClickListener(view -> finish());

        //账号与安全
        layoutNum.setOnClickListener(view -> AccountSecurityActivity.open(TowerSetActivity.this));

        //帮助与反馈
        layoutHelp.setOnClickListener(view -> new HelpDialog(TowerSetActivity.this).show());

        //权限设置
        layoutPower.setOnClickListener(view -> PermissionSetActivity.open(TowerSetActivity.this));

        //关于HEYTOWER
        layoutOutMine.setOnClickListener(view -> HeyTowerActivity.open(TowerSetActivity.this));

        // Logout steps run in this order: unbind the push alias, clear the account, then restart
        // the app's main screen.
        btnOutLogin.setOnClickListener(view -> {
            //退出登录
            //取消绑定别名
            PushManager.getInstance().unBindAlias(this, AccountHelper.getInstance().getUserId(), true);

            // The alias was unbound using the user id read from this same account, so that step
            // happens before the account is cleared here.
            AccountHelper.getInstance().outLogin();
            Intent intent = new Intent(TowerSetActivity.this, MainActivity.class);
            // CLEAR_TASK together with NEW_TASK empties the current task, so MainActivity starts
            // as its only activity and Back cannot return to the logged-in screens; finish() also
            // ends this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        });

    }

    //账号与安全
    private void accountAndSecurity() {
        // Rows share one layout, so the title view is found inside this row rather than in the
        // activity; the helpers below repeat the same pattern.
        TextView tvTitle = layoutNum.findViewById(R.id.tvTitle);
        tvTitle.setText("账号与安全");
    }

    //帮助与反馈
    private void helpAndFeedback() {
        TextView tvTitle = layoutHelp.findViewById(R.id.tvTitle);
        tvTitle.setText("帮助与反馈");
    }

    //权限设置
    private void powerSet() {
        TextView tvTitle = layoutPower.findViewById(R.id.tvTitle);
        tvTitle.setText("权限设置");
    }

    //清理缓存
    private void clearCache() {
        TextView tvTitle = layoutClearCache.findViewById(R.id.tvTitle);
        TextView tvCache = layoutClearCache.findViewById(R.id.tvCache);
        tvTitle.setText("清理缓存");
        // Only this row reveals its tvCache label.
        tvCache.setVisibility(View.VISIBLE);
        // If computing the cache size throws, the label keeps whatever text the layout gave it.
        try {
            tvCache.setText(CacheUtils.getTotalCacheSize(this));
        } catch (Exception ignored) {
        }
        // This row's click listener is attached here rather than in initListener, and a tap asks
        // for confirmation before anything is deleted.
        layoutClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder.create()
                        .withMessageText("是否清除缓存？")
                        .withCallback(new AlertDialog.Callback() {
                            @Override
                            public void onAlertClicked(boolean positiveTapped) {
                                // A negative tap does nothing; a positive one clears all cache and
                                // then recomputes the size so the label shows what remains, again
                                // ignoring any failure.
                                if (positiveTapped) {
                                    CacheUtils.clearAllCache(TowerSetActivity.this);
                                    try {
                                        tvCache.setText(CacheUtils.getTotalCacheSize(TowerSetActivity.this));
                                    } catch (Exception ignored) {

                                    }
                                }
                            }
                        })
                        .build(TowerSetActivity.this)
                        .show();
            }
        });
    }

    //关于塔集社
    private void outMine() {
        TextView tvTitle = layoutOutMine.findViewById(R.id.tvTitle);
        tvTitle.setText("关于塔集社");
    }

    /**
     * No NEW_TASK flag is added, so the context passed in should be an Activity.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, TowerSetActivity.class));
    }
}
