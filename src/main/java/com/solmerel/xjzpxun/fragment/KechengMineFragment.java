/*
 * Lists the courses the cached user has bought and opens a course when it is tapped. onCreateView
 * reads the user id, nickname and phone from VipUserCache and, for a non-null id, loads the list
 * once. myCourseList is shared with MyCourseListAdapter, so it is changed in place and then the
 * adapter is notified. A tapped course with live status 3 opens LiveCourseDetailActivity directly.
 * Any other status first fetches an access token and then opens LiveNativeActivity. Both requests
 * read the same reply shape: a boolean "mtstatus" followed by a "json" payload.
 */
package com.solmerel.xjzpxun.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telreno.mylibrary.fragment.BaseFragment;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.utils.AppUtils;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.activity.LiveCourseDetailActivity;
import com.solmerel.xjzpxun.activity.LiveNativeActivity;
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

public class KechengMineFragment extends BaseFragment {

    private Context mContext;
    /**
     * The same list instance is handed to the adapter in initView, so it must be cleared and
     * refilled, never replaced.
     */
    private List<FirstLiveBean> myCourseList = new ArrayList<>();
    private MyCourseListAdapter courseListAdapter;
    private String nickName;
    private String phoneNum;
    private TextView tvNoCourse;
    private String userId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_kecheng_child_mine_layout,null);
        initView(view);

        userId = VipUserCache.getUserId(mContext);
        nickName = VipUserCache.getNickName(mContext);
        phoneNum = VipUserCache.getPhone(mContext);
        // The request is sent for any non-null id, including an empty string.
        if(userId !=null){
            //获取数据
            getMyCourseData();
        }


        return view;
    }

    private void initView(View v) {

        tvNoCourse = v.findViewById(R.id.tv_noCourse);
        ListView lvMyCourseList = v.findViewById(R.id.lv_myCourseList);
        courseListAdapter = new MyCourseListAdapter(mContext,myCourseList);
        lvMyCourseList.setAdapter(courseListAdapter);
        lvMyCourseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //直播课程
                FirstLiveBean firstLiveBean = myCourseList.get(position);
                // Both the list entry and its LiveBean are checked for null, and a tap on an entry
                // missing either does nothing.
                if(firstLiveBean != null){
                    LiveBean liveBean = firstLiveBean.getData();
                    if(liveBean != null){
                        if(liveBean.getLiveStatus()==3){
                            //状态为3时打开课程详情
                            Intent intent = new Intent(mContext,LiveCourseDetailActivity.class);
                            // The bean is put into the intent whole, so LiveBean must be a type an
                            // Intent extra can carry.
                            intent.putExtra("liveBean",liveBean);
                            startActivity(intent);
                        }else{
                            //获取token 直播课程
                            loadToken(liveBean);
                        }
                    }
                }

            }
        });
    }

    /**
     * The progress indicator shown here is hidden by onError and by onResponse, so every reply,
     * success or failure, clears it.
     */
    private void loadToken(LiveBean liveBean) {
        String course_Id = liveBean.getCourse_id();
        showProgress();

        // The display name prefers the nickname. Otherwise it masks the middle of the phone
        // number: "13812345678" becomes "138****5678" and "12345678" becomes "123****8". The
        // length check over 7 keeps substring(7) in range. If neither source is usable, name stays
        // null and goes into the format as such.
        String name = null;
        if (!StringUtils.isEmpty(nickName)) {
            name = nickName;
        } else if(!StringUtils.isEmpty(phoneNum) && phoneNum.length() > 7){
            name = phoneNum.substring(0,3)+"****"+phoneNum.substring(7,phoneNum.length());
        }
        // The arguments course_Id, userId and name must be in the order the format string in
        // Get_Access_Token expects.
        OkHttpUtils.get().url(String.format(Constants.Get_Access_Token,course_Id,userId,name)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info","eee="+e.toString());
                hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgress();
                if(!StringUtils.isEmpty(response)){
                    try {
                        JSONObject obj = new JSONObject(response);
                        boolean mtstatus = obj.optBoolean("mtstatus");
                        // If mtstatus is false or the code is not 0, nothing is shown, and the
                        // user sees only the progress indicator close.
                        if(mtstatus){
                            JSONObject json = obj.optJSONObject("json");
                            int code = json.optInt("code");
                            if(code == 0 ){
                                JSONObject data = json.optJSONObject("data");
                                String access_token = data.optString("access_token");
                                // An empty or missing access_token, which optString returns as "",
                                // falls through to the failure toast.
                                if(!StringUtils.isEmpty(access_token)){
                                    Intent intent = new Intent(mContext,LiveNativeActivity.class);
                                    intent.putExtra("access_token",access_token);
                                    intent.putExtra("courseId",course_Id);
                                    // The user may have left the screen while the token was on its way.
                                    if(isAdded()){
                                        startActivity(intent);
                                    }
                                }else{
                                    AppUtils.showToast(mContext,"获取Token失败");
                                }

                            }
                        }


                    } catch (JSONException e) {
                        // A malformed reply is only logged, and the spinner has already been
                        // hidden above.
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    private void getMyCourseData(){
        // userId is the only value put into the HasBuy_Live_URL format.
        OkHttpUtils.get().url(String.format(Constants.HasBuy_Live_URL,userId)).build().execute(new StringCallback() {
            // Network failures are ignored, so the list and the no-course text keep whatever state
            // they had.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if(!StringUtils.isEmpty(response)){
                    try {
                        JSONObject obj = new JSONObject(response);
                        boolean mtstatus = obj.optBoolean("mtstatus");
                        if (mtstatus) {
                            // A non-array or missing "json" gives null here, and then the list and
                            // the no-course text are left untouched.
                            JSONArray json = obj.optJSONArray("json");
                            if(json != null){
                                // fastjson turns the array text back into FirstLiveBean objects,
                                // one per array element.
                                List<FirstLiveBean> liveBeanList = JSON.parseArray(json.toString(), FirstLiveBean.class);
                                // Only a non-empty result replaces the shown list, and an empty
                                // one just shows the no-course text.
                                if(liveBeanList != null && liveBeanList.size() > 0){
                                    myCourseList.clear();
                                    myCourseList.addAll(liveBeanList);
                                    tvNoCourse.setVisibility(View.GONE);
                                }else{
                                    tvNoCourse.setVisibility(View.VISIBLE);
                                }
                                // Runs for empty and non-empty results alike, after any change to
                                // myCourseList, so the ListView redraws from the shared list.
                                courseListAdapter.notifyDataSetChanged();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }
}
