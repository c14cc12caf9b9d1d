/*
 * Signs a user in by phone number and SMS verification code, gated on an agreement check box. The
 * get-code button posts the phone to the code endpoint and starts a 60-second countdown that
 * disables the button. The login button sends phone and code; on success it stores the user id,
 * phone and icon in VipUserCache, broadcasts Constants.REFRESH_TIKU and closes. Other taps open
 * the two agreement pages, the reset-password screen or registration. Four views are bound through
 * ButterKnife in onCreate and the rest are looked up in initView.
 */
package com.solmerel.xjzpxun.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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

public class LoginActivity extends ClickBaseActivity {
    private EditText etLoginPhone;
    private EditText etLoginPw;
    private Context mContext;
    private TextView tvLoginPost;
    /**
     * Package-private rather than private so the binder in this package can assign it directly. It
     * is null until ButterKnife.bind runs and again after unbind.
     */
    @Bind(R.id.tv_getCode)
    TextView tvGetCode;
    @Bind(R.id.fl_topbar)
    FrameLayout flTopbar;
    @Bind(R.id.img_place)
    ImageView imgPlace;
    @Bind(R.id.agree_xy)
    CheckBox checkBox;

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come after setContentView so the ids resolve, and before initView, which
        // uses tvGetCode and imgPlace.
        ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView() {
        setPlace(imgPlace);
        ImageView img_loginBack = findViewById(R.id.img_loginBack);
        img_loginBack.setOnClickListener(this);


        etLoginPhone = findViewById(R.id.et_loginPhone);
        etLoginPw = findViewById(R.id.et_loginPw);
        tvLoginPost = findViewById(R.id.tv_loginPost);
        TextView tvLoginForgetPw = findViewById(R.id.tv_login_forgetPw);
        tvLoginForgetPw.setOnClickListener(this);
        TextView registTv = findViewById(R.id.regist_tv);
        registTv.setOnClickListener(this);

        tvLoginPost.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        findViewById(R.id.text_yhzcxy).setOnClickListener(this);
        findViewById(R.id.text_ysxy).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The keyboard is closed on every registered click, before the switch runs.
        AppUtils.closeSoftKeyboard(mContext, etLoginPhone);

        switch (id) {
            case R.id.img_loginBack:
                finish();
                break;
            case R.id.tv_getCode:
                // The phone is checked here by AppUtils.isPhone and again by getCode's
                // 11-character test.
                if (AppUtils.isPhone(mContext, etLoginPhone.getText().toString().trim())) {
                    if (checkBox.isChecked()) {
                        getCode();
                        // The countdown starts as soon as the request is sent, not when its
                        // response arrives, and locks the button for 60 s whatever the outcome. It
                        // ticks every 1,000 ms.
                        new VerifyCodeTimerUtils(LoginActivity.this, tvGetCode, 60 * 1000, 1000).start();
                    }else {
                        AppUtils.showToast(LoginActivity.this,"请先阅读并同意《用户注册协议》和《隐私协议》");
                    }
                }
                break;
            case R.id.tv_loginPost:
                // Login, like a code request, goes ahead only when the agreement box is ticked.
                if(checkBox.isChecked()){
                    loginData();
                }else {
                    AppUtils.showToast(LoginActivity.this,"请先阅读并同意《用户注册协议》和《隐私协议》");
                }
                break;
            case R.id.text_yhzcxy:
                Intent yhzcxyIntent = new Intent(mContext,UserAgreementActivity.class);
                yhzcxyIntent.putExtra("url","file:///android_asset/xjz-yhzcxy.html");
                yhzcxyIntent.putExtra("title","用户注册协议");
                startActivity(yhzcxyIntent);
                break;
            case R.id.text_ysxy:
                Intent ysxyIntent = new Intent(mContext,UserAgreementActivity.class);
                ysxyIntent.putExtra("url","file:///android_asset/xjz-ysxy.html");
                ysxyIntent.putExtra("title","隐私协议");
                startActivity(ysxyIntent);
                break;
            case R.id.tv_login_forgetPw:
                Intent intent = new Intent(mContext, ResetPWActivity.class);
                intent.putExtra("forget", "forget");
                startActivity(intent);
                break;
            case R.id.regist_tv:
                RegisterActivity.start(mContext);
                break;
        }

    }

    /**
     * Validates the input and then sends the login request. The password field carries the
     * verification code, as the toast for empty input asks for one.
     */
    private void loginData() {
        final String password = etLoginPw.getText().toString().trim();
        String phoneNum = etLoginPhone.getText().toString().trim();
        if (AppUtils.isPhone(mContext, phoneNum)) {
            if (TextUtils.isEmpty(password)) {
                AppUtils.showToast(mContext, "请输入验证码");
            } else {
                // Only the password is URL-encoded; the phone has already passed isPhone and is
                // appended as trimmed.
                String url = Constants.LOGIN + "?phone=" + phoneNum + "&password=" + Uri.encode(password);
                OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The button stays disabled from send until a response or error, which
                        // blocks duplicate login requests; both handlers enable it again.
                        tvLoginPost.setClickable(false);
                        showProgress();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info", "eee=" + e.toString());
                        tvLoginPost.setClickable(true);
                        AppUtils.showToast(LoginActivity.this, "网络错误，请重试！");
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        tvLoginPost.setClickable(true);

                        hideProgress();
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                // This endpoint reports success in a top-level status flag with
                                // the user under data, unlike the mtstatus/json wrapper of the
                                // live-list endpoint.
                                boolean status = obj.optBoolean("status");
                                if (status) {
                                    JSONObject data = obj.optJSONObject("data");
                                    String userId = data.optString("id");
                                    String phone = data.optString("phone");
                                    String userIcon = data.optString("icon");
                                    VipUserCache.setUserId(mContext, userId);
                                    VipUserCache.setPhone(mContext, phone);
                                    VipUserCache.setUserIcon(mContext, userIcon);
                                    // The broadcast goes out after the new user id, phone and icon
                                    // are cached, then the screen closes.
                                    refreshTiku();
                                    finish();
                                } else {
                                    // On failure the toast shows the server's message field.
                                    AppUtils.showToast(mContext, obj.optString("message"));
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

    private void refreshTiku() {
        Intent intent = new Intent(Constants.REFRESH_TIKU);
        mContext.sendBroadcast(intent);
        Log.i("info", "发送广播");
    }

    /**
     * Sends a POST with the phone filled into Constants.GET_CODE. A phone that is empty or not
     * exactly 11 characters only gets a toast.
     */
    private void getCode() {
        String phoneNum = etLoginPhone.getText().toString().trim();
        if (!phoneNum.isEmpty() && phoneNum.length() == 11) {
            String url = String.format(Constants.GET_CODE, phoneNum);
            OkHttpUtils.post().url(url).build().execute(new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    showProgress();
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    // onAfter and onError both hide the progress dialog, so it is hidden whatever
                    // the outcome.
                    hideProgress();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    hideProgress();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (response != null) {
                        try {
                            boolean status = new JSONObject(response).optBoolean("status");
                            // A false status gives no feedback; only success shows a toast.
                            if (status) {
                                AppUtils.showToast(mContext, "验证码获取成功");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            AppUtils.showToast(mContext, "请填写正确手机号");
        }
    }


    /**
     * Countdown shown on the get-code button. Each tick disables the button and shows the
     * remaining seconds; when time runs out, the retry label and clickability come back.
     */
    public class VerifyCodeTimerUtils extends CountDownTimer {
        private VerifyCodeTimerUtils verifyCodeTimerUtils;
        private Context context;
        private TextView mTextView;
        private int colorTextGray = R.color.colorAccent;
        private int colorAccent = R.color.colorAccent;

        public VerifyCodeTimerUtils(Context context, TextView textView, long millisInFuture,
                                    long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.context = context;
            mTextView = textView;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTextView.setClickable(false);
            // Adding 100 ms absorbs ticks that arrive just under a whole second, and the floor of
            // 1 keeps "0s" from showing: 60,000 gives 60, 58,995 gives 59, 850 gives 1.
            long time = (millisUntilFinished + 100) / 1000 < 1 ? 1 : (millisUntilFinished + 100) / 1000;
            mTextView.setText(time + "s");
            mTextView.setTextColor(Color.WHITE);

        }

        @Override
        public void onFinish() {
            // The button becomes clickable again only here; every tick keeps it disabled.
            mTextView.setText("重新获取");
            mTextView.setClickable(true);
            mTextView.setTextColor(Color.WHITE);
        }
    }
}
