/*
 * Runs the live-class screen. It binds the layout, hands the PPT and video containers and the
 * token to the HtSdk singleton, and registers itself as the SDK's listener for room, chat,
 * question, notice, roll-announcement, flower, lottery, vote and error events. Incoming events go
 * to the chat, question and notice fragments of a three-page ViewPager, and a red dot appears on
 * any tab that is not in view. System messages arrive as local broadcasts, registered in onResume
 * and removed in onPause. onCreate must run init, initView and initEvent in that order, because
 * initEvent uses the fragments and views that initView creates.
 */
package com.solmerel.xjzpxun.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talkfun.sdk.HtSdk;
import com.talkfun.sdk.event.ErrorEvent;
import com.talkfun.sdk.event.HtLotteryListener;
import com.talkfun.sdk.event.HtVoteListener;
import com.talkfun.sdk.event.LiveInListener;
import com.talkfun.sdk.event.OnGetNetworkChoicesListener;
import com.talkfun.sdk.event.OnSwitchLiveNetListener;
import com.talkfun.sdk.event.OnVideoChangeListener;
import com.talkfun.sdk.event.VideoConnectListener;
import com.talkfun.sdk.event.dispatchEvent.HtDispatchChatMessageListener;
import com.talkfun.sdk.event.dispatchEvent.HtDispatchFlowerListener;
import com.talkfun.sdk.event.dispatchEvent.HtDispatchNoticeListener;
import com.talkfun.sdk.event.dispatchEvent.HtDispatchQuestionListener;
import com.talkfun.sdk.event.dispatchEvent.HtDispatchRollAnnounceListener;
import com.talkfun.sdk.event.dispatchEvent.HtDispatchRoomMemberNumListener;
import com.talkfun.sdk.module.ChatEntity;
import com.talkfun.sdk.module.HtBaseMessageEntity;
import com.talkfun.sdk.module.NetItem;
import com.talkfun.sdk.module.NetWorkEntity;
import com.talkfun.sdk.module.NoticeEntity;
import com.talkfun.sdk.module.QuestionEntity;
import com.talkfun.sdk.module.RollEntity;
import com.talkfun.sdk.module.RoomInfo;
import com.talkfun.sdk.module.VideoModeType;
import com.talkfun.sdk.module.VoteEntity;
import com.talkfun.sdk.module.VotePubEntity;
import com.talkfun.sdk.module.system.HtLotteryStopSystemEntity;
import com.talkfun.sdk.module.system.HtShutUpSystemEntity;
import com.talkfun.sdk.module.system.HtSystemBroadcastEntity;
import com.talkfun.sdk.module.system.HtVoteSystemEntity;
import com.talkfun.utils.LogUtil;
import com.talkfun.utils.checkNetUtil.CheckNetSpeed;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.FragmentListAdapter;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.dialog.LotteryDialogFragment;
import com.solmerel.xjzpxun.dialog.NetworkChoiceFragment;
import com.solmerel.xjzpxun.dialog.VoteDialogFragment;
import com.solmerel.xjzpxun.dialog.VoteResultDialogFragment;
import com.solmerel.xjzpxun.dialog.VoteSuccessDialogFragment;
import com.solmerel.xjzpxun.event.OnSoftKeyboardListener;
import com.solmerel.xjzpxun.fragment.ChatFragment;
import com.solmerel.xjzpxun.fragment.NoticeFragment;
import com.solmerel.xjzpxun.fragment.QuestionFragment;
import com.solmerel.xjzpxun.interfaces.IDispatchChatMessage;
import com.solmerel.xjzpxun.interfaces.IDispatchNotice;
import com.solmerel.xjzpxun.interfaces.IDispatchQuestion;
import com.solmerel.xjzpxun.receiver.HtSystemBroadcastReceiver;
import com.solmerel.xjzpxun.utils.DanmakuFlameUtil;
import com.solmerel.xjzpxun.utils.DimensionUtils;
import com.solmerel.xjzpxun.utils.ScreenSwitchUtils;
import com.solmerel.xjzpxun.utils.SharedPreferencesUtil;
import com.solmerel.xjzpxun.utils.ShowAlertUtils;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.utils.Utils;
import com.solmerel.xjzpxun.utils.VipUserCache;
import com.solmerel.xjzpxun.view.FullScreenInputBarView;
import com.solmerel.xjzpxun.view.InputBarView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

import okhttp3.Call;

/**
 * Implements the SDK listener interfaces directly, so each callback below is invoked on this
 * instance once initEvent has registered it.
 */
public class LiveNativeActivity extends BasicHtActivity implements LiveInListener, HtDispatchQuestionListener,
        HtDispatchRoomMemberNumListener, HtDispatchChatMessageListener, HtDispatchFlowerListener,
        HtDispatchNoticeListener, HtDispatchRollAnnounceListener, HtSystemBroadcastReceiver.SystemMessageReceiver,
        VideoConnectListener, HtLotteryListener, HtVoteListener, View.OnTouchListener, ErrorEvent.OnErrorListener {

    /**
     * ViewPager page indices; they match because initViewPager adds the chat, question and notice
     * fragments in this order.
     */
    private final int CHAT_TAB = 0;
    private final int QUESTION_TAB = 1;
    private final int NOTIFY_TAB = 2;
    /**
     * Compared with the state string from the net-speed checker to decide when to show the
     * bad-network tip.
     */
    private final String POOR_STATE = "POOR";
    private final String TAG = LiveNativeActivity.class.getName();
    /**
     * Milliseconds of roll animation per pixel of the roll strip's width; a 720 px strip gives a
     * 3600 ms pass.
     */
    private final int SPEED = 5;
    @Bind(R.id.chat_tab)
    TextView chatTab;
    @Bind(R.id.question_tab)
    TextView questionTab;
    @Bind(R.id.notice_tab)
    TextView noticeTab;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.chat_tab_layout)
    RelativeLayout chatTabLayout;
    @Bind(R.id.question_tab_layout)
    RelativeLayout questionTabLayout;
    @Bind(R.id.notice_tab_layout)
    RelativeLayout noticeTabLayout;
    @Bind(R.id.chat_red_dot)
    ImageView chatRedDot;
    @Bind(R.id.question_red_dot)
    ImageView questionRedDot;
    @Bind(R.id.notice_red_dot)
    ImageView noticeRedDot;
    @Bind(R.id.change_tip)
    TextView changeTip;
    @Bind(R.id.operation_btn_container)
    RelativeLayout operationContainer;
    @Bind(R.id.fullScreen_openInput_container)
    RelativeLayout fullOperationContainer;
    @Bind(R.id.video_visibility_iv)
    ImageView videoVisibleIv;
    @Bind(R.id.title_bar)
    RelativeLayout titlebarContainer;
    @Bind(R.id.danmaku_view)
    DanmakuView danmakuView;
    @Bind(R.id.iv_danmu_switch)
    ImageView ivDanmuSwitch;

    @Bind(R.id.iv_chat)
    ImageView ivChat;
    @Bind(R.id.iv_ask)
    ImageView ivAsk;
    @Bind(R.id.iv_broadcast)
    ImageView ivBroadcast;

    @Bind(R.id.network_choice_iv)
    ImageView ivNetWorkChoice;

    /**
     * Set once the rolling bar has been inflated and attached, so later announcements reuse the
     * same views.
     */
    boolean isInitRollingLayout = false;
    /**
     * Set in finish so that an onLiveStart arriving while the activity is closing is ignored.
     */
    boolean isFinish = false;
    private RoomInfo roomInfo;
    private String courseId;
    private String userId;
    private String phoneNum;

    private String token;
    private Context mContext;
    private NetworkChoiceFragment networkChoiceFragment;
    private android.os.Handler handler;
    private DanmakuFlameUtil danmakuFlameUtil;


    private List<Fragment> fragmentList;
    private ChatFragment chatFragment;
    private QuestionFragment questionFragment;
    private NoticeFragment noticeFragment;
    private IDispatchChatMessage dispatchChatMessage;
    private IDispatchQuestion dispatchQuestion;
    private IDispatchNotice dispatchNotice;
    /**
     * Backing lists handed to the chat and question fragments when they are created.
     */
    private ArrayList<HtBaseMessageEntity> chatMessageEntityList = new ArrayList<>();
    private ArrayList<QuestionEntity> questionEntitiesList = new ArrayList<>();
    /**
     * Calls back receiverSystemMessage; it is registered only between onResume and onPause.
     */
    private HtSystemBroadcastReceiver htSystemBroadcastReceiver = new HtSystemBroadcastReceiver(this);
    private long startTime;  // 开始播放时间

    /**
     * Tracks whether the SDK has swapped the video and PPT containers. Every exchangeVideoAndPpt
     * call in this class flips it, which keeps it in step with the swapped state.
     */
    private boolean isExchangeViewContainer = false;

    private Resources res;

    @Bind(R.id.inputEdt_layout)
    InputBarView inputEdtLayout;
    @Bind(R.id.ll_input_fullScreen)
    FullScreenInputBarView fullScreenInputBarViewClose;
    @Bind(R.id.ll_input_fullScreen_open)
    FullScreenInputBarView fullScreenInputBarViewOpen;
    @Bind(R.id.ll_bottom_menu)
    LinearLayout llBottomMenu;
    @Bind(R.id.guide_layout)
    ViewGroup guideLayout;
    @Bind(R.id.cb_guide_tip)
    CheckBox cbGuideTip;
    /**
     * Last selected page; it starts at CHAT_TAB to match the tab state applied in initView.
     */
    private int oldPager = CHAT_TAB;
    @Bind(R.id.mongolia_layer)
    FrameLayout mongoliaLayer;
    private CountDownTimer rollAnnounceTimer;
    private TextView rollContentHolder;
    private LinearLayout roll;
    private LinearLayout rollLayout;
    private boolean isLiveStart = false;
    private RollEntity rollEntity = null;
    private PopupWindow badNetPopupWindow;
    /**
     * Read from preferences in init. When true, the guide overlay is shown and auto rotation stays
     * off until the guide is dismissed.
     */
    private boolean isNeedToGuide = true;
    /**
     * Time of the last single tap on the PPT area, used to detect a double tap.
     */
    private long preClickTime = 0;
    // 尚未展示的非本人提问
    private List<QuestionEntity> notAnswerQuestions = new ArrayList<>();

    /**
     * 滚动公告点击：打开链接或关闭公告条
     */
    private View.OnClickListener rollClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.roll_layout:
                    // Only a non-empty link starts a view intent, so with an empty link a tap on
                    // the bar does nothing. rollEntity is set whenever the bar is visible, because
                    // receiveRollAnnounce stores it before showing the bar.
                    if (!TextUtils.isEmpty(rollEntity.getLink())) {
                        Uri uri = Uri.parse(rollEntity.getLink());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                    break;
                case R.id.stop_roll:
                    // Closing only hides the bar; the animation and any dismiss timer are left as
                    // they are.
                    rollLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: init reads the intent and preferences that initView uses, and
        // initView creates the fragments and views that initEvent attaches listeners to.
        init();
        initView();
        initEvent();
        // A missing price extra defaults to 0, so the course is then treated as free and added to
        // the user's courses.
        float price = getIntent().getFloatExtra("price", 0);
        if (price == 0) {
            addMyCourse();
        }

        // Start of the viewing session, later passed to the study-time and integral uploads in
        // onPause.
        startTime = System.currentTimeMillis();
    }

    private void init() {
        mContext = this;
        userId = VipUserCache.getUserId(mContext);
        VipUserCache.getNickName(mContext);
        phoneNum = VipUserCache.getPhone(mContext);
        courseId = getIntent().getStringExtra("courseId");
        token = getIntent().getStringExtra("access_token");

        res = getResources();
        handler = new android.os.Handler();

        isNeedToGuide = SharedPreferencesUtil.getBoolean(this, SharedPreferencesUtil.SP_LIVEROOM_GUIDE);
        // Auto rotation stays off while the guide overlay is to be shown, so the screen cannot
        // rotate under it.
        ScreenSwitchUtils.getInstance(this).isOpenSwitchAuto(!isNeedToGuide);
    }

    /**
     * 免费课加入我的课程
     */
    private void addMyCourse() {
        // The GET runs with no follow-up: both callbacks are empty, so the screen continues the
        // same way whether it succeeds or fails.
        OkHttpUtils
                .get()
                .url(String.format(Constants.Add_Free_Course, userId, courseId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }

    private void initView() {
        setContentView(R.layout.playing_activity_layout);
        // Binding must follow setContentView, since every required view is looked up in the layout
        // that was just set.
        ButterKnife.bind(this);
        if (DimensionUtils.isPad(this)) {
            guideLayout.setBackgroundResource(R.mipmap.guide_ipad);
        } else {
            guideLayout.setBackgroundResource(R.mipmap.guide_mobile);
        }

        guideLayout.setVisibility(isNeedToGuide ? View.VISIBLE : View.GONE);
        // The danmaku switch's selected state is the on/off flag that onClick toggles; it starts
        // off, matching the hidden danmaku view.
        ivDanmuSwitch.setSelected(false);
        if (vgInputLayout != null) {
            vgInputLayout.setVisibility(View.VISIBLE);
        }

        //初始化ViewPager，默认显示聊天列表
        changeTabStatus(CHAT_TAB);
        initViewPager();

        if (videoViewContainer != null) {
            videoViewContainer.setOnTouchListener(this);
        }
        // The video container starts hidden and is shown when the SDK reports a camera video or
        // the user toggles it.
        hideVideoContainer();

        danmakuFlameUtil = new DanmakuFlameUtil(danmakuView);
        danmakuFlameUtil.hide();

        // The SDK is given the containers it draws into, so these views must exist before this
        // call.
        HtSdk.getInstance().init(pptContainer, videoViewContainer, 2, token);
        HtSdk.getInstance().setDesktopVideoContainer(desktopVideoContainer);

        // Brought to the front so the controls and the title bar sit above their sibling views.
        operationContainer.bringToFront();
        titlebarContainer.bringToFront();
        hideTitleBar();

        // Builds the bad-network popup here so that it exists before the net checker can report a
        // poor state.
        initPopWindow();
    }


    private void initEvent() {
        HtSdk.getInstance().setHtSdkListener(this);
        HtSdk.getInstance().setVideoConnectListener(this);
        HtSdk.getInstance().setHtDispatchChatMessageListener(this);
        HtSdk.getInstance().setHtDispatchNoticeListener(this);
        HtSdk.getInstance().setHtDispatchQuestionListener(this);

        HtSdk.getInstance().setHtDispatchRollAnnounceListener(this);
        HtSdk.getInstance().setHtDispatchRoomMemberNumListener(this);
        HtSdk.getInstance().setHtDispatchFlowerListener(this);
        HtSdk.getInstance().setHtLotteryListener(this);
        HtSdk.getInstance().setHtVoteListener(this);
        HtSdk.getInstance().setOnVideoChangeListener(new OnPlayVideoChangeLister());
        HtSdk.getInstance().setOnErrorListener(this);

        // Runs updateLayout once after the first layout pass, when view sizes are known, and then
        // removes itself so later layouts do not repeat it.
        vgInputLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateLayout();
                vgInputLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // Chat messages are echoed as danmaku only while the danmaku view is shown.
        chatFragment.setOnChatOperationListener(new ChatFragment.OnChatOperationListener() {
            @Override
            public void appendNewChatMes(SpannableString msg) {
                if (danmakuFlameUtil.isShown()) {
                    danmakuFlameUtil.addDanmaku(msg, false);
                }
            }

            @Override
            public void jumpToQuestionPage() {
                viewPager.setCurrentItem(QUESTION_TAB);
            }
        });

        // Ticking the box saves false, so the guide is skipped on the next entry; unticking saves
        // true.
        cbGuideTip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.saveBoolean(getApplication(), SharedPreferencesUtil.SP_LIVEROOM_GUIDE,
                        !isChecked);
            }
        });

        // While the full-screen bar's keyboard is up, input moves to the open bar and the video is
        // lifted above it; when the keyboard closes, both are reversed.
        fullScreenInputBarViewClose.setOnKeyboardListener(new OnSoftKeyboardListener() {
            @Override
            public void onSoftKeyboardOpened() {
                fullScreenInputOpen();
                adaptVideoPosition(fullScreenInputBarViewOpen);
            }

            @Override
            public void onSoftKeyboardClosed() {
                fullScreenInputClose();
                resumeVideoPosition();
            }
        });

        inputEdtLayout.setOnKeyboardListener(new OnSoftKeyboardListener() {
            @Override
            public void onSoftKeyboardOpened() {
                adaptVideoPosition(inputEdtLayout);
            }

            // Closing the normal bar's keyboard also leaves full-screen input mode if it is still
            // showing.
            @Override
            public void onSoftKeyboardClosed() {
                resumeVideoPosition();
                if (fullOperationContainer.getVisibility() == View.VISIBLE) {
                    fullScreenInputClose();
                }
            }
        });
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // LinkedList keeps insertion order, which fixes each fragment's page index.
        fragmentList = new LinkedList<>();
        createChatFragment();
        createQuestionFragment();
        createNoticeFragment();
        FragmentListAdapter fragmentListAdapter = new FragmentListAdapter(this, fragmentList);
        viewPager.setAdapter(fragmentListAdapter);
        // A limit of 3 with three pages keeps every page attached while another one is shown.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void createChatFragment() {
        chatFragment = ChatFragment.create(chatMessageEntityList);
        // The fragment is also stored as the chat dispatch interface, so receiveChatMessage and
        // system messages reach it directly.
        dispatchChatMessage = chatFragment;
        fragmentList.add(chatFragment);
    }

    private void createQuestionFragment() {
        questionFragment = QuestionFragment.create(questionEntitiesList);
        dispatchQuestion = questionFragment;
        fragmentList.add(questionFragment);
    }

    private void createNoticeFragment() {
        noticeFragment = new NoticeFragment();
        dispatchNotice = noticeFragment;
        fragmentList.add(noticeFragment);
    }

    /**
     * One handler for all clickable ids, dispatched by view id.
     */
    @OnClick({R.id.btn_guide_start, R.id.network_choice_iv, R.id.iv_danmu_switch, R.id.fullScreen_iv, R.id.iv_go_back,
            R.id.video_visibility_iv, R.id.exchange, R.id.iv_refresh, R.id.ppt_Layout, R.id.chat_tab_layout,
            R.id.question_tab_layout, R.id.notice_tab_layout})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_guide_start:
                guideLayout.setVisibility(View.GONE);
                ScreenSwitchUtils.getInstance(this).isOpenSwitchAuto(true);
                break;
            case R.id.network_choice_iv:
                showNetworkChoiceDialog();
                break;
            case R.id.iv_danmu_switch:
                // The old state is read before it is flipped: unselected means off, so the tap
                // turns the danmaku on.
                boolean selected = ivDanmuSwitch.isSelected();
                ivDanmuSwitch.setSelected(!selected);
                if (!selected) {
                    danmakuFlameUtil.show();
                } else {
                    danmakuFlameUtil.hide();
                }
                break;
            case R.id.fullScreen_iv:
                switchFullScreen();
                break;
            case R.id.iv_go_back:
                gobackAction();
                break;
            case R.id.video_visibility_iv:
                onVideoVisible();
                break;
            case R.id.exchange:
                // Swapping is allowed only while video is shown. Each swap flips the flag so that
                // onVideoVisible and onLiveStop can swap back.
                if (HtSdk.getInstance().isVideoShow()) {
                    HtSdk.getInstance().exchangeVideoAndPpt();
                    isExchangeViewContainer = !isExchangeViewContainer;
                }
                break;
            case R.id.iv_refresh:
                HtSdk.getInstance().reload();
                break;
            case R.id.ppt_Layout:
                // Any tap on the PPT area hides the keyboard.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // 判断是否双击
                if (System.currentTimeMillis() - preClickTime < 300) {
                    // Taps less than 300 ms apart count as a double tap. With a first tap at 1000
                    // ms and a second at 1200 ms, 200 < 300, so full screen is toggled. The time
                    // is recorded only on single taps, so a third tap within 300 ms of the first
                    // also toggles full screen.
                    switchFullScreen();
                } else {
                    // A single tap records its time and toggles the title bar.
                    preClickTime = System.currentTimeMillis();
                    if (isTitleBarShow) {
                        hideTitleBar();
                    } else {
                        showTitleBar();
                    }
                }
                break;
            case R.id.chat_tab_layout:
                // Tab clicks only move the pager; tab styling and red dots are handled in
                // pageChanged through the page listener.
                viewPager.setCurrentItem(CHAT_TAB);
                break;
            case R.id.question_tab_layout:
                viewPager.setCurrentItem(QUESTION_TAB);
                break;
            case R.id.notice_tab_layout:
                viewPager.setCurrentItem(NOTIFY_TAB);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the tab-bar height in pixels, read from the dimension resource.
     */
    @Override
    public int getVideoYOffset() {
        return (int) getResources().getDimension(R.dimen.tab_height);
    }

    // 视频位置随输入出现而上升
    private boolean isAdapt;
    /**
     * Window position of the video container saved before it was lifted and restored by
     * resumeVideoPosition; isAdapt records whether a lift is in effect.
     */
    private int videoX;
    private int videoY;

    /**
     * Moves the video up so that its bottom meets the top of the given input bar, but only when
     * the two would otherwise overlap. Example: video at y = 400 with height 300 and a bar at y =
     * 600 give 600 - 300 = 300 < 400, so the video moves to 300. A bar at y = 800 gives 500, and
     * nothing moves.
     */
    public void adaptVideoPosition(ViewGroup viewGroup) {
        int[] location = new int[2];
        videoViewContainer.getLocationInWindow(location);
        videoY = location[1];
        videoX = location[0];
        viewGroup.getLocationInWindow(location);
        int inputY = location[1] - videoViewContainer.getHeight();
        if (inputY < videoY) {
            setViewXY(videoViewContainer, videoX, inputY);
            isAdapt = true;
        }
    }

    /**
     * Restores the position only if a lift happened, so a close without a prior lift leaves the
     * video where it is.
     */
    public void resumeVideoPosition() {
        if (isAdapt) {
            setViewXY(videoViewContainer, videoX, videoY);
            isAdapt = false;
        }
    }

    /**
     * Resets both input bars after the base class handles the layout change.
     */
    @Override
    public void layoutChanged() {
        super.layoutChanged();
        inputEdtLayout.reset();
        fullScreenInputBarViewClose.reset();
    }

    /**
     * The popup is dismissed because its offset was computed for the old orientation. Outside full
     * screen, the input bar is synced with the current page.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (badNetPopupWindow != null && badNetPopupWindow.isShowing()) {
            badNetPopupWindow.dismiss();
        }
        if (!ScreenSwitchUtils.getInstance(this).isFullScreen()) {
            inputEdtLayout.updateCurrentItem(viewPager.getCurrentItem());
        }
    }

    /**
     * 点击全屏控制，控制全屏切换
     */
    public void switchFullScreen() {
        onFullScreenChange();
        // The full-screen state is read after a 100 ms delay so that the change made by
        // onFullScreenChange is in effect. In full screen the input bar is hidden; otherwise it is
        // restored for the current page.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ScreenSwitchUtils.getInstance(LiveNativeActivity.this).isFullScreen()) {
                    inputEdtLayout.setVisibility(View.GONE);
                } else {
                    inputEdtLayout.updateCurrentItem(viewPager.getCurrentItem());
                }
            }
        }, 100);
    }

    @Override
    public void showFullScreenInput(boolean isShow) {
        super.showFullScreenInput(isShow);
        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        fullScreenInputBarViewClose.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 控制器，视频显示／隐藏
     */
    private int currentMode;

    /**
     * Toggles the video only after the live stream has started and outside desktop mode; the mode
     * is stored in currentMode by the video listener. If the video has been swapped into the PPT
     * area, it is swapped back first, so hiding the container hides the video rather than the
     * slides.
     */
    private void onVideoVisible() {
        if (isLiveStart && currentMode != VideoModeType.DESKTOP_MODE) {
            if (HtSdk.getInstance().isVideoShow()) {
                if (isExchangeViewContainer) {
                    HtSdk.getInstance().exchangeVideoAndPpt();
                    isExchangeViewContainer = !isExchangeViewContainer;
                }
                HtSdk.getInstance().hideVideo();
                hideVideoContainer();
            } else {
                HtSdk.getInstance().showVideo();
                showVideoContainer();
            }
            // Sensor-driven landscape that is not full screen is laid out in code, so the layout
            // is recomputed after the visibility change.
            if (ScreenSwitchUtils.getInstance(this).isSensorNotFullLandScreen()) {
                updateLayout();
            }
        }
    }


    /**
     * Moves the draft text from the closed bar to the open one and clears the closed bar, so the
     * text lives in one place. The dim layer and the container swap mark input mode.
     */
    public void fullScreenInputOpen() {
        mongoliaLayer.setBackgroundColor(Color.parseColor("#80000000"));
        llBottomMenu.setVisibility(View.GONE);
        fullOperationContainer.setVisibility(View.VISIBLE);
        operationContainer.setVisibility(View.GONE);
        fullOperationContainer.requestFocus();
        fullOperationContainer.setFocusable(true);
        fullScreenInputBarViewOpen.setText(fullScreenInputBarViewClose.getText());
        fullScreenInputBarViewClose.setText("");
    }

    /**
     * Reverses fullScreenInputOpen and moves the draft back; the bottom menu returns 100 ms later.
     */
    public void fullScreenInputClose() {
        mongoliaLayer.setBackgroundColor(getResources().getColor(R.color.transparent));
        fullOperationContainer.setVisibility(View.INVISIBLE);
        operationContainer.setVisibility(View.VISIBLE);
        fullScreenInputBarViewClose.setText(fullScreenInputBarViewOpen.getText());
        fullScreenInputBarViewOpen.setText("");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                llBottomMenu.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    private void hideVideoContainer() {
        // The null check covers calls made before a video container exists; the eye icon's
        // selected state mirrors the visibility.
        if (videoViewContainer != null) {
            videoViewContainer.setVisibility(View.INVISIBLE);
            videoVisibleIv.setSelected(false);
        }
    }

    private void showVideoContainer() {
        if (videoViewContainer != null) {
            videoViewContainer.setVisibility(View.VISIBLE);
            videoVisibleIv.setSelected(true);
        }
    }

    @Override
    void showController() {
        titlebarContainer.setVisibility(View.VISIBLE);
        operationContainer.setVisibility(View.VISIBLE);
    }

    @Override
    void hideController() {
        // Guarded against calls made before binding. It also closes the bad-network tip, which is
        // anchored to a control that is being hidden.
        if (titlebarContainer != null) {
            titlebarContainer.setVisibility(View.GONE);
            operationContainer.setVisibility(View.GONE);
            if(badNetPopupWindow!=null && badNetPopupWindow.isShowing()){
                badNetPopupWindow.dismiss();
            }
        }
    }

    /**
     * Selects exactly one tab's layout and icon and colours its label blue, while the other two
     * labels turn white.
     */
    private void changeTabStatus(int position) {
        chatTabLayout.setSelected(position == CHAT_TAB);
        ivChat.setSelected(position == CHAT_TAB);
        chatTab.setTextColor(position == CHAT_TAB ? res.getColor(R.color.tab_text_blue) : res.getColor(R.color.white));

        questionTabLayout.setSelected(position == QUESTION_TAB);
        ivAsk.setSelected(position == QUESTION_TAB);
        questionTab.setTextColor(position == QUESTION_TAB ? res.getColor(R.color.tab_text_blue) : res.getColor(R.color.white));
        noticeTabLayout.setSelected(position == NOTIFY_TAB);
        ivBroadcast.setSelected(position == NOTIFY_TAB);
        noticeTab.setTextColor(position == NOTIFY_TAB ? res.getColor(R.color.tab_text_blue) : res.getColor(R.color.white));
    }

    public void pageChanged(int position) {
        // Reselecting the current page does nothing; otherwise the input bar, the tab styling and
        // the red dot follow the new page.
        if (isSelectOtherPager(position)) {
            inputEdtLayout.updateCurrentItem(position);
            changeTabStatus(position);
            switch (position) {
                case CHAT_TAB:
                    if (chatRedDot.getVisibility() == View.VISIBLE) {
                        chatRedDot.setVisibility(View.INVISIBLE);
                    }
                    if (chatFragment == null) {
                        createChatFragment();
                    }
                    oldPager = CHAT_TAB;
                    break;
                case QUESTION_TAB:
                    if (questionRedDot.getVisibility() == View.VISIBLE) {
                        questionRedDot.setVisibility(View.INVISIBLE);
                    }
                    if (questionFragment == null) {
                        createQuestionFragment();
                    }

                    // Moving to the question page clears the reply tip on the chat page.
                    if (chatFragment != null) {
                        chatFragment.showReplyTip(false);
                    }
                    oldPager = QUESTION_TAB;
                    break;
                case NOTIFY_TAB:
                    if (noticeRedDot.getVisibility() == View.VISIBLE) {
                        noticeRedDot.setVisibility(View.INVISIBLE);
                    }
                    if (noticeFragment == null) {
                        createNoticeFragment();
                    }
                    oldPager = NOTIFY_TAB;
                    break;
            }
        }
    }

    private boolean isSelectOtherPager(int selectPager) {
        // Compares against oldPager, which each case of pageChanged updates.
        return oldPager != selectPager;
    }

    @Override
    public void onLaunch() {
        // Room info is first read here and is also used by receiveQuestion to compare user ids;
        // the initial all-chat mute state comes from it.
        roomInfo = HtSdk.getInstance().getRoomInfo();
        switchAllChatStatus(roomInfo.getDisableall());
        showTitleBar();
    }

    @Override
    public void onInitFail(String msg) {
        Log.d(TAG, "onInitFail: " + msg);
    }

    @Deprecated
    @Override
    public void onVideoStart() {

    }

    @Deprecated
    @Override
    public void onVideoStop() {

    }

    @Override
    public void onLiveStart() {
        // Skipped once finish has run.
        if (isFinish) {
            return;
        }
        isLiveStart = true;
        // Net-speed checks run only while the stream is live; onLiveStop and onStop stop them.
        startCheckNetStatus();
        roomInfo = HtSdk.getInstance().getRoomInfo();
        if (roomInfo != null) {
            // 展示公告
            if (roomInfo.getNoticeEntity() != null) {
                dispatchNotice.getNotice(roomInfo.getNoticeEntity());
                // A red dot marks the notice tab unless that tab is on screen.
                if (viewPager.getCurrentItem() != NOTIFY_TAB) {
                    noticeRedDot.setVisibility(View.VISIBLE);
                }
            }
            // 展示滚动公告
            if (roomInfo.getRollEntity() != null) {
                receiveRollAnnounce(roomInfo.getRollEntity());
            }
        }
    }

    @Override
    public void onLiveStop() {
        // Ending the stream stops the net checks and hides the rolling bar if a dismiss timer
        // exists. It also resets the chosen line to the first item and swaps the video back into
        // its container if needed.
        isLiveStart = false;
        stopCheckNetStatus();
        if (rollAnnounceTimer != null) {
            rollAnnounceTimer.cancel();
            if (rollLayout != null) {
                rollLayout.setVisibility(View.GONE);
            }
        }
        resetNetworkItem(0);
        if (isExchangeViewContainer) {
            HtSdk.getInstance().exchangeVideoAndPpt();
            isExchangeViewContainer = !isExchangeViewContainer;
            hideVideoContainer();
        }

    }

    @Override
    public void onConnectNetFail() {
        showConnectFailDialog();
    }

    /**
     * 初始化滚动公告布局
     */
    private void initRollinglayout() {
        // Inflated without a root, so the layout params are set by hand; the bottom-alignment rule
        // only takes effect under a RelativeLayout parent.
        View view = LayoutInflater.from(this).inflate(R.layout.rolling_layout, null);
        rollLayout = view.findViewById(R.id.roll_layout);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rollLayout.setLayoutParams(lp);
        roll = view.findViewById(R.id.roll);
        rollContentHolder = view.findViewById(R.id.roll_inner_tv);
        ImageView stopRollIv = view.findViewById(R.id.stop_roll);

        stopRollIv.setOnClickListener(rollClick);
        rollLayout.setOnClickListener(rollClick);
        if (pptLayout != null) {
            // Removing before adding keeps the bar from being added twice to the PPT layout.
            pptLayout.removeView(rollLayout);
            pptLayout.addView(rollLayout);
        }
        // 只进行一次初始化
        isInitRollingLayout = true;
    }


    private void initRollAnnounce(RollEntity roll) {
        // A null entity is ignored and the previous one is kept.
        if (roll != null) {
            rollEntity = roll;
        }
    }

    /**
     * 展示滚动公告
     */
    private void showRollAnnounce() {

        if (rollEntity != null && !TextUtils.isEmpty(rollEntity.getContent())) {
            rollContentHolder.setText(rollEntity.getContent());
            // Posted so that the strip and the text have been measured. The text slides from the
            // strip's right edge (x = strip width) to minus its own width, which is fully off the
            // left edge, and repeats forever. Example: a 720 px strip gives 720 * 5 = 3600 ms per
            // pass.
            rollContentHolder.post(new Runnable() {
                @Override
                public void run() {
                    TranslateAnimation translateAnimation = new TranslateAnimation(roll.getWidth(), -rollContentHolder.getWidth(), 0, 0);
                    translateAnimation.setInterpolator(new LinearInterpolator());
                    translateAnimation.setDuration(roll.getWidth() * SPEED);
                    translateAnimation.setRepeatCount(Animation.INFINITE);
                    translateAnimation.setRepeatMode(Animation.RESTART);
                    rollContentHolder.startAnimation(translateAnimation);

                    // The duration string is in seconds and is parsed as a long. A null duration
                    // leaves the bar up until it is closed or the stream stops.
                    if (rollEntity.getDuration() != null) {
                        autoDismissRollAnnounceBar(Long.parseLong(rollEntity.getDuration()));
                    }
                }
            });
        }
    }

    /**
     * 提示条自动消失
     *
     * @param duration
     */
    private void autoDismissRollAnnounceBar(long duration) {
        // Any running timer is cancelled, so only the latest announcement's duration applies.
        if (rollAnnounceTimer != null) {
            rollAnnounceTimer.cancel();
        }
        // The interval equals the total, so only onFinish matters: "30" gives 30000 ms, after
        // which the bar hides and its animation stops.
        rollAnnounceTimer = new CountDownTimer(duration * 1000, duration * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (rollLayout != null) {
                    rollLayout.setVisibility(View.GONE);
                    rollContentHolder.clearAnimation();
                    rollAnnounceTimer = null;
                }
            }
        };
        rollAnnounceTimer.start();
    }

    @Override
    public void memberForceout() {
        String reason = getResources().getString(R.string.member_forceout);
        memberOut(reason);
    }

    @Override
    public void memberKick() {
        String reason = getResources().getString(R.string.member_kick);
        memberOut(reason);
    }

    /**
     * 提示用户被踢或被转出
     *
     * @param reason 提示语
     */
    private void memberOut(String reason) {
        // Not cancelable, so back or outside taps cannot close it; the only button finishes the
        // activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(reason);
        builder.setTitle(R.string.tips);
        builder.setPositiveButton(R.string.goback, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        AlertDialog memberKick = builder.create();
        memberKick.setCancelable(false);
        memberKick.show();
    }


    @Override
    public void receiveChatMessage(ChatEntity chatMessageEntity) {
        // The message goes to the chat fragment, and the chat tab then gets a red dot if another
        // page is shown.
        dispatchChatMessage.getChatMessage(chatMessageEntity);
        showNewChatMsg();
    }

    private void showNewChatMsg() {
        if (viewPager.getCurrentItem() != CHAT_TAB) {
            chatRedDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides whether a question is shown now or held. Answered questions and the user's own
     * questions are shown at once. For all others, an sn of "-1" or "0" first releases the newest
     * held question with the same qid and then shows this one. A role of admin or spadmin is shown
     * directly, and anything else is held in notAnswerQuestions. The user match compares the
     * room's xid with the question's xid as a string.
     */
    @Override
    public void receiveQuestion(QuestionEntity questionEntity) {
        if (questionEntity != null) {

            //未回答且非当前用户的问题
            if (!questionEntity.isHasAnswer() && !roomInfo.getUser().getXid().equals(questionEntity.getXid() + "")) {
                String sn = questionEntity.getSn();
                //sn为-1或0时，先展示暂存的同qid问题
                if (sn.equals("-1") || sn.equals("0")) {
                    int size = notAnswerQuestions.size();
                    String qid = questionEntity.getQid();
                    // Searches from the newest held entry and releases only the first match.
                    for (int i = size - 1; i >= 0; i--) {
                        if (notAnswerQuestions.get(i).getQid().equals(qid)) {
                            dispatchQuestion.getQuestion(notAnswerQuestions.get(i));
                            notAnswerQuestions.remove(i);
                            break;
                        }
                    }
                    dispatchQuestion.getQuestion(questionEntity);
                    showNewQuestion(questionEntity);
                } else if (questionEntity.getRole().equals("admin") || questionEntity.getRole().equals("spadmin")) {
                    //role为admin或spadmin时直接展示
                    dispatchQuestion.getQuestion(questionEntity);
                    showNewQuestion(questionEntity);
                } else {
                    //未回答的非本人发的问题,role非admin或spadmin放入未回答列表中
                    notAnswerQuestions.add(questionEntity);
                }
            } else {
                //已回答的和当前用户的问题
                dispatchQuestion.getQuestion(questionEntity);
                showNewQuestion(questionEntity);
            }
        }
    }

    private void showNewQuestion(QuestionEntity questionEntity) {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem != QUESTION_TAB) {
            questionRedDot.setVisibility(View.VISIBLE);
        }

        // On the chat page, a question whose questionXid belongs to the current user raises the
        // reply tip in chat.
        if (currentItem == CHAT_TAB && roomInfo.getUser().getXid().equals(questionEntity.getQuestionXid() + "")) {
            chatFragment.showReplyTip(true);
        }

    }

    @Override
    public void receiveNotice(NoticeEntity noticeEntity) {
        // Notices with empty content are dropped, and no red dot is shown for them.
        if (!TextUtils.isEmpty(noticeEntity.getContent())) {
            dispatchNotice.getNotice(noticeEntity);
            if (viewPager.getCurrentItem() != NOTIFY_TAB) {
                noticeRedDot.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void receiveRollAnnounce(RollEntity rollEntity) {
        if (rollEntity != null) {
            // The rolling bar is built on first use only.
            if (!isInitRollingLayout) {
                initRollinglayout();
            }
            initRollAnnounce(rollEntity);
            rollLayout.setVisibility(View.VISIBLE);
            showRollAnnounce();
        }
    }

    @Override
    public void updateMemberTotal(int total) {

    }

    /**
     * The type extras match the action suffixes registered in onResume. Each type is turned into a
     * chat entry, so showNewChatMsg follows any message.
     */
    @Override
    public void receiverSystemMessage(Intent intent) {
        if (intent != null) {
            String type = intent.getStringExtra("type");
            Parcelable parcelable = intent.getParcelableExtra("msg");
            switch (type) {
                case "broadcast": //广播
                    HtSystemBroadcastEntity entity = (HtSystemBroadcastEntity) parcelable;
                    receiveHtSystemBroadcast(entity);
                    break;
                case "lottery:stop": //抽奖的结果
                    HtLotteryStopSystemEntity stopEntity = (HtLotteryStopSystemEntity) parcelable;
                    receiverHtSystemLotteryResult(stopEntity);
                    break;
                case "vote:pub"://投票的结果
                    HtVoteSystemEntity voteSystemEntity = (HtVoteSystemEntity) parcelable;
                    receiverHtSystemVoteResult(voteSystemEntity);
                    break;
                case "vote:new": //投票的公告
                    voteSystemEntity = (HtVoteSystemEntity) parcelable;
                    receiverHtSystemVote(voteSystemEntity);
                    break;
                case "chat:disable:all":
                    HtShutUpSystemEntity shutUpSystemEntity = (HtShutUpSystemEntity) parcelable;
                    receiverHtSystemShutUpResult(shutUpSystemEntity);
                    break;
            }
            showNewChatMsg();
        }

    }

    /**
     * 接收系统公告
     *
     * @param entity receiveHtSystemBroadcast
     */
    private void receiveHtSystemBroadcast(HtSystemBroadcastEntity entity) {

        ChatEntity chatEntity = new ChatEntity();
        String prefix = getResources().getString(R.string.public_broadcast);
        // The broadcast text is prefixed with the public-broadcast label.
        chatEntity.setMsg(prefix + entity.getMessage());
        chatEntity.setRole(entity.getRole());
        chatEntity.setTime(entity.getTime());
        dispatchChatMessage.getChatMessage(chatEntity);
    }

    /**
     * 接收系统的抽奖结果
     *
     * @param entity receiverHtSystemLotteryResult
     */
    private void receiverHtSystemLotteryResult(HtLotteryStopSystemEntity entity) {
        ChatEntity chatEntity = new ChatEntity();
        String notify = getResources().getString(R.string.ht_notify);
        // The format string takes the launcher's name first and then the winner's nickname.
        chatEntity.setMsg(String.format(notify, entity.getLaunchName(), entity.getNickname()));
        chatEntity.setRole(entity.getRole());
        chatEntity.setTime(entity.getTime());
        dispatchChatMessage.getChatMessage(chatEntity);
    }

    /**
     * 接收投票的结果
     *
     * @param voteSystemEntity 系统投票结果
     */
    private void receiverHtSystemVoteResult(HtVoteSystemEntity voteSystemEntity) {
        String notify = getResources().getString(R.string.ht_vote_result_notify);
        voteSystemEntity.setContent(String.format(notify, voteSystemEntity.getNickname(), voteSystemEntity.getTime()));
        // The role is set to a fixed marker that separates vote-result entries from the new-vote
        // entries built below.
        voteSystemEntity.setRole("system_vote_result");
        dispatchChatMessage.getChatMessage(voteSystemEntity);
    }

    /**
     * 接收系统的投票公告
     *
     * @param voteSystemEntity 系统投票
     */
    private void receiverHtSystemVote(HtVoteSystemEntity voteSystemEntity) {
        String notify = getResources().getString(R.string.ht_vote_new_notify);
        voteSystemEntity.setContent(String.format(notify, voteSystemEntity.getNickname(), voteSystemEntity.getTime()));
        voteSystemEntity.setRole("system_vote_new");
        dispatchChatMessage.getChatMessage(voteSystemEntity);
    }

    /**
     * 接收系统的全体禁言公告
     *
     * @param shutUpSystemEntity 禁言实体
     */
    private void receiverHtSystemShutUpResult(HtShutUpSystemEntity shutUpSystemEntity) {
        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setRole(shutUpSystemEntity.getRole());
        // Status 0 posts the mute-closed message and any other value posts the mute-open one. The
        // same status is then passed to all three input bars.
        if (shutUpSystemEntity.getStatus() == 0) {
            chatEntity.setMsg(getString(R.string.public_broadcast) + getString(R.string.shutUp_all_close));
        } else {
            chatEntity.setMsg(getString(R.string.public_broadcast) + getString(R.string.shutUp_all_open));
        }
        dispatchChatMessage.getChatMessage(chatEntity);

        switchAllChatStatus(shutUpSystemEntity.getStatus());
    }

    /**
     * 全体禁言、允许聊天开关
     *
     * @param status
     */
    public void switchAllChatStatus(int status) {
        inputEdtLayout.switchShutUpStatus(status);
        fullScreenInputBarViewClose.switchShutUpStatus(status);
        fullScreenInputBarViewOpen.switchShutUpStatus(status);
    }

    @Override
    public void getFlowerNum(int num) {
        inputEdtLayout.getTotalFlower(num);
    }

    @Override
    public void getFlowerLeftTime(int time) {
        inputEdtLayout.getFlowerLeftTime(time);
    }

    @Override
    public void getTotalFlower(int total) {
        inputEdtLayout.getTotalFlower(total);
    }

    @Override
    public void sendSuccess(String name, String role, int amount, String time) {
        inputEdtLayout.sendSuccess(name, role, amount, time);
    }

    @Override
    public void connectVideoError(String error) {
        StringUtils.tip(getApplicationContext(), error);
    }

    /**
     * Held weakly, so each use checks get() for null before touching the dialog.
     */
    private WeakReference<LotteryDialogFragment> lotteryFragment;

    /**
     * 抽奖开始
     */
    @Override
    public void lotteryStart() {
        // A visible lottery dialog is closed before the new one is shown, so only one is on
        // screen.
        if (lotteryFragment != null && lotteryFragment.get() != null && lotteryFragment.get().isVisible()) {
            lotteryFragment.get().dismiss();
        }
        lotteryFragment = new WeakReference<>(LotteryDialogFragment.create(true, "", false));
        // The cast holds because mContext is this activity.
        lotteryFragment.get().show(((FragmentActivity) mContext).getSupportFragmentManager(), "lottery");
    }

    /**
     * 抽奖结束
     *
     * @param name     中奖者
     * @param currUser 中奖者是否为当前用户
     */
    @Override
    public void lotteryStop(String name, boolean currUser) {
        if (lotteryFragment != null && lotteryFragment.get() != null && lotteryFragment.get().isVisible()) {
            lotteryFragment.get().dismiss();
        }

        lotteryFragment = new WeakReference<>(LotteryDialogFragment.create(false, name, currUser));
        lotteryFragment.get().show(((FragmentActivity) mContext).getSupportFragmentManager(), "lottery");
    }

    private WeakReference<VoteDialogFragment> voteFragment;
    private WeakReference<VoteResultDialogFragment> voteResultFragment;
    /**
     * Passed to each vote dialog. Success shows a confirmation dialog, and failure shows the
     * URL-decoded message.
     */
    private com.talkfun.sdk.event.Callback mCallback = new com.talkfun.sdk.event.Callback() {
        @Override
        public void success(Object result) {
            VoteSuccessDialogFragment voteSuccess = new VoteSuccessDialogFragment();
            voteSuccess.show(((FragmentActivity) mContext).getSupportFragmentManager(), "vote_success");
        }

        @Override
        public void failed(String failed) {
            try {
                // The failure text is decoded as UTF-8 URL encoding before the toast; a decode
                // error skips the toast.
                String content = URLDecoder.decode(failed, "utf-8");
                Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 开始投票
     *
     * @param voteEntity 投票实体
     */
    @Override
    public void voteStart(VoteEntity voteEntity) {
        if (voteEntity != null) {
            boolean singleChoice;
            // More than one allowed option means multiple choice: optional 3 gives singleChoice
            // false, while 1 or 0 gives true.
            if (voteEntity.getOptional() > 1) {
                singleChoice = false;
            } else {
                singleChoice = true;
            }
            // Any open vote, vote-result or lottery dialog is closed first.
            resetVoteFragment();
            voteFragment = new WeakReference<>(VoteDialogFragment.create(voteEntity, singleChoice, mCallback));
            voteFragment.get().show(((FragmentActivity) mContext).getSupportFragmentManager(), "vote");
        }
    }

    /**
     * 投票结束
     *
     * @param votePubEntity 投票结果实体
     */
    @Override
    public void voteStop(VotePubEntity votePubEntity) {
        // An isShow of 0 means the results are not shown, so nothing happens.
        if (votePubEntity != null && votePubEntity.getIsShow() != 0) {
            resetVoteFragment();
            voteResultFragment = new WeakReference<>(VoteResultDialogFragment.create(votePubEntity));
            voteResultFragment.get().show(((FragmentActivity) mContext).getSupportFragmentManager(), "vote_success");
        }
    }

    private void resetVoteFragment() {
        if (voteFragment != null && voteFragment.get() != null && voteFragment.get().isVisible()) {
            voteFragment.get().dismiss();
        }

        if (voteResultFragment != null && voteResultFragment.get() != null && voteResultFragment.get().isVisible()) {
            voteResultFragment.get().dismiss();
        }

        if (lotteryFragment != null && lotteryFragment.get() != null && lotteryFragment.get().isVisible()) {
            lotteryFragment.get().dismiss();
        }
    }

    @Override
    public void error(int code, String msg) {
        LogUtil.e(code + "------>>", msg);
    }


    //    ------------------------检测网络延迟----------------------------

    private String currentState = "";

    /**
     * 开始检测网络状态
     */
    public void startCheckNetStatus() {
        // The tip is shown on the first POOR report.
        CheckNetSpeed.getInstance().startCheckNetSpeed(new CheckNetSpeed.OnNetSpeedChangeListener() {
            @Override
            public void getNetSpeedAndState(int speed, String NetState) {
                // Speed updates and the poor-network tip both need networkChoiceFragment, which is
                // created only when the user first opens the network dialog. Until then, reports
                // are ignored and currentState stays unchanged.
                boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                if (networkChoiceFragment != null) {
                    networkChoiceFragment.updateNetSpeed(speed);
                }
                if (networkChoiceFragment != null) {
                    if (NetState.equals(POOR_STATE)) {
                        //上一次已是 POOR 时不再重复提示
                        if (!NetState.equals(currentState)) {
                            // Shown only on a change into POOR. Reports of GOOD, POOR, POOR show
                            // the tip once, at the second report, and a later GOOD followed by
                            // POOR shows it again.
                            showTitleBar();
                            if (badNetPopupWindow != null && !badNetPopupWindow.isShowing()) {
                                tvBadNetTip.setSelected(!isPortrait);
                                // 显示窗口
                                tvBadNetTip.setVisibility(View.VISIBLE);
                                // The x offset centres the tip under the icon: a 200 px tip over a
                                // 40 px icon gives -100 + 20 = -80. In landscape, the y offset
                                // places the tip above the icon instead of below it.
                                badNetPopupWindow.showAsDropDown(ivNetWorkChoice, -tvBadNetTip.getWidth() / 2 + ivNetWorkChoice.getWidth() / 2,
                                        isPortrait ? 0 : -ivNetWorkChoice.getHeight() - tvBadNetTip.getHeight());
                                badNetPopupWindow.update();
                            }
                        }
                    }
                    // Recorded for every report, so the next POOR is compared with the latest
                    // state.
                    currentState = NetState;
                }
            }
        });


    }

    /**
     * 停止检测网络状态
     */
    public void stopCheckNetStatus() {
        CheckNetSpeed.getInstance().stopCheckNetSpeed();
    }

    private TextView tvBadNetTip;

    public void initPopWindow() {
        // The tip starts invisible and is made visible only when the popup is shown.
        tvBadNetTip = (TextView) View.inflate(this, R.layout.popupview_badnet_layout, null);
        // The background drawable lets outside touches close the popup.
        badNetPopupWindow = new PopupWindow(tvBadNetTip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        badNetPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        badNetPopupWindow.setOutsideTouchable(true);
        tvBadNetTip.setVisibility(View.INVISIBLE);
    }

    public void showNetworkChoiceDialog() {
        // Available only while live. The fragment is created once and reused, and its data and
        // selection listener are refreshed on every fetch.
        if (isLiveStart) {
            if (networkChoiceFragment == null) {
                networkChoiceFragment = new NetworkChoiceFragment();
            }
            HtSdk.getInstance().getLiveNetworkChoiceItems(new OnGetNetworkChoicesListener() {
                @Override
                public void onGetChoicesSuccess(final NetWorkEntity netWorkEntity) {
                    networkChoiceFragment.setData(netWorkEntity);
                    networkChoiceFragment.setOnSelectedListener(new NetworkChoiceFragment.OnSelectedListener() {
                        @Override
                        public void onSelected(int linePosition, NetItem item) {
                            // The outcome of a switch is reported only as a toast.
                            HtSdk.getInstance().switchLiveNetItem(linePosition, item, new OnSwitchLiveNetListener() {
                                @Override
                                public void onSwitchSuccess() {
                                    ShowAlertUtils.showToast(LiveNativeActivity.this, getResources()
                                            .getString(R.string.switch_net_success));
                                }

                                @Override
                                public void onSwitchError() {
                                    ShowAlertUtils.showToast(LiveNativeActivity.this, getResources()
                                            .getString(R.string.switch_net_fail));
                                }
                            });
                        }
                    });
                    // Shown only if it is not already visible and the SDK returned at least one
                    // CDN line.
                    if (!networkChoiceFragment.isVisible() && netWorkEntity != null && netWorkEntity.getCdnItems().size() != 0) {
                        networkChoiceFragment.show(getSupportFragmentManager(), "NetworkChoiceFragment");
                    }
                }

                @Override
                public void onGetChoicesError() {
                    ShowAlertUtils.showToast(LiveNativeActivity.this, getResources().getString(R.string.connect_error));
                }
            });
        }
    }

    /**
     * Called with 0 on live stop to select the first line.
     */
    public void resetNetworkItem(int position) {
        if (networkChoiceFragment != null) {
            networkChoiceFragment.resetPosition(position);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue;
        // Back is always consumed and routed to gobackAction instead of the default finish.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            gobackAction();
            returnValue = true;
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateLayout();
        HtSdk.getInstance().onResume();
        //注册公告广播
        String broadcastFilter = "COM.TALKFUN.BROADCAST.broadcast";
        // Each action name is the SDK prefix followed by a type handled in receiverSystemMessage.
        // The receiver is registered here and removed in onPause, so system messages are handled
        // only while the activity is resumed.
        String lotteryFilter = "COM.TALKFUN.BROADCAST.lottery:stop";
        String voteResult = "COM.TALKFUN.BROADCAST.vote:pub";
        String voteNew = "COM.TALKFUN.BROADCAST.vote:new";
        String shutUpFilter = "COM.TALKFUN.BROADCAST.chat:disable:all";
        IntentFilter systemFilter = new IntentFilter();
        systemFilter.addAction(broadcastFilter);
        systemFilter.addAction(lotteryFilter);
        systemFilter.addAction(voteResult);
        systemFilter.addAction(shutUpFilter);
        systemFilter.addAction(voteNew);

        LocalBroadcastManager.getInstance(this).registerReceiver(htSystemBroadcastReceiver, systemFilter);
        danmakuFlameUtil.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        HtSdk.getInstance().onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(htSystemBroadcastReceiver);
        danmakuFlameUtil.pause();
        // Study time, a live count and integral are sent on every pause, each using the start time
        // set in onCreate.
        if (startTime > 0) {
            Utils.upLoadStudyTime(userId, startTime);
        }
        Utils.addLiveCount(userId, courseId);
        // 增加积分
        Utils.upDateUserIntegral(mContext, userId, 0, startTime, "0");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Net checks stop when the screen is no longer visible and start again only when
        // onLiveStart fires.
        HtSdk.getInstance().onStop();
        stopCheckNetStatus();
    }

    @Override
    public void finish() {
        // Set before finishing so that late onLiveStart callbacks are ignored.
        isFinish = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK singleton's resources and destroys the danmaku view.
        HtSdk.getInstance().release();
        danmakuFlameUtil.destroy();
    }

    /**
     * Registered in initEvent; keeps the video container's visibility in step with the SDK's video
     * mode.
     */
    class OnPlayVideoChangeLister implements OnVideoChangeListener {

        @Override
        public void onVideoStart(int mode) {
            // The mode is kept for onVideoVisible, which does not toggle the video in desktop
            // mode.
            currentMode = mode;
            if (mode == VideoModeType.CAMERA_MODE) {
                showVideoContainer();
            }
        }

        @Override
        public void onVideoStop(int mode) {
            // While swapped, the container holds the PPT, so it is not hidden.
            if (mode == VideoModeType.CAMERA_MODE && !isExchangeViewContainer) {
                hideVideoContainer();
            }
        }

        @Override
        public void onVideoModeChanging(int beforeMode, int currentMode) {
            // A tip is shown during mode switches and hidden in onVideoModeChanged, and any
            // network dialog is dismissed.
            changeTip.setVisibility(View.VISIBLE);

            if (networkChoiceFragment != null) {
                networkChoiceFragment.dismiss();
            }
        }

        @Override
        public void onVideoModeChanged() {
            changeTip.setVisibility(View.GONE);
        }

        @Override
        public void onCameraShow() {
            // Showing or hiding the camera also recomputes the coded landscape layout, as
            // onVideoVisible does.
            showVideoContainer();
            //未全屏且感应切换横竖屏时通过代码布局
            if (ScreenSwitchUtils.getInstance(LiveNativeActivity.this).isSensorNotFullLandScreen()) {
                updateLayout();
            }
        }

        @Override
        public void onCameraHide() {
            hideVideoContainer();
            if (ScreenSwitchUtils.getInstance(LiveNativeActivity.this).isSensorNotFullLandScreen()) {
                updateLayout();
            }
        }
    }
}
