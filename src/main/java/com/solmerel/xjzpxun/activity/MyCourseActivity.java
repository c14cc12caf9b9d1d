/*
 * Shows the signed-in user's purchased live courses and routes a tapped course either to its
 * detail screen or into the live player. onCreate reads the user's id, nickname and phone from
 * VipUserCache, builds the list and adapter in initView, then getMyCourseData fetches the
 * purchased courses. That fetch fills the shared myCourseList and tells the adapter to redraw. A
 * tap on a finished course (status 3) opens LiveCourseDetailActivity straight away. Any other tap
 * goes through loadToken, which asks the server for an access token and opens LiveNativeActivity
 * only when a non-empty token comes back.
 */
package com.solmerel.xjzpxun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.utils.AppUtils;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.MyCourseListAdapter;
import com.solmerel.xjzpxun.bean.FirstLiveBean;
import com.solmerel.xjzpxun.bean.LiveBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.utils.VipUserCache;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的课程
 */

public class MyCourseActivity extends ClickBaseActivity{

    private Context mContext;
    /**
     * Read in onCreate and read again on every onResume, so a later token request uses the id
     * cached most recently.
     */
    private String userId;
    /**
     * Read only once in onCreate; loadToken uses them to build the display name it sends with the
     * token request.
     */
    private String nickName,phoneNum;

    /**
     * The adapter holds this same instance, so the list is only changed in place (clear and
     * addAll) and then notifyDataSetChanged is called; assigning a new list here would leave the
     * adapter showing the old one.
     */
    private List<FirstLiveBean> myCourseList=new ArrayList<FirstLiveBean>();

    /**
     * Hidden once a non-empty course list arrives; nothing in this class makes it visible again.
     */
    private TextView tvNoCourse;
    private MyCourseListAdapter courseListAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycourse_layout);
        // Must be set before initView, because the adapter is built with this context.
        mContext=this;
        initView();
        showProgress();
        userId=VipUserCache.getUserId(mContext);
        nickName=VipUserCache.getNickName(mContext);//昵称
        phoneNum=VipUserCache.getPhone(mContext);//电话号
        // Runs after initView because the response callback uses tvNoCourse and courseListAdapter.
        getMyCourseData();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this,null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        userId=VipUserCache.getUserId(mContext);
    }

    private void initView() {
        ImageView img_myCourse_back= findViewById(R.id.img_myCourse_back);
        img_myCourse_back.setOnClickListener(this);
        tvNoCourse= findViewById(R.id.tv_noCourse);
        ListView lvMyCourseList= findViewById(R.id.lv_myCourseList);
        courseListAdapter=new MyCourseListAdapter(mContext,myCourseList);
        lvMyCourseList.setAdapter(courseListAdapter);
        lvMyCourseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tap position indexes myCourseList directly, because the list view shows
                // exactly the adapter's rows over this same list.
                FirstLiveBean firstLiveBean=myCourseList.get(i);
                if(firstLiveBean!=null){
                    LiveBean liveBean=firstLiveBean.getData();
                    if(liveBean!=null){
                        //如果是已结束状态,直接进入详情界面
                        if(liveBean.getLiveStatus()==3){
                            Intent intent=new Intent(mContext, LiveCourseDetailActivity.class);
                            intent.putExtra("liveBean",liveBean);
                            startActivity(intent);
                        }else{
                            //不是结束状态,先获取token
                            loadToken(liveBean);
                        }
                    }
                }
            }
        });
    }

    //获取token
    private void loadToken(LiveBean dataBean) {
        // Final so the response callback can put it into the player intent.
        final String courseId=dataBean.getCourse_id();
        showProgress();
        // Stays null when the nickname is empty and the phone has 7 or fewer characters;
        // String.format then writes "null" into the URL.
        String username=null;
        if(!StringUtils.isEmpty(nickName)){
            username=nickName;
        }else if(!StringUtils.isEmpty(phoneNum)&& phoneNum.length()>7){
            // Keeps the first 3 and the last digits and masks positions 3 to 6, e.g. "13812345678"
            // becomes "138****5678"; the length check keeps both substring calls in range.
            username=phoneNum.substring(0, 3)+"****"+phoneNum.substring(7, phoneNum.length());
        }
        // The format arguments are course id, user id and display name, in that order.
        String url=String.format(Constants.Get_Access_Token, courseId, userId, username);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info","eee="+e.toString());
                hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                // Hidden before parsing, so the indicator goes away whatever the body contains.
                hideProgress();
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // optBoolean gives false when the key is missing, and then the tap has no
                        // visible result.
                        boolean status = obj.optBoolean("mtstatus");
                        if (status) {
                            JSONObject dataObj = obj.optJSONObject("json");
                            int code = dataObj.optInt("code");
                            // Only code 0 goes on to read the token; any other code is ignored
                            // without a message.
                            if(code==0){
                                JSONObject dataDataObj = dataObj.optJSONObject("data");
                                String access_token = dataDataObj.optString("access_token");
                                if(!StringUtils.isEmpty(access_token)){
                                    Intent intent=new Intent(mContext, LiveNativeActivity.class);
                                    intent.putExtra("courseId", courseId);
                                    intent.putExtra("access_token", access_token);
                                    startActivity(intent);
                                }else{
                                    AppUtils.showToast(mContext,"获取Token失败");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void getMyCourseData(){
        hideProgress();
        Log.i("info","HasBuy_Live_URL"+String.format(Constants.HasBuy_Live_URL,userId));
        OkHttpUtils.get().url(String.format(Constants.HasBuy_Live_URL,userId)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        boolean status = obj.optBoolean("mtstatus");
                        if (status) {
                            JSONArray array = obj.optJSONArray("json");
                            if (array != null) {
                                // fastjson turns the JSON array text into FirstLiveBean objects.
                                List<FirstLiveBean> liveBeanList = JSON.parseArray(array.toString(), FirstLiveBean.class);
                                // A null or empty result leaves the earlier list and the
                                // empty-state label as they were.
                                if(liveBeanList!=null&&liveBeanList.size()>0){
                                    myCourseList.clear();
                                    myCourseList.addAll(liveBeanList);
                                    tvNoCourse.setVisibility(View.GONE);
                                }
                                courseListAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }});
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is handled; it closes the screen.
        int id=view.getId();
        switch (id){
            case R.id.img_myCourse_back:
                finish();
                break;
        }
    }
}
