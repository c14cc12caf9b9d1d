/*
 * Shows the signed-in user's live courses in a paged, pull-to-refresh list. A tapped entry goes
 * either to a detail screen or, after an access token is fetched, to a live player. Pages of 10
 * are fetched by initLiveData into liveBeanList, the list the adapter was built on, and each
 * change is followed by notifyDataSetChanged. currentPage is shared state: onResume and pull-down
 * reset it to 1, pull-up advances it, and the response handler clears the list only when it reads
 * 1. The user id, phone and nickname are read once in onCreate and reused by both requests.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.ptrlayout.OnRefreshListener;
import com.telreno.mylibrary.ptrlayout.PullRefreshLayout;
import com.telreno.mylibrary.utils.AppUtils;
import com.telreno.mylibrary.views.MyListView;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.LiveCourseListAdapter;
import com.solmerel.xjzpxun.bean.LiveBean;
import com.solmerel.xjzpxun.bean.LiveCourseCateBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.utils.VipUserCache;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>描述：课程直播列表</p>
 */

public class LiveListActivity extends ClickBaseActivity {
    /**
     * Changed in place by the response handler and the pull-down listener. The adapter is built on
     * this instance and item clicks index into it by position, so it must stay in step with what
     * the list view shows.
     */
    private List<LiveBean> liveBeanList = new ArrayList<>();
    private LiveCourseListAdapter liveCourseAdapter;
    private Context mContext;
    /**
     * 1-based page index sent with each list request; the response handler treats 1 as replace and
     * any other value as append.
     */
    private int currentPage = 1;
    private PullRefreshLayout ptrLayout;
    private String userId;
    private String phoneNum;
    private String nickName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livelist_layout);
        mContext = this;
        // These three values are read only here, so later requests keep using them until the
        // activity is created again.
        userId = VipUserCache.getUserId(mContext);
        phoneNum = VipUserCache.getPhone(mContext);
        nickName = VipUserCache.getNickName(mContext);

        // initView needs mContext set above, because the adapter is built with it.
        initView();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page, which replaces the list, rather than appending the last
        // page again.
        currentPage = 1;
        initLiveData();
    }


    private void initView() {
        ImageView imgLiveListBack = findViewById(R.id.img_liveList_back);
        imgLiveListBack.setOnClickListener(this);
        TextView tv_LiveListDown = findViewById(R.id.tv_LiveListDown);
        tv_LiveListDown.setOnClickListener(this);

        MyListView listViewLive = findViewById(R.id.listViewLive);
        liveCourseAdapter = new LiveCourseListAdapter(mContext, liveBeanList);
        listViewLive.setAdapter(liveCourseAdapter);
        listViewLive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes liveBeanList directly, which matches the adapter's
                // data source.
                LiveBean bean = liveBeanList.get(i);
                if (bean != null) {
                    LiveCourseCateBean cateBean = bean.getLvCourse();
                    if (cateBean != null) {
                        String price = cateBean.getCoursePrice();
                        int otherPay = cateBean.getOtherPay();
                        int pumkinPay = cateBean.getPumkinPay();
                        // A missing or empty price leaves p at 0, which the check below treats as
                        // free.
                        float p = 0f;
                        if (!StringUtils.isEmpty(price)) {
                            p = Float.parseFloat(price);
                        }
                        // Example: price "0" gives p 0 and takes this branch. Price "99" with
                        // otherPay and pumkinPay both 0 falls to the else branch and opens the
                        // detail screen instead of requesting a token.
                        if (p == 0 || otherPay > 0 || pumkinPay > 0) {//免费或者是其它系统已经付费
                            // Among accessible courses, liveStatus 3 still goes to the detail
                            // screen; every other status requests a token for the live player.
                            if(bean.getLiveStatus()==3){
                                Intent intent = new Intent(mContext, LiveCourseDetailActivity.class);
                                intent.putExtra("liveBean", bean);
                                startActivity(intent);
                            }else {
                                loadToken(liveBeanList.get(i), p);
                            }
                        } else {
                            Intent intent = new Intent(mContext, LiveCourseDetailActivity.class);
                            intent.putExtra("liveBean", bean);
                            startActivity(intent);
                        }
                    } else {
                        AppUtils.showToast(mContext, "未加入课程");
                    }
                }

            }
        });
        ptrLayout = findViewById(R.id.livePullLayout);
        ptrLayout.setMode(3);
        ptrLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                // Clearing here empties the list at once; the response handler clears it again
                // because the page is 1, then adds the new rows.
                currentPage = 1;
                liveBeanList.clear();
                initLiveData();
            }

            @Override
            public void onPullUpRefresh() {
                // Pull-up asks for the next page; the response appends because currentPage is no
                // longer 1.
                currentPage++;
                initLiveData();
            }
        });

    }

    /**
     * Fetches a live-room access token for the course. On success it opens LiveNativeActivity with
     * the course id, the parsed price and the token; the progress dialog is hidden on either
     * outcome.
     */
    private void loadToken(final LiveBean liveBean, final float price) {
        String courseId = liveBean.getCourse_id();
        showProgress();
        // Display name for the token request: the nickname if set, else the phone with digits 4 to
        // 7 masked, e.g. "13812345678" becomes "138****5678". Otherwise it stays null, which
        // String.format writes as "null".
        String userNickName = null;
        if (!StringUtils.isEmpty(nickName)) {
            userNickName = nickName;
        } else if (!StringUtils.isEmpty(phoneNum) && phoneNum.length() > 7) {
            userNickName = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, phoneNum.length());
        }
        // Course id, user id and display name are substituted into the URL template in that order.
        OkHttpUtils.get().url(String.format(Constants.Get_Access_Token, courseId, userId, userNickName)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
                hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgress();
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // Success needs mtstatus true, json.code 0 and a non-empty
                        // json.data.access_token. Only an empty token shows a toast; other
                        // failures end without feedback.
                        boolean status = obj.optBoolean("mtstatus");
                        if (status) {
                            JSONObject jsonObj = obj.optJSONObject("json");
                            int code = jsonObj.optInt("code");
                            if (code == 0) {
                                JSONObject data = jsonObj.optJSONObject("data");
                                String access_token = data.optString("access_token");
                                if (!StringUtils.isEmpty(access_token)) {
                                    Intent intent = new Intent(mContext, LiveNativeActivity.class);
                                    intent.putExtra("courseId", liveBean.getCourse_id());
                                    // The price is put as a float extra, so the receiver has to
                                    // read it as a float.
                                    intent.putExtra("price", price);
                                    intent.putExtra("access_token", access_token);
                                    startActivity(intent);
                                } else {
                                    AppUtils.showToast(mContext, "获取Token失败");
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

    private void initLiveData() {
        // Requests page currentPage with a page size of 10; user id, page and size fill the URL
        // template in that order.
        OkHttpUtils.get().url(String.format(Constants.Get_Live_List_URL, userId, currentPage, 10)).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The progress dialog appears just before the call is sent and is hidden in both
                // onError and onResponse.
                showProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
                // The pull gesture is ended on failure as well, so the refresh header stops either
                // way.
                ptrLayout.onRefreshComplete();
                hideProgress();

            }

            @Override
            public void onResponse(String response, int id) {
                ptrLayout.onRefreshComplete();
                hideProgress();
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        boolean status = obj.optBoolean("mtstatus");
                        if (status) {
                            JSONObject jsonObj = obj.optJSONObject("json");
                            int code = jsonObj.optInt("code");
                            if (code == 0) {
                                JSONArray arrayLive = jsonObj.optJSONArray("data");
                                if (arrayLive != null) {
                                    List<LiveBean> liveList = JSON.parseArray(arrayLive.toString(), LiveBean.class);
                                    // Page 1 replaces the list, which lets onResume reload without
                                    // duplicating rows; later pages are appended.
                                    if (currentPage == 1)
                                        liveBeanList.clear();
                                    // An empty page adds nothing, but the adapter is still
                                    // notified.
                                    if (liveList != null && liveList.size() > 0)
                                        liveBeanList.addAll(liveList);
                                    liveCourseAdapter.notifyDataSetChanged();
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

    @Override
    public void onClick(View view) {
        // Only the back arrow and the downloads label are registered with this listener, in
        // initView.
        int id = view.getId();
        switch (id) {
            case R.id.img_liveList_back:
                finish();
                break;
            case R.id.tv_LiveListDown:
                Intent intent = new Intent(this, PlayDownLoadActivity.class);
                startActivity(intent);
                break;
        }
    }


}
