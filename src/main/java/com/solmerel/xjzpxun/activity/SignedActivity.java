/*
 * Shows a horizontal strip of the current week's days, marks the days the server reports as
 * signed, and lets the user sign in for today. onCreate captures the current date, and
 * initSignedList builds seven local SignedBean cells from it before asking the server for the
 * user's sign-in records. The records are matched to cells by month and day, and the same records
 * give the totals shown at the top. Tapping today's unsigned cell marks it at once and calls
 * upDateSign, which adds the server's reward to the displayed totals.
 */
package com.solmerel.xjzpxun.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.utils.AppUtils;
import com.telreno.mylibrary.views.recycler.MyItemDecoration;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.SignedListAdapter;
import com.solmerel.xjzpxun.bean.SignedBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.GetWeek;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.utils.TimeUtil;
import com.solmerel.xjzpxun.utils.VipUserCache;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到
 */
public class SignedActivity extends ClickBaseActivity {
    private Context mContext;
    private TextView tvSignedNum, tvSignedPumpkinNum;
    private SignedListAdapter signedListAdapter;
    /**
     * nowDate is taken once in onCreate, so the week that is built is the week in which the screen
     * opened.
     */
    private String nowDate, userId;
    /**
     * allPumpKin is the sum of the reward counts in the loaded records, and dateListSize is the
     * number of records. Both stay 0 until a non-empty record list arrives.
     */
    private int allPumpKin = 0, dateListSize = 0;
    private List<SignedBean> signedBeanList = new ArrayList<>();
    /**
     * Set on the first accepted tap, so today cannot be signed twice from this screen, even before
     * the server replies.
     */
    private boolean isSigned = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signed_layout);
        mContext = this;
        nowDate = TimeUtil.disTime(System.currentTimeMillis());
        userId = VipUserCache.getUserId(mContext);
        initView();
        showProgress();
        initSignedList();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView() {
        ImageView img_signed_back = findViewById(R.id.img_signed_back);
        img_signed_back.setOnClickListener(this);
        tvSignedNum = findViewById(R.id.tv_signedNum);
        tvSignedPumpkinNum = findViewById(R.id.tv_signedPumpkinNum);
        RecyclerView recyclerSignedList = findViewById(R.id.recycler_signedList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);  // 要实现水平滚动，这里一定要设置为水平的
        recyclerSignedList.setLayoutManager(layoutManager);
        recyclerSignedList.addItemDecoration(new MyItemDecoration(60, 0));
        signedListAdapter = new SignedListAdapter(mContext, signedBeanList);
        recyclerSignedList.setAdapter(signedListAdapter);
        signedListAdapter.setOnItemClick(new SignedListAdapter.OnItemClick() {
            @Override
            public void onClick(View view, int position) {
                // The cell date is MM-dd text, so it matches only when TimeUtil.disDate gives the
                // current time in that same format.
                SignedBean signedBean = signedBeanList.get(position);
                String date = signedBean.getDate();
                String nowTime = TimeUtil.disDate(System.currentTimeMillis());
                // There are three outcomes. Today and unsigned goes ahead. Any other day is
                // refused. Today but already signed, locally or according to the server, shows the
                // already-signed message.
                if (nowTime.equals(date) && !isSigned && !signedBean.isSigned()) {
                    // The cell is marked and redrawn before the request is sent, so the tick
                    // appears at once whatever the reply is.
                    signedBeanList.get(position).setSigned(true);
                    signedListAdapter.notifyDataSetChanged();
                    isSigned = true;
                    upDateSign();
                } else if (!nowTime.equals(date)) {
                    AppUtils.showToast(mContext, "不是今天，不能签到");
                } else {
                    AppUtils.showToast(mContext, "今天已签到");
                }
            }
        });
    }

    private void initSignedList() {
        hideProgress();
        // Only the first seven entries are read, so the list returned for nowDate must hold at
        // least seven days.
        List<Long> mWeekList = GetWeek.getWeekDayList(nowDate, "yyyy-MM-dd");
        for (int i = 0; i < 7; i++) {
            SignedBean signedBean = new SignedBean();
            // Cells keep only month and day, so a timestamp on 8 July becomes "07-08". That text
            // is the key for the matching below.
            signedBean.setDate(GetWeek.formatDate(mWeekList.get(i), "MM-dd"));
            signedBean.setSigned(false);
            signedBeanList.add(signedBean);
        }
        String getSignUrl = String.format(Constants.Get_User_Sign, userId);
        OkHttpUtils.get().url(getSignUrl).build().execute(new StringCallback() {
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
                        boolean status = obj.optBoolean("status");
                        if (status) {
                            JSONObject data = obj.optJSONObject("data");
                            JSONArray array = data.optJSONArray("userSign");
                            // fastjson maps each element of data.userSign onto SignedBean, and
                            // signDate and pumpkinCount are the fields read afterwards.
                            List<SignedBean> list = JSON.parseArray(array.toString(), SignedBean.class);
                            if (list != null && list.size() > 0) {
                                dateListSize = list.size();
                                //和签到时间匹配
                                for (int i = 0; i < signedBeanList.size(); i++) {
                                    SignedBean sb = signedBeanList.get(i);
                                    String sbDate = sb.getDate();
                                    for (int j = 0; j < list.size(); j++) {
                                        SignedBean sb2 = list.get(j);
                                        String sb2Date = sb2.getSignDate();
                                        String pumpkin = sb2.getPumpkinCount();
                                        //2018-07-08，截取07-08比较
                                        if (!StringUtils.isEmpty(sb2Date) && sb2Date.length() > 6) {
                                            String sb2Sub = sb2Date.substring(5);
                                            if (sb2Sub.equals(sbDate)) {
                                                sb.setPumpkinCount(pumpkin);
                                                sb.setSigned(true);
                                            }
                                        }

                                    }
                                }
                                signedListAdapter.notifyDataSetChanged();
                                //统计南瓜币个数
                                for (int i = 0; i < list.size(); i++) {
                                    String pumpKin = list.get(i).getPumpkinCount();
                                    if (!StringUtils.isEmpty(pumpKin)) {
                                        int count = Integer.parseInt(pumpKin);
                                        allPumpKin = allPumpKin + count;
                                    }
                                }
                                tvSignedPumpkinNum.setText("您已经获得了" + allPumpKin + "个");
                                tvSignedNum.setText("" + (list.size()));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void upDateSign() {
        // The date sent is today's disTime string, from the same formatter that produced nowDate
        // in onCreate.
        String today = TimeUtil.disTime(System.currentTimeMillis());
        String signUrl = String.format(Constants.SignToday_URL, userId, today);
        OkHttpUtils.get().url(signUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                AppUtils.showToast(mContext, "签到失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        boolean status = obj.optBoolean("status");
                        if (status) {
                            AppUtils.showToast(mContext, "签到成功");
                            // data is the reward for this sign-in. With 3 earlier records worth 15
                            // and a reply of 5, the screen shows 4 days and 20 in total, while the
                            // fields themselves still hold 3 and 15.
                            int data = obj.optInt("data");
                            tvSignedNum.setText(String.valueOf((dateListSize + 1)));
                            tvSignedPumpkinNum.setText("您已经获得了" + (allPumpKin + data) + "个");
                        } else {
                            // On a false status, as on a network error, only a toast is shown. The
                            // cell marked before the request and the isSigned guard both stay set.
                            AppUtils.showToast(mContext, "签到失败");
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
        int id = view.getId();
        switch (id) {
            case R.id.img_signed_back:
                finish();
                break;
            default:
                break;
        }
    }
}
