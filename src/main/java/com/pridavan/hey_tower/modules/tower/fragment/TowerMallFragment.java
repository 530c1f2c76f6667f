/*
 * Inflates fragment_tower_mall and nothing more: its view and data hooks are empty, and it creates
 * no presenter.
 */
package com.pridavan.hey_tower.modules.tower.fragment;

import android.os.Bundle;
import android.view.View;

import com.common.base.mvp.BaseMvpFragment;
import com.pridavan.hey_tower.R;

/**
 * 塔的商城栏
 * */
public class TowerMallFragment extends BaseMvpFragment {

    @Override
    public int getLayout() {
        return R.layout.fragment_tower_mall;
    }

    @Override
    public void initViewIds(View view) {

    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
