/*
 * Lists the live-course clips for the LiveBean passed in the Intent. onCreate reads the bean and
 * its course price, then builds a header with the title and host nickname and a ListView whose
 * adapter receives that price. It then requests the clip list with the course id placed in the
 * URL. A successful reply is parsed into LiveScheduleBean objects, appended to scheduleBeenList
 * and redrawn, while a failed request is only logged and leaves the list empty.
 */
package com.solmerel.xjzpxun.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.LiveScheduleAdapter;
import com.solmerel.xjzpxun.bean.LiveBean;
import com.solmerel.xjzpxun.bean.LiveCourseCateBean;
import com.solmerel.xjzpxun.bean.LiveCourseZB;
import com.solmerel.xjzpxun.bean.LiveScheduleBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveCoursePlayListActivity extends ClickBaseActivity{
    private Context mContext;
    private LiveBean liveBean;
    private LiveScheduleAdapter liveScheduleAdapter;
    private String price;
    /**
     * Shared with the adapter; the response callback only appends to it.
     */
    private ArrayList<LiveScheduleBean> scheduleBeenList=new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livecourse_playlist_layout);
        mContext=this;
        liveBean=(LiveBean) getIntent().getSerializableExtra("liveBean");
        // liveBean is used here without a null check, so the Intent must carry "liveBean"; price
        // stays null when the bean has no nested course object.
        LiveCourseCateBean cateBean=liveBean.getLvCourse();
        if(cateBean!=null){
            price=cateBean.getCoursePrice();
        }
        // Must follow the price lookup, because the adapter receives price at construction, and
        // must precede initPlayList, whose callback uses the adapter.
        initView();
        initPlayList();
    }
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this,null);
    }
    private void initView(){
        ImageView imgLcplBack=findViewById(R.id.img_lcpl_back);
        imgLcplBack.setOnClickListener(this);
        TextView tvLcplTitle=findViewById(R.id.tv_lcplTitle);
        TextView tvLcplTitle1=findViewById(R.id.tv_lcpl_title);
        TextView tvLcdTeacher=findViewById(R.id.tv_lcd_teacher);

        ListView lvPlayList=findViewById(R.id.lv_playList);
        liveScheduleAdapter=new LiveScheduleAdapter(mContext,scheduleBeenList,"detail",price);
        lvPlayList.setAdapter(liveScheduleAdapter);

        if(liveBean!=null){
            String liveTitle=liveBean.getCourse_name();
            if (!StringUtils.isEmpty(liveTitle)){
                // Both title views show the same course name.
                tvLcplTitle.setText(liveTitle);
                tvLcplTitle1.setText(liveTitle);
            }
            LiveCourseZB courseZB=liveBean.getMtZhubo();
            if(courseZB!=null){
                String zbName=courseZB.getNickname();
                if (!StringUtils.isEmpty(zbName)){
                    tvLcdTeacher.setText(zbName);
                }
            }

        }

    }
    private void initPlayList(){
        OkHttpUtils
                .get()
                .url(String.format(Constants.Get_Clip_List_URL,liveBean.getCourse_id()))
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        // Only logged, with no retry and no empty-state view, so the list stays
                        // blank.
                        Log.i("info","eee="+e.toString());
                    }
                    @Override
                    public void onResponse(String response, int id)
                    {
                        if (StringUtils.isEmpty(response)){
                            return;
                        }
                        try {
                            JSONObject obj=new JSONObject(response);
                            // The reply has two layers: mtstatus at the top, then a nested "json"
                            // object whose code must be 0 before its data array is read.
                            boolean status=obj.optBoolean("mtstatus");
                            if(status){
                                JSONObject jsonObj=obj.optJSONObject("json");
                                int code=jsonObj.optInt("code");
                                if(code==0){
                                    JSONArray arrayLive=jsonObj.optJSONArray("data");
                                    // A missing or non-array "data" gives null here, so nothing is
                                    // added, but the adapter is still notified.
                                    List<LiveScheduleBean> liveList=arrayLive==null?null:JSON.parseArray(arrayLive.toString(),LiveScheduleBean.class);
                                    if(liveList!=null&&liveList.size()>0){
                                        // Appends without clearing. The request runs once per
                                        // onCreate, so rows are not repeated; a data array of
                                        // three clips gives three rows.
                                        scheduleBeenList.addAll(liveList);
                                    }
                                    liveScheduleAdapter.notifyDataSetChanged();

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_lcpl_back:
                this.finish();
                break;
            default:
                break;
        }
    }
}
