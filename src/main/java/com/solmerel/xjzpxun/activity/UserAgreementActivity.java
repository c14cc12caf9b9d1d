/*
 * Shows a page in a WebView under a title, using a bundled asset page and the title "协议" when the
 * intent's "url" or "title" extra is empty. onCreate binds views through ButterKnife, chooses the
 * url and title, then initView applies them. The back image finishes the activity.
 */
package com.solmerel.xjzpxun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.utils.StringUtils;

/**
 * 用户协议
 */
public class UserAgreementActivity extends ClickBaseActivity {
    /**
     * A default only: onCreate replaces it with the "url" extra when that is not empty.
     */
    private String url = "file:///android_asset/xjz-ysxy.html";
    private String title = "协议";

    @Bind(R.id.img_place)
    ImageView imgPlace;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement_layout);
        // Must follow setContentView so img_place can be found, and precede initView, which passes
        // imgPlace to setPlace.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        String urlParam = intent.getStringExtra("url");
        // Example: an intent with only a "title" extra shows that title over the bundled asset
        // page.
        url = StringUtils.isEmpty(urlParam) ? url : urlParam;
        String titleParam = intent.getStringExtra("title");
        title = StringUtils.isEmpty(titleParam) ? title : titleParam;
        initView();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView() {
        setPlace(imgPlace);
        ImageView img_agreement_back = findViewById(R.id.img_agreement_back);
        img_agreement_back.setOnClickListener(this);
        TextView titleView = findViewById(R.id.tv_agreementTitle);
        titleView.setText(title);
        WebView webView = findViewById(R.id.webView_agreement);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Scripts run in the loaded page, and SINGLE_COLUMN asks the WebView to lay content out in
        // one column at the view's width.
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_agreement_back:
                finish();
                break;
        }
    }
}
