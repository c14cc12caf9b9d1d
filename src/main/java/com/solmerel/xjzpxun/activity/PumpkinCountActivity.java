/*
 * Shows one user's per-day pumpkin points: on creation it requests today's figures, and each date
 * tapped in the month calendar sends a new request for that day. initPumpkinData builds the URL
 * from the cached user id and a year-month-day string. Its callback either fills the total and the
 * seven breakdown labels or resets them all through clear. The left and right arrows only forward
 * to the calendar view's paging, and the rule link opens a dialog that can be dismissed. The views
 * must be bound in initView before any request is sent, because the callbacks write straight to
 * them.
 */
package com.solmerel.xjzpxun.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.utils.TimeUtil;
import com.solmerel.xjzpxun.utils.VipUserCache;
import com.solmerel.xjzpxun.view.MonthDateView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 南瓜统计
 */

public class PumpkinCountActivity extends ClickBaseActivity {

    private Context mContext;
    private TextView tvPumpkinNum;
    private MonthDateView monthDateView;
    /**
     * Breakdown labels filled from one response: time or count per activity, points per activity,
     * and the sign-in points.
     */
    private TextView tvPkVideoTime, tvPkWorkNum,tvPkLiveTime,tvVideoPKNum,
            tvWorkPKNum,tvLivePKNum,tvSignNum;
    /**
     * Read once in onCreate and reused for every date request, including those fired later by
     * calendar taps.
     */
    private String userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pumpkincount_layout);

        mContext = this;

        // Runs before the first request so that the response callback finds every label already
        // bound.
        initView();

        userId = VipUserCache.getUserId(mContext);

        // The spinner is hidden in both onError and onResponse of the request started below.
        showProgress();

        // Today's date, as formatted by TimeUtil, is the first day requested; it fills the same
        // URL slot that the calendar callback later fills with its zero-padded year-MM-dd string.
        String date = TimeUtil.getDateToString(System.currentTimeMillis());

        initPumpkinData(date);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView() {

        ImageView img_pumpkin_back = findViewById(R.id.img_pumpkin_back);
        img_pumpkin_back.setOnClickListener(this);

        TextView tv_pumpkinRole = findViewById(R.id.tv_pumpkinRole);
        tv_pumpkinRole.setOnClickListener(this);

        tvPumpkinNum = findViewById(R.id.tv_pumpkinNum);

        ImageView iv_right = findViewById(R.id.iv_right);
        iv_right.setOnClickListener(this);
        ImageView iv_left = findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);

        TextView tvDateText = findViewById(R.id.tv_date_text);
        monthDateView = findViewById(R.id.monthDateView);
        // The calendar writes its current month caption into this label.
        monthDateView.setTextView(tvDateText);
        //设置日期点击回调
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {

                // Reads the day the user just selected from the calendar view.
                int year = monthDateView.getmSelYear();
                int month = monthDateView.getmSelMonth();
                int day = monthDateView.getmSelDay();

                String strMonth = month + "";
                String strDay = day + "";
                // Month and day are zero-padded to two digits, so month 3 and day 7 become 03 and
                // 07, and the request date becomes year-03-07.
                if (month < 10) {
                    strMonth = "0" + month;
                }

                if (day < 10) {
                    strDay = "0" + day;
                }

                String date = year +"-"+ strMonth +"-" + strDay;
                // Each tap sends a new request; no spinner is shown for it, but the callback still
                // calls hideProgress.
                initPumpkinData(date);

            }
        });

        tvPkVideoTime = findViewById(R.id.tv_pk_videoTime);
        tvPkWorkNum = findViewById(R.id.tv_pk_workNum);
        tvPkLiveTime = findViewById(R.id.tv_pk_liveTime);
        tvVideoPKNum = findViewById(R.id.tv_videoPKNum);
        tvWorkPKNum = findViewById(R.id.tv_workPKNum);
        tvLivePKNum = findViewById(R.id.tv_livePKNum);
        tvSignNum = findViewById(R.id.tv_signNum);

    }

    private void initPumpkinData(String date) {

        Log.i("info","Get_UserIntegralByDay_URL="+ String.format(Constants.Get_UserIntegralByDay_URL, userId, date));

        // String.format fills the URL template with the user id first and the date second.
        OkHttpUtils.get().
                url(String.format(Constants.Get_UserIntegralByDay_URL, userId, date)).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info","eee="+e.toString());
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // Hides the spinner before parsing, so it disappears even when the body is
                        // empty or cannot be parsed.
                        hideProgress();

                        // An empty body leaves the labels as they were, still showing the previous
                        // day's figures.
                        if (!StringUtils.isEmpty(response)){

                            try {
                                JSONObject obj=new JSONObject(response);
                                // optBoolean yields false when the key is missing, so that case
                                // goes to clear just like an explicit failure.
                                boolean status = obj.optBoolean("status");
                                if (status) {
                                    JSONObject data = obj.optJSONObject("data");
                                    if (data != null) {
                                        // Each missing field falls back to 0, so a partial data
                                        // object still renders; the time values go through
                                        // TimeUtil.displayHHMM and the point values get a plus
                                        // prefix.
                                        int videoTime = data.optInt("videoTime", 0);
                                        int questionNum = data.optInt("questionNum", 0);
                                        int liveTime = data.optInt("liveTime", 0);
                                        int videoIntegral = data.optInt("videoIntegral", 0);
                                        int questionIntegral = data.optInt("questionIntegral", 0);
                                        int liveIntegral = data.optInt("liveIntegral", 0);
                                        int signIntegral = data.optInt("signIntegral", 0);
                                        int total = data.optInt("total", 0);
                                        tvPumpkinNum.setText(String.valueOf(total));
                                        tvPkVideoTime.setText("视频课"+TimeUtil.displayHHMM(videoTime));
                                        tvPkWorkNum.setText(questionNum+"道");
                                        tvPkLiveTime.setText("直播课"+TimeUtil.displayHHMM(liveTime));
                                        tvVideoPKNum.setText("+"+videoIntegral);
                                        tvWorkPKNum.setText("+"+questionIntegral);
                                        tvLivePKNum.setText("+"+liveIntegral);
                                        tvSignNum.setText("+"+signIntegral);
                                    } else {
                                        clear();
                                    }
                                }else {
                                    clear();
                                }
                            }catch (JSONException e) {
                                // A parse error leaves the labels unchanged.
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    /**
     * Resets every label to zero when the server reports failure or sends no data object; the
     * point labels here get no plus prefix.
     */
    private void clear() {
        tvPumpkinNum.setText("0");
        tvPkVideoTime.setText("视频课"+TimeUtil.displayHHMM(0));
        tvPkWorkNum.setText("0"+"道");
        tvPkLiveTime.setText("直播课"+TimeUtil.displayHHMM(0));
        tvVideoPKNum.setText("0");
        tvWorkPKNum.setText("0");
        tvLivePKNum.setText("0");
        tvSignNum.setText("0");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back closes the screen, the rule text opens the dialog, and the arrows page the calendar
        // month without requesting data themselves.
        switch (id){
            case R.id.img_pumpkin_back:
                finish();
                break;
            case R.id.tv_pumpkinRole:
                showPumpRoleDialog();
                break;
            case R.id.iv_right:
                monthDateView.onRightClick();
                break;
            case R.id.iv_left:
                monthDateView.onLeftClick();
                break;
        }
    }

    /**
     * 南瓜规则
     */
    private void showPumpRoleDialog() {

        // Inflated without a parent because the dialog takes ownership of the view through
        // setContentView.
        final Dialog dialog = new Dialog(mContext, R.style.Translucent_Dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pumpkin_rule, null);
        dialog.setContentView(view);
        dialog.show();

        // Both the confirm text and the close icon only dismiss the dialog; it holds no other
        // state.
        TextView id_know = view.findViewById(R.id.id_know);
        ImageView id_cancle = view.findViewById(R.id.id_cancle);
        id_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        id_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
