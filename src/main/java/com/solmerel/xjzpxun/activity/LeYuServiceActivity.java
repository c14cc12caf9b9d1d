/*
 * Opens the shared web page screen with the online customer service address and its title. Both
 * are written into the intent before super.onCreate so the parent class reads them there.
 */
package com.solmerel.xjzpxun.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.solmerel.xjzpxun.constant.Constants;

/**
 * 在线客服（乐语）：协议页的网页界面，打开乐语的地址
 */
public class LeYuServiceActivity extends UserAgreementActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getIntent().putExtra("url", Constants.LE_YU_URL);
        getIntent().putExtra("title", "在线客服");
        super.onCreate(savedInstanceState);
    }
}
