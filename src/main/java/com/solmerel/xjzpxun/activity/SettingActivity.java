/*
 * Settings screen with a 4G download toggle, the external cache size with a clear action, a link
 * to ResetPWActivity, and logout. The toggle state is stored in preferences under
 * Constants.ALLOW_4G and mirrored in isAllow4GDown; each click flips the flag, stores it and
 * redraws the button. Clearing deletes the cache folder and shows a loading dialog, and mHandler
 * resets the label after a fixed delay. Logout first sends a request with the user id, then either
 * clears the user cache and closes or asks for confirmation in a dialog.
 */
package com.solmerel.xjzpxun.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.views.rebound.MyToggleButton;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.DeletingDialog;
import com.solmerel.xjzpxun.utils.FileUtils;
import com.solmerel.xjzpxun.utils.PreferencesUtil;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.utils.VipUserCache;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends ClickBaseActivity {

    private Context mContext;
    private MyToggleButton wifiToggle;// wifi4G设置开关
    private boolean isAllow4GDown;
    private String userId;
    private TextView tvCacheNum;
    /**
     * Built once by showSetPW and reused on later logout attempts.
     */
    private Dialog dialog;

    @Bind(R.id.img_place)
    ImageView imgPlace;

    /**
     * Created while the activity is constructed, so it handles messages on the main thread;
     * message 0 comes from the thread started in deleteCache.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    DeletingDialog.finishLoading();
                    tvCacheNum.setText("0KB");
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Sums file lengths recursively. For example, a folder holding a 2048-byte file and a
     * subfolder with a 1024-byte file gives 3072. A null listing, as for a null argument or a path
     * that is not a readable directory, throws inside the try, and the sum reached so far is
     * returned.
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (File aFileList : fileList) {
                if (aFileList.isDirectory()) {
                    size = size + getFolderSize(aFileList);
                } else {
                    size = size + aFileList.length();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_layout);
        // Must run before initView, which hands imgPlace to setPlace.
        ButterKnife.bind(this);
        mContext = this;
        // Read before initView, because the logout button is hidden when no user id is stored.
        userId = VipUserCache.getUserId(mContext);
        initView();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView() {
        setPlace(imgPlace);

        ImageView img_setting_back = findViewById(R.id.img_setting_back);
        img_setting_back.setOnClickListener(this);

        wifiToggle = findViewById(R.id.wifiToggle);
        wifiToggle.setOnClickListener(this);
        // With no stored value this gives true, so 4G downloads start out allowed.
        isAllow4GDown = getToggleButton(Constants.ALLOW_4G);
        setToggleButton(wifiToggle, isAllow4GDown);

        RelativeLayout rl_clear = findViewById(R.id.rl_clear);
        rl_clear.setOnClickListener(this);
        tvCacheNum = findViewById(R.id.tv_cacheNum);

        RelativeLayout rl_changePW = findViewById(R.id.rl_changePW);
        rl_changePW.setOnClickListener(this);

        ImageView img_st_logout = findViewById(R.id.img_st_logout);
        img_st_logout.setOnClickListener(this);
        if (StringUtils.isEmpty(userId)) {
            img_st_logout.setVisibility(View.GONE);
        } else {
            img_st_logout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A zero size leaves the label's current text, so after clearing it keeps "0KB"
            // instead of being reformatted.
            long cacheData = getFolderSize(getApplicationContext().getExternalCacheDir());
            if (cacheData > 0) {
                String fileSize = FileUtils.getFormatSize(cacheData);
                if (!StringUtils.isEmpty(fileSize)) {
                    tvCacheNum.setText(fileSize);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored flag for the given key, defaulting to true.
     */
    private boolean getToggleButton(String name) {
        return PreferencesUtil.getPrefBoolean(mContext, name, true);
    }

    private void saveToggleButton(MyToggleButton mtb, String name, boolean val) {
        PreferencesUtil.setPrefBoolean(mContext, name, val);
        setToggleButton(mtb, val);
    }

    /**
     * Only changes the button's appearance; saveToggleButton does the storing.
     */
    private void setToggleButton(MyToggleButton mtb, boolean val) {
        if (val) {
            mtb.setToggleOn();
        } else {
            mtb.setToggleOff();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_setting_back:
                finish();
                break;
            case R.id.wifiToggle:
                // The flag is flipped first and then stored, so the preference and the button both
                // show the new value.
                isAllow4GDown = !isAllow4GDown;
                saveToggleButton(wifiToggle, Constants.ALLOW_4G, isAllow4GDown);
                break;
            case R.id.rl_clear:
                deleteCache();
                break;
            case R.id.rl_changePW:
                Intent intent = new Intent(mContext, ResetPWActivity.class);
                startActivity(intent);
                break;
            case R.id.img_st_logout:
                checkIsSetPW();
                break;
            default:
                break;
        }
    }

    private void checkIsSetPW() {
        OkHttpUtils.get().url(String.format(Constants.Get_HasPW_URL, userId)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("info", "Get_HasPW_URL==" + response);
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        boolean status = obj.getBoolean("status");
                        // Set to 0 once status has been read, whichever branch follows.
                        PreferencesUtil.setMenuPosition(mContext, "menuPosition", 0);
                        // A true status clears the user cache and closes at once. False shows the
                        // confirmation dialog, whose confirm button does the same clearing and
                        // closing.
                        if (status) {

                            VipUserCache.clearPreference(mContext);
                            finish();
                        } else {
                            showSetPW();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void showSetPW() {
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.Translucent_Dialog);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_quit_layout, null);
            dialog.setContentView(view);
            TextView tv_dialog_quit_title = view.findViewById(R.id.tv_dialog_quit_title);
            TextView tv_quit_cancel = view.findViewById(R.id.tv_quit_cancel);
            TextView tv_quit_sure = view.findViewById(R.id.tv_quit_sure);
            tv_dialog_quit_title.setText("确认退出登录？");
            tv_quit_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            tv_quit_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VipUserCache.clearPreference(mContext);
                    dialog.dismiss();
                    finish();
                }
            });
        }
        // The isShowing check keeps a second response from showing the dialog twice.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void deleteCache() {
        // delFolder runs on the UI thread before the loading dialog appears; the thread below only
        // delays the completion message.
        String path = getExternalCacheDir().getAbsolutePath();
        FileUtils.delFolder(path);
        DeletingDialog.isLoading(this);
        new Thread() {
            @Override
            public void run() {
                try {
                    // After 1500 ms, message 0 closes the loading dialog and sets the label to
                    // "0KB". An interrupt skips the message and leaves the dialog open.
                    sleep(1500);
                    mHandler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
