/*
 * Lays out one content child inside the padding and turns vertical drags at the content's scroll
 * edges into refresh requests. onInterceptTouchEvent takes over a gesture once it passes the touch
 * slop in an allowed direction; onTouchEvent then shifts the child by half the drag and, on
 * release past the threshold, sets refreshing and calls the listener. While refreshing, touches
 * are ignored until onRefreshComplete clears the flag and resets the translation.
 */
package com.telreno.mylibrary.ptrlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Wraps one content child. Dragging down while the child is at its top, or up while it is at its
 * bottom, by more than the threshold starts a refresh; onRefreshComplete ends it.
 * Mode: 0 none, 1 pull down only, 2 pull up only, 3 both.
 */
public class PullRefreshLayout extends ViewGroup {
    private static final int MODE_PULL_DOWN = 1;
    private static final int MODE_PULL_UP = 2;

    private int mode = MODE_PULL_DOWN | MODE_PULL_UP;
    private OnRefreshListener onRefreshListener;
    /**
     * Set when a refresh starts and cleared only by onRefreshComplete; while set, both touch
     * methods return false at once.
     */
    private boolean refreshing;
    private int touchSlop;
    private int threshold;
    private float startY;
    /**
     * Signed drag of the current gesture: positive downward, negative upward.
     */
    private float dragY;
    private boolean dragging;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels, e.g. at density 2 a drag must exceed 120 px to refresh.
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Ends the running refresh and puts the content back in place.
     */
    public void onRefreshComplete() {
        refreshing = false;
        View child = getContent();
        if (child != null) {
            child.setTranslationY(0);
        }
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canPullDown() {
        View child = getContent();
        // canScrollVertically(-1) false means the child is already at its top; canPullUp checks
        // the bottom with 1.
        return (mode & MODE_PULL_DOWN) != 0 && child != null && !child.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View child = getContent();
        return (mode & MODE_PULL_UP) != 0 && child != null && !child.canScrollVertically(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        View child = getContent();
        if (child != null) {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
        }
        // resolveSize lets the parent's spec cap or override the child size plus padding.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getContent();
        if (child != null) {
            child.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                dragY = 0;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - startY;
                // Small moves and taps stay with the child; dragging, once set, holds until the
                // next ACTION_DOWN.
                if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                    dragging = true;
                }
                break;
        }
        // Returning true steals the rest of the gesture from the child, so later moves arrive in
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        View child = getContent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                dragY = 0;
                dragging = false;
                // Claiming DOWN keeps the following events coming to this view when no child took
                // the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                dragY = ev.getY() - startY;
                if (!dragging && ((dragY > touchSlop && canPullDown()) || (dragY < -touchSlop && canPullUp()))) {
                    dragging = true;
                }
                if (dragging && child != null) {
                    // Halving adds resistance: a 200 px drag moves the content 100 px.
                    child.setTranslationY(dragY / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The content snaps back on any release, even when a refresh starts below.
                if (child != null) {
                    child.setTranslationY(0);
                }
                // Only a real UP can start a refresh; CANCEL just resets. The scroll edge is
                // checked again at release.
                if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP && onRefreshListener != null) {
                    // E.g. threshold 120: dragY 150 with the content still at its top starts a
                    // pull-down refresh; dragY 100 does nothing.
                    if (dragY > threshold && canPullDown()) {
                        refreshing = true;
                        onRefreshListener.onPullDownRefresh();
                    } else if (dragY < -threshold && canPullUp()) {
                        refreshing = true;
                        onRefreshListener.onPullUpRefresh();
                    }
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
