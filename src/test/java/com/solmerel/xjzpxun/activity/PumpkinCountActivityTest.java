/*
 * Checks the daily points screen for a new user. Video time, exercise count, a live record and a
 * sign-in are posted for today. The screen must show their per-source points and a total of 6 (2 +
 * 2 + 1 + 1). A day picked from the calendar must show 0. The rules dialog must close on its
 * confirm button.
 */
package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.utils.TimeUtil;
import com.solmerel.xjzpxun.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PumpkinCountActivityTest extends AppTestBase {

    @Test
    public void showsTodaysPointsBySourceAndOtherDaysEmpty() {
        String userId = newUser();
        long now = System.currentTimeMillis();
        // The expected "0小时21分钟" matches this first offset of 1,300,000 ms, which is 21 min 40 s
        // with the minutes truncated. The "25" matches the "25道" exercise count.
        Utils.upDateUserIntegral(context(), userId, now - 1300_000L, 0, "25");
        Utils.upDateUserIntegral(context(), userId, 0, now - 650_000L, "0");
        settle();
        // Today's sign-in is posted with the date formatted by `TimeUtil.disTime`, which adds the
        // "+1" sign-in point.
        http("/web/userInfo/userTodaySign?userId=" + userId + "&date=" + TimeUtil.disTime(now));

        PumpkinCountActivity a = Robolectric.buildActivity(PumpkinCountActivity.class).setup().get();
        assertTrue(waitFor(() -> "6".equals(text(a, R.id.tv_pumpkinNum))));
        assertEquals("视频课0小时21分钟", text(a, R.id.tv_pk_videoTime));
        assertEquals("25道", text(a, R.id.tv_pk_workNum));
        assertEquals("+2", text(a, R.id.tv_videoPKNum));
        assertEquals("+2", text(a, R.id.tv_workPKNum));
        assertEquals("+1", text(a, R.id.tv_livePKNum));
        assertEquals("+1", text(a, R.id.tv_signNum));

        click(a, R.id.iv_left);
        View month = a.findViewById(R.id.monthDateView);
        // Treats the month view as a 7-column, 6-row grid and touches the centre of the fourth
        // column in the third row.
        float x = month.getWidth() * 3.5f / 7, y = month.getHeight() * 2.5f / 6;
        long t = SystemClock.uptimeMillis();
        // A down event and an up event at the same spot, 50 ms apart, make up a tap on that day.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(waitFor(() -> "0".equals(text(a, R.id.tv_pumpkinNum))));

        click(a, R.id.tv_pumpkinRole);
        Dialog rule = ShadowDialog.getLatestDialog();
        rule.findViewById(R.id.id_know).performClick();
        assertFalse(rule.isShowing());
    }
}
