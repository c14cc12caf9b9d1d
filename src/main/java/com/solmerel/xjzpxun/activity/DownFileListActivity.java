/*
 * Shows the course parents kept for offline use, the total size of the local download folder and
 * the free space on the device. Each onResume recomputes the folder size and reloads the parent
 * rows on a worker thread, and message 1 on mHandler moves them into the list the inner adapter
 * draws. A local broadcast receiver, registered in onCreate and removed in onDestroy, listens for
 * "action_progress" and writes parent state and progress through CourseParentDownDataManager.
 * Tapping a row opens DownLoadingActivity with that parent's id and name.
 */
package com.solmerel.xjzpxun.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.CourseParentBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.data.CourseParentDownDataManager;
import com.solmerel.xjzpxun.utils.DownFileUtils;
import com.solmerel.xjzpxun.utils.FileUtils;
import com.solmerel.xjzpxun.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @描述: 缓存列表
 */
public class DownFileListActivity extends ClickBaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate, which has to run after setContentView so the view
     * can be found in the inflated layout.
     */
    @Bind(R.id.img_place)
    ImageView imgPlace;
    private Context mContext;
    private Activity mActivity;
    private DownFileListAdapter fileListAdapter;
    /**
     * Looked up once in initView and rewritten on every onResume with the current size of the
     * download folder.
     */
    private TextView idDfSizeSum;
    // 主线更新
    private Handler mHandler = new Handler() {
        // Runs on the main thread because the Handler was created on it, so touching the adapter
        // here is allowed; message codes other than 1 are ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    parentList.clear();
                    // msg.obj has to be a non-null List of CourseParentBean, as initData sends it;
                    // addAll throws on a null list.
                    parentList.addAll((List<CourseParentBean>) msg.obj);
                    fileListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * The adapter holds this same list object, so message 1 clears and refills it in place and the
     * adapter sees the new rows without being recreated.
     */
    private ArrayList<CourseParentBean> parentList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downfile_list);
        // Must come after setContentView, since binding looks up img_place in the layout just set.
        ButterKnife.bind(this);
        mContext = this;
        mActivity = this;
        // Registered once per activity instance and removed only in onDestroy, so progress keeps
        // being stored while another screen such as DownLoadingActivity is in front.
        initBookDownloadProgressReceiver();
        initView();
    }

    /**
     * 设置状态栏颜色
     */
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    /**
     * 初始化本地数据库数据
     */
    private void initData() {
        // Reads the parent rows off the main thread. Message 1 then hands them to the UI thread,
        // which refills the adapter's list and refreshes it.
        new Thread() {
            public void run() {
                super.run();
                mHandler.obtainMessage(1, CourseParentDownDataManager.initParentList(mActivity)).sendToTarget();
            }
        }.start();
    }

    // 下载进度广播接收者
    private BookDownloadProgressReceiver downloadReceiver;

    private void initBookDownloadProgressReceiver() {
        downloadReceiver = new BookDownloadProgressReceiver();
        // Only intents with action "action_progress" sent through LocalBroadcastManager reach this
        // receiver; broadcasts sent through the system Context are not delivered to it.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(downloadReceiver, new IntentFilter("action_progress"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Computed again on each resume, so changes made while another screen was in front show
        // when the user comes back.
        String formatSize = getDownFileSize();
        idDfSizeSum.setText("已缓存" + formatSize);
        // The rows are reloaded on every resume, including the first, so state changes stored by
        // the receiver or by DownLoadingActivity appear on return.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset keep unregisterReceiver from running a second time for the
        // same receiver.
        if (downloadReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    private void initView() {
        ImageView img_downFile_back = findViewById(R.id.img_downFile_back);
        // The activity itself is the listener; onClick finishes it for this id.
        img_downFile_back.setOnClickListener(this);

        TextView tv_downFileTitle = findViewById(R.id.tv_downFileTitle);
        tv_downFileTitle.setText("缓存管理");

        idDfSizeSum = findViewById(R.id.id_df_size_sum);
        TextView idDfSurplus = findViewById(R.id.id_df_surplus);
        long availableSize = DownFileUtils.getSystemAvailable();
        // The value from DownFileUtils.getSystemAvailable is printed as it is with a "G" suffix,
        // with no unit conversion here.
        idDfSurplus.setText("剩余" + availableSize + "G可用");

        ListView lvDownFile = findViewById(R.id.lvDownFile);
        // The adapter shares parentList, which is still empty here, so the list draws no rows
        // until message 1 fills it.
        fileListAdapter = new DownFileListAdapter(mContext, parentList);
        lvDownFile.setAdapter(fileListAdapter);
        lvDownFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes from the list the adapter draws, so it indexes parentList
                // directly while the list is non-empty.
                if (parentList != null && parentList.size() > 0) {
                    CourseParentBean parentBean = parentList.get(position);
                    if (parentBean != null) {
                        Intent intent = new Intent(mActivity, DownLoadingActivity.class);
                        intent.putExtra("downParentId", parentBean.getParentId());
                        intent.putExtra("downParentName", parentBean.getParentName());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 获取下载缓存文件的大小
     */
    private String getDownFileSize() {
        // Stays "0M" when the base folder doesn't exist; otherwise the size that
        // FileUtils.getFolderSize reports is turned into text by FileUtils.getFormatSize.
        String formatSize = "0M";
        File file = new File(Constants.LOCAL_BASE_PATH);
        if (file.exists()) {
            long downSize = FileUtils.getFolderSize(file);
            formatSize = FileUtils.getFormatSize(downSize);
        }
        return formatSize;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back button is handled; clicks from any other view do nothing.
        switch (id) {
            case R.id.img_downFile_back:
                finish();
                break;
        }
    }

    /**
     * 下载文件列表适配器
     */
    private class DownFileListAdapter extends BaseAdapter {
        /**
         * The same list object as the activity's parentList, so refills done by message 1 are seen
         * here without a new adapter.
         */
        private List<CourseParentBean> datas;
        private Context mContext;

        /**
         * Keyed by parent id; the receiver reads them through getDownFilePb and getDownFileTv and
         * skips a null result.
         */
        private HashMap<String, ProgressBar> pbList = new HashMap<>();
        private HashMap<String, TextView> tvList = new HashMap<>();
        private HashMap<String, String> resSizeList = new HashMap<>();

        public DownFileListAdapter(Context mContext, List<CourseParentBean> datas) {
            this.mContext = mContext;
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates item_cache_list only when no recycled row is offered; a recycled row gets
            // its ViewHolder back from the tag, so the findViewById calls run once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cache_list, null);
                holder.rl_check_box = convertView.findViewById(R.id.rl_check_box);
                holder.img_check = convertView.findViewById(R.id.img_check);
                holder.iv_icon = convertView.findViewById(R.id.iv_icon);
                holder.tv_name = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CourseParentBean parentBean = datas.get(position);
            if (parentBean != null) {
                // State 1 shows the finished icon and the parent name; any other state shows the
                // caching icon with the text "正在缓存", and state 0 then replaces that text with the
                // name when it is not empty. Example: state 0 with name "A" shows the caching icon
                // and "A", while state -1 shows the caching icon and "正在缓存".
                int parentSate = parentBean.getParentState();
                String parentId = parentBean.getParentId();
                String parentName = parentBean.getParentName();
                String parentSize = parentBean.getParentSize();
                if (!StringUtils.isEmpty(parentId)) {
                    resSizeList.put(parentId, parentBean.getParentSize());
                }
                if (parentSate == 1) {
                    holder.iv_icon.setImageResource(R.drawable.down_file);
                    if (!StringUtils.isEmpty(parentName)) {
                        holder.tv_name.setText(parentName);
                    }
                } else {
                    holder.tv_name.setText("正在缓存");
                    holder.iv_icon.setImageResource(R.drawable.caching_file);
                    if (parentSate == 0) {
                        // 下载未完成
                        if (!StringUtils.isEmpty(parentSize)) {
                        }
                        if (!StringUtils.isEmpty(parentName)) {
                            holder.tv_name.setText(parentName);
                        }
                    }
                }
            }
            return convertView;
        }

        /**
         * 获得下载条
         */
        public ProgressBar getDownFilePb(String id) {
            // Returns null when no bar is stored for the id.
            return pbList.get(id);
        }

        /**
         * 获得下载进度文字
         */
        public TextView getDownFileTv(String id) {
            // Returns null when no text view is stored for the id.
            return tvList.get(id);
        }

        private class ViewHolder {
            ImageView img_check;
            TextView tv_name;
            ImageView iv_icon;
            RelativeLayout rl_check_box;
        }
    }

    /**
     * Type MSG_PROGRESS carries progress and updates views and storage. Type MSG_DOWN_OVER marks
     * the parent finished. Type MSG_BOOK_PAUSE only stores progress.
     */
    private class BookDownloadProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent data) {
            if (data != null) {
                // A missing type reads as 0 and a missing currentRate as 0.0. currentRate is
                // scaled by 100, so it is treated as a fraction: 0.456 becomes 45.6, and the int
                // cast truncates it to 45.
                int type = data.getIntExtra("type", 0);
                double progress = data.getDoubleExtra("currentRate", 0.00);
                String parentId = data.getStringExtra("parentId");
                // A missing or empty parentId drops the broadcast, since both the views and the
                // stored rows are found by that id.
                if (!StringUtils.isEmpty(parentId)) {
                    //更新界面
                    switch (type) {
                        case Constants.MSG_PROGRESS:// 正在下载
                            int percent = (int) (progress * 100);
                            if (fileListAdapter != null) {
                                ProgressBar pbPro = fileListAdapter.getDownFilePb(parentId);
                                TextView tvPro = fileListAdapter.getDownFileTv(parentId);
                                // A rate of 1.0 or more gives 100 and marks the parent state 1,
                                // the same state MSG_DOWN_OVER sets; the bar and text are left as
                                // they were in that case.
                                if (percent >= 100) {
                                    CourseParentDownDataManager.upDateParentState(mActivity, parentId, 1);
                                } else {
                                    if (pbPro != null) {
                                        Log.i("info", ",,,progressValue===" + percent);
                                        pbPro.setProgress(percent);
                                    }
                                    if (tvPro != null) {
                                        tvPro.setText(percent + "%");
                                    }
                                }
                            }
                            // Progress is stored for every MSG_PROGRESS broadcast, even when the
                            // adapter is null or the value has reached 100.
                            CourseParentDownDataManager.upDateParentDownLoadProgress(mActivity, parentId, percent);
                            break;
                        case Constants.MSG_DOWN_OVER:// 下载完成
                            // State 1 is the one getView draws with the finished icon and the
                            // parent name.
                            CourseParentDownDataManager.upDateParentState(mActivity, parentId, 1);
                            break;
                        case Constants.MSG_BOOK_PAUSE:
                            CourseParentDownDataManager.upDateParentDownLoadProgress(mActivity, parentId,
                                    (int) (progress * 100));
                            break;
                    }
                }
            }
        }
    }
}
