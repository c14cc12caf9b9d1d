/*
 * Shows a loading dialog over the fragment's activity that the user cannot dismiss, and closes it
 * again.
 */
package com.telreno.mylibrary.fragment;

import android.support.v4.app.Fragment;

import com.telreno.mylibrary.R;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

public class BaseFragment extends Fragment {
    private ZLoadingDialog dialog = null;

    /**
     * Same dialog as BaseActivity.showProgress: one per fragment, created on first use, closed
     * only by hideProgress.
     */
    public void showProgress() {
        // The dialog is built from getActivity(), so the first call must come while the fragment
        // is attached.
        if (dialog == null) {
            dialog = new ZLoadingDialog(getActivity());
        }
        // The builder is reapplied on every call, and back or outside taps never close it.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.color_main_bottom_text))//颜色
                .setHintText("加载中...")
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show();
    }

    protected void hideProgress() {
        // Before any showProgress the dialog is null, so this does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
