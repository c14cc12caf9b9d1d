package com.solmerel.xjzpxun.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.constant.Constants;

/**
 * 在线客服（乐语）
 */
public class LeYuServiceActivity extends ClickBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leyu_service_layout);
        initView();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView() {
        setPlace(findViewById(R.id.img_place));
        ImageView img_leyu_back = (ImageView) findViewById(R.id.img_leyu_back);
        img_leyu_back.setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.webView_leyu);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Constants.LE_YU_URL);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_leyu_back:
                finish();
                break;
        }
    }
}
