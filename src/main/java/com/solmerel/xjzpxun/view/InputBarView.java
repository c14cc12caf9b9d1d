/*
 * Portrait live-room input bar that sends text through the HtSdk singleton. The tab and mute state
 * in currentItem and shutUpStatus feed refreshInput, which sets the edit box's enabled state and
 * hint and the flower button's visibility. send routes the text as a question on the question tab
 * and as chat on any other tab, and on success clears the box and hides the keyboard. While the
 * view is attached to a window, a global layout listener compares the visible frame with the root
 * height and reports each keyboard open or close.
 */
package com.solmerel.xjzpxun.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.event.OnSoftKeyboardListener;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.talkfun.sdk.HtSdk;
import com.talkfun.sdk.event.Callback;

/**
 * 直播间竖屏输入栏：聊天选项卡发聊天、送花，问答选项卡向老师提问，公告选项卡不显示；
 * 全体禁言时不能聊天；软键盘打开、关闭时通知 OnSoftKeyboardListener
 */
public class InputBarView extends LinearLayout {
    /**
     * Tab indices as passed to updateCurrentItem; the notice tab, 2, has no constant.
     */
    private static final int CHAT_TAB = 0;
    private static final int QUESTION_TAB = 1;

    /**
     * Package-private so FullScreenInputBarView can read and set the text.
     */
    EditText inputEt;
    private TextView flowerTv;
    private int currentItem = CHAT_TAB;
    /**
     * 0 allows chat; any other value mutes the chat tab only.
     */
    private int shutUpStatus = 0;
    private OnSoftKeyboardListener onSoftKeyboardListener;
    /**
     * Last reported keyboard state, so the listener is called only when it changes.
     */
    private boolean isKeyboardOpen = false;

    public InputBarView(Context context, AttributeSet attrs) {
        // The delegate constructor runs refreshInput before flowerTv is assigned, so that first
        // refresh skips the flower button. refreshInput's null check covers this case and also the
        // full-screen bar, which never sets flowerTv.
        this(context, attrs, R.layout.view_input_bar_layout, R.id.et_input, R.id.tv_send);
        flowerTv = (TextView) findViewById(R.id.tv_flower);
        flowerTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFlower();
            }
        });
    }

    /**
     * Shared by both bars. It inflates the given layout into this view, binds the edit box and
     * send button by id, and applies the initial chat-tab state.
     */
    InputBarView(Context context, AttributeSet attrs, int layoutId, int editId, int sendId) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(layoutId, this, true);
        inputEt = (EditText) findViewById(editId);
        findViewById(sendId).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        refreshInput();
    }

    public void setOnKeyboardListener(OnSoftKeyboardListener listener) {
        onSoftKeyboardListener = listener;
    }

    /**
     * 切换选项卡：0 聊天，1 问答，2 公告（不显示输入栏）
     */
    public void updateCurrentItem(int tab) {
        currentItem = tab;
        // Only tabs 0 and 1 show the bar. Any other value hides it with GONE, but the hint is
        // still refreshed.
        setVisibility(tab == CHAT_TAB || tab == QUESTION_TAB ? View.VISIBLE : View.GONE);
        refreshInput();
    }

    /**
     * 全体禁言：0 允许聊天，其他禁言
     */
    public void switchShutUpStatus(int status) {
        shutUpStatus = status;
        refreshInput();
    }

    private void refreshInput() {
        // Mute applies only on the chat tab, so the question tab stays usable during a full mute.
        // For example, shutUpStatus 1 on tab 1 leaves the box enabled with the question hint.
        boolean isShutUp = currentItem == CHAT_TAB && shutUpStatus != 0;
        inputEt.setEnabled(!isShutUp);
        inputEt.setHint(isShutUp ? "全体禁言中" : currentItem == QUESTION_TAB ? "向老师提问" : "说点什么吧");
        if (flowerTv != null) {
            flowerTv.setVisibility(currentItem == CHAT_TAB ? View.VISIBLE : View.GONE);
        }
    }

    private void send() {
        // Input that is only whitespace trims to empty and is rejected with a tip before anything
        // is sent.
        String content = inputEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            StringUtils.tip(getContext(), "请输入内容");
            return;
        }
        // On success the box is cleared and the keyboard hidden. On failure the SDK's message is
        // shown and the typed text is kept.
        Callback callback = new Callback() {
            @Override
            public void success(Object result) {
                inputEt.setText("");
                reset();
            }

            @Override
            public void failed(String failed) {
                StringUtils.tip(getContext(), failed);
            }
        };
        // Every tab other than the question tab sends a chat message.
        if (currentItem == QUESTION_TAB) {
            HtSdk.getInstance().sendQuestion(content, callback);
        } else {
            HtSdk.getInstance().sendChatMessage(content, callback);
        }
    }

    private void sendFlower() {
        // Only a failure shows a tip; the success callback does nothing.
        HtSdk.getInstance().sendFlower(new Callback() {
            @Override
            public void success(Object result) {
            }

            @Override
            public void failed(String failed) {
                StringUtils.tip(getContext(), failed);
            }
        });
    }

    /**
     * 可送的花数
     */
    public void getTotalFlower(int total) {
        // Writes the count into the flower button's label, replacing any countdown text set by
        // getFlowerLeftTime.
        flowerTv.setText("送花 " + total);
    }

    /**
     * 距下一朵花长出的秒数
     */
    public void getFlowerLeftTime(int time) {
        flowerTv.setText(time + "秒后有花");
    }

    public void sendSuccess(String name, String role, int amount, String time) {
        // Example: name A and amount 3 give the tip "A 给老师送了3朵花".
        StringUtils.tip(getContext(), name + " 给老师送了" + amount + "朵花");
    }

    /**
     * 收起软键盘
     */
    public void reset() {
        // Focus is cleared first, then the keyboard is hidden using the edit box's window token,
        // which closes the keyboard opened for this box.
        inputEt.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEt.getWindowToken(), 0);
    }

    /**
     * 窗口可见区域比根视图矮四分之一以上时视为软键盘打开
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View root = getRootView();
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            // Example: with a root height of 1920 and a visible bottom of 1100, 820 px are hidden,
            // which is more than 1920 / 4 = 480, so the keyboard counts as open. A smaller gap
            // stays below the threshold and counts as closed.
            boolean isOpen = root.getHeight() - visible.bottom > root.getHeight() / 4;
            // Global layout fires on every layout pass, so only a change of state is reported.
            if (isOpen != isKeyboardOpen) {
                isKeyboardOpen = isOpen;
                if (onSoftKeyboardListener != null) {
                    if (isOpen) {
                        onSoftKeyboardListener.onSoftKeyboardOpened();
                    } else {
                        onSoftKeyboardListener.onSoftKeyboardClosed();
                    }
                }
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adding the watcher on attach and removing it on detach ties it to the time the view is
        // in a window.
        getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(keyboardWatcher);
    }
}
