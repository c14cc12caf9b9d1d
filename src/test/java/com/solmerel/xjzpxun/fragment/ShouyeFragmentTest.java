package com.solmerel.xjzpxun.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.activity.MainActivity;
import com.solmerel.xjzpxun.activity.PlayCourseActivity;
import com.solmerel.xjzpxun.utils.VipUserCache;
import com.telreno.mylibrary.views.recycler.MyRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.MonthDay;
import java.time.temporal.ChronoUnit;

public class ShouyeFragmentTest extends AppTestBase {

    @Test
    public void homeShowsBannersTeacherCoursesAndCountdown() {
        VipUserCache.setAgreeXY(context());
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(3, ((LinearLayout) a.findViewById(R.id.f_shouye_indicator_layout)).getChildCount());
        LocalDate today = LocalDate.now();
        LocalDate exam = MonthDay.of(10, 24).atYear(today.getYear());
        String days = String.format("%03d", ChronoUnit.DAYS.between(today, exam.isBefore(today) ? exam.plusYears(1) : exam));
        assertEquals(days, text(a, R.id.time_tv1) + text(a, R.id.time_tv2) + text(a, R.id.time_tv3));

        RecyclerView grid = ((MyRecyclerView) a.findViewById(R.id.f_shouye_rv)).getRecyclerView();
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.getChildAt(1).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayCourseActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("202", play.getStringExtra("parentId"));

        click(a, R.id.see_all_tv);
        assertEquals("未登录", lastToast());
        click(a, R.id.layout_zuoti);
        assertTrue(a.findViewById(R.id.tv_tab_tiku).isSelected());
    }
}
