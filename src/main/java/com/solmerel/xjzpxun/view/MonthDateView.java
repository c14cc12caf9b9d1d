/*
 * Draws one month as a 7 x 6 grid of day numbers on a Canvas and turns taps into a selected day.
 * The selected year, month and day, with the month counted from 1, drive both onDraw and
 * doClickAction, which use the same cell math: index = first-weekday offset + day - 1, column =
 * index % 7, row = index / 7. Today's date is captured once at construction and highlighted in
 * blue while its month is shown. Month navigation clamps the day to the new month's length and
 * refreshes the title TextView when one is set.
 */
package com.solmerel.xjzpxun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 月历：一个月的日期按周排成 7 列（周日在前），点一天选中它并回调 DateClick；
 * onLeftClick / onRightClick 翻到上 / 下一个月，标题 "yyyy年MM月" 写进 setTextView 给的 TextView。
 */
public class MonthDateView extends View {
    private static final int NUM_COLUMNS = 7;
    /**
     * Six rows fit any month: at most 6 leading blanks plus 31 days is 37 cells, which is under
     * 42.
     */
    private static final int NUM_ROWS = 6;
    private Paint mPaint;
    private int mSelYear, mSelMonth, mSelDay;//mSelMonth 从 1 开始
    /**
     * Read once in the constructor and used only for the today highlight.
     */
    private int mCurYear, mCurMonth, mCurDay;
    private float mColumnSize, mRowSize;
    /**
     * Touch-down position, compared on ACTION_UP to tell a tap from a drag.
     */
    private float mDownX, mDownY;
    private TextView tv_date;
    private DateClick dateClick;

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Calendar calendar = Calendar.getInstance();
        mCurYear = calendar.get(Calendar.YEAR);
        mCurMonth = calendar.get(Calendar.MONTH) + 1;
        mCurDay = calendar.get(Calendar.DAY_OF_MONTH);
        // tv_date is still null at this point, so the title is written only once setTextView is
        // called.
        setSelectYearMonth(mCurYear, mCurMonth, mCurDay);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Without an exact height, the view is sized so the cells come out square. For example,
        // width 700 gives height 700 * 6 / 7 = 600, so each cell is 100 x 100.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width * NUM_ROWS / NUM_COLUMNS;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cell sizes are recomputed on every draw, so they follow the current view size.
        mColumnSize = getWidth() / (float) NUM_COLUMNS;
        mRowSize = getHeight() / (float) NUM_ROWS;
        mPaint.setTextSize(Math.min(mColumnSize, mRowSize) * 0.4f);
        int days = daysOfMonth(mSelYear, mSelMonth);
        int first = firstWeekday(mSelYear, mSelMonth);
        for (int day = 1; day <= days; day++) {
            // Example: if the 1st falls on a Wednesday, first is 3, so day 10 is cell 12, which is
            // column 5, row 1.
            int cell = first + day - 1;
            float cx = (cell % NUM_COLUMNS + 0.5f) * mColumnSize;
            float cy = (cell / NUM_COLUMNS + 0.5f) * mRowSize;
            // The selected day takes priority over today's highlight and is drawn as white text on
            // a filled orange circle. The same day number is marked in whichever month is shown.
            if (day == mSelDay) {
                mPaint.setColor(Color.parseColor("#FF9800"));
                canvas.drawCircle(cx, cy, Math.min(mColumnSize, mRowSize) * 0.4f, mPaint);
                mPaint.setColor(Color.WHITE);
            } else if (mSelYear == mCurYear && mSelMonth == mCurMonth && day == mCurDay) {
                mPaint.setColor(Color.parseColor("#2B7BE5"));
            } else {
                mPaint.setColor(Color.parseColor("#333333"));
            }
            // Subtracting half of ascent + descent moves the baseline so the text is centred
            // vertically on cy.
            canvas.drawText(String.valueOf(day), cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // Returning true on down is needed to receive the matching up event.
                return true;
            case MotionEvent.ACTION_UP:
                // Movement under 10 px on both axes counts as a tap; anything larger is treated as
                // a drag and ignored.
                if (Math.abs(event.getX() - mDownX) < 10 && Math.abs(event.getY() - mDownY) < 10) {
                    doClickAction((int) event.getX(), (int) event.getY());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 点到的格子是本月的一天时选中它
     */
    private void doClickAction(int x, int y) {
        // Skips taps before the first layout, when the cell size would be zero.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int column = (int) (x / (getWidth() / (float) NUM_COLUMNS));
        int row = (int) (y / (getHeight() / (float) NUM_ROWS));
        // Reverses the draw math. A tap in row 1, column 5 with first 3 gives 1 * 7 + 5 - 3 + 1 =
        // 10. Blank cells give values outside 1..days and are ignored.
        int day = row * NUM_COLUMNS + column - firstWeekday(mSelYear, mSelMonth) + 1;
        if (day >= 1 && day <= daysOfMonth(mSelYear, mSelMonth)) {
            mSelDay = day;
            invalidate();
            if (dateClick != null) {
                dateClick.onClickOnDate();
            }
        }
    }

    private void setSelectYearMonth(int year, int month, int day) {
        mSelYear = year;
        mSelMonth = month;
        // Clamping keeps the day valid when moving from a longer month: 31 March moved back to
        // February of a non-leap year gives 28. The clamped value is then carried on, so moving
        // forward to March again stays at 28.
        mSelDay = Math.min(day, daysOfMonth(year, month));
        setTitle();
        invalidate();
    }

    private void setTitle() {
        if (tv_date != null) {
            // Months below 10 are padded with a zero, so month 3 shows as "03".
            tv_date.setText(mSelYear + "年" + (mSelMonth < 10 ? "0" + mSelMonth : "" + mSelMonth) + "月");
        }
    }

    private static int daysOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, the month and day 1 are set.
        // Calendar months start at 0, hence month - 1.
        c.clear();
        c.set(year, month - 1, 1);
        // getActualMaximum accounts for leap years, so February gives 29 or 28.
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 本月 1 号在第几列（周日为 0）
     */
    private static int firstWeekday(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from Calendar.SUNDAY (1) to SATURDAY (7), so subtracting 1 gives a
        // Sunday-first column from 0 to 6.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 上一个月
     */
    public void onLeftClick() {
        if (mSelMonth == 1) {
            // January wraps to December of the previous year and carries the selected day, which
            // setSelectYearMonth clamps.
            setSelectYearMonth(mSelYear - 1, 12, mSelDay);
        } else {
            setSelectYearMonth(mSelYear, mSelMonth - 1, mSelDay);
        }
    }

    /**
     * 下一个月
     */
    public void onRightClick() {
        if (mSelMonth == 12) {
            // December wraps to January of the next year in the same way.
            setSelectYearMonth(mSelYear + 1, 1, mSelDay);
        } else {
            setSelectYearMonth(mSelYear, mSelMonth + 1, mSelDay);
        }
    }

    public int getmSelYear() {
        return mSelYear;
    }

    public int getmSelMonth() {
        return mSelMonth;
    }

    public int getmSelDay() {
        return mSelDay;
    }

    public void setTextView(TextView textView) {
        this.tv_date = textView;
        // Writes the title at once so the label matches the month that is already selected.
        setTitle();
    }

    public void setDateClick(DateClick dateClick) {
        this.dateClick = dateClick;
    }

    /**
     * Called after a tap selects a day; the listener reads the chosen date through the getters.
     */
    public interface DateClick {
        void onClickOnDate();
    }
}
