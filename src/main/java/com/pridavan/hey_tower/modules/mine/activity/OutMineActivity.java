/*
 * Shows the About screen: the app version and two rows that open the user agreement and the
 * privacy policy in `WebViewActivity`. `initView` finds the views, writes the version text, gives
 * each row its title and attaches click handlers, in that order.
 */
package com.pridavan.hey_tower.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.constants.TowerJsConstants;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.NoPresenter;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.webview.WebViewActivity;

/**
 * 关于我们
 */
public class OutMineActivity extends BaseCorePreloadActivity<NoPresenter> {
    private CommonToolbar toolbar;
    private RelativeLayout layoutPrivacyPolicy, layoutUserAgreement;
    private AppCompatTextView tvVersion;

    @Override
    protected NoPresenter initPresenter() {
        return NoPresenter.get();
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    @Override
    protected void initView() {
        layoutPrivacyPolicy = findViewById(R.id.layoutPrivacyPolicy);
        layoutUserAgreement = findViewById(R.id.layoutUserAgreement);
        tvVersion = findViewById(R.id.tvVersion);
        toolbar = findViewById(R.id.toolbar);
        // The version text comes from the shared static `TowerJsConstants.appVersionName`, not
        // from the package info.
        tvVersion.setText("版本号：" + TowerJsConstants.appVersionName);
        privacyPolicy();
        userAgreement();
        initListener();
    }

    private void initListener() {
        // The first argument to `WebViewActivity.open` selects the page to load and is paired with
        // the title shown for that row.
        layoutUserAgreement.setOnClickListener(v ->
                WebViewActivity.open(1, "用户协议", this));
        layoutPrivacyPolicy.setOnClickListener(v ->
                WebViewActivity.open(2, "隐私政策", this));
        // The toolbar's left button simply closes the screen.
        toolbar.setOnLeftClickListener(v -> finish());
    }

    private void privacyPolicy() {
        // Both rows include the same row layout, so the title view is looked up inside each row
        // and not through the activity.
        TextView tvTitle = layoutPrivacyPolicy.findViewById(R.id.tvTitle);
        tvTitle.setText("隐私政策");
    }
    private void userAgreement() {
        TextView tvTitle = layoutUserAgreement.findViewById(R.id.tvTitle);
        tvTitle.setText("用户协议");
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_out_mine;
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, OutMineActivity.class);
        context.startActivity(intent);
    }
}
