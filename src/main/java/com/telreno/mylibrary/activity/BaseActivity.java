/*
 * Base activity that sends the back key through an overridable hook, reads the status bar height
 * from system resources, and shows or hides one reusable modal loading dialog.
 */
package com.telreno.mylibrary.activity;

import android.content.Context;
import android.content.res.Resources;

import com.telreno.mylibrary.R;
import com.telreno.mylibrary.autolayout.AutoLayoutActivity;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

public class BaseActivity extends AutoLayoutActivity {
    /**
     * Created on the first showProgress call and reused afterwards; stays null until then.
     */
    private ZLoadingDialog dialog=null;
    @Override
    public void onBackPressed() {
        // Back presses go through backMethod, so subclasses change back behaviour by overriding
        // that one method.
        backMethod();
    }
    //主动返回的逻辑代码
   public void backMethod(){
       finish();
    }

    @Override
    protected void setStatusBar(){
    }

    //获取状态栏的高度
    public  int getStatusBarHeight(Context context) {
        // 获得状态栏高度
        int result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                "android");
        // getIdentifier returns 0 when no such dimen exists, so the height falls back to 0.
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }
    public void showProgress(){
        if(dialog == null){
            dialog=new ZLoadingDialog(BaseActivity.this);
        }
        // Style, hint and non-cancelable flags are reapplied on every call, just before show.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.color_main_bottom_text))//颜色
                .setHintText("加载中...")
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show();
    }
    protected void hideProgress(){
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
