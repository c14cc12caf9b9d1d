/*
 * HorizontalScrollView that works as a slide-out menu by scrolling rather than by moving views. On
 * its first measure with a child, it sizes the menu and content panes from the given width. After
 * each layout that changes its bounds, it jumps to the scroll offset for isOpen. toggle animates
 * between scroll x 0, where the menu is shown, and mMenuWidth, where it is hidden.
 */
package com.solmerel.xjzpxun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 侧滑菜单：唯一的子View是一个横向LinearLayout，第一个孩子是菜单（屏宽的70%），第二个是内容（屏宽）。
 * 关闭时滚动到菜单宽度处，只露出内容；toggle() 打开或关闭菜单。
 */
public class SlidingMenu extends HorizontalScrollView {
    private int mMenuWidth;
    private boolean isOpen = false;
    private boolean once = false;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The widths are set before super.onMeasure so the children are measured with them. The
        // once flag makes this happen only on the first measure that has a child. Example: a width
        // of 1080 px gives a 756 px menu and a 1080 px content pane.
        if (!once && getChildCount() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The child must be a LinearLayout whose first two children are ViewGroups, or these
            // casts throw.
            LinearLayout wrapper = (LinearLayout) getChildAt(0);
            ViewGroup menu = (ViewGroup) wrapper.getChildAt(0);
            ViewGroup content = (ViewGroup) wrapper.getChildAt(1);
            mMenuWidth = width * 7 / 10;
            menu.getLayoutParams().width = mMenuWidth;
            content.getLayoutParams().width = width;
            once = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // The scroll position is reset only when the bounds change, so ordinary relayouts
            // leave the current scroll alone.
            scrollTo(isOpen ? 0 : mMenuWidth, 0);
        }
    }

    public void toggle() {
        if (isOpen) {
            smoothScrollTo(mMenuWidth, 0);
        } else {
            smoothScrollTo(0, 0);
        }
        // isOpen flips immediately, before the smooth scroll finishes, so it records the target
        // state.
        isOpen = !isOpen;
    }
}
