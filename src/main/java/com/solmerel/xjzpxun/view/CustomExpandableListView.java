/*
 * ExpandableListView that measures all of its rows at full height, so it can sit inside a
 * scrolling parent.
 */
package com.solmerel.xjzpxun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 功能：展开全部高度的 ExpandableListView，可放在 ScrollView 中
 */
public class CustomExpandableListView extends ExpandableListView {

    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the MeasureSpec size bits without touching the mode bits.
        // With AT_MOST and that huge size, the list measures every row instead of a single screen.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
