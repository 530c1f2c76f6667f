/*
 * Shows a static help screen: only the layout is supplied, and the view, id and data hooks are
 * left empty, so nothing is looked up or loaded.
 */
package com.pridavan.hey_tower.modules.my.activity;

import android.os.Bundle;

import com.common.base.BaseActivity;
import com.pridavan.hey_tower.R;

/**
 * 帮助页面
 */
public class MineHelpActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_mine_help;
    }

    @Override
    public void initViewIds() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle bundle) {

    }
}
