/*
 * Serves two modes of a password screen, chosen by the "forget" intent extra. When the extra
 * equals "forget", a phone-based recovery posts the phone, code and new password to Forget_PW_URL.
 * Otherwise, a logged-in reset posts the cached user id, code and password to Set_PW_URL. onCreate
 * closes the screen when there is neither a forget extra nor a cached user id. Both modes need a
 * code from getCode first: a successful reply is stored in the code field, and the typed code is
 * compared against it before anything is sent. A shared 60-second TimeCount drives the code
 * button's label, and a successful logged-in reset clears the cached user data and opens
 * MainActivity.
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
import com.solmerel.xjzpxun.utils.VipUserCache;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/*重置密码，和忘记密码*/
public class ResetPWActivity extends ClickBaseActivity {

    private EditText etResetPw1, etResetPw2, etResetCode, etResetPhone;
    private Context mContext;
    private TimeCount time;//定义一个计时器（防止获取短信验证码频繁）
    /**
     * Holds the raw value of the "forget" extra. Only the exact string "forget" selects recovery
     * mode; any other value, including null, means the logged-in reset.
     */
    private String forget;
    private TextView tvGetMsgCode;
    /**
     * code holds the last successfully sent verification code and starts empty, so no comparison
     * can pass before a send succeeds. phone is the cached number used to prefill the field, and
     * userId is the cached id sent with the logged-in reset.
     */
    private String code = "", phone = "", userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pw_layout);
        mContext = this;
        forget = getIntent().getStringExtra("forget");
        userId = VipUserCache.getUserId(mContext);
        // The screen is rejected only when both are missing: a forget extra alone opens recovery
        // mode, and a cached id alone opens reset mode.
        if (TextUtils.isEmpty(forget) && TextUtils.isEmpty(userId)) {
            AppUtils.showToast(mContext, "请先登录");
            // finish() does not return from onCreate, so the else branch is what keeps initView
            // and the timer from being set up on this path.
            finish();
        } else {
            // The cached phone is read in both modes, so in recovery mode a cached number also
            // locks the field.
            phone = VipUserCache.getPhone(mContext);
            time = new TimeCount(60000, 1000);
            initView();
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ImageView imgResetBack = findViewById(R.id.img_reset_back);
        imgResetBack.setOnClickListener(this);
        TextView tv_resetTitle = findViewById(R.id.tv_resetTitle);
        // The title follows the same exact-string test that onClick uses to pick the submit path.
        if ("forget".equals(forget)) {
            tv_resetTitle.setText("忘记密码");
        } else {
            tv_resetTitle.setText("重置密码");
        }
        ImageView imgResetClear = findViewById(R.id.img_reset_clear);
        imgResetClear.setOnClickListener(this);
        etResetPhone = findViewById(R.id.et_reset_phone);
        tvGetMsgCode = findViewById(R.id.tv_getMsgCode);
        tvGetMsgCode.setOnClickListener(this);
        etResetCode = findViewById(R.id.et_reset_code);
        etResetPw1 = findViewById(R.id.et_reset_pw1);
        etResetPw2 = findViewById(R.id.et_reset_pw2);
        TextView tvResetPost = findViewById(R.id.tv_resetPost);
        tvResetPost.setOnClickListener(this);
        // With a cached phone, the number is filled in, the field is disabled and the clear button
        // is hidden; without one, the user types the number.
        if (!TextUtils.isEmpty(phone)) {
            imgResetClear.setVisibility(View.GONE);
            etResetPhone.setText(phone);
            etResetPhone.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_reset_back:
                finish();
                break;
            case R.id.img_reset_clear:
                // Clearing only works while the field is editable, because the clear button is
                // hidden whenever a cached phone is present.
                etResetPhone.setText("");
                break;
            case R.id.tv_getMsgCode:
                getCode();
                break;
            case R.id.tv_resetPost:
                // The mode is checked again on every submit, and the logged-in branch also
                // re-checks userId.
                if ("forget".equals(forget)) {
                    postForgetPW();
                } else {
                    if (!StringUtils.isEmpty(userId))
                        postResetPW();
                    else
                        AppUtils.showToast(mContext, "请先登录");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 登录的重置密码
     */
    private void postResetPW() {
        // The passwords are not trimmed here, unlike the code, so leading or trailing spaces count
        // toward the 6-character minimum.
        String password1 = etResetPw1.getText().toString();
        String password2 = etResetPw2.getText().toString();
        String sCode = etResetCode.getText().toString().trim();
        // Checks run in this order: code, first password, second password, then match. Only the
        // first failing rule is reported to the user.
        if (TextUtils.isEmpty(code) ||TextUtils.isEmpty(sCode)|| !sCode.equals(code))
            AppUtils.showToast(mContext, "请填写正确的验证码");
        else if (TextUtils.isEmpty(password1) || password1.length() < 6) {
            AppUtils.showToast(mContext, "请填写正确的密码");
        } else if (TextUtils.isEmpty(password2) || password2.length() < 6) {
            AppUtils.showToast(mContext, "请填写正确的密码");
        } else if (!password1.equals(password2)) {
            AppUtils.showToast(mContext, "两次密码不一致");
        } else if (!StringUtils.isEmpty(password1) && password1.equals(password2)) {
            OkHttpUtils
                    .post()
                    .url(Constants.Set_PW_URL)
                    .addParams("password", password1).addParams("id", userId).addParams("code", sCode).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            showProgress();
                        }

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
                                    boolean status = obj.getBoolean("status");
                                    if (status) {
                                        AppUtils.showToast(mContext, "重置成功");
                                        // Clearing the cache means the user must sign in again.
                                        // MainActivity is opened, and this screen is closed so it
                                        // cannot be returned to.
                                        VipUserCache.clearPreference(mContext);
                                        Intent intent = new Intent(mContext, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        AppUtils.showToast(mContext, "重置失败");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 忘记密码的重置密码
     */
    private void postForgetPW() {
        // The phone is read from the field, so in recovery mode it is either the locked cached
        // number or whatever the user typed.
        String phone = etResetPhone.getText().toString();
        String password1 = etResetPw1.getText().toString();
        String password2 = etResetPw2.getText().toString();
        String sCode = etResetCode.getText().toString().trim();
        // Nothing happens at all when isPhone rejects the number.
        if (AppUtils.isPhone(mContext, phone)) {
            if (TextUtils.isEmpty(code) ||TextUtils.isEmpty(sCode) || !sCode.equals(code))
                AppUtils.showToast(mContext, "请填写正确的验证码");
            else if (TextUtils.isEmpty(password1) || password1.length() < 6)
                AppUtils.showToast(mContext, "请填写正确的密码");
            else if (TextUtils.isEmpty(password2) || password2.length() < 6)
                AppUtils.showToast(mContext, "请填写正确的密码");
            else if (!password1.equals(password2)) {

                AppUtils.showToast(mContext, "两次密码不一致");
            } else {
                OkHttpUtils
                        .post()
                        .url(Constants.Forget_PW_URL)
                        .addParams("phone", phone).addParams("password", password1).addParams("code", sCode).build()
                        .execute(new StringCallback() {
                            @Override
                            public void onBefore(Request request, int id) {
                                super.onBefore(request, id);
                                showProgress();
                            }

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
                                        boolean status = obj.getBoolean("status");
                                        if (status) {
                                            AppUtils.showToast(mContext, "重置成功");
                                            // Recovery leaves any cached user data untouched and
                                            // simply closes the screen.
                                            finish();
                                        } else {
                                            AppUtils.showToast(mContext, "重置失败");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
            }
        }
    }

    private void getCode() {
        String phoneNum = etResetPhone.getText().toString().trim();
        // Only the length is checked here, not isPhone, so any 11-character entry is sent; a
        // 10-character entry gets the wrong-number toast.
        if (!phoneNum.isEmpty() && phoneNum.length() == 11) {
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
                                    // The button stays clickable during the request; only onTick
                                    // disables it.
                                    showProgress();
                                }

                                @Override
                                public void onAfter(int id) {
                                    super.onAfter(id);
                                    hideProgress();
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // onAfter also hides progress, so the call here is a second
                                    // dismissal on the error path.
                                    hideProgress();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    if (response != null) {
                                        try {
                                            // The countdown starts for any non-null reply, before
                                            // the status is read. As a result, a failed send also
                                            // runs the 60 s countdown and disables the button
                                            // through onTick.
                                            time.start();
                                            JSONObject obj = new JSONObject(response);
                                            boolean status = obj.optBoolean("status");
                                            if (status) {
                                                // Replaces any earlier code, so only the most
                                                // recently sent code is accepted by either submit
                                                // path.
                                                code = obj.optString("data");
                                                AppUtils.showToast(mContext, "发送成功");
                                            } else {
                                                AppUtils.showToast(mContext, "发送失败");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
        } else {
            // Any entry that is not exactly 11 characters, including an empty one, gets this
            // prompt and no request is sent.
            AppUtils.showToast(mContext, "请填写正确手机号");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // time is null when onCreate finished early without a user, so the check avoids a
        // NullPointerException.
        if (time != null) {
            time.cancel();
        }
    }

    /*定义一个倒计时的内部类*/
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Restores the label, clickability and white text once the 60 s have elapsed.
            tvGetMsgCode.setText("获取验证码");
            tvGetMsgCode.setClickable(true);
            tvGetMsgCode.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling the button on every tick keeps it locked for the whole countdown, since
            // nothing disables it when the request is sent.
            tvGetMsgCode.setClickable(false);
            // Integer division floors the value; for example, 1500 ms remaining shows "1s".
            tvGetMsgCode.setText("重新发送" + millisUntilFinished / 1000 + "s");
        }
    }
}
