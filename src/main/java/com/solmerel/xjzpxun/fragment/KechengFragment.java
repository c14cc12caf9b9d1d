/*
 * Shows a two-page course screen: page 0 is a KechengChildFragment built with index 1, and page 1
 * is KechengMineFragment, both held in vpData and served by KCChildViewPagerAdapter. Tapping
 * either tab and swiping the pager both end in setSelected, which keeps the tab highlight and the
 * pager position in step. The "my course" tab tap is allowed only once userId, read from
 * VipUserCache in onResume, is non-empty.
 */
package com.solmerel.xjzpxun.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telreno.mylibrary.fragment.BaseFragment;
import com.telreno.mylibrary.utils.AppUtils;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.KCChildViewPagerAdapter;
import com.solmerel.xjzpxun.utils.VipUserCache;

import java.util.ArrayList;
import java.util.List;

public class KechengFragment extends BaseFragment {

    private Context mContext;
    private TextView tvVideoCourse;
    private TextView tvMyCourse;
    private ViewPager viewPager;
    private List<Fragment> vpData = new ArrayList<>();
    /**
     * Starts at -1 so the first setSelected call always applies, whichever position it gets.
     */
    private int oldPosition = -1;
    /**
     * Starts empty and is filled in onResume; once it is non-empty it is not read from the cache
     * again.
     */
    private String userId = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.f_kecheng_layout,null);
        initView(view);
        // Runs after initView, because getKeChengData needs viewPager and both tab views to be
        // set.
        getKeChengData(1);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(userId)) {
            // Read on each resume while still empty, so a login finished on another screen takes
            // effect when the user comes back.
            userId = VipUserCache.getUserId(mContext);
        }
    }

    private void initView(View v){

        tvVideoCourse = v.findViewById(R.id.tv_videoCourse);
        tvMyCourse = v.findViewById(R.id.tv_myCourse);
        tvVideoCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KechengFragment.this.setSelected(0);
            }
        });
        tvMyCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no user id the tab tap shows a toast and leaves the current page as it is.
                if(TextUtils.isEmpty(userId)){
                    AppUtils.showToast(mContext,"登录后可查看");
                }else{
                    KechengFragment.this.setSelected(1);
                }
            }
        });

        viewPager = v.findViewById(R.id.f_kecheng_child);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This also runs when setSelected itself calls setCurrentItem; the oldPosition
                // check in setSelected makes that second call do nothing.
                KechengFragment.this.setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void getKeChengData(int index) {

        // Cleared first so a repeated call does not stack extra pages after the two built here.
        vpData.clear();
        Fragment fragmentChild = new KechengChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragmentChild.setArguments(bundle);
        vpData.add(fragmentChild);

        Fragment fragmentKechengMine = new KechengMineFragment();
        fragmentKechengMine.setArguments(new Bundle());
        vpData.add(fragmentKechengMine);

        KCChildViewPagerAdapter vpAdapter = new KCChildViewPagerAdapter(getChildFragmentManager(),vpData);
        viewPager.setAdapter(vpAdapter);
        // Highlights the first tab; the adapter was set just before, so position 0 exists.
        setSelected(0);
    }


    private void setSelected(int position) {
        // Example: tapping tab 1 sets oldPosition to 1 before setCurrentItem(1), so the
        // onPageSelected(1) that follows calls setSelected(1) and returns at this check.
        if(oldPosition != position){
            oldPosition = position;
            tvMyCourse.setSelected(position == 1);
            tvVideoCourse.setSelected(position == 0);
            viewPager.setCurrentItem(position);
        }
    }

}
