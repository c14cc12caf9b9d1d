/*
 * Shows one live course passed in the Intent as a serialized LiveBean: its category, title, date
 * range, price and a four-tab pane below a horizontal tab strip. Tab taps go through setSelected,
 * which records the current index and asks changFragment to hide every existing tab fragment and
 * add or show the chosen one inside fl_lcd_child, under a tag equal to its index. The action
 * button's label doubles as purchase state. onClick reads it to choose between the payment screen
 * and the play list, and onActivityResult rewrites it after a result code of 111.
 */
package com.solmerel.xjzpxun.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.views.recycler.MyItemDecoration;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.LiveDTopAdapter;
import com.solmerel.xjzpxun.bean.LiveBean;
import com.solmerel.xjzpxun.bean.LiveCourseCateBean;
import com.solmerel.xjzpxun.bean.TopCourseBean;
import com.solmerel.xjzpxun.fragment.LiveCommentsFragment;
import com.solmerel.xjzpxun.fragment.LiveIntroductionFragment;
import com.solmerel.xjzpxun.fragment.LiveScheduleFragment;
import com.solmerel.xjzpxun.fragment.LiveTeacherFragment;
import com.solmerel.xjzpxun.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveCourseDetailActivity extends ClickBaseActivity
{
    private Context mContext;
    private LiveBean liveBean;
    private TextView tvEnterCourse;
    private LiveDTopAdapter liveDTopAdapter;
    /**
     * Entries for the tab strip; the adapter is given this list in initView and it is filled in
     * initTopList, so initView must run first.
     */
    private List<TopCourseBean> topCourseBeanList=new ArrayList<>();

    private LiveIntroductionFragment fragment0;
    private LiveScheduleFragment fragment1;
    private LiveTeacherFragment fragment2;
    private LiveCommentsFragment fragment3;
    private FragmentManager manager;
    /**
     * -1 matches no tab, so the first setSelected(0) always switches; afterwards it holds the
     * index currently shown.
     */
    private int oldIndex=-1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livecourse_detail_layout);
        mContext=this;
        // initView and the fragment arguments read this bean without a null check, so the
        // launching Intent must carry "liveBean".
        liveBean=(LiveBean) getIntent().getSerializableExtra("liveBean");
        initView();
        // initTopList depends on liveDTopAdapter, which initView creates.
        initTopList();
    }
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this,null);
    }
    private void initView(){
        // Formats with the device's default locale and time zone.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        ImageView imgLiveDetailBack=findViewById(R.id.img_liveDetail_back);
        imgLiveDetailBack.setOnClickListener(this);
        TextView tvLcdCate=findViewById(R.id.tv_lcd_cate);
        TextView tvLcdTitle=findViewById(R.id.tv_lcd_title);
        TextView tvLcdTime=findViewById(R.id.tv_lcd_time);
        RecyclerView recyclerLcdTop=findViewById(R.id.recycler_lcd_top);


        // The category text comes from the nested course object; when that object or its title is
        // missing, the view keeps whatever text it already has.
        if(liveBean.getLvCourse()!=null){
            String liveCate=liveBean.getLvCourse().getCourseTitle();
            if (!StringUtils.isEmpty(liveCate)){
                tvLcdCate.setText(liveCate);
            }
        }
        String liveTitle=liveBean.getCourse_name();
        String startTime=liveBean.getStart_time();
        String endTime=liveBean.getEnd_time();
        if (!StringUtils.isEmpty(liveTitle)){
            tvLcdTitle.setText(liveTitle);
        }
        if(!StringUtils.isEmpty(startTime)&&!StringUtils.isEmpty(endTime)){
            // The times are read as seconds since the epoch and scaled to milliseconds, so
            // "1500000000" becomes 1500000000000; a non-numeric string throws
            // NumberFormatException.
            long startMillis=Long.parseLong(startTime)*1000L;
            long endMillis=Long.parseLong(endTime)*1000L;
            String sTime=format.format(new Date(startMillis));
            String eTime=format.format(new Date(endMillis));
            // The two dates are joined with a hyphen, the same character that separates the parts
            // inside each yyyy-MM-dd date.
            tvLcdTime.setText(sTime+"-"+eTime);
        }


        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerLcdTop.setLayoutManager(layoutManager);
        recyclerLcdTop.addItemDecoration(new MyItemDecoration(70,0));
        liveDTopAdapter=new LiveDTopAdapter(mContext,topCourseBeanList);
        recyclerLcdTop.setAdapter(liveDTopAdapter);
        // A tab tap only passes its position to setSelected; the highlight and the pane switch
        // both happen there.
        liveDTopAdapter.setOnItemClick(new LiveDTopAdapter.OnItemClick() {
            @Override
            public void onClick(View view, int position) {
                setSelected(position);
            }
        });

        manager=getSupportFragmentManager();
        // After a recreation the manager has restored the tabs' fragments; they are taken up again
        // so that they are hidden and shown, not added a second time.
        fragment0=(LiveIntroductionFragment) manager.findFragmentByTag("0");
        fragment1=(LiveScheduleFragment) manager.findFragmentByTag("1");
        fragment2=(LiveTeacherFragment) manager.findFragmentByTag("2");
        fragment3=(LiveCommentsFragment) manager.findFragmentByTag("3");

        TextView tvLcdbMoney=findViewById(R.id.tv_lcdb_money);
        TextView tvLcdbRebate=findViewById(R.id.tv_lcdb_rebate);
        // Draws the rebate price struck through.
        tvLcdbRebate.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvEnterCourse=findViewById(R.id.tv_enterCourse);
        tvEnterCourse.setOnClickListener(this);

        LiveCourseCateBean cateBean=liveBean.getLvCourse();
        if(cateBean!=null){
            String price=cateBean.getCoursePrice();
            int otherPay=cateBean.getOtherPay();
            int pumkinPay=cateBean.getPumkinPay();
            // Stays 0 when the price string is empty, so a course without a price is treated as
            // free.
            float priceValue=0;
            if (!StringUtils.isEmpty(price)){
                priceValue=Float.parseFloat(price);
                tvLcdbMoney.setText(price);
            }
            // Any of three conditions opens the course: a zero price, otherPay above zero or
            // pumkinPay above zero. Example: price "99.00" with both counts at 0 gives 99.0, no
            // condition holds and the label reads buy; the same price with otherPay 1 shows enter.
            // When cateBean is null, the label is not set here.
            if(priceValue==0||otherPay>0||pumkinPay>0){
                tvEnterCourse.setText("进入课程");
            }else {
                tvEnterCourse.setText("立即购买");
            }
        }
    }
    /**
     * Builds the four tab titles in the order 0 to 3 that changFragment and the fragment tags use,
     * then selects the first tab.
     */
    private void initTopList(){
        TopCourseBean topCourseBean1=new TopCourseBean();
        topCourseBean1.setName("课程介绍");
        TopCourseBean topCourseBean2=new TopCourseBean();
        topCourseBean2.setName("课程表");
        TopCourseBean topCourseBean3=new TopCourseBean();
        topCourseBean3.setName("老师介绍");
        TopCourseBean topCourseBean4=new TopCourseBean();
        topCourseBean4.setName("课程评分");

        topCourseBeanList.add(topCourseBean1);
        topCourseBeanList.add(topCourseBean2);
        topCourseBeanList.add(topCourseBean3);
        topCourseBeanList.add(topCourseBean4);

        liveDTopAdapter.notifyDataSetChanged();

        setSelected(0);
    }
    private void setSelected(int posotion){
        // A tap on the tab already shown does nothing, so no needless transaction is committed.
        if(oldIndex!=posotion){
            oldIndex=posotion;
            liveDTopAdapter.setSelected(posotion);
            changFragment(posotion);
        }
    }
    /**
     * The hide of every existing fragment and the add or show of the chosen one run in a single
     * transaction, so only one pane is visible after the commit. Each fragment is created only on
     * its first visit, with the course id in its arguments, and later visits reuse the same
     * instance through show. An index outside 0 to 3 only hides all panes.
     */
    private void changFragment(int position){
        FragmentTransaction ft=manager.beginTransaction();
        Bundle bundle=new Bundle();
        hideFragment(ft);
        switch (position){
            case 0:
                if(fragment0==null){
                    fragment0=new LiveIntroductionFragment();
                    bundle.putString("courseId",liveBean.getCourse_id());
                    fragment0.setArguments(bundle);
                    ft.add(R.id.fl_lcd_child,fragment0,"0");
                }else{
                    ft.show(fragment0);
                }
                break;
            case 1:
                if(fragment1==null){
                    fragment1=new LiveScheduleFragment();
                    bundle.putString("courseId",liveBean.getCourse_id());
                    fragment1.setArguments(bundle);
                    ft.add(R.id.fl_lcd_child,fragment1,"1");
                }else{
                    ft.show(fragment1);
                }
                break;
            case 2:
                if(fragment2==null){
                    fragment2=new LiveTeacherFragment();
                    bundle.putString("courseId",liveBean.getCourse_id());
                    fragment2.setArguments(bundle);
                    ft.add(R.id.fl_lcd_child,fragment2,"2");
                }else{
                    ft.show(fragment2);
                }
                break;
            case 3:
                if(fragment3==null){
                    fragment3=new LiveCommentsFragment();
                    bundle.putString("courseId",liveBean.getCourse_id());
                    fragment3.setArguments(bundle);
                    ft.add(R.id.fl_lcd_child,fragment3,"3");
                }else{
                    ft.show(fragment3);
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, but that change may then be lost on restore.
        ft.commitAllowingStateLoss();
    }
    /**
     * Only queues hides on the caller's transaction and commits nothing itself.
     */
    public void hideFragment(FragmentTransaction ft) {
        // 如果此Fragment不为空,就将它隐藏起来
        if(fragment0!=null){
            ft.hide(fragment0);
        }
        if(fragment1!=null){
            ft.hide(fragment1);
        }
        if(fragment2!=null){
            ft.hide(fragment2);
        }
        if(fragment3!=null){
            ft.hide(fragment3);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_liveDetail_back:
                this.finish();
                break;
            case R.id.tv_enterCourse:
                // The button's text is the state. It is compared with the same literals that
                // initView and onActivityResult set, so changing one label string means changing
                // it in all three places.
                if("立即购买".equals(tvEnterCourse.getText().toString())){
                    Intent intent=new Intent(mContext,PaymentActivity.class);
                    intent.putExtra("liveBean",liveBean);
                    // Opened for a result so that a completed payment can switch the label; see
                    // onActivityResult.
                    startActivityForResult(intent,111);
                }else if("进入课程".equals(tvEnterCourse.getText().toString())){
                    Intent intent=new Intent(mContext,LiveCoursePlayListActivity.class);
                    intent.putExtra("liveBean",liveBean);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is compared with 111 and the request code is not checked, so any
        // child activity that finishes with that code switches the button to enter the course.
        if(resultCode==111){
            tvEnterCourse.setText("进入课程");
        }
    }
}
