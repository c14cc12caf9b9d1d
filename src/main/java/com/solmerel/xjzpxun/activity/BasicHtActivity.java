/*
 * Base for the live room and replay screens. It sizes the courseware area, the video window and
 * the input area for portrait or full screen, and shows the subclass's controller, hiding it again
 * five seconds after the last show. It also lets the video window be dragged, or tapped to toggle
 * the controller. The @Bind fields are filled only after a subclass calls ButterKnife.bind, so
 * updateLayout does nothing until pptLayout is set. Full-screen state lives in ScreenSwitchUtils,
 * so onFullScreenChange toggles it before re-laying out. Subclasses route their back and
 * full-screen buttons to gobackAction and onFullScreenChange, and register this class as the touch
 * listener of the video window.
 */
package com.solmerel.xjzpxun.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.utils.ScreenSwitchUtils;
import com.talkfun.sdk.HtSdk;

/**
 * 直播间、回放的基类：课件区、视频窗、输入区的横竖屏布局，标题栏（控制栏）的显示与自动隐藏，
 * 全屏切换，返回，连接失败提示，视频窗拖动
 */
public abstract class BasicHtActivity extends FragmentActivity implements View.OnTouchListener {
    /**
     * 标题栏显示后自动隐藏的时间
     */
    private static final long AUTO_HIDE_TIME = 5000;

    /**
     * These fields are package-private so that the generated BasicHtActivity$$ViewBinder in this
     * package can assign them directly.
     */
    @Bind(R.id.ppt_Layout)
    RelativeLayout pptLayout;
    @Bind(R.id.ppt_container)
    ViewGroup pptContainer;
    @Bind(R.id.video_container)
    ViewGroup videoViewContainer;
    @Bind(R.id.desktop_video_container)
    ViewGroup desktopVideoContainer;
    @Bind(R.id.input_layout)
    ViewGroup vgInputLayout;

    /**
     * Set in onCreate; layoutChanged uses it to close the soft keyboard.
     */
    InputMethodManager imm;
    /**
     * Changed only by showTitleBar and hideTitleBar. The tap handlers read it to decide whether
     * the next tap shows or hides the bars.
     */
    boolean isTitleBarShow = false;
    /**
     * Created while the activity is constructed, so autoHide runs on that thread's looper.
     * onDestroy clears it.
     */
    private Handler autoHideHandler = new Handler();
    private Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            hideTitleBar();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * Subclasses make their own bars visible or gone here. They are called through showTitleBar
     * and hideTitleBar, so the flag and the timer stay in step with the bars.
     */
    abstract void showController();

    abstract void hideController();

    void showTitleBar() {
        isTitleBarShow = true;
        showController();
        // Removing before posting restarts the countdown, so repeated shows never stack timers.
        // The bars hide 5000 ms after the most recent show.
        autoHideHandler.removeCallbacks(autoHide);
        autoHideHandler.postDelayed(autoHide, AUTO_HIDE_TIME);
    }

    void hideTitleBar() {
        isTitleBarShow = false;
        // Cancels a pending auto-hide so it cannot run again after the bars were already hidden by
        // hand.
        autoHideHandler.removeCallbacks(autoHide);
        hideController();
    }

    /**
     * 竖屏：课件区宽 × 3/4 在上，输入区在下，视频窗在输入区右上（让开一个选项卡高度）；
     * 横屏全屏：课件区占满，输入区隐藏，视频窗在右上角
     */
    void updateLayout() {
        // pptLayout is null until ButterKnife.bind has run, for example when
        // onConfigurationChanged arrives first.
        if (pptLayout == null) {
            return;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        boolean isFull = ScreenSwitchUtils.getInstance(this).isFullScreen();
        int width = dm.widthPixels;
        ViewGroup.LayoutParams pptLp = pptLayout.getLayoutParams();
        // In portrait the courseware area is 3/4 of the screen width tall; a width of 1080 gives
        // 810.
        pptLp.height = isFull ? ViewGroup.LayoutParams.MATCH_PARENT : width * 3 / 4;
        pptLayout.setLayoutParams(pptLp);

        // Worked case: in portrait at width 1080 the window is 360 × 270 at left 720, top 810 plus
        // getVideoYOffset(). In full screen at width 1920 it is 480 × 360 at left 1440, top 0.
        int videoWidth = isFull ? width / 4 : width / 3;
        ViewGroup.LayoutParams videoLp = videoViewContainer.getLayoutParams();
        videoLp.width = videoWidth;
        videoLp.height = videoWidth * 3 / 4;
        videoViewContainer.setLayoutParams(videoLp);
        // Placement uses margins, so any position from an earlier drag is replaced on every layout
        // update.
        setViewXY(videoViewContainer, width - videoWidth, isFull ? 0 : pptLp.height + getVideoYOffset());
        showFullScreenInput(isFull);
    }

    /**
     * 视频窗在竖屏时向下让开的距离
     */
    public int getVideoYOffset() {
        // The base value 0 puts the video window's top edge exactly at the bottom of the
        // courseware area in portrait; subclasses can override it.
        return 0;
    }

    /**
     * 横竖屏或布局变化后：收起软键盘
     */
    public void layoutChanged() {
        // Hiding the keyboard needs a window token. When nothing has focus, no keyboard is closed.
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 全屏时隐藏竖屏的输入区
     */
    public void showFullScreenInput(boolean isShow) {
        // Passing true (full screen) sets the input area to GONE; passing false makes it VISIBLE.
        vgInputLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    /**
     * 全屏 ↔ 竖屏
     */
    void onFullScreenChange() {
        // The toggle has to come first, because updateLayout reads the new full-screen state from
        // ScreenSwitchUtils.
        ScreenSwitchUtils.getInstance(this).toggleScreen();
        updateLayout();
        layoutChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Called when a rotation does not recreate the activity. The layout is recomputed from the
        // new widthPixels.
        super.onConfigurationChanged(newConfig);
        updateLayout();
        layoutChanged();
    }

    /**
     * 返回：全屏时先退出全屏
     */
    void gobackAction() {
        // In full screen, back only returns to portrait; a second back then finishes the activity.
        if (ScreenSwitchUtils.getInstance(this).isFullScreen()) {
            onFullScreenChange();
        } else {
            finish();
        }
    }

    /**
     * Offers a choice between retry, which calls HtSdk reload, and go back, which finishes the
     * activity. The dialog cannot be cancelled, so one of the two buttons has to be pressed.
     */
    void showConnectFailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tips);
        builder.setMessage(R.string.connect_error);
        builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HtSdk.getInstance().reload();
            }
        });
        builder.setNegativeButton(R.string.goback, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    void setViewXY(View v, int x, int y) {
        // The view's parent must give it MarginLayoutParams, otherwise this cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        lp.leftMargin = x;
        lp.topMargin = y;
        v.setLayoutParams(lp);
    }

    /**
     * Drag state for onTouch. It is set on ACTION_DOWN and read by the ACTION_MOVE and ACTION_UP
     * events that follow.
     */
    private float downX;
    private float downY;
    private int startX;
    private int startY;
    private boolean isMoved;

    /**
     * 视频窗：拖动时跟手移动，轻点时显示或隐藏标题栏
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves. Coordinates
                // relative to the view would shift as it is dragged.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = lp.leftMargin;
                startY = lp.topMargin;
                isMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at raw x 500 and move to 530 with a slop of 24. dx is 30, which
                // exceeds the slop, so isMoved becomes true and the left margin becomes startX +
                // 30. After that, even moves smaller than the slop follow the finger.
                int dx = (int) (event.getRawX() - downX);
                int dy = (int) (event.getRawY() - downY);
                int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                if (isMoved || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    isMoved = true;
                    setViewXY(v, startX + dx, startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A gesture counts as a tap only if it never passed the touch slop. A tap toggles
                // the bars; a drag leaves them unchanged.
                if (!isMoved) {
                    if (isTitleBarShow) {
                        hideTitleBar();
                    } else {
                        showTitleBar();
                    }
                }
                break;
            default:
                break;
        }
        // Returning true consumes ACTION_DOWN, so the view goes on receiving the MOVE and UP
        // events of the same gesture.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every callback and message, including a pending autoHide, so
        // hideController cannot run after destruction.
        autoHideHandler.removeCallbacksAndMessages(null);
        // Sets the five bound view fields back to null through the generated binder.
        ButterKnife.unbind(this);
    }
}
