package com.pridavan.hey_tower.modules.tower.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages of a ViewPager, one per fragment of the given array, in its order.
 */
public class TowerTabViewFragmentAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments;

    public TowerTabViewFragmentAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
