/*
 * Grid spacing that splits space between neighbouring cells and leaves the outer edges flush.
 */
package com.solmerel.xjzpxun.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距（列之间和行之间）：同一行的格子之间留 space，外侧不留；每行下方留 space。
 */
public class GradItemDecoration1 extends RecyclerView.ItemDecoration {
    private int space;

    public GradItemDecoration1(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Without a GridLayoutManager spanCount stays 1, so column is 0 and both side offsets are
        // 0.
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int column = parent.getChildAdapterPosition(view) % spanCount;
        // Example with space 30 and 3 columns: column 0 gets left 0 and right 20, column 1 gets 10
        // and 10, and column 2 gets 20 and 0. Each gap between cells therefore totals 30, and
        // every cell loses 20 px of width.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.bottom = space;
    }
}
