/*
 * Shows an about screen with a back button, the app's version and two rows that open agreement
 * pages. onCreate sets the layout, binds imgPlace through ButterKnife and then calls initView,
 * which makes this activity the click listener for the back button and the rows and fills in the
 * version text. onClick routes each click by view id: back finishes the screen, and each agreement
 * row starts UserAgreementActivity with a local page address and a title as extras.
 */
package com.solmerel.xjzpxun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.utils.AppUtils;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.utils.StringUtils;

public class AboutUsActivity extends ClickBaseActivity {

    @Bind(R.id.img_place)
    ImageView imgPlace;
    private Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus_layout);
        // Binding must come after setContentView, since ButterKnife looks up img_place in the
        // layout just set, and initView reads imgPlace right after.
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
        ImageView img_about_back = findViewById(R.id.img_about_back);
        img_about_back.setOnClickListener(this);
        RelativeLayout rl_appVersionNum = findViewById(R.id.rl_appVersionNum);
        rl_appVersionNum.setOnClickListener(this);

        TextView tvAppVersionNum = findViewById(R.id.tv_appVersionNum);

        RelativeLayout rl_yhxy = findViewById(R.id.rl_yhxy);
        rl_yhxy.setOnClickListener(this);
        RelativeLayout rl_ysxy = findViewById(R.id.rl_ysxy);
        rl_ysxy.setOnClickListener(this);
        // The version text is only replaced when AppUtils returns a non-empty string; otherwise
        // the layout's own text stays.
        String appVersion = AppUtils.getVersion(mContext);
        if (!StringUtils.isEmpty(appVersion)) {
            tvAppVersionNum.setText(appVersion);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_about_back:   //返回关闭当前界面
                finish();
                break;
            //用户协议
            case R.id.rl_yhxy:
                Intent yhzcxyIntent = new Intent(mContext, UserAgreementActivity.class);
                yhzcxyIntent.putExtra("url", "file:///android_asset/xjz-yhzcxy.html");
                yhzcxyIntent.putExtra("title", "用户协议");
                startActivity(yhzcxyIntent);
                break;
            //隐私协议
            case R.id.rl_ysxy:
                Intent ysxyIntent = new Intent(mContext, UserAgreementActivity.class);
                ysxyIntent.putExtra("url", "file:///android_asset/xjz-ysxy.html");
                ysxyIntent.putExtra("title", "隐私协议");
                startActivity(ysxyIntent);
                break;
        }
    }
}
