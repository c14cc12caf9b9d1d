/*
 * Pages a ViewPager through the given Fragments in list order. As a FragmentStatePagerAdapter it
 * may destroy off-screen fragments and keep only their saved state, so getItem can be asked for
 * the same position more than once.
 */
package com.solmerel.xjzpxun.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 功能：ViewPager 的页面适配器，每页一个给定的 Fragment
 */
public class KCChildViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public KCChildViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
