/*
 * Shows the payment success page; the back icon and the done button both close it.
 */
package com.solmerel.xjzpxun.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.solmerel.xjzpxun.R;

/**
 * 支付成功
 */
public class PaySuccessActivity extends ClickBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        findViewById(R.id.pay_success_back).setOnClickListener(this);
        findViewById(R.id.tv_pay_success_done).setOnClickListener(this);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    @Override
    public void onClick(View view) {
        // Only the back icon and the done button are registered, and either one finishes the
        // activity.
        finish();
    }
}
