/*
 * Drives a phone-number sign-up screen: the user requests an SMS code, then submits the phone, the
 * code and a password typed twice. Tapping the code button posts to the code endpoint. On success,
 * the returned code is kept in strCode, and a 60-second TimeCount keeps the button locked while
 * showing the remaining seconds. Tapping submit first asks the server whether the number already
 * has an account. Only when that reply's status is false does registerData run the local checks
 * and post the registration. Every server reply is a JSON object whose boolean "status" field
 * decides the outcome.
 */
package com.solmerel.xjzpxun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.utils.AppUtils;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.StringUtils;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends ClickBaseActivity {
    private Context mContext;
    private TextView tvRegisterGetMsgCode, tvRegisterPost2;
    private EditText etRegisterPw, etRegisterPw2, phoneEt, codeEt;
    private TimeCount time;//定义一个计时器（防止获取短信验证码频繁）
    /**
     * Holds the code from the "data" field of the last successful code request. registerData
     * compares the typed code against it, so it stays null until a send succeeds and is
     * overwritten by each later success.
     */
    private String strCode;

    /**
     * 启动页面
     *
     * @param mContext
     */
    public static void start(Context mContext) {
        // A plain explicit intent with no extras; the screen needs nothing passed in.
        Intent intent = new Intent(mContext, RegisterActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mContext = this;
        // A total of 60000 ms with 1000 ms ticks gives a one-minute lock on the code button. It is
        // built once here so that getCode's callback and onDestroy share the same timer.
        time = new TimeCount(60000, 1000);
        initView();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ImageView img_registBack = findViewById(R.id.img_regist_back);
        // The activity itself is the listener; each registered view is dispatched by its id in
        // onClick.
        img_registBack.setOnClickListener(this);
        tvRegisterGetMsgCode = findViewById(R.id.tv_register_getMsgCode);
        tvRegisterGetMsgCode.setOnClickListener(this);

        phoneEt= findViewById(R.id.et_register_phone);
        codeEt=findViewById(R.id.et_register_code);

        etRegisterPw = findViewById(R.id.et_register_pw);
        etRegisterPw2 = findViewById(R.id.et_register_pw_a);
        tvRegisterPost2 = findViewById(R.id.tv_registerPost2);
        tvRegisterPost2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_regist_back:
                finish();
                break;
            case R.id.tv_register_getMsgCode:
                // A blank phone field makes the tap do nothing; any other text is passed to
                // getCode, which validates it with AppUtils.isPhone.
                if (!TextUtils.isEmpty(phoneEt.getText().toString().trim()))
                    getCode();
                break;
            case R.id.tv_registerPost2:
                // Submission always starts with the existence check; registration proceeds only
                // from inside its callback.
                getVerifyPhone();
                break;
            default:
                break;
        }
    }

    /**
     * 检测用户输入的手机号是否存在
     */
    private void getVerifyPhone() {
        String phoneNum = phoneEt.getText().toString();
        // The check is skipped entirely when isPhone rejects the number.
        if (AppUtils.isPhone(mContext, phoneNum)) {
            // The phone number is substituted into the HasUser_URL format string and sent as a GET
            // request.
            OkHttpUtils.get().url(String.format(Constants.HasUser_URL, phoneNum)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Network failures are only logged, so the user sees no message and can tap
                    // submit again.
                    Log.i("info", "eee=" + e.toString());
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!StringUtils.isEmpty(response)) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            boolean status = obj.getBoolean("status");
                            // A true status means an account already exists for this number, so
                            // registration stops here with a hint to log in or recover the
                            // password.
                            if (status) {
                                AppUtils.showToast(mContext, "用户已存在，请直接登录或找回密码");
                            } else {
                                //用户不存在，继续走注册流程
                                registerData();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing "status" key ends up here, and the flow
                            // stops without user feedback.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 注册请求
     */
    private void registerData() {
        String phoneNum = phoneEt.getText().toString().trim();
        String pw1 = etRegisterPw.getText().toString().trim();
        String pw2 = etRegisterPw2.getText().toString().trim();
        String sCode=codeEt.getText().toString().trim();
        // The phone is validated again because the field can be edited while the existence check
        // is in flight.
        if (AppUtils.isPhone(mContext, phoneNum)) {
            // Both passwords must be non-empty, at least 6 characters after trimming, and equal.
            // For example, "abc12" fails on length, and "abc123" versus "abc124" fails on the
            // match.
            if (TextUtils.isEmpty(pw1) || TextUtils.isEmpty(pw2) || pw1.length() < 6
                    || pw2.length() < 6 || !pw2.equals(pw1)) {
                AppUtils.showToast(mContext, "请填写正确的密码");
            } else if (TextUtils.isEmpty(strCode) || !sCode.equals(strCode)) {
                AppUtils.showToast(mContext, "请填写正确的验证码");
            }else {
                OkHttpUtils
                        .post()
                        .url(Constants.REGIST2)
                        .addParams("phone", phoneNum).addParams("password", pw1).addParams("code", sCode).build()
                        .execute(new StringCallback() {
                            @Override
                            public void onBefore(Request request, int id) {
                                super.onBefore(request, id);
                                // The progress indicator is hidden in both onError and onResponse,
                                // so it is dismissed on either path.
                                showProgress();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.i("info", "eee=" + e.toString());
                                hideProgress();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.i("info", "REGIST==" + response);
                                hideProgress();
                                if (!StringUtils.isEmpty(response)) {
                                    try {
                                        JSONObject obj = new JSONObject(response);
                                        boolean status = obj.getBoolean("status");
                                        if (status) {
                                            AppUtils.showToast(mContext, "注册成功");
                                            // On success the screen closes and returns to whatever
                                            // launched it.
                                            finish();
                                        } else {
                                            AppUtils.showToast(mContext, "注册失败");
                                        }

                                    } catch (JSONException e) {
                                        // An unparseable reply leaves the user on the form with no
                                        // message.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
            }
        }
    }

    private void getCode() {
        String phoneNum = phoneEt.getText().toString().trim();
        if (AppUtils.isPhone(mContext, phoneNum)) {
            String url = String.format(Constants.GET_CODE, phoneNum);
            OkHttpUtils
                    .post()
                    .url(url)
                    .build()
                    .execute(
                            new StringCallback() {
                                @Override
                                public void onBefore(Request request, int id) {
                                    super.onBefore(request, id);
                                    // Disabling the button before the request stops a second tap
                                    // from sending a duplicate while this one is in flight. It is
                                    // re-enabled on error, on a false status, or when the
                                    // countdown finishes.
                                    tvRegisterGetMsgCode.setClickable(false);
                                    showProgress();
                                }

                                @Override
                                public void onAfter(int id) {
                                    super.onAfter(id);
                                    // onAfter hides progress after the request finishes; onError
                                    // also hides it itself.
                                    hideProgress();
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    tvRegisterGetMsgCode.setClickable(true);
                                    hideProgress();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    if (response != null) {
                                        try {
                                            JSONObject obj = new JSONObject(response);
                                            boolean status = obj.optBoolean("status");
                                            if (status) {
                                                // The countdown starts only on success, and the
                                                // button stays unclickable until TimeCount.onFinish
                                                // runs 60 s later.
                                                time.start();
                                                // optString returns an empty string when "data" is
                                                // missing, and registerData then treats that the
                                                // same as having no code.
                                                strCode = obj.optString("data");
                                                AppUtils.showToast(mContext, "发送成功");
                                            } else {
                                                tvRegisterGetMsgCode.setClickable(true);
                                                AppUtils.showToast(mContext, "发送失败");
                                            }
                                        } catch (Exception e) {
                                            // If parsing fails, neither branch that calls
                                            // setClickable(true) runs, so the button stays
                                            // disabled.
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (time!=null){
            // Cancelling stops pending ticks from updating views after the activity is destroyed.
            time.cancel();
        }
    }

    /*定义一个倒计时的内部类*/
    private class TimeCount extends CountDownTimer {
        /**
         * The constructor only forwards the total duration and tick interval to CountDownTimer.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {

            // Restores the original label and re-enables the button once the 60 s have elapsed.
            tvRegisterGetMsgCode.setText("获取验证码");
            tvRegisterGetMsgCode.setClickable(true);
            tvRegisterGetMsgCode.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the seconds; for example, 59400 ms remaining shows "59s".
            tvRegisterGetMsgCode.setText("重新发送" + millisUntilFinished / 1000 + "s");
        }
    }
}
