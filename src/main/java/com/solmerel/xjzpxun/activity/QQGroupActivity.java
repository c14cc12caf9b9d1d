/*
 * Shows a QQ group number fetched from the server and copies it to the clipboard. It also offers
 * two actions: opening the installed QQ app, and sharing an invite through the Tencent SDK.
 * onCreate creates the Tencent instance with the app id, binds the views and starts the fetch; the
 * fetch callback hides the progress shown in onCreate. share relies on the Tencent instance and
 * activity reference set in onCreate, so it depends on onCreate having run.
 */
package com.solmerel.xjzpxun.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.connect.share.QQShare;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.Tencent;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.interfaces.ShareListener;
import com.solmerel.xjzpxun.utils.StringUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ群
 */

public class QQGroupActivity extends ClickBaseActivity{

    /**
     * Created once in onCreate and kept for the shareToQQ calls.
     */
    private Tencent mTencent;
    /**
     * Rebuilt on each share together with bundle; both are fields because the posted Runnable
     * reads them later.
     */
    private ShareListener myListener;
    private Activity mActivity;
    private Bundle bundle;
    private TextView tvGroupNum;
    @Bind(R.id.img_place)
    ImageView imgPlace;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qqgroup_layout);
        ButterKnife.bind(this);

        mActivity = this;
        mTencent = Tencent.createInstance(Constants.QQ_App_ID, this.getApplicationContext());

        // Shown before the request; initData's onError and onResponse both hide it.
        showProgress();

        initView();

        initData();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView() {
        setPlace(imgPlace);
        ImageView imgGroupBack = findViewById(R.id.img_group_back);
        imgGroupBack.setOnClickListener(this);

        tvGroupNum = findViewById(R.id.tv_groupNum);

        ImageView imgJumpToQQ = findViewById(R.id.img_jumpTo);
        imgJumpToQQ.setFocusable(true);
        imgJumpToQQ.setFocusableInTouchMode(true);
        imgJumpToQQ.setOnClickListener(this);

        ImageView imgInviteFriend = findViewById(R.id.img_inviteFriend);
        imgInviteFriend.setOnClickListener(this);
    }

    private void initData() {
       OkHttpUtils.get().
                url(Constants.Get_QQGroupNum_URL).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideProgress();

                        // An empty body or a JSON error leaves the label and the clipboard
                        // untouched.
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject obj=new JSONObject(response);
                                String qq = obj.optString("qq");
                                // When the qq field is missing or empty, the label and the
                                // clipboard are left as they are.
                                if (!StringUtils.isEmpty(qq)){
                                    tvGroupNum.setText(qq);

                                    // The label's text goes to the system clipboard as plain text
                                    // as soon as it loads, without any user action.
                                    ClipboardManager clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                                    clipboardManager.setPrimaryClip(ClipData.newPlainText("slv", tvGroupNum.getText()));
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
        switch (id){
            case R.id.img_group_back:
                finish();
                break;
            case R.id.img_jumpTo:
                jumpToQQ();
                break;
            case R.id.img_inviteFriend:
                share();
                break;
        }
    }

    //分享
    private void share() {
        // A new listener and bundle are built for each share; the bundle holds the default share
        // type, the title, the summary and the target link that shareToQQ reads.
        myListener = new ShareListener(mActivity);
        bundle = new Bundle();
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, "职考通");
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, "职考通");
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://www.qq.com/news/1.html");
        // shareToQQ is posted to the SDK's main-thread handler instead of being called directly.
        ThreadManager.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                mTencent.shareToQQ(mActivity, bundle, myListener);
            }
        });
    }

    //打开QQ
    private void jumpToQQ() {
        // The package manager is asked for the launch intent of this QQ package.
        String qqString = "com.tencent.mobileqq";

        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage(qqString);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mActivity, "请检查是否安装QQ", Toast.LENGTH_SHORT).show();
        }
    }
}
