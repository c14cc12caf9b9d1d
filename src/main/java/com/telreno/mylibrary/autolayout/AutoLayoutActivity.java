package com.telreno.mylibrary.autolayout;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class AutoLayoutActivity extends FragmentActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setStatusBar();
    }

    /**
     * Called once the content view is set; subclasses style the status bar here.
     */
    protected void setStatusBar() {
    }
}
