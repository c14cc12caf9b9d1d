/*
 * Shows a list of courses as download rows and starts, pauses or resumes a video or audio download
 * from each row. Each row has a name, size, status, icon and progress bar. onBindViewHolder fills
 * a row from the course's saved record in CourseDownDataManager. When the listed size is "0M", it
 * asks a five-thread pool for the real size, which comes back through mHandler and redraws that
 * row. A tap calls downLoad, pause or goDown; the first and last broadcast "action_progress" and
 * run a CourseVideoDownLoadTask. The hosting Activity must implement DownClickListener.
 */
package com.solmerel.xjzpxun.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telreno.mylibrary.utils.AppUtils;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.CourseBean;
import com.solmerel.xjzpxun.bean.CourseParentBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.data.CourseDownDataManager;
import com.solmerel.xjzpxun.data.CourseParentDownDataManager;
import com.solmerel.xjzpxun.data.CourseVideoDownLoadTask;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.utils.Utils;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 视频下载适配器
 */
public class VideoListDownAdapter1 extends RecyclerView.Adapter<VideoListDownAdapter1.ViewHolders> {
    private Activity mActivity;
    private List<CourseBean> datalist;
    private boolean isVideo = true;
    private HashMap<Integer, TextView> tvProList = new HashMap<>();
    private Executor executor;
    private int position = 0;

    /**
     * A playType of "0" selects video mode; any other value, including null, selects audio. The
     * cast throws ClassCastException unless the Activity implements DownClickListener. Each
     * adapter creates its own pool of five threads, which is used only for the size lookups below.
     */
    public VideoListDownAdapter1(Activity mActivity, List<CourseBean> dataList, String playType) {
        this.mActivity = mActivity;
        this.datalist = dataList;
        if ("0".equals(playType)) {
            setModel(true);
        } else {
            setModel(false);
        }
        downClickListener = (VideoListDownAdapter1.DownClickListener) mActivity;
        executor = Executors.newFixedThreadPool(5);
    }

    /**
     * The mode picks, for every row, the icon, the size source (file path or reserved1), which
     * saved state is shown, and the download folder. Changing it does not notify the adapter, so
     * rows already on screen keep the old mode until they are bound again.
     */
    public void setModel(boolean isVideo) {
        this.isVideo = isVideo;
    }

    /**
     * Replaces the list reference and redraws every row. mHandler later looks courses up in
     * whichever list is current when a size arrives.
     */
    public void setDatalist(List<CourseBean> datalist) {
        this.datalist = datalist;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolders(LayoutInflater.from(mActivity).inflate(com.solmerel.xjzpxun.R.layout.item_video_list_down1, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolders holder, int pos) {
        // The index comes from the holder, not the pos argument. The list item and the saved
        // record for its id together decide what the row shows.
        position = holder.getAdapterPosition();
        final CourseBean dataEntity = datalist.get(position);
        // oldbean is used without a null check, so getCourseBean has to return a bean even for a
        // course that was never saved. An empty id marks that case below.
        CourseBean oldbean = CourseDownDataManager.getCourseBean(mActivity, dataEntity.getId());
        //显示数据库中保存的下载进度
        String courseID = oldbean.getId();
        int playType = oldbean.getPlayType();
        double VProgress = oldbean.getVideoDownProgress();
        double RProgress = oldbean.getRadioDownProgress();
        // Progress is shown only when a saved record has an id. The double goes to the bar
        // truncated and to the text as is: 42.5 gives bar 42 and "42.5%". Without a record a
        // reused holder is cleared of the previous course's progress and status.
        if (!StringUtils.isEmpty(courseID)) {
            if (playType == 0) {
                holder.pb_progress.setProgress((int) VProgress);
                holder.tv_study_progress.setText(VProgress + "%");
            } else if (playType == 1) {
                holder.pb_progress.setProgress((int) RProgress);
                holder.tv_study_progress.setText(RProgress + "%");
            }
        } else {
            holder.pb_progress.setProgress(0);
            holder.tv_study_progress.setText("");
            holder.tvStatus.setText("");
            holder.down_icon.setImageResource(R.drawable.cache_start);
        }
        //设置当前内部，名称，类型，大小，状态
        boolean isExist = false;
        // The listed size is shown first. "0M" means it is unknown and starts the background
        // lookup below.
        holder.videoSize.setText(dataEntity.getFileSizeS());
        holder.videoName.setText(dataEntity.getName());

        if (isVideo) {
            setVideoAudioSecled(holder.videoName, R.drawable.video_unimg);
            tvProList.put(position, holder.videoSize);
            // The video branch posts a size only when it differs from "0M". The audio branch below
            // posts any non-empty result.
            if (dataEntity.getFileSizeS().equals("0M")) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String size = Utils.getFileSize(dataEntity.getFilePath());
                            if (!StringUtils.isEmpty(size)) {
                                if (!size.equals("0M")) {
                                    Message message = new Message();
                                    message.what = 1;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("fileSize", size);
                                    // The course itself goes with the size, so a row moved,
                                    // recycled or removed since binding cannot take it.
                                    message.obj = dataEntity;
                                    message.setData(bundle);
                                    // After one second, mHandler stores the size on the course and
                                    // redraws its row. That rebind queues no second lookup,
                                    // because the stored size is no longer "0M".
                                    mHandler.sendMessageDelayed(message, 1000);
                                }
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            setVideoAudioSecled(holder.videoName, R.drawable.audio_unimg);
            tvProList.put(position, holder.videoSize);
            if (dataEntity.getFileSizeS().equals("0M")) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String size = Utils.getFileSize(dataEntity.getReserved1());
                            if (!StringUtils.isEmpty(size)) {
                                Message message = new Message();
                                message.what = 1;
                                Bundle bundle = new Bundle();
                                bundle.putString("fileSize", size);
                                message.obj = dataEntity;
                                message.setData(bundle);
                                mHandler.sendMessageDelayed(message, 1000);
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        // State codes as read here: -2 is paused, 0 is downloading and 1 is complete. Complete
        // changes only the text and leaves the icon as it was. Any other code leaves the recycled
        // holder's previous status and icon.
        if (isVideo) {
            // Asks whether a saved download of this course exists for type "0" (video) or "1"
            // (audio). The answer chooses which tap handler the row gets.
            isExist = CourseDownDataManager.getExist(mActivity, dataEntity.getId(), "0");
            // Copies the saved size onto the list item, so it travels with the bean into downLoad
            // and the records that method saves.
            dataEntity.setFileSize(oldbean.getFileSize());
            int vState = oldbean.getVideoState();
            if (vState == -2) {
                holder.tvStatus.setText("暂停");
                holder.down_icon.setImageResource(R.drawable.cache_start);
            } else if (vState == 0) {
                holder.tvStatus.setText("正在下载");
                holder.down_icon.setImageResource(R.drawable.cache_pause);
            } else if (vState == 1) {
                holder.tvStatus.setText("下载完成");
            }
        } else if (!isVideo) {
            isExist = CourseDownDataManager.getExist(mActivity, dataEntity.getId(), "1");
            dataEntity.setReserved2(oldbean.getReserved2());
            int rState = oldbean.getRadioState();
            if (rState == -2) {
                holder.tvStatus.setText("暂停");
                holder.down_icon.setImageResource(R.drawable.cache_start);
            } else if (rState == 0) {
                holder.tvStatus.setText("正在下载");
                holder.down_icon.setImageResource(R.drawable.cache_pause);
            } else if (rState == 1) {
                holder.tvStatus.setText("下载完成");
            }
        }
        if (isExist == false) {
            // With no saved download, a tap starts a new one. The status and icon change at once,
            // then the rebind reads the record that downLoad has just created.
            holder.down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = holder.getAdapterPosition();
                    holder.tvStatus.setText("正在下载");
                    holder.down_icon.setImageResource(R.drawable.cache_pause);
                    downLoad(dataEntity, isVideo);//开始下载
                    notifyItemChanged(index);
                }
            });
        } else {
            holder.down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The decision uses the status text currently shown, not the database. "正在下载"
                    // pauses and "暂停" resumes; any other text, such as "下载完成", only rebinds the
                    // row.
                    String status = holder.tvStatus.getText().toString();
                    int index = holder.getAdapterPosition();
                    if ("正在下载".equals(status)) {
                        holder.tvStatus.setText("暂停");
                        holder.down_icon.setImageResource(R.drawable.cache_start);
                        pause(dataEntity, isVideo);//暂停下载
                    } else if ("暂停".equals(status)) {
                        holder.tvStatus.setText("正在下载");
                        holder.down_icon.setImageResource(R.drawable.cache_pause);
                        // Resuming writes state 0 to the database before goDown, because goDown
                        // changes only the in-memory bean and the rebind reads the saved state.
                        if (isVideo)
                            CourseDownDataManager.upDateVideoState(mActivity, dataEntity.getId(), 0);
                        else
                            CourseDownDataManager.upDateRadioState(mActivity, dataEntity.getId(), 0);
                        goDown(dataEntity, isVideo); //开始下载
                    }
                    notifyItemChanged(index);
                }
            });
        }
    }

    /**
     * 设置tvShowVideoItem图片路径（视频，音频）
     */
    private void setVideoAudioSecled(TextView tvShow, int drawableId) {
        Drawable nav_up;
        nav_up = mActivity.getResources().getDrawable(drawableId);
        // setCompoundDrawables draws a drawable within its own bounds, so the bounds are first set
        // to its minimum size; without them the icon would not appear at the left of the text.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tvShow.setCompoundDrawables(nav_up, null, null, null);
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    public class ViewHolders extends RecyclerView.ViewHolder {
        @Bind(R.id.id_down)
        LinearLayout down;
        @Bind(R.id.id_down_icon)
        ImageView down_icon;
        @Bind(R.id.id_status)
        TextView tvStatus;
        @Bind(R.id.id_video_name)
        TextView videoName;
        @Bind(R.id.id_video_size)
        TextView videoSize;
        @Bind(R.id.pb_progress)
        ProgressBar pb_progress;
        @Bind(R.id.tv_study_progress)
        TextView tv_study_progress;
        public ViewHolders(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Runs size results on the handler's thread. indexOf finds the course in the current list by
     * equals. If the course is no longer listed, the size is still set on the bean but no row is
     * redrawn.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String fileSize = msg.getData().getString("fileSize");
                    CourseBean bean = (CourseBean) msg.obj;
                    bean.setFileSizeS(fileSize);
                    int r_position = datalist.indexOf(bean);
                    if (r_position >= 0) {
                        notifyItemChanged(r_position);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Starts a new download. It sets the type, a folder and state 0, then updates or creates the
     * category's parent record, saves the course, broadcasts the start and queues a task. For
     * example, video course id "12" gets LOCAL_BASE_PATH + "/12/video/".
     */
    private void downLoad(CourseBean bean, boolean isVideo) {
        if (bean != null) {
            if (!Utils.IsCanUseSdCard()) {
                AppUtils.showToast(mActivity, "没有可用的SDCard");
            }
            if (isVideo) {
                bean.setPlayType(0);//视频
                //视频下载路径
                bean.setVideoPath(Constants.LOCAL_BASE_PATH + "/" + bean.getId() + "/video/");
                bean.setVideoState(0);
            } else {
                bean.setPlayType(1);//音频
                //音频下载路径
                bean.setRadioPath(Constants.LOCAL_BASE_PATH + "/" + bean.getId() + "/radio/");
                bean.setRadioState(0);
            }
            // For an existing parent, the count is read before createNewCourse, so it is the
            // number of this category's stored courses plus one. For example, 3 stored courses
            // give 4. If none are stored, neither the count nor the listener is updated.
            boolean isParentExist = CourseParentDownDataManager.getParentExist(mActivity, bean.getCategoryId());
            if (isParentExist) {
                List<CourseBean> beanList = CourseDownDataManager.initList(mActivity, "0", bean.getCategoryId());
                if (beanList != null && beanList.size() > 0) {
                    CourseParentDownDataManager.upDateParentCount(mActivity, bean.getCategoryId(), beanList.size() + 1);
                    downClickListener.addDownNum(beanList.size() + 1);
                }
            } else {//不存在创建新父目录
                // A new category starts with one course, zero progress and sizes of "0". Its
                // folder is named by the course name, not the category id, and the listener is
                // told 1.
                CourseParentBean pBean = new CourseParentBean();
                pBean.setParentId(bean.getCategoryId());
                pBean.setParentName(bean.getCourseName());
                pBean.setParentPath(Constants.LOCAL_BASE_PATH + "/" + bean.getCourseName() + "/");
                pBean.setParentState(0);
                pBean.setParentSumCount(1);
                pBean.setParentProgress(0);
                pBean.setParentSize("0");
                pBean.setParentDownSize("0");
                CourseParentDownDataManager.createNewCourseParent(mActivity, pBean);//插入新父目录
                downClickListener.addDownNum(1);
            }
            CourseDownDataManager.createNewCourse(mActivity, bean);//添加新的课程下载
            // This broadcast carries the whole course as well as its id and MSG_BOOK_START; the
            // one in goDown has no "course" extra.
            Intent intent = new Intent();
            intent.putExtra("course", bean);
            intent.setAction("action_progress");
            intent.putExtra("type", Constants.MSG_BOOK_START);
            intent.putExtra("CourseID", bean.getId());
            mActivity.sendBroadcast(intent);

            //启动视频下载AsyncTask
            CourseVideoDownLoadTask task = new CourseVideoDownLoadTask();
            // Every task is queued on the same serial executor, so downloads started here run one
            // at a time in the order they are started.
            task.executeOnExecutor(CourseVideoDownLoadTask.SERIAL_EXECUTOR, bean);
        }
    }

    /**
     * Pausing only writes state -2 to the bean and to the saved record. Nothing here stops a
     * running task directly.
     */
    private void pause(CourseBean bean, boolean isVideo) {
        if (bean != null) {
            if (isVideo) {
                bean.setVideoState(-2);
                CourseDownDataManager.upDateVideoState(mActivity, bean.getId(), -2);
            } else {
                bean.setRadioState(-2);
                CourseDownDataManager.upDateRadioState(mActivity, bean.getId(), -2);
            }
        }
    }

    /**
     * 启动请求下载
     */
    private void goDown(CourseBean bean, boolean isVideo) {
        // Unlike downLoad, resuming creates no records and changes no counts. It sets the
        // in-memory state to 0, broadcasts the start and queues a new task for the same bean.
        if (bean != null) {
            if (isVideo) {
                bean.setVideoState(0);
            } else {
                bean.setRadioState(0);
            }
            Intent intent = new Intent();
            intent.setAction("action_progress");
            intent.putExtra("type", Constants.MSG_BOOK_START);
            intent.putExtra("CourseID", bean.getId());
            mActivity.sendBroadcast(intent);
            //启动视频下载AsyncTask
            CourseVideoDownLoadTask task = new CourseVideoDownLoadTask();
            task.executeOnExecutor(CourseVideoDownLoadTask.SERIAL_EXECUTOR, bean);
        }
    }
    /**
     * Set to the Activity in the constructor. downLoad passes it either the category's stored
     * course count plus one or, for a new category, 1.
     */
    public DownClickListener downClickListener;
    public interface DownClickListener {
        void addDownNum(int num);
    }
}
