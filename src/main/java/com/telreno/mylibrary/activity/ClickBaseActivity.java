/*
 * Abstract activity base whose subclasses handle view clicks and can size a placeholder view to
 * the status bar height.
 */
package com.telreno.mylibrary.activity;

import android.view.View;

public abstract class ClickBaseActivity extends BaseActivity implements View.OnClickListener {
    protected void setStatusBar(){
        super.setStatusBar();
    }
    //将占位视图的高度设为状态栏高度
    protected void setPlace(View placeView){
        placeView.getLayoutParams().height= getStatusBarHeight(this);
    }
}
