/*
 * Shows the about page: a version row, plus user agreement and privacy policy rows that open
 * WebViewActivity with page codes 1 and 2. initView labels the rows and initListener wires them,
 * both working on the row layouts that initViewIds found. Each row layout carries its own tvTitle
 * child.
 */
package com.pridavan.hey_tower.modules.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.common.base.BaseActivity;
import com.common.contants.BaseConfig;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.webview.WebViewActivity;

/**
 * 关于页面
 */
public class HeyTowerActivity extends BaseActivity {

    private RelativeLayout layoutUserAgreement;
    private RelativeLayout layoutVersion;
    private RelativeLayout layoutPrivacyPolicy;
    private CommonToolbar toolbar;

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        //设置状态栏
        StatusBarUtil.setStatusBarColor(this, R.color.colorMain);
        StatusBarUtil.setLightStatusBar(this, false, false);
    }

    @Override
    public void initViewIds() {
        layoutUserAgreement = findViewById(R.id.layoutUserAgreement);
        layoutVersion = findViewById(R.id.layoutVersion);
        layoutPrivacyPolicy = findViewById(R.id.layoutPrivacyPolicy);
        toolbar = findViewById(R.id.toolbar);
    }

    @Override
    public void initListener() {
        super.initListener();
        // This row passes page code 1 and the privacy row passes 2; WebViewActivity decides what
        // each code shows.
        layoutUserAgreement.setOnClickListener(view -> {
            //用户协议
            WebViewActivity.open(1, this);
        });
        layoutPrivacyPolicy.setOnClickListener(view -> {
            //隐私政策
            WebViewActivity.open(2, this);
        });
        toolbar.setOnLeftClickListener(view -> {
            // 关闭当前页面
            finish();
        });
    }

    @Override
    public void initView() {
        //版本信息
        versionInfo();
        //隐私政策
        privacyPolicy();
        //用户协议
        userAgreement();
    }

    /**
     * Nothing to load, since every row here is filled from static text or BaseConfig.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_hey_tower;
    }

    /**
     * 打开关于页面
     * @param context env
     */
    public static void open(Context context){
        Intent intent = new Intent(context, HeyTowerActivity.class);
        context.startActivity(intent);
    }

    //初始化版本信息
    private void versionInfo() {
        // Only the version row turns on tvCache, filling it with 版本 plus
        // BaseConfig.appVersionName, and hides its arrow icon with INVISIBLE, which keeps the
        // icon's space so the row's layout does not shift; this row gets no click listener.
        TextView tvTitle = layoutVersion.findViewById(R.id.tvTitle);
        TextView tvCache = layoutVersion.findViewById(R.id.tvCache);
        AppCompatImageView imgIn = layoutVersion.findViewById(R.id.imgIn);
        tvCache.setVisibility(View.VISIBLE);
        imgIn.setVisibility(View.INVISIBLE);
        tvCache.setText("版本" + BaseConfig.appVersionName);
        tvTitle.setText("版本信息");
    }

    //隐私政策
    private void privacyPolicy() {
        TextView tvTitle = layoutPrivacyPolicy.findViewById(R.id.tvTitle);
        tvTitle.setText("隐私政策");
    }

    //用户协议
    private void userAgreement() {
        TextView tvTitle = layoutUserAgreement.findViewById(R.id.tvTitle);
        tvTitle.setText("用户协议");
    }
}
