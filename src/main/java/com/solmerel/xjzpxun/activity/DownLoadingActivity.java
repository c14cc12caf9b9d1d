/*
 * Lists the courses of one parent, named by the downParentId and downParentName extras, in video
 * mode "0" or audio mode "1", and lets the user start, stop, select and delete their downloads.
 * Rows are loaded by initData on a worker thread and moved into downLoadData through mHandler.
 * CourseDownLoadAdapter also uses mHandler to report selections into delList. Each onResume
 * reloads the rows and replaces the registered progress receiver with a new one bound to the list
 * view and the same data list. Delete stops each selected download through DownloadService,
 * removes it from storage and drops the parent row once neither mode has any course left.
 */
package com.solmerel.xjzpxun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.utils.AppUtils;
import com.telreno.mylibrary.views.MyListView;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.CourseDownLoadAdapter;
import com.solmerel.xjzpxun.bean.CourseBean;
import com.solmerel.xjzpxun.bean.CourseParentBean;
import com.solmerel.xjzpxun.data.BookDownloadProgressReceiver;
import com.solmerel.xjzpxun.data.CourseDownDataManager;
import com.solmerel.xjzpxun.data.CourseParentDownDataManager;
import com.solmerel.xjzpxun.data.DownloadService;
import com.solmerel.xjzpxun.utils.ButtonUtils;
import com.solmerel.xjzpxun.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 本地视音频列表，正在下载
 */
public class DownLoadingActivity extends ClickBaseActivity {
    /**
     * Flipped by tv_edit; message 1 and message 4 pass it to the adapter through setEdit, so a
     * reload keeps the current mode.
     */
    private boolean isEdit = false;
    private TextView tvEdit;
    private TextView tvVideoModel;
    private TextView tvAudioModel;

    private LinearLayout rlNormalMenu;
    private LinearLayout rlEditMenu;

    private TextView tvAllStart;
    private TextView tvAllStop;

    private MyListView lvDownLoading;
    private Context mContext;
    private Activity mActivity;
    private CourseDownLoadAdapter downLoadAdapter;
    private BookDownloadProgressReceiver receiverDownLoad;
    private String mPlayType = "0";// 要播放的类型，默认为0，即视频播放 1为音频播放
    private boolean isAllStart = false;
    private boolean isAllStop = false;
    private String downParentId;
    private String downParentName;
    /**
     * One list object for the whole life of the activity: the adapter and the progress receiver
     * both hold it, so message 1 refills it in place rather than assigning a new list.
     */
    private List<CourseBean> downLoadData = new ArrayList<>();
    /**
     * Courses picked for deletion: message 103 adds one, 102 removes one, tv_all_select fills it
     * with every row, and every edit toggle empties it.
     */
    private List<CourseBean> delList = new ArrayList<>();
    /**
     * Message 1 carries the list initData loaded, message 4 comes from sendEmptyMessage. Messages
     * 102 and 103 come from the adapter carrying the CourseBean to deselect or select.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only 102 and 103 use courseBean; for message 1 obj is a List and for message 4 it is
            // null, so courseBean is null in both.
            CourseBean courseBean = msg.obj instanceof CourseBean ? (CourseBean) msg.obj : null;
            switch (msg.what) {
                case 1:
                    // Clearing and refilling in place keeps the references held by the adapter and
                    // the receiver pointing at the current rows.
                    downLoadData.clear();
                    downLoadData.addAll((List<CourseBean>) msg.obj);
                    downLoadAdapter.setEdit(isEdit);
                    break;
                case 102:
                    // 移出待删除列表
                    delList.remove(courseBean);
                    break;
                case 103:
                    delList.add(courseBean);
                    break;
                case 4:
                    // 刷新后，更新列表
                    downLoadAdapter.setEdit(isEdit);
                    break;
            }
            // Returning true marks every message as handled, so the Handler's own handleMessage is
            // never called.
            return true;
        }
    });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloading);
        mContext = this;
        mActivity = this;
        // Both extras come from DownFileListActivity; downParentId limits every initList query to
        // this parent, and a missing name leaves the title as the layout sets it.
        downParentId = getIntent().getStringExtra("downParentId");
        downParentName = getIntent().getStringExtra("downParentName");
        initView();
    }

    /**
     * 设置状态栏颜色
     */
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads the rows for the current mode on every resume, including the first one after
        // onCreate.
        initData(mPlayType);
        // 先注销上一次注册的广播，避免重复注册
        if (receiverDownLoad != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiverDownLoad);
        }
        // A new receiver is made on every resume, so it is always bound to the current list view
        // and data list.
        receiverDownLoad = new BookDownloadProgressReceiver(mContext);
        //动态注册下载进度广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_progress");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiverDownLoad, filter);
        // The receiver is given the same list object that message 1 refills in place.
        receiverDownLoad.setAdapter(lvDownLoading, downLoadData);
    }

    @Override
    protected void onDestroy() {
        //注销广播
        if (receiverDownLoad != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiverDownLoad);
            receiverDownLoad = null;
        }
        if (mHandler != null) {
            // Drops messages still queued, such as a load result not yet handled, before the
            // activity's views are released.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void initView() {
        ImageView img_downloading_back = findViewById(R.id.img_downloading_back);
        img_downloading_back.setOnClickListener(this);
        TextView tvDownloadingTitle = findViewById(R.id.tv_downloadingTitle);
        if (!StringUtils.isEmpty(downParentName)) {
            tvDownloadingTitle.setText(downParentName);
        }
        tvEdit = findViewById(R.id.tv_edit);
        tvEdit.setOnClickListener(this);
        tvVideoModel = findViewById(R.id.tv_video_model);
        tvAudioModel = findViewById(R.id.tv_audio_model);

        tvVideoModel.setText("视频缓存");
        tvAudioModel.setText("音频缓存");
        tvVideoModel.setOnClickListener(this);
        tvAudioModel.setOnClickListener(this);

        rlNormalMenu = findViewById(R.id.rl_normal_menu);
        tvAllStart = findViewById(R.id.tv_all_start);
        tvAllStop = findViewById(R.id.tv_all_stop);
        tvAllStart.setOnClickListener(this);
        tvAllStop.setOnClickListener(this);

        rlEditMenu = findViewById(R.id.rl_edit_menu);
        TextView tvAllSelect = findViewById(R.id.tv_all_select);
        TextView tvDelete = findViewById(R.id.tv_delete);
        tvAllSelect.setOnClickListener(this);
        tvAllStop.setOnClickListener(this);
        tvDelete.setOnClickListener(this);

        lvDownLoading = findViewById(R.id.lv_downLoading);
        // The adapter gets mHandler so that ticking a row can post 102 or 103 with the CourseBean
        // of that row.
        downLoadAdapter = new CourseDownLoadAdapter(mContext, downLoadData, mHandler);
        lvDownLoading.setAdapter(downLoadAdapter);
        lvDownLoading.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CourseBean courseBean = downLoadData.get(position);
                // A row opens the player only when its video state or its audio state is 1,
                // whatever the mode; in audio mode the "radio" extra is added, and type 1 is
                // always passed with the bean.
                if (courseBean.getVideoState() == 1 || courseBean.getRadioState() == 1) {
                    Intent intent = new Intent(mActivity, PlayCourseActivity.class);
                    if ("1".equals(mPlayType)) {
                        intent.putExtra("radio", "radio");
                    }
                    intent.putExtra("courseBean", courseBean);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        });
    }

    private void initData(final String playType) {
        // Loads on a worker thread, then message 1 refills the list and reapplies the edit flag to
        // the adapter on the UI thread.
        new Thread() {
            public void run() {
                mHandler.obtainMessage(1, CourseDownDataManager.initList(mActivity, playType, downParentId)).sendToTarget();
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_downloading_back:
                finish();
                break;
            case R.id.tv_edit:
                if (isEdit) {
                    isEdit = false;
                    rlNormalMenu.setVisibility(View.VISIBLE);
                    rlEditMenu.setVisibility(View.GONE);
                    tvEdit.setText("编辑");
                } else {
                    isEdit = true;
                    rlNormalMenu.setVisibility(View.GONE);
                    rlEditMenu.setVisibility(View.VISIBLE);
                    tvEdit.setText("取消");
                }
                // The selection is emptied both on entering and on leaving edit mode; message 4
                // then passes the new flag to the adapter on a later pass of the message loop.
                delList.clear();
                mHandler.sendEmptyMessage(4);
                break;
            case R.id.tv_all_start:
                // A press that ButtonUtils.isFastDoubleClick flags for this id is ignored.
                if (!ButtonUtils.isFastDoubleClick(R.id.tv_all_start)) {
                    // In video mode every course whose video state is not 1 is set to 0 both in
                    // memory and in storage, and audio mode does the same with the audio state.
                    // Example: video states 1, -2 and 0 become 1, 0 and 0.
                    if ("0".equals(mPlayType)) {
                        for (CourseBean cb : downLoadData) {
                            // 判断视频是否下载成功，如果下载成功，跳过改变视频状态，不对它做任何操作
                            if (cb.getVideoState() == 1) {
                                continue;
                            }
                            cb.setVideoState(0);
                            CourseDownDataManager.upDateVideoState(mActivity, cb.getId(), 0);
                        }
                    } else if ("1".equals(mPlayType)) {
                        //点击全部开始音频传1
                        for (CourseBean cb : downLoadData) {
                            // 判断音频是否下载成功，如果下载成功，跳过改变音频状态，不对它做任何操作
                            if (cb.getRadioState() == 1) {
                                continue;
                            }
                            cb.setRadioState(0);
                            CourseDownDataManager.upDateRadioState(mActivity, cb.getId(), 0);
                        }
                    }
                    // The adapter is told to start the whole list, then initData reloads the rows
                    // from storage, so the in-memory beans changed above are replaced by fresh
                    // ones.
                    downLoadAdapter.startAll(downLoadData);
                    initData(mPlayType);
                }
                break;
            case R.id.tv_all_stop:
                if (!ButtonUtils.isFastDoubleClick(R.id.tv_all_stop)) {
                    // Same pattern as start, with -2 as the stopped state: video states 1, 0 and
                    // -2 become 1, -2 and -2; finished courses are never touched.
                    if ("0".equals(mPlayType)) {
                        for (CourseBean cb : downLoadData) {
                            // 判断视频是否下载成功，如果下载成功，跳过改变视频状态，不对它做任何操作
                            if (cb.getVideoState() == 1) {
                                continue;
                            }
                            cb.setVideoState(-2);
                            CourseDownDataManager.upDateVideoState(mActivity, cb.getId(), -2);
                        }
                    } else if ("1".equals(mPlayType)) {
                        for (CourseBean cb : downLoadData) {
                            // 判断音频是否下载成功，如果下载成功，跳过改变音频状态，不对它做任何操作
                            if (cb.getRadioState() == 1) {
                                continue;
                            }
                            cb.setRadioState(-2);
                            CourseDownDataManager.upDateRadioState(mActivity, cb.getId(), -2);
                        }
                    }
                    downLoadAdapter.stopAll(downLoadData);
                    initData(mPlayType);
                }
                break;
            case R.id.tv_all_select:
                // Marks every row selected and makes delList hold the whole list, so a following
                // delete removes every course of the current mode.
                int j = downLoadData.size();
                for (int i = 0; i < j; i++) {
                    downLoadData.get(i).setSelected(true);
                }
                delList.clear();
                delList.addAll(downLoadData);
                downLoadAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_delete:
                // delList is never null here, so in practice only its size decides between
                // deleting and the toast.
                if (delList != null && delList.size() > 0) {
                    for (CourseBean bean : delList) {
                        // 首先请求下载停止接口
                        Intent intent = new Intent(mContext, DownloadService.class);
                        intent.setAction("ACTION_STOP");
                        intent.putExtra("fileInfo", bean);
                        mContext.startService(intent);
                        CourseDownDataManager.deleteCourse(mActivity, bean);
                    }
                    // Reloads the current mode asynchronously; message 1 later replaces the rows
                    // shown.
                    initData(mPlayType);
                    // These are synchronous queries on the main thread, separate from the async
                    // reload, over both modes. If no items of either are left, the parent row is
                    // removed.
                    List<CourseBean> list = CourseDownDataManager.initList(mActivity, mPlayType, downParentId);
                    // The other mode is "1" when the current one is "0", and "0" otherwise.
                    List<CourseBean> other = CourseDownDataManager.initList(mActivity, "0".equals(mPlayType) ? "1" : "0", downParentId);
                    if ((list == null || list.size() == 0) && (other == null || other.size() == 0)) {
                        // A new bean holding just the parent id is what deleteParent gets for this
                        // parent row.
                        CourseParentBean parentBean = new CourseParentBean();
                        parentBean.setParentId(downParentId);
                        CourseParentDownDataManager.deleteParent(mActivity, parentBean);
                    }
                } else {
                    AppUtils.showToast(mContext, "请选择要删除的文件");
                }
                break;
            case R.id.tv_video_model:
                // Switching modes swaps the text colors and left icons of the two tabs and reloads
                // the rows for the mode chosen.
                mPlayType = "0";
                tvVideoModel.setTextColor(getResources().getColor(R.color.color_main_bottom_text));
                tvAudioModel.setTextColor(getResources().getColor(R.color.color_b0));
                setVideoAudioSecled(tvVideoModel, R.drawable.video_img);
                setVideoAudioSecled(tvAudioModel, R.drawable.audio_unimg);
                initData(mPlayType);
                break;
            case R.id.tv_audio_model:
                // Same as the video tab with the roles swapped: audio gets the main color and the
                // selected icon.
                mPlayType = "1";
                tvVideoModel.setTextColor(getResources().getColor(R.color.color_b0));
                tvAudioModel.setTextColor(getResources().getColor(R.color.color_main_bottom_text));
                setVideoAudioSecled(tvVideoModel, R.drawable.video_unimg);
                setVideoAudioSecled(tvAudioModel, R.drawable.audio_img);
                initData(mPlayType);
                break;

        }
    }

    private void setVideoAudioSecled(TextView textView, int drawableRes) {
        Drawable drawable = getResources().getDrawable(drawableRes);
        // setCompoundDrawables draws a drawable only within the bounds already set on it, so
        // bounds are set here to the drawable's minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

}
