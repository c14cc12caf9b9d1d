/*
 * Binds a list of courses to rows that show video or audio download status, progress and a
 * start/pause control, with a checkbox that replaces the control in edit mode. Tapping the control
 * does one of two things. A first download creates course and category records through the data
 * managers, broadcasts "action_progress" and sends ACTION_START to DownloadService. A stored
 * course toggles between downloading (0) and paused (-2), with the state persisted and
 * ACTION_START or ACTION_STOP sent. Checkbox taps flip the bean's selected flag and post message
 * 102 or 103 to the supplied Handler. Binding a row whose state is 0 calls goDown itself, so each
 * rebind of a downloading row repeats the start request.
 */
package com.solmerel.xjzpxun.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telreno.mylibrary.utils.AppUtils;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.CourseBean;
import com.solmerel.xjzpxun.bean.CourseParentBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.data.CourseDownDataManager;
import com.solmerel.xjzpxun.data.CourseParentDownDataManager;
import com.solmerel.xjzpxun.data.DownloadService;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class CourseDownLoadAdapter extends BaseAdapter {

    private List<CourseBean> datas;
    private Context mContext;

    /**
     * Keyed by course id and overwritten on every bind, so each id maps to the views most recently
     * bound for it; because rows are recycled, such a view may by then be showing another course.
     */
    private HashMap<String, ProgressBar> pbList = new HashMap<>();
    private HashMap<String, ImageView> imgActionList = new HashMap<>();
    private HashMap<String, TextView> tvProList = new HashMap<>();
    private HashMap<String, View> viewMap = new HashMap<>();

    /**
     * When true, every row shows the checkbox box and hides the controller box; it is toggled
     * through setEdit, which rebinds all rows.
     */
    private boolean isEdit = false;
    /**
     * Receives the checkbox messages, so it must be non-null before any checkbox is tapped.
     */
    private Handler mHandler;

    /**
     * The list is kept by reference, not copied, and must be non-null because getCount and getView
     * read it directly.
     */
    public CourseDownLoadAdapter(Context context, List<CourseBean> datas, Handler handler) {
        this.mContext = context;
        this.datas = datas;
        this.mHandler = handler;
    }

    public void setEdit(boolean isEdit){
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and rebinds; later changes the caller makes to this same list
     * appear on the next bind.
     */
    public void setData(List<CourseBean> dataList){
        datas = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it does not follow an item when setData reorders or replaces
        // the list.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A fresh row looks its views up once and stores them in the tag, while a recycled row
        // reuses them, so every setting below must be rewritten on each bind to clear the previous
        // course's state.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cache_management_caching1, null);
            holder.rl_check_box = convertView.findViewById(R.id.rl_check_box);
            holder.img_check = convertView.findViewById(R.id.img_check);
            holder.iv_flag = convertView.findViewById(R.id.iv_flag);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_size = convertView.findViewById(R.id.tv_size);
            holder.tv_video_size = convertView.findViewById(R.id.tv_video_size);
            holder.tv_status = convertView.findViewById(R.id.tv_status);
            holder.pb_progress = convertView.findViewById(R.id.pb_progress);
            holder.tv_study_progress = convertView.findViewById(R.id.tv_study_progress);
            holder.rl_controller_box = convertView.findViewById(R.id.rl_controller_box);
            holder.iv_controller = convertView.findViewById(R.id.iv_controller);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set before the state branches because a finished course (state 1) hides the controller
        // box again, so a finished row never shows the control even outside edit mode.
        if(isEdit){
            holder.rl_check_box.setVisibility(View.VISIBLE);
            holder.rl_controller_box.setVisibility(View.GONE);
        }else{
            holder.rl_check_box.setVisibility(View.GONE);
            holder.rl_controller_box.setVisibility(View.VISIBLE);
        }

        final CourseBean courseBean = datas.get(position);
        final String courseId = courseBean.getId();
        final int playType = courseBean.getPlayType();
        // Progress is a double: the bar gets it truncated and the text gets it in full, so 42.7
        // shows a bar at 42 and the text "42.7%".
        double videoPro = courseBean.getVideoDownProgress();
        double radioPro = courseBean.getRadioDownProgress();
        final boolean isSelected = courseBean.isSelected();
        // videoState is used only when playType is 0; any other play type takes the audio branch
        // and reads radioState instead.
        int videoState = courseBean.getVideoState();
        AppUtils.log("状态："+videoState);
        // state values: -2 paused, 0 downloading, 1 finished
        if (playType == 0) {
            holder.iv_flag.setImageResource(R.drawable.video_unimg);
            // The status texts read paused, downloading, download finished and not cached; any
            // state other than -2, 0 or 1 falls to the last branch and shows not cached with the
            // start icon.
            if (videoState == -2) {
                holder.tv_status.setText("暂停");
                holder.iv_controller.setImageResource(R.drawable.cache_start);
                holder.tv_study_progress.setVisibility(View.VISIBLE);
                holder.pb_progress.setVisibility(View.VISIBLE);
            } else if (videoState == 0) {
                holder.tv_status.setText("正在下载");
                holder.iv_controller.setImageResource(R.drawable.cache_pause);
                holder.tv_study_progress.setVisibility(View.VISIBLE);
                holder.pb_progress.setVisibility(View.VISIBLE);
                // Each bind of a downloading row re-persists its state and sends a new broadcast
                // and ACTION_START, so scrolling or notifyDataSetChanged repeats the start
                // request.
                goDown(courseBean);
            } else if (videoState == 1) {
                holder.tv_status.setText("下载完成");
                holder.pb_progress.setVisibility(View.GONE);
                holder.tv_study_progress.setVisibility(View.GONE);
                holder.rl_controller_box.setVisibility(View.GONE);
            } else {
                holder.tv_status.setText("未缓存");
                holder.iv_controller.setImageResource(R.drawable.cache_start);
                holder.tv_study_progress.setVisibility(View.VISIBLE);
                holder.pb_progress.setVisibility(View.VISIBLE);
            }
        } else {
            holder.iv_flag.setImageResource(R.drawable.audio_unimg);
            // Same four-way mapping as the video branch, applied to the audio state.
            int radioState = courseBean.getRadioState();
            if (radioState == -2) {
                holder.tv_status.setText("暂停");
                holder.iv_controller.setImageResource(R.drawable.cache_start);
                holder.tv_study_progress.setVisibility(View.VISIBLE);
                holder.pb_progress.setVisibility(View.VISIBLE);
            } else if (radioState == 0) {
                holder.tv_status.setText("正在下载");
                holder.iv_controller.setImageResource(R.drawable.cache_pause);
                holder.tv_study_progress.setVisibility(View.VISIBLE);
                holder.pb_progress.setVisibility(View.VISIBLE);
                goDown(courseBean);
            } else if (radioState == 1) {
                holder.tv_status.setText("下载完成");
                holder.pb_progress.setVisibility(View.GONE);
                holder.tv_study_progress.setVisibility(View.GONE);
                holder.rl_controller_box.setVisibility(View.GONE);
            } else {
                holder.tv_status.setText("未缓存");
                holder.iv_controller.setImageResource(R.drawable.cache_start);
                holder.tv_study_progress.setVisibility(View.VISIBLE);
                holder.pb_progress.setVisibility(View.VISIBLE);
            }
        }
        // Views are registered only for a non-empty id, and progress is written only when the id
        // is non-empty and the play type is 0 or 1.
        if (!StringUtils.isEmpty(courseId)) {
            pbList.put(courseId, holder.pb_progress);
            imgActionList.put(courseId, holder.iv_controller);
            tvProList.put(courseId, holder.tv_study_progress);
            if(playType == 0){
                holder.pb_progress.setProgress((int)videoPro);
                holder.tv_study_progress.setText(videoPro + "%");
            }else if(playType == 1){
                holder.pb_progress.setProgress((int)radioPro);
                holder.tv_study_progress.setText(radioPro + "%");
            }
        }
        if (!StringUtils.isEmpty(courseBean.getName())) {
            holder.tv_name.setText(courseBean.getName());
        }

        // A new listener replaces the old one on each bind, capturing this bind's bean and holder,
        // so a recycled row acts on the course it now shows.
        holder.rl_controller_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (playType == 0) {
                        // No stored video record means a first download. A stored course toggles
                        // only between 0 and -2, so a tap on one in state 1 or any other state
                        // does nothing.
                        boolean isExist = CourseDownDataManager.getExist(mContext, courseBean.getId(), "0");
                        if (!isExist) {
                            holder.tv_status.setText("正在下载");
                            holder.iv_controller.setImageResource(R.drawable.cache_pause);
                            downLoad(courseBean, true);
                        } else {
                            if (courseBean.getVideoState() == 0) {
                                // The bean and the stored record are set to -2 before ACTION_STOP
                                // is sent, so the bean handed to the service already carries the
                                // paused state.
                                courseBean.setVideoState(-2);
                                CourseDownDataManager.upDateVideoState(mContext, courseBean.getId(), -2);
                                holder.iv_controller.setImageResource(R.drawable.cache_start);
                                holder.tv_status.setText("暂停");
                                //暂停
                                Intent intent1 = new Intent(mContext, DownloadService.class);
                                intent1.setAction("ACTION_STOP");
                                intent1.putExtra("fileInfo", courseBean);
                                intent1.putExtra("Info", "click>>>>>>>stopAll>>>>>>>");
                                mContext.startService(intent1);
                            } else if (courseBean.getVideoState() == -2) {
                                // Resume stores 0 here, and goDown then writes the same state
                                // again before sending the start request.
                                courseBean.setVideoState(0);
                                CourseDownDataManager.upDateVideoState(mContext, courseBean.getId(), 0);
                                holder.iv_controller.setImageResource(R.drawable.cache_pause);
                                holder.tv_status.setText("正在下载");
                                goDown(courseBean);
                            }
                        }
                    } else if (playType == 1) {
                        // Same flow as the video branch, checking the stored record with type "1"
                        // and using the audio state.
                        boolean isExist = CourseDownDataManager.getExist(mContext, courseBean.getId(), "1");
                        if (!isExist) {
                            holder.tv_status.setText("正在下载");
                            holder.iv_controller.setImageResource(R.drawable.cache_pause);
                            downLoad(courseBean, false);
                        } else {
                            if (courseBean.getRadioState() == 0) {
                                courseBean.setRadioState(-2);
                                CourseDownDataManager.upDateRadioState(mContext, courseBean.getId(), -2);
                                holder.iv_controller.setImageResource(R.drawable.cache_start);
                                holder.tv_status.setText("暂停");
                                //暂停
                                Intent intent1 = new Intent(mContext, DownloadService.class);
                                intent1.setAction("ACTION_STOP");
                                intent1.putExtra("fileInfo", courseBean);
                                mContext.startService(intent1);
                            } else if (courseBean.getRadioState() == -2) {
                                courseBean.setRadioState(0);
                                CourseDownDataManager.upDateRadioState(mContext, courseBean.getId(), 0);
                                holder.iv_controller.setImageResource(R.drawable.cache_pause);
                                holder.tv_status.setText("正在下载");
                                goDown(courseBean);
                            }
                        }

                    }
                } catch (Exception e) {
                    // Any failure is only printed, including the Activity cast in downLoad; status
                    // text or icon already changed before the failing call stays as set.
                    e.printStackTrace();
                }
            }
        });
        // Restored from the bean on every bind, since a recycled check view still holds the
        // previous row's state.
        if(isSelected){
            holder.img_check.setSelected(true);
        }else{
            holder.img_check.setSelected(false);
        }
        holder.rl_check_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view's selected flag decides the direction and is kept equal to the bean's
                // flag here and at bind time; unchecking posts 102 and checking posts 103, each
                // with the bean as obj.
                if(holder.img_check.isSelected()){
                    holder.img_check.setSelected(false);
                    datas.get(position).setSelected(false);
                    Message msg = new Message();
                    msg.what = 102;
                    msg.obj = courseBean;
                    mHandler.sendMessage(msg);
                }else{
                    holder.img_check.setSelected(true);
                    datas.get(position).setSelected(true);
                    Message msg = new Message();
                    msg.what = 103;
                    msg.obj = courseBean;
                    mHandler.sendMessage(msg);
                }
            }
        });
        // Unlike the three maps above, this one is written even when the id is empty or null,
        // which HashMap accepts as a key.
        viewMap.put(courseBean.getId(), convertView);
        return convertView;
    }

    public class ViewHolder {
        public RelativeLayout rl_check_box,rl_controller_box;
        public ImageView img_check,iv_flag,iv_controller;
        public TextView tv_name,tv_size,tv_video_size,tv_status,tv_study_progress;
        public ProgressBar pb_progress;
    }

    /**
     * Persists the bean's current state for its play type, then broadcasts "action_progress" with
     * MSG_BOOK_START and the course id. It then asks DownloadService to start, with the bean as
     * "fileInfo".
     */
    private void goDown(CourseBean courseBean){
        if (courseBean.getPlayType() == 0) {
            CourseDownDataManager.upDateVideoState(mContext, courseBean.getId(), courseBean.getVideoState());
        } else {
            CourseDownDataManager.upDateRadioState(mContext, courseBean.getId(), courseBean.getRadioState());
        }
        Intent intent = new Intent();
        intent.setAction("action_progress");
        intent.putExtra("type", Constants.MSG_BOOK_START);
        intent.putExtra("CourseID", courseBean.getId());
        mContext.sendBroadcast(intent);
        Intent intent1 = new Intent(mContext, DownloadService.class);
        intent1.setAction("ACTION_START");
        intent1.putExtra("fileInfo", courseBean);
        intent1.putExtra("Info", "goDown>>>>>>>");
        mContext.startService(intent1);
    }

    /**
     * A null bean does nothing. The SD card check only shows a toast; the record creation and
     * start request below run either way.
     */
    private void downLoad(CourseBean courseBean, boolean isVideo) {
        if (courseBean != null) {
            if (!Utils.IsCanUseSdCard()) {
                AppUtils.showToast(mContext, "没有可用的SDCard");
            }
            if (isVideo) {
                // The local path is built from the id, so a course with id 42 downloads video into
                // LOCAL_BASE_PATH + "/42/video/"; the state is set to 0 before anything is stored.
                courseBean.setPlayType(0);
                courseBean.setVideoPath(Constants.LOCAL_BASE_PATH + "/" + courseBean.getId() + "/video/");
                courseBean.setVideoState(0);
            } else {
                courseBean.setPlayType(1);
                courseBean.setRadioPath(Constants.LOCAL_BASE_PATH + "/" + courseBean.getId() + "/radio/");
                courseBean.setRadioState(0);
            }
            // Courses are grouped by category id. An existing category gets its count updated.
            // Otherwise a new category record is created with count 1, state 0, progress 0, sizes
            // "0" and a path built from the course name.
            boolean parentIsExist = CourseParentDownDataManager.getParentExist(mContext, courseBean.getCategoryId());
            if (parentIsExist) {
                // The context is cast to Activity here, so any other context throws
                // ClassCastException. This list is read before createNewCourse below, so it does
                // not yet include the new course.
                List<CourseBean> list = CourseDownDataManager.initList((Activity) mContext, "0", courseBean.getCategoryId());
                // The count becomes the number of this category's stored courses plus one, so 3
                // stored courses give 4. With a null or empty list the count is left unchanged.
                if (list != null && list.size() > 0) {
                    CourseParentDownDataManager.upDateParentCount(mContext, courseBean.getCategoryId(), list.size() + 1);
                }
            } else {
                CourseParentBean parentBean = new CourseParentBean();
                parentBean.setParentId(courseBean.getCategoryId());
                parentBean.setParentName(courseBean.getCourseName());
                parentBean.setParentPath(Constants.LOCAL_BASE_PATH + "/" + courseBean.getCourseName() + "/");
                parentBean.setParentState(0);
                parentBean.setParentSumCount(1);
                parentBean.setParentProgress(0);
                parentBean.setParentSize("0");
                parentBean.setParentDownSize("0");
                CourseParentDownDataManager.createNewCourseParent(mContext, parentBean);
            }
            CourseDownDataManager.createNewCourse(mContext, courseBean);

            //先发广播，刷新
            Intent intent = new Intent();
            // Unlike goDown, this broadcast also carries the whole bean under "course".
            intent.putExtra("course",courseBean);
            intent.setAction("action_progress");
            intent.putExtra("type", Constants.MSG_BOOK_START);
            intent.putExtra("CourseID", courseBean.getId());
            mContext.sendBroadcast(intent);
            Intent intent1 = new Intent(mContext, DownloadService.class);
            intent1.setAction("ACTION_START");
            intent1.putExtra("fileInfo", courseBean);
            intent1.putExtra("Info", "downLoad>>>>>>>");
            mContext.startService(intent1);
        }
    }

    /**
     * Sends one ACTION_START per bean without persisting states or broadcasting, unlike goDown; an
     * empty list sends nothing.
     */
    public void startAll(List<CourseBean> list){
        for(CourseBean courseBean : list){
            Intent intent1 = new Intent(mContext, DownloadService.class);
            intent1.setAction("ACTION_START");
            intent1.putExtra("fileInfo", courseBean);
            intent1.putExtra("Info", "startAll>>>>>>>");
            mContext.startService(intent1);
        }
    }

    public void stopAll(List<CourseBean> list){
        // A single Intent is reused: each pass overwrites its extras and sends it again, and an
        // empty list sends nothing.
        Intent intent1 = new Intent(mContext, DownloadService.class);
        intent1.setAction("ACTION_STOP");
        for(CourseBean courseBean : list){
            intent1.putExtra("fileInfo", courseBean);
            intent1.putExtra("Info", "stopAll>>>>>>>");
            mContext.startService(intent1);
        }
    }

}
