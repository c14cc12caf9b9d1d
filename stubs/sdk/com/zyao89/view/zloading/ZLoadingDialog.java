// Stand-in for the ZLoading SDK (com.zyao89.view.zloading), written from this app's calls only.
package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A plain loading dialog: a spinner with the hint text under it. The setters keep the settings
 * for the next show().
 */
public class ZLoadingDialog {
    private final Context mContext;
    private Dialog dialog;
    private int loadingColor;
    private String hintText;
    private boolean canceledOnTouchOutside = true;
    private boolean cancelable = true;

    public ZLoadingDialog(Context context) {
        mContext = context;
    }

    /**
     * Every type shows the same plain spinner.
     */
    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        this.loadingColor = color;
        return this;
    }

    public ZLoadingDialog setHintText(String text) {
        this.hintText = text;
        return this;
    }

    public ZLoadingDialog setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        return this;
    }

    public ZLoadingDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public Dialog show() {
        if (dialog == null) {
            dialog = new Dialog(mContext);
        }
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        ProgressBar progressBar = new ProgressBar(mContext);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(loadingColor));
        layout.addView(progressBar);
        TextView hint = new TextView(mContext);
        hint.setText(hintText);
        hint.setTextColor(loadingColor);
        hint.setGravity(Gravity.CENTER);
        layout.addView(hint);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
