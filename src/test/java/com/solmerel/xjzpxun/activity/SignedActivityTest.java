/*
 * Tests the weekly sign-in screen, which shows seven rows for the current week with Monday first.
 * A click on another day is refused, a click on today signs once, and a second click is refused.
 * After signing, the count and reward texts read 1, the backend's userTodaySign query returns
 * status false, and a new activity shows today's row selected. GetWeek is also checked to place a
 * Sunday at the end of its week.
 */
package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.SignedListViewHolder;
import com.solmerel.xjzpxun.utils.GetWeek;
import com.solmerel.xjzpxun.utils.TimeUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.List;

public class SignedActivityTest extends AppTestBase {

    private static SignedListViewHolder cell(RecyclerView list, int position) {
        // Scrolling first gets the row laid out, since findViewHolderForAdapterPosition returns
        // null for a position with no bound view.
        list.scrollToPosition(position);
        settle();
        return (SignedListViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void signsTodayOnceAndRefusesOtherDays() {
        String userId = newUser();
        SignedActivity a = Robolectric.buildActivity(SignedActivity.class).setup().get();
        settle();
        RecyclerView list = a.findViewById(R.id.recycler_signedList);
        assertEquals(7, list.getAdapter().getItemCount());
        // Calendar numbers Sunday 1 to Saturday 7; for example, Monday gives (2+5)%7 = 0 and
        // Sunday gives (1+5)%7 = 6.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;// Monday first
        SignedListViewHolder todayCell = cell(list, today);
        assertEquals(TimeUtil.disDate(System.currentTimeMillis()), todayCell.tv_signedDate.getText().toString());
        assertEquals(R.id.img_signed_left, todayCell.img_signed_left.getId());

        cell(list, (today + 1) % 7).itemView.performClick();
        assertEquals("不是今天，不能签到", lastToast());
        SignedListViewHolder signing = cell(list, today);
        signing.itemView.performClick();
        list.getAdapter().bindViewHolder(signing, today);// the row that showed today's icon, bound again
        assertTrue(signing.img_signed.getDrawable() instanceof StateListDrawable);// signed_selector, not today
        assertTrue(waitFor(() -> "签到成功".equals(lastToast())));
        assertEquals("1", text(a, R.id.tv_signedNum));
        assertEquals("您已经获得了1个", text(a, R.id.tv_signedPumpkinNum));
        cell(list, today).itemView.performClick();
        assertEquals("今天已签到", lastToast());
        assertFalse(http("/web/userInfo/userTodaySign?userId=" + userId + "&date="
                + TimeUtil.disTime(System.currentTimeMillis())).getBooleanValue("status"));

        SignedActivity again = Robolectric.buildActivity(SignedActivity.class).setup().get();
        assertTrue(waitFor(() -> "1".equals(text(again, R.id.tv_signedNum))));
        RecyclerView list2 = again.findViewById(R.id.recycler_signedList);
        assertTrue(cell(list2, today).img_signed.isSelected());
    }

    @Test
    public void weekOfASundayStartsOnTheMondayBefore() {
        // A Sunday input must come last, at index 6, with the Monday six days earlier at index 0.
        List<Long> week = GetWeek.getWeekDayList("2024-06-09", "yyyy-MM-dd");
        assertEquals("2024-06-03", GetWeek.formatDate(week.get(0), "yyyy-MM-dd"));
        assertEquals("2024-06-09", GetWeek.formatDate(week.get(6), "yyyy-MM-dd"));
    }
}
