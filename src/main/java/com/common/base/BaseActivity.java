/*
 * Template for the older screens: onCreate fixes the call order once, and subclasses fill in the
 * abstract steps and override the empty hooks only when they need them. showToast and isFirstIn
 * are shared helpers that forward to ToastUtils and the AccountHelper singleton.
 */
package com.common.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.common.data.helper.AccountHelper;
import com.obrirex.util.ToastUtils;

/**
 * Base of the older screens: onCreate reads the intent, sets the layout, then runs the init steps in order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so values read from the intent are already stored when the
        // layout hooks and initView use them.
        initFrom(getIntent());
        setContentView(getLayout());
        initStatusBar();
        initViewIds();
        initView();
        initData(savedInstanceState);
        initListener();
    }

    public abstract int getLayout();

    public abstract void initViewIds();

    public abstract void initView();

    public abstract void initData(Bundle savedInstanceState);

    protected void initFrom(Intent intent) {
    }

    public void initStatusBar() {
    }

    public void initListener() {
    }

    public void showToast(CharSequence text) {
        ToastUtils.showShort(text);
    }

    /**
     * 是否首次进入应用，由 AccountHelper 记录
     */
    public boolean isFirstIn() {
        return AccountHelper.getInstance().isFirstIn();
    }
}
