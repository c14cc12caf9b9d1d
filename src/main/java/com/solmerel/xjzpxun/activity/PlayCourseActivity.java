/*
 * Plays a course's videos in one screen, using a single Vitamio VideoView behind both a video pane
 * and an audio panel. onCreate either fetches the course list from the server by parentId, or
 * plays one downloaded course passed in the intent. selectVideo then plays the downloaded file
 * when one exists and the network path otherwise, and error falls back to the network path when
 * the local file fails. A self-reposting Runnable drives mHandler about once a second to refresh
 * the time labels and both seek bars until onDestroy sets isFinish. isPlay is the play flag shared
 * by the click handlers, seek bars, buffering callbacks and lifecycle methods; onPause saves the
 * position and reports study time, and onResume seeks back and resumes.
 */
package com.solmerel.xjzpxun.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.utils.ScreenUtils;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.utils.AppUtils;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.CourseChildSelectionsAdapter;
import com.solmerel.xjzpxun.bean.CourseBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.data.CourseDownDataManager;
import com.solmerel.xjzpxun.utils.PreferencesUtil;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.utils.Utils;
import com.solmerel.xjzpxun.utils.VipUserCache;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself in initView as the VideoView's completion, buffering, error, info and prepared
 * listener and as its ErrorCallback; the SurfaceHolder, seek-complete and video-size callbacks
 * have empty bodies.
 */
public class PlayCourseActivity extends ClickBaseActivity implements View.OnClickListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener, VideoView.ErrorCallback {
	private VideoView mVideoView;
	private FrameLayout videoFrameLayout;
    private FrameLayout videoTitleFrameLayout;
    private ImageView videoBackImg;
	private LinearLayout videoBottomLayout;
	private ImageView videoPlayImg;
    private ImageView videoPlayOrPauseImg;
	private ImageView videoScreenImg;
	private TextView videoEndTimeTv;//总时间
	private TextView videoCurrentTimeTv;//当前时间
	private SeekBar videoSeekBar;//进度条
	private View videoSBar;//加载显示
	private TextView videoBuffTv;//加载显示缓冲
	private TextView videoSpeedTv;//正在加载，显示缓冲速度
	private TextView setSpeedTv;//设置速度
	private LinearLayout reloadLayout;

	/**
	 * Set when the screen button requests landscape; onBackPressed and the back arrow read it to
	 * return to portrait before leaving.
	 */
	private boolean mIsLand;//是否横屏
    private Context mContext;
	private String curSource;//当前视频地址
	private RelativeLayout videoViewLayout;
	private final int MAX_VIDEO_SEEK = 1000;//进度条最大刻度
	private String timeString;//自系统的当前时间
    private String parentId;
	private CourseBean downCourseBean;//下载课程

    /**
     * Course list shown by selectionsAdapter, which is built on this list; every change here is
     * followed by notifyDataSetChanged so the list view redraws.
     */
    private ArrayList<CourseBean> courseBeanList = new ArrayList<CourseBean>();//视频列表
	/**
	 * Start offset read from the preference "skipPosition" with default 0; play seeks to it only
	 * when it is above zero.
	 */
	private int skipPosition;
    private CourseChildSelectionsAdapter selectionsAdapter;
    /**
     * Index of the course currently loaded in the player, -1 before any; selectVideo reloads only
     * when the tapped index differs, and error uses it to find the network path to fall back to.
     */
    private int oldPosition = -1;
    /**
     * True while the player source is a downloaded file, so error knows a network fallback is
     * still available.
     */
    private boolean loadLocal = false;//加载本地
    private boolean isExist = false;//本地文件是否存在
    private Activity mActivity;
    private String userId;
    /**
     * Set when the intent carries a "type" extra; it must be set before initView, which then skips
     * the download button's listener.
     */
    private boolean isLocal = false;//是否是加载本地播放
    private TextView tvCourseName;
    private  String isRadioPlay;//是否是点击了播放音频
    private TextView tvVideoMode;
    private View videoModeLine;
    private TextView tvAudioMode;
    private View audioModeLine;
    private FrameLayout layoutRadio;
    private TextView tvPlaySpeed;
    private SeekBar radioSeekbar;
    private TextView tvRadioNowTime;
    private TextView tvRadioTotalTime;
    private ImageView imgRadioPlayAndPause;
    /**
     * Reads the intent extras before initView because initView checks isLocal. With a parentId the
     * list is loaded from the server; otherwise the single downloaded course becomes a one-item
     * list and is selected at index 0. If neither extra is present nothing is played.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_course_layout);
        mContext = PlayCourseActivity.this;
        Vitamio.isInitialized(mContext);
        mActivity = PlayCourseActivity.this ;
        parentId = getIntent().getStringExtra("parentId");
        userId = VipUserCache.getUserId(mContext);
        downCourseBean = (CourseBean) getIntent().getSerializableExtra("courseBean");
        isRadioPlay = getIntent().getStringExtra("radio");//是否是点击音频图标播放的音频
        if (getIntent().hasExtra("type")){
            isLocal = true;
        }
        initView();
        // Must follow initView, as it reads mVideoView and videoFrameLayout.
        registerPortraitLayoutListeners();
        if (!StringUtils.isEmpty(parentId)){
            initPlayer();
        }else {
            if (downCourseBean != null){
                courseBeanList.clear();
                courseBeanList.add(downCourseBean);
                selectionsAdapter.notifyDataSetChanged();
                // In this branch skipPosition is read here, because initPlayer, which would
                // otherwise read it, is not called.
                skipPosition = PreferencesUtil.getSkipPosition(mContext,"skipPosition",0);
                if (courseBeanList != null && courseBeanList.size() > 0 && courseBeanList.get(0) != null){
                    selectVideo(courseBeanList.get(0),0);
                }
            }
        }
    }

    /**
     * startTime marks the start of the session that onPause reports. The loading bar is shown, the
     * player is moved back to the position saved in onPause, and playback restarts only if isPlay
     * was still true when the screen was paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
        if (!isChange){
            isChange = false;
        }
        videoSBar.setVisibility(View.VISIBLE);
        if(pausePosition > 0){
            mVideoView.seekTo(pausePosition);
        }
        if(isPlay){
            mVideoView.start();
        }
    }

    /**
     * Pauses the player and keeps its position in pausePosition for onResume, then reports the
     * study time measured from startTime and updates the user's points through Utils.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isChange){
            isChange = false;
        }
        if( mVideoView != null ){
            mVideoView.pause();
            pausePosition = mVideoView.getCurrentPosition();
        }
        if (startTime > 0){
            Utils.upLoadStudyTime(userId,startTime);
        }
        Utils.upDateUserIntegral(mContext,userId,startTime,0L, "0");
    }


    /**
     * In landscape the back key only switches back to portrait; only from portrait does it close
     * the screen.
     */
    @Override
	public void onBackPressed() {
		if(mIsLand){
			//竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mIsLand = false;
		}else{
			super.onBackPressed();
		}
	}
    private boolean isChange = false;
	/**
	 * Stops and drops the player. isFinish ends the upDateSeekBar loop at its next tick, and
	 * mHandler checks mVideoView for null, so a message already queued does nothing.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if( mVideoView != null ){
			mVideoView.stopPlayback();
			mVideoView = null;
		}
        isPlay = false;
        isFinish = true;
		System.gc();
	}


	/**
	 * Fetches the courses under parentId for this user. When the response's "status" is true, the
	 * "data" array is parsed into CourseBean objects, it replaces the list, and the first course
	 * is selected. A false status, a JSON error or a network error leaves the list as it was; the
	 * progress indicator is hidden on every response and on error.
	 */
	private void initPlayer() {
        skipPosition = PreferencesUtil.getSkipPosition(mContext,"skipPosition",0);
        String url = String.format(Constants.CourseResByCate_URL, parentId,userId);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
                hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
               hideProgress();
                // An empty body is ignored without touching the list.
                if (!StringUtils.isEmpty(response)){
                    try {
                        JSONObject obj = new JSONObject(response);
                        boolean status = obj.optBoolean("status");
                        if (status){
                            JSONArray array = obj.getJSONArray("data");
                            // fastjson maps each array element to a CourseBean by its property
                            // names.
                            List<CourseBean> videoBeanList = JSON.parseArray(array.toString(), CourseBean.class);
                            courseBeanList.clear();
                            if (videoBeanList != null &&videoBeanList.size() > 0){
                                courseBeanList.addAll(videoBeanList);
                            }
                            // The adapter is notified even when the new list is empty, so stale
                            // items disappear.
                            selectionsAdapter.notifyDataSetChanged();
                            if (courseBeanList != null && courseBeanList.size() > 0 && courseBeanList.get(0) != null){
                                selectVideo(courseBeanList.get(0),0);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
	}

	/**
	 * Binds the views and listeners, sizes the video area and starts the progress loop. It runs
	 * before any course is selected, so selectVideo can rely on selectionsAdapter and the player
	 * views.
	 */
	private void initView() {
        TextView tv_setPhoneNet = findViewById(R.id.tv_setPhoneNet);
        tv_setPhoneNet.setOnClickListener(this);
        RelativeLayout rl_video = findViewById(R.id.rl_video);
        tvVideoMode = findViewById(R.id.tv_videoMode);
        videoModeLine = findViewById(R.id.videoMode_line);
        rl_video.setOnClickListener(this);
        RelativeLayout rl_audio = findViewById(R.id.rl_audio);
        tvAudioMode = findViewById(R.id.tv_audioMode);
        audioModeLine = findViewById(R.id.audioMode_line);
        rl_audio.setOnClickListener(this);
        ImageView img_radio_back = findViewById(R.id.img_radio_back);
        img_radio_back.setOnClickListener(this);
        tvCourseName = findViewById(R.id.tv_courseName);
        if (!isLocal){
            RelativeLayout rl_courseDownLoad = findViewById(R.id.rl_courseDownLoad);
            rl_courseDownLoad.setOnClickListener(this);
        }
		videoViewLayout = findViewById(R.id.relativeLayout);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// In portrait the video area spans the screen width and takes ScreenUtils' scaled height
		// for a design size of 460; onConfigurationChanged restores this same size on return to
		// portrait.
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) videoViewLayout.getLayoutParams();
		llp.width = screenWidth;
		llp.height = ScreenUtils.getDesignHeightSize(460);
		videoViewLayout.setLayoutParams(llp);

		mVideoView = findViewById(R.id.surface_view);
        mVideoView.setErrorCallback(this);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnBufferingUpdateListener(this);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnInfoListener(this);
		mVideoView.setOnPreparedListener(this);

		videoFrameLayout = findViewById(R.id.frameLayout);
	
        videoTitleFrameLayout = findViewById(R.id.title_fl);
        // The title and control bars start hidden; onTouchEvent shows them and disHandler hides
        // them again.
        videoTitleFrameLayout.setVisibility(View.GONE);
		videoBackImg = findViewById(R.id.ver_back);
		videoBackImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors onBackPressed: in landscape it returns to portrait, otherwise it closes
				// the screen.
				if (!mIsLand) {
                    finish();
                }else{
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mIsLand = false;
                }
			}
		});

		videoBottomLayout = findViewById(R.id.buttom_lin);
        videoBottomLayout.setVisibility(View.GONE);
		videoPlayImg = findViewById(R.id.play);
        videoPlayImg.setOnClickListener(this);
        videoPlayOrPauseImg = findViewById(R.id.play_or_pause_img);
        videoPlayOrPauseImg.setOnClickListener(this);
		videoScreenImg = findViewById(R.id.screen_btn);
		videoScreenImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                isChange = true;
				// Only the orientation is requested here; the resize that follows is done in
				// onConfigurationChanged.
				if (!mIsLand) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					mIsLand = true;
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					mIsLand = false;
				}
			}
		});

		videoEndTimeTv = findViewById(R.id.play_end_time);
		videoCurrentTimeTv = findViewById(R.id.play_current_time);
		// Timestamp.toString has the form yyyy-mm-dd hh:mm:ss.f, so characters 11 to 16 are the
		// hour and minute, for example "14:05"; mHandler replaces this text with the play position
		// on its first tick.
		timeString = new Timestamp(System.currentTimeMillis()).toString().substring(11, 16);
		videoCurrentTimeTv.setText(timeString);

		videoSeekBar = findViewById(R.id.seekBar);
        videoSBar = findViewById(R.id.pb);
		videoBuffTv = videoSBar
				.findViewById(R.id.buff);
		videoSpeedTv =  findViewById(R.id.sudu2);
        setSpeedTv = findViewById(R.id.set_speed_tv);
        setSpeedTv.setOnClickListener(this);
		reloadLayout = findViewById(R.id.reload_layout);
        reloadLayout.setOnClickListener(this);
        View emptyView = findViewById(R.id.root_empty_layout);
        ListView listViewChildSelection = findViewById(R.id.listViewChildSelection);
        selectionsAdapter = new CourseChildSelectionsAdapter(courseBeanList,mContext);
        listViewChildSelection.setAdapter(selectionsAdapter);
        listViewChildSelection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes courseBeanList directly, so the list and the adapter
                // must stay in step.
                selectVideo(courseBeanList.get(position),position);
            }
        });
        listViewChildSelection.setEmptyView(emptyView);
        ImageView imgVideoAdd = findViewById(R.id.img_video_add);
        imgVideoAdd.setOnClickListener(this);
        layoutRadio = findViewById(R.id.rl_radio);
        tvPlaySpeed = findViewById(R.id.tv_play_speed);
        radioSeekbar = findViewById(R.id.radio_seekbar);
        tvRadioNowTime = findViewById(R.id.tv_radioNowTime);
        tvRadioTotalTime = findViewById(R.id.tv_radioTotalTime);
        ImageView imgRadioFastBack = findViewById(R.id.img_radioFastBack);
        imgRadioPlayAndPause = findViewById(R.id.img_radio_playAndPause);
        ImageView imgRadioFastForward = findViewById(R.id.img_radioFastForward);
        imgRadioPlayAndPause.setOnClickListener(this);
        tvPlaySpeed.setOnClickListener(this);
        imgRadioFastBack.setOnClickListener(this);
        imgRadioFastForward.setOnClickListener(this);
        // setListener needs both seek bars bound above. The update Runnable first runs on a new
        // thread, where it only posts to mHandler and reposts itself through mHandler, so every
        // later run is on the main thread.
        setListener();
        update = new upDateSeekBar();
        new Thread(update).start();
    }

    /**
     * 选择课程时播放
     * @param courseBean
     * @param position
     */
    private void selectVideo(CourseBean courseBean, int position) {
        // Shows the course name, falling back to getName when getCourseName is empty.
        if (!StringUtils.isEmpty(courseBean.getCourseName())){
            tvCourseName.setText(courseBean.getCourseName());
        }else {
            tvCourseName.setText(courseBean.getName());
        }
        // Marks the selected course with play status "0" and every other course with "1" for the
        // adapter to highlight; this also runs when the playing course is tapped again.
        int size = courseBeanList.size();
        for (int i = 0; i < size; i++) {
            if (i == position){
                courseBeanList.get(position).setCoursePlayStatus("0");
            }else {
                courseBeanList.get(i).setCoursePlayStatus("1");
            }
        }
        selectionsAdapter.notifyDataSetChanged();
        // The player is reloaded only for a different index. A downloaded course plays from its
        // stored video path with "video.mp4" appended directly, with no separator added; otherwise
        // its network file path is used. oldPosition changes only when no exception was thrown, so
        // a failed lookup lets the same item be retried.
        if(position != oldPosition){
            //判断本地是否下载了课程
            try {
                isExist = CourseDownDataManager.getExist(mActivity, courseBean.getId());
                String path = "";//播放路径
                if(isExist){
                   CourseBean bean = CourseDownDataManager.getCourseBean(mActivity, courseBean.getId());
                    Log.i("info","getVideoPath===="+bean.getVideoPath()+ "video.mp4");
                    path = bean.getVideoPath()+ "video.mp4";
                    loadLocal = true;
                }else {
                    Log.i("info","getVideoPath===="+courseBean.getFilePath());
                    path =  courseBean.getFilePath();
                    loadLocal = false;
                }
                play(path);
                oldPosition = position;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The play count is reported on every call, including a repeat tap on the playing course.
        upLoadPlayNum(courseBean);
    }

    /**
     * 上传播放数量
     * @param courseBean
     */
    private void upLoadPlayNum(CourseBean courseBean) {
       // Reports one play of the course for this user; both the response and any error are
       // ignored.
       OkHttpUtils.get().url(String.format(Constants.CourseResPlayNum_URL, userId,courseBean.getId())).build().execute(new StringCallback() {
           @Override
           public void onError(Call call, Exception e, int id) {

           }

           @Override
           public void onResponse(String response, int id) {

           }
       });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // The video and audio tabs only show or hide the audio panel and swap the tab
            // highlight; the same player keeps running in both modes.
            case R.id.rl_video://显示播放视频
                layoutRadio.setVisibility(View.GONE);
                tvVideoMode.setTextColor(getResources().getColor(R.color.white));
                videoModeLine.setVisibility(View.VISIBLE);
                tvAudioMode.setTextColor(getResources().getColor(R.color.color_a1));
                audioModeLine.setVisibility(View.GONE);
                break;
            case R.id.rl_audio://显示音频播放
                layoutRadio.setVisibility(View.VISIBLE);
                tvVideoMode.setTextColor(getResources().getColor(R.color.color_a1));
                videoModeLine.setVisibility(View.GONE);
                tvAudioMode.setTextColor(getResources().getColor(R.color.white));
                audioModeLine.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_courseDownLoad:
                // Hands the whole course list to the download picker; an empty list shows a toast
                // instead.
                if (courseBeanList != null &&courseBeanList.size() > 0){
                    Intent intent = new Intent(mActivity,SelectVideoToDownloadActivity1.class);
                    intent.putExtra("data",courseBeanList);
                    startActivity(intent);
                }else {
                    AppUtils.showToast(mContext,"数据出错");
                }
                break;
            case R.id.img_video_add://添加视频
                showAddPop(view);
                break;
            case R.id.play_or_pause_img://播放按钮
            case R.id.play:
                //播放按钮
            case R.id.img_radio_playAndPause:
                // The three play buttons share one toggle driven by isPlay. The audio button is
                // marked selected when it was playing, that is, when this tap pauses. Pausing
                // disables both seek bars, so they cannot be dragged until playback resumes.
                imgRadioPlayAndPause.setSelected(isPlay);
                if (isPlay) {
                    mVideoView.pause();
                    videoPlayImg.setImageResource(R.drawable.player_play_highlight);
                    videoPlayOrPauseImg.setImageResource(R.drawable.player_play_highlight);
                    isPlay = false;
                    videoSeekBar.setEnabled(false);
                    radioSeekbar.setEnabled(false);
                } else {
                    videoPlayImg.setImageResource(R.drawable.player_pause_highlight);
                    videoPlayOrPauseImg.setImageResource(R.drawable.player_pause_highlight);
                    videoPlayOrPauseImg.setVisibility(View.GONE);
                    mVideoView.start();
                    isPlay = true;
                    videoSeekBar.setEnabled(true);
                    radioSeekbar.setEnabled(true);
                    }
                break;
            case R.id.set_speed_tv://切换语速
                // Cycles the label 1.0, 1.2, 1.5, 2.0 and back to 1.0 and applies that rate. Both
                // speed labels are set together, so the audio button continues from the same step.
                // A label that matches none of the four changes nothing.
                String videoSpeed = setSpeedTv.getText().toString();
                if("语速×1.0".equals(videoSpeed)) {
                    setSpeedTv.setText("语速×1.2");
                    tvPlaySpeed.setText("语速×1.2");
                    setSpeed(1.2f);
                }else if("语速×1.2".equals(videoSpeed)) {
                    setSpeedTv.setText("语速×1.5");
                    tvPlaySpeed.setText("语速×1.5");
                    setSpeed(1.5f);
                }else if("语速×1.5".equals(videoSpeed)) {
                    setSpeedTv.setText("语速×2.0");
                    tvPlaySpeed.setText("语速×2.0");
                    setSpeed(2.0f);
                }else if("语速×2.0".equals(videoSpeed)) {
                    setSpeedTv.setText("语速×1.0");
                    tvPlaySpeed.setText("语速×1.0");
                    setSpeed(1.0f);
                }
                break;
            case R.id.reload_layout://重新加载
                reloadVideo();
                break;
            case R.id.img_radio_back:
                finish();
                break;
            case R.id.tv_play_speed:
                //音频切换语速
                String nowSpeed = tvPlaySpeed.getText().toString();
                // The same cycle as the video speed button, driven from the audio panel's label.
                if("语速×1.0".equals(nowSpeed)) {
                    tvPlaySpeed.setText("语速×1.2");
                    setSpeedTv.setText("语速×1.2");
                    setSpeed(1.2f);
                }else if("语速×1.2".equals(nowSpeed)) {
                    tvPlaySpeed.setText("语速×1.5");
                    setSpeedTv.setText("语速×1.5");
                    setSpeed(1.5f);
                }else if("语速×1.5".equals(nowSpeed)) {
                    tvPlaySpeed.setText("语速×2.0");
                    setSpeedTv.setText("语速×2.0");
                    setSpeed(2.0f);
                }else if("语速×2.0".equals(nowSpeed)) {
                    tvPlaySpeed.setText("语速×1.0");
                    setSpeedTv.setText("语速×1.0");
                    setSpeed(1.0f);
                }
                break;
        }
    }
    //设置播放速度
    private void setSpeed(float speed){
        // Does nothing until the VideoView has a MediaPlayer, so a speed picked before a course
        // loads shows on the labels but is not applied.
        MediaPlayer mediaPlayer = mVideoView.getMediaPlayer();
        if (mediaPlayer != null){
            mediaPlayer.setPlaybackSpeed(speed);
        }
    }
    /**
     * 重新加载视频
     */
    private void reloadVideo() {
        // Hides the reload prompt and shows loading, then puts the prompt back if start1 reports
        // failure.
        reloadLayout.setVisibility(View.GONE);
        videoSBar.setVisibility(View.VISIBLE);
        if (!mVideoView.start1()) {
            videoSBar.setVisibility(View.GONE);
            reloadLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加视频popupWindow
     * @param v
     */
    private void showAddPop(View v) {
        View contentView= LayoutInflater.from(mContext).inflate(R.layout.popup_add_layout, null);
        // The popup is 1125 pixels high and is created focusable through the last constructor
        // argument, so it takes input focus while shown; it sits at the bottom of v's window until
        // its close image dismisses it.
        final PopupWindow popupWindow = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, 1125, true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        ImageView img_pop_close = contentView.findViewById(R.id.img_pop_close);
        img_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

	// 延时隐藏播放控制栏
    private Handler disHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only message 1 hides the title bar, control bar and speed label. The play overlay is
            // hidden only while playing, so a paused video keeps its play button visible.
            // endGesture also posts message 0, which passes through without effect.
            if(msg.what==1){
                videoTitleFrameLayout.setVisibility(View.GONE);
                videoBottomLayout.setVisibility(View.GONE);
                setSpeedTv.setVisibility(View.GONE);
                if (isPlay){
                    videoPlayOrPauseImg.setVisibility(View.GONE);
                }
            }

            return true;
        }
    });

    /**
     * Activity.onTouchEvent receives only touches that no child view consumes. A press shows all
     * controls, and a release schedules their hiding.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                videoTitleFrameLayout.setVisibility(View.VISIBLE);
                videoBottomLayout.setVisibility(View.VISIBLE);
                setSpeedTv.setVisibility(View.VISIBLE);
                videoPlayOrPauseImg.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                endGesture();
                break;
        }
        return super.onTouchEvent(event);
    }
    /**
     * 手势结束
     */
    private void endGesture() {
        // Removing a message before sending it again means each release restarts the countdown, so
        // the controls hide 3 seconds after the last touch, not the first.
        disHandler.removeMessages(0);
        disHandler.sendEmptyMessageDelayed(0, 1000);//加1秒延迟
        disHandler.removeMessages(1);
        disHandler.sendEmptyMessageDelayed(1, 3000);//加3秒延迟
    }


	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width,int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

	}

	/**
	 * Runs when the source is ready. It hides loading, sets a buffer of 512 * 1024 = 524288 bytes
	 * and shows the duration on both the video and audio labels. pauseSize is cleared after any
	 * seek, so it applies to one preparation only.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		videoSBar.setVisibility(View.GONE);
		mVideoView.setBufferSize(512 * 1024);
		videoEndTimeTv.setText(StringUtils.generateTime(mVideoView.getDuration()));
        tvRadioTotalTime.setText(StringUtils.generateTime(mVideoView.getDuration()));
		videoSBar.setVisibility(View.GONE);
        if(pauseSize > 0){
            mVideoView.seekTo(pauseSize);
            curPosition = pauseSize;
        }
        pauseSize = 0;
        curPosition = pauseSize;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		//播放完
        curPosition = 0;
		// Playback stops at the end and the position is reset, so restarting begins from the top.
		// The player is kept, and isPlay is cleared so the next tap on play starts it again.
		mVideoView.seekTo(0);
		isPlay = false;
		videoPlayImg.setImageResource(R.drawable.player_play_highlight);
		videoPlayOrPauseImg.setImageResource(R.drawable.player_play_highlight);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The percent argument is not used; the label reads the VideoView's own buffer percentage.
		videoBuffTv.setTextColor(Color.CYAN);
		videoBuffTv.setText(mVideoView.getBufferPercentage()+"%");
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {

	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		// Returning false reports the error as not handled here.
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Returns true for every code, marking all info events as handled.
		switch (what) {
		// 开始缓冲
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// A buffering stall pauses playback and clears isPlay only if it was playing.
			if (isPlay) {
				videoSBar.setVisibility(View.VISIBLE);
				mVideoView.pause();
				isPlay = false;
			}
			break;
			// 缓冲结束
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			// Resumes whenever isPlay is false when buffering ends, and resets the buffer label to
			// 0%.
			if (!isPlay) {
				videoSBar.setVisibility(View.GONE);
				mVideoView.start();
				isPlay = true;
			// 清空缓冲进度显示

				videoBuffTv.setText("0%");
			}
			break;
			// 获取下载速度
		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
			// extra carries the download rate, shown with a kb/s suffix.
			videoSpeedTv.setText(extra + "kb/s");
			break;
		}
		return true;
	}

	/**
	 * In landscape it makes the window fullscreen and sizes the container, the VideoView and the
	 * frame to the whole display; in portrait it sizes all three back to the screen width and the
	 * design height of 460. Any exception is only logged.
	 */
	@Override 
	public void onConfigurationChanged(Configuration newConfig) {
		//configuration的新的状态，包括 orientation diff等
		super.onConfigurationChanged(newConfig); 
		//刷新界面 
		try {
			if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int screenWidth = dm.widthPixels;
				int screenHeight = dm.heightPixels;
				LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) videoViewLayout.getLayoutParams();
				llp.width = screenWidth;
				llp.height = screenHeight;
				videoViewLayout.setLayoutParams(llp);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)videoViewLayout.getLayoutParams();
				//这个不能少，需要重新去调整VideoView的宽和高
				RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)mVideoView.getLayoutParams();
				rlp.width = screenWidth;
				rlp.height = screenHeight;
				mVideoView.setLayoutParams(rlp);
				// Each global layout listener removes itself on the first layout pass, so repeated
				// rotations do not pile them up.
				ViewTreeObserver vto2 = mVideoView.getViewTreeObserver();
				vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						mVideoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				});
				RelativeLayout.LayoutParams rlp2 = (RelativeLayout.LayoutParams)videoFrameLayout.getLayoutParams();
				rlp2.width = screenWidth;
				rlp2.height = screenHeight;
				videoFrameLayout.setLayoutParams(rlp2);
				ViewTreeObserver vtof = videoFrameLayout.getViewTreeObserver();
				vtof.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						videoFrameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				});
			} else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int screenWidth = dm.widthPixels;
				LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) videoViewLayout.getLayoutParams();
				llp.width = screenWidth;
                llp.height = ScreenUtils.getDesignHeightSize(460);
				videoViewLayout.setLayoutParams(llp);
				// The VideoView and the frame are sized back to the container, as landscape sized
				// them to the display.
				RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)mVideoView.getLayoutParams();
				rlp.width = screenWidth;
				rlp.height = llp.height;
				mVideoView.setLayoutParams(rlp);
				RelativeLayout.LayoutParams rlp2 = (RelativeLayout.LayoutParams)videoFrameLayout.getLayoutParams();
				rlp2.width = screenWidth;
				rlp2.height = llp.height;
				videoFrameLayout.setLayoutParams(rlp2);
				ViewTreeObserver vto2 = mVideoView.getViewTreeObserver();
				vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						mVideoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				});

				ViewTreeObserver vtof = videoFrameLayout.getViewTreeObserver();
				vtof.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						videoFrameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Sets isPlay before loading, so the play buttons treat the new source as playing. The loading
	 * bar stays until onPrepared hides it, and a stored skipPosition above zero is applied right
	 * after the path is set. Any exception is only logged.
	 */
	private void play(String path) {
		isPlay = true;
		try {
			videoSBar.setVisibility(View.VISIBLE);
            Log.i("info", "path= " + path);
			mVideoView.setVideoPath(path);
            if (skipPosition>0){
                mVideoView.seekTo(skipPosition);
            }
			reloadLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
            Log.i("info","PlayActivity "+e.toString());
		}
	}

	/**
	 * Posts an empty message to mHandler, then schedules itself 1000 ms later, so progress
	 * refreshes about once a second; once isFinish is true it stops posting and the loop ends.
	 */
	private class upDateSeekBar implements Runnable{
		@Override
		public void run() {
            if (!isFinish){
              mHandler.sendMessage(Message.obtain());
                mHandler.postDelayed(update, 1000);
            }
		}
	}
    private boolean isFinish;
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Refreshes the current time and the seek bars; the audio time label is updated only
            // while the audio panel shows. Nothing happens after onDestroy has cleared mVideoView.
            if (mVideoView != null ){
                if (layoutRadio.getVisibility() == View.VISIBLE){
                    tvRadioNowTime.setText(StringUtils.generateTime(mVideoView.getCurrentPosition()));
                }
                videoCurrentTimeTv.setText(StringUtils.generateTime(mVideoView.getCurrentPosition()));
                setSeekBar(mVideoView.getCurrentPosition());
            }
            return true;
        }
    });
    private long curPosition = 0;

    /**
     * 更新进度条
     * @param currentPosition
     */
    private void setSeekBar(long currentPosition) {
        // Updated only while playing, so a paused or finished video keeps its bar where it was.
        // Progress is the position scaled to the bar's max: with a max of 1000, 30000 ms into a
        // 120000 ms video gives 1000 * 30000 / 120000 = 250. The audio bar reuses the video bar's
        // max.
        if (mVideoView.isPlaying()) {
            long mMax = mVideoView.getDuration();
            int sMax = videoSeekBar.getMax();

            videoSeekBar.setProgress((int) (sMax * currentPosition / mMax));
            Log.i("asdfasdfas","sdfasdf");
            if (layoutRadio.getVisibility() == View.VISIBLE){
                Log.i("asdfasdfas","sdfddddddddasdf");
                radioSeekbar.setProgress((int) (sMax * currentPosition / mMax));
            }
        }
    }

	/**
	 * 竖屏时为视频控件注册一次性的布局监听
	 */
	public void registerPortraitLayoutListeners() {
        // Needs initView to have bound mVideoView and videoFrameLayout; in landscape it adds
        // nothing.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewTreeObserver vto2 = mVideoView.getViewTreeObserver();
            vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mVideoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            ViewTreeObserver vtof = videoFrameLayout.getViewTreeObserver();
            vtof.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    videoFrameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * 添加进度条监听
     */
    private void setListener() {
        // Converts the released progress back to a position: with a max of 1000 and a 120000 ms
        // duration, progress 250 gives 250 * 120000 / 1000 = 30000 ms. Dragging pauses and clears
        // isPlay; releasing seeks, resumes and hides the overlay play button.
        videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int value = (int) (seekBar.getProgress() * mVideoView.getDuration() / seekBar.getMax());
                mVideoView.seekTo(value);
                mVideoView.start();
                isPlay = true;
                //设置播放暂停
                videoPlayOrPauseImg.setVisibility(View.GONE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                    isPlay = false;
                    mVideoView.pause();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        // Same behaviour for the audio panel's bar, using that bar's own max in the conversion.
        radioSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int value = (int) (seekBar.getProgress() * mVideoView.getDuration() / seekBar.getMax());
                mVideoView.seekTo(value);
                mVideoView.start();
                isPlay = true;
                //设置播放暂停
                videoPlayOrPauseImg.setVisibility(View.GONE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isPlay = false;
                mVideoView.pause();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
    }
    private upDateSeekBar update;
    /**
     * Set in onResume; onPause reports study time from it.
     */
    private long startTime;
    /**
     * Set by play, the play toggle, seek-bar release and the end of buffering; cleared by the
     * toggle, seek-bar drag, buffering start, completion and onDestroy.
     */
    private boolean isPlay = false;
    /**
     * Position saved by onPause and sought back to in onResume when above zero.
     */
    private long pausePosition = 0;
    /**
     * Offset that onPrepared seeks to when above zero, then resets to 0.
     */
    private long pauseSize;

    /**
     * When a course loaded from its downloaded file fails, retries once with that course's network
     * path. loadLocal is cleared first, so a second failure takes the else branch, which stops
     * playback and shows the reload prompt. A network source goes straight to the prompt.
     */
    @Override
    public void error(MediaPlayer mediaPlayer, int framework_err, int impl_err) {
        Log.i("info", "getVideoPath====" + framework_err+">>>>>>>"+impl_err);
        if (oldPosition != -1 && loadLocal){
            //读取本地错误，播放网络地址
           loadLocal = false;
            CourseBean courseBean = courseBeanList.get(oldPosition);
            Log.i("info", "getVideoPath====" + courseBean.getFilePath());
            String path = courseBean.getFilePath();
            play(path);
        }else {
            mVideoView.stopPlayback();
            videoSBar.setVisibility(View.GONE);
            reloadLayout.setVisibility(View.VISIBLE);
        }
    }
}
