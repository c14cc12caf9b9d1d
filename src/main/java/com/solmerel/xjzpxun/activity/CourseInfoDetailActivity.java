package com.solmerel.xjzpxun.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.solmerel.xjzpxun.R;

/**
 * 课程资讯详情：标题 title，网页 url
 */
public class CourseInfoDetailActivity extends ClickBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_info_detail_layout);
        initView();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView() {
        setPlace(findViewById(R.id.img_place));
        ImageView img_cInfoDetail_back = (ImageView) findViewById(R.id.img_cInfoDetail_back);
        img_cInfoDetail_back.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_cInfoDetailTitle);
        tvTitle.setText(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.webView_cInfoDetail);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_cInfoDetail_back:
                finish();
                break;
        }
    }
}
