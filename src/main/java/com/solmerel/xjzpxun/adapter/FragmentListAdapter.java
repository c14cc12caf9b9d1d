/*
 * Pages a ViewPager through the given Fragments in list order, so the page count equals the list
 * size. The activity's support FragmentManager hosts the pages.
 */
package com.solmerel.xjzpxun.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面：按给定顺序的 Fragment
 */
public class FragmentListAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public FragmentListAdapter(FragmentActivity activity, List<Fragment> fragmentList) {
        super(activity.getSupportFragmentManager());
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
