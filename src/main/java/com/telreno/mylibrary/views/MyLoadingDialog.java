/*
 * Wraps one translucent Dialog showing a frame animation as a loading indicator; callers show it
 * with isLoading and hide it with finishLoading, and may make the back key close both the dialog
 * and an activity.
 */
package com.telreno.mylibrary.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.telreno.mylibrary.R;

public class MyLoadingDialog {
    private Dialog dialog;
    public MyLoadingDialog(Context context) {
        // Built once here with its animation already started, so each later show reuses the same
        // dialog and animation.
        dialog = new Dialog(context, R.style.Translucent_Dialog);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_layout, null);
        ImageView imageView = view.findViewById(R.id.imageView1);
        imageView.setBackgroundResource(R.drawable.loadinganim);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
        dialog.setContentView(view);
    }
    public void isLoading() {
        // Skips show when already visible, so repeated calls do not show it twice.
        if (!dialog.isShowing()) {//判断dialog不存在时再显示
            dialog.show();
        }
    }
    public boolean isShowing(){
        return  dialog.isShowing();
    }
    public void finishLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    /**
     * Dismisses nothing now and only installs a key listener: a later first back press (repeat
     * count 0) dismisses the dialog and finishes ac; other keys return false and pass on.
     */
    public void finishLoading(final Activity ac) {
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    ac.finish();//关闭的Activity
                    return true;
                }
                return false;
            }
        });
    }
}
