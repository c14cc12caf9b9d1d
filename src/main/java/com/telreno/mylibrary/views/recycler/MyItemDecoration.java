/*
 * RecyclerView decoration that reserves a gap of space pixels between items and paints it with an
 * optional drawable and a paint color. getItemOffsets detects the layout kind from the parent's
 * layout manager on its first call and caches it in modeType; onDraw then picks the matching
 * drawing routine from that same mode. Linear layouts get one gap after each item but the last,
 * grids get gaps on several sides.
 */
package com.telreno.mylibrary.views.recycler;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/*
  实现了LinearLayoutManager类的2种布局和GridLayoutManager类的2种布局的分割线:Vertical，horizontal，GridH，GridV
 * 1.drawable为分割线样式，若不设置，则使用颜色填充;
 * 2.color若不设置，默认透明色。
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Mode codes for modeType: linear horizontal, linear vertical, grid horizontal and grid
     * vertical.
     */
    private static final int HORIZONTALS=0;
    private static final int VERTICALS=1;
    private static final int GRIDH=16;
    private static final int GRIDV=17;

    private static int DEFAULT_SPCAE=10;
    private static int DEFAULT_COLOR=Color.TRANSPARENT;
    /**
     * Gap size in pixels, used both for offsets and for the painted line thickness.
     */
    private int space=DEFAULT_SPCAE;
    private Drawable  mDrawable;
    private Paint mPaint;
    private RecyclerView.LayoutManager layoutManager;
    private int modeType=VERTICALS;

    public  MyItemDecoration(int space,@ColorInt int color,Drawable  mDrawable){
        // Negative spacing is clamped to 0; the paint fills rectangles, so its stroke width does
        // not affect drawing.
        this.space=space < 0 ? 0:space;
        this.mDrawable=mDrawable;
        mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(space);
    }
    /**
     * Defaults: a 10 pixel gap, transparent color and no drawable, which leaves an empty gap.
     */
    public  MyItemDecoration(){
         this(DEFAULT_SPCAE);
    }

    public MyItemDecoration(int space){
        this(space,DEFAULT_COLOR);
    }

    public MyItemDecoration(int space,int color){
       this(space,color,null);
    }
    public MyItemDecoration(int space,Drawable  mDrawable){
        this(space,DEFAULT_COLOR,mDrawable);
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //判断当前布局是是否为HORIZONTAL、VERTICAL
        if(layoutManager==null){
            layoutManager=parent.getLayoutManager();
            // 计算是纵向布局还是横向布局
            if(layoutManager instanceof GridLayoutManager){
                GridLayoutManager gLayoutManager=(GridLayoutManager)layoutManager;
                gLayoutManager.getSpanCount();
                modeType=gLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL ? GRIDH : GRIDV;
            }else if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                modeType=linearLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL ? HORIZONTALS : VERTICALS;
            }
        }
        int position = parent.getChildAdapterPosition(view);
        switch (modeType){
            case VERTICALS:
                // For 5 items, positions 0 to 3 get a bottom gap and position 4 gets none, so no
                // gap trails the list.
                if ((position < state.getItemCount()-1)) {
                    outRect.set(0, 0, 0, space);
                }
                break;
            case HORIZONTALS:
                if ((position < state.getItemCount()-1)) {
                    outRect.set(0, 0, space, 0);
                }
                break;
            case GRIDH:
                // Horizontal grids give every item left, right and bottom gaps, so side-by-side
                // neighbours sit two gaps apart.
                outRect.set(space, 0, space, space);
                break;
            case GRIDV:
                // Vertical grids give a bottom gap to all but the last item, which gets right and
                // bottom gaps instead.
                if ((position < state.getItemCount()-1)) {
                    outRect.set(0, 0, 0, space);
                }else{
                    outRect.set(0, 0, space, space);
                }
                break;
            default:
                if ((position < state.getItemCount()-1)) {
                    outRect.set(0, 0, 0, space);
                }
                break;
        }
    }
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Paints beneath the item views, using the modeType the offset pass set, vertical by
        // default.
        draw(c,parent);
    }

    private void draw(Canvas c, RecyclerView parent) {
        switch (modeType){
            case VERTICALS:
                drawVertical(c,parent);
                break;
            case HORIZONTALS:
                drawHorizontal(c,parent);
                break;
            case GRIDH:
            case GRIDV:drawGrid(c,parent);
                break;
            default:drawVertical(c,parent);
                break;
        }
    }
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int lineTop = parent.getPaddingTop();
        int lineBottom = parent.getMeasuredHeight() - lineTop;//实际的高度
        // Stops before the last attached child, e.g. 4 visible children draw 3 lines; each line
        // sits right of a child, from top padding to measured height minus that padding.
        for (int i = 0, j = parent.getChildCount() - 1; i < j; i++) {
            View childView = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) childView.getLayoutParams();
            int lineLeft = childView.getRight() + lp.rightMargin;
            int lineRight = lineLeft + space;
            // The drawable is drawn first and the paint rectangle over it, so a non-transparent
            // color covers the drawable.
            if(mDrawable !=null){
                mDrawable.setBounds(lineLeft, lineTop, lineRight, lineBottom);
                mDrawable.draw(c);
            }
            if(mPaint!=null)
                c.drawRect(lineLeft, lineTop, lineRight, lineBottom, mPaint);
        }
    }
    private void drawVertical(Canvas c, RecyclerView parent) {
        int lineLeft = parent.getPaddingLeft();
        int lineRight = parent.getMeasuredWidth() - lineLeft;//实际的宽度
        // Each attached child but the last gets a line of height space just under its bottom
        // margin, spanning left padding to width minus that padding.
        for (int i = 0, j= parent.getChildCount() - 1; i < j; i++) {
            View childView = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) childView.getLayoutParams();
            int lineTop = childView.getBottom() + lp.bottomMargin;
            int lineBottom = lineTop + space;
            if(mDrawable !=null){
                mDrawable.setBounds(lineLeft, lineTop, lineRight, lineBottom);
                mDrawable.draw(c);
            }
            if(mPaint!=null)
                c.drawRect(lineLeft, lineTop, lineRight, lineBottom, mPaint);
        }
    }

    /**
     * Every attached child gets three strips: left, right and bottom. With left 100, no margin and
     * space 10, the left strip runs from x 90 to 100 and reaches space below the child.
     */
    private void drawGrid(Canvas c, RecyclerView parent) {
        for (int i = 0, j = parent.getChildCount(); i < j; i++) {
            View childView = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) childView.getLayoutParams();
            int lineRight = (childView.getLeft() - lp.leftMargin) ;
            int lineLeft = lineRight - space;
            int lineTop = childView.getTop() - lp.topMargin ;
            int lineBottom = childView.getBottom() + lp.bottomMargin + space ;
            if(mDrawable !=null){
                mDrawable.setBounds(lineLeft, lineTop, lineRight, lineBottom);
                mDrawable.draw(c);
            }
            if(mPaint!=null)
                c.drawRect(lineLeft, lineTop, lineRight, lineBottom, mPaint);

            lineLeft = childView.getRight() + lp.rightMargin;
            lineRight = lineLeft + space;
            lineTop = childView.getTop() - lp.topMargin ;
            lineBottom = childView.getBottom() + lp.bottomMargin ;
            if(mDrawable !=null){
                mDrawable.setBounds(lineLeft, lineTop, lineRight, lineBottom);
                mDrawable.draw(c);
            }
            if(mPaint!=null)
                c.drawRect(lineLeft, lineTop, lineRight, lineBottom, mPaint);

            lineLeft = childView.getLeft() - lp.leftMargin;
            lineRight = childView.getRight() + lp.rightMargin;
            lineTop = childView.getBottom() + lp.bottomMargin ;
            lineBottom = lineTop + space;
            if(mDrawable !=null){
                mDrawable.setBounds(lineLeft, lineTop, lineRight, lineBottom);
                mDrawable.draw(c);
            }
            if(mPaint!=null)
                c.drawRect(lineLeft, lineTop, lineRight+space, lineBottom, mPaint);
        }
    }
}
