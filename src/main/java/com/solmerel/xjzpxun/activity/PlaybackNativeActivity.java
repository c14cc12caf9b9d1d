/*
 * Plays a replay through the HtSdk singleton into the base class's courseware and video
 * containers, online by token or offline by id. After initSuccess, a runnable repeating every
 * second syncs the seek bar, the time text, the play label and the chapter marks. Seeks from the
 * seek bar or the chapter list call playbackSeekTo and then refresh at once. The bars appear and
 * auto-hide through the base class's title bar methods. onPause pauses playback; onDestroy stops
 * the timer and then releases the SDK.
 */
package com.solmerel.xjzpxun.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.SectionAdapter;
import com.solmerel.xjzpxun.consts.MainConsts;
import com.solmerel.xjzpxun.interfaces.IDispatchChapter;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.utils.TimeUtil;
import com.talkfun.sdk.HtSdk;
import com.talkfun.sdk.event.PlaybackListener;
import com.talkfun.sdk.module.ChapterEntity;
import com.talkfun.sdk.offline.PlaybackDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播回放：播放、暂停、拖动进度，章节列表（点击跳到该章节），全屏，下载到离线缓存。
 * extras: id 回放 id，token 回放 access_token，price 课程价格（从已购课程的课表进入时才有，才可下载），
 * offline 为 true 时播放已下载的回放
 */
public class PlaybackNativeActivity extends BasicHtActivity implements PlaybackListener, IDispatchChapter,
        View.OnClickListener {
    private Context mContext;
    private String id;
    private String token;
    private String price;
    private boolean isOffline;
    private View titleBar;
    private View controllerBar;
    private TextView titleTv;
    private TextView playTv;
    private TextView timeTv;
    private TextView downloadTv;
    private SeekBar seekBar;
    private SectionAdapter sectionAdapter;
    /**
     * Replaced by getChapterList with the SDK's list. chapterAt and the chapter click handler
     * always read the current list.
     */
    private List<ChapterEntity> chapterList = new ArrayList<>();
    /**
     * Index of the chapter marked as playing, or -1 when no chapter starts at or before the
     * current time.
     */
    private int currentChapter = -1;
    private Handler handler = new Handler();
    /**
     * Reposts itself every 1000 ms once initSuccess starts it. Only onDestroy removes it.
     */
    private Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        id = getIntent().getStringExtra("id");
        token = getIntent().getStringExtra("token");
        price = getIntent().getStringExtra("price");
        isOffline = getIntent().getBooleanExtra("offline", false);
        // 章节缩略图先从这个回放的离线文件取
        MainConsts.PlayBackID = id;
        // initView has to run before SDK init, because it sets the content view and binds
        // pptContainer and videoViewContainer, which the init calls need.
        initView();
        if (isOffline) {
            HtSdk.getInstance().initPlaybackOffline(pptContainer, videoViewContainer, id);
        } else {
            HtSdk.getInstance().initPlayback(pptContainer, videoViewContainer, token);
        }
        HtSdk.getInstance().setPlaybackListener(this);
    }

    private void initView() {
        setContentView(R.layout.playback_activity_layout);
        ButterKnife.bind(this);
        titleBar = findViewById(R.id.title_bar);
        controllerBar = findViewById(R.id.controller_bar);
        titleTv = (TextView) findViewById(R.id.tv_title);
        playTv = (TextView) findViewById(R.id.tv_play);
        timeTv = (TextView) findViewById(R.id.tv_play_time);
        downloadTv = (TextView) findViewById(R.id.tv_download);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        ListView chapterLv = (ListView) findViewById(R.id.lv_chapter);
        sectionAdapter = new SectionAdapter(mContext, chapterList);
        chapterLv.setAdapter(sectionAdapter);
        chapterLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // The chapter start time is a string parsed as a long. Seeking uses the same units
                // as getVideoCurrentTime, which the seek bar also shows.
                HtSdk.getInstance().playbackSeekTo(Long.parseLong(chapterList.get(position).getTime()));
                updateProgress();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the finger lifts, not on each progress step while
                // dragging.
                HtSdk.getInstance().playbackSeekTo(seekBar.getProgress());
                updateProgress();
            }
        });
        findViewById(R.id.iv_go_back).setOnClickListener(this);
        findViewById(R.id.fullScreen_iv).setOnClickListener(this);
        // Tapping the courseware toggles the bars in the same way a tap on the video window does.
        findViewById(R.id.ppt_Layout).setOnClickListener(this);
        playTv.setOnClickListener(this);
        downloadTv.setOnClickListener(this);
        // Download is offered only when a price extra is present and the replay is not already
        // offline.
        downloadTv.setVisibility(price != null && !isOffline ? View.VISIBLE : View.GONE);
        videoViewContainer.setOnTouchListener(this);
        // The bars start hidden, and no auto-hide timer is pending until showTitleBar runs.
        hideTitleBar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                gobackAction();
                break;
            case R.id.fullScreen_iv:
                onFullScreenChange();
                break;
            case R.id.ppt_Layout:
                if (isTitleBarShow) {
                    hideTitleBar();
                } else {
                    showTitleBar();
                }
                break;
            case R.id.tv_play:
                if (HtSdk.getInstance().isPlaying()) {
                    HtSdk.getInstance().playbackPause();
                } else {
                    HtSdk.getInstance().playbackResume();
                }
                // The label refreshes immediately instead of waiting for the next one-second tick.
                updateProgress();
                break;
            case R.id.tv_download:
                // The queued task then appears in PlayDownLoadActivity through the downloader's
                // list.
                PlaybackDownloader.getInstance().appendDownloadTask(id, token);
                StringUtils.tip(mContext, "已加入下载，可在直播缓存中查看");
                break;
            default:
                break;
        }
    }

    @Override
    public void initSuccess() {
        titleTv.setText(HtSdk.getInstance().getRoomInfo().getTitle());
        // Duration is cast to int for the seek bar maximum; updateProgress sets progress from the
        // current time in the same units.
        seekBar.setMax((int) HtSdk.getInstance().getVideoDuration());
        // Goes through this class's own getChapterList, which also marks the current chapter.
        getChapterList(HtSdk.getInstance().getChapterList());
        updateLayout();
        // Showing the bars here starts the five second auto-hide.
        showTitleBar();
        handler.post(progressUpdate);
    }

    @Override
    public void onInitFail(String msg) {
        // On failure the message appears in the title and as a tip, and the progress timer never
        // starts.
        titleTv.setText(msg);
        StringUtils.tip(mContext, msg);
    }

    @Override
    public void playComplete() {
        updateProgress();
    }

    @Override
    public void getChapterList(List<ChapterEntity> list) {
        chapterList = list;
        sectionAdapter.setChapterList(list);
        switchToChapter();
    }

    /**
     * 标出正在播放的章节
     */
    @Override
    public void switchToChapter() {
        // Marks at most one chapter: the one whose index equals currentChapter.
        currentChapter = chapterAt(HtSdk.getInstance().getVideoCurrentTime());
        for (int i = 0; i < chapterList.size(); i++) {
            chapterList.get(i).setIsCurrentItem(i == currentChapter);
        }
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * 开始时间不晚于 time 的最后一章，没有时为 -1
     */
    private int chapterAt(long time) {
        // Example with chapters starting at 0, 300 and 900: time 450 gives 1, and a time before 0
        // gives -1. The loop keeps the last index whose start is not later than the time.
        int chapter = -1;
        for (int i = 0; i < chapterList.size(); i++) {
            if (Long.parseLong(chapterList.get(i).getTime()) <= time) {
                chapter = i;
            }
        }
        return chapter;
    }

    private void updateProgress() {
        long current = HtSdk.getInstance().getVideoCurrentTime();
        seekBar.setProgress((int) current);
        timeTv.setText(TimeUtil.displayHHMMSS(String.valueOf(current)) + "/"
                + TimeUtil.displayHHMMSS(String.valueOf(HtSdk.getInstance().getVideoDuration())));
        playTv.setText(HtSdk.getInstance().isPlaying() ? "暂停" : "播放");
        // The chapter marks are rebuilt only when the chapter changes, not on every one-second
        // tick.
        if (chapterAt(current) != currentChapter) {
            switchToChapter();
        }
    }

    @Override
    void showController() {
        titleBar.setVisibility(View.VISIBLE);
        controllerBar.setVisibility(View.VISIBLE);
    }

    @Override
    void hideController() {
        titleBar.setVisibility(View.GONE);
        controllerBar.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused when leaving the screen; nothing here resumes it on return.
        HtSdk.getInstance().playbackPause();
    }

    @Override
    public void onBackPressed() {
        // Back follows gobackAction: full screen is left first, and the activity finishes only
        // from portrait.
        gobackAction();
    }

    @Override
    protected void onDestroy() {
        // The timer is removed before the SDK is released, so updateProgress cannot call into the
        // released SDK.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        HtSdk.getInstance().release();
    }
}
