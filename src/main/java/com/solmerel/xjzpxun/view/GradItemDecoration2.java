/*
 * Grid spacing that puts space on the outer edges as well as between cells.
 */
package com.solmerel.xjzpxun.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距（含外边）：每个格子四周都留出间距，最左、最右和第一行上方也留 space。
 */
public class GradItemDecoration2 extends RecyclerView.ItemDecoration {
    private int space;

    public GradItemDecoration2(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Example with space 30 and 3 columns: the lefts are 30, 20 and 10 and the rights are 10,
        // 20 and 30. The outer edges get 30, each inner gap gets 10 + 20 = 30, and every cell
        // loses 40 px of width.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        // Only the first row, whose positions are below spanCount, gets a top offset; every later
        // row relies on the bottom offset of the row above.
        if (position < spanCount) {
            outRect.top = space;
        }
        outRect.bottom = space;
    }
}
