/*
 * Exercises the home tab of MainActivity and the older ShouyeFragment_old under Robolectric. The
 * tests cover banner indicators, the exam countdown, the course grid, and the life cycle of the
 * banner timer. timerThreads() counts live threads whose stack mentions
 * ScheduledThreadPoolExecutor. Tests compare that count before and after a fragment change to see
 * whether a timer started or stopped. OldHomeHost is an activity with an empty OnSelectMenu2
 * callback, because the old page needs its host to implement that interface.
 */
package com.solmerel.xjzpxun.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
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
import java.util.Arrays;

public class ShouyeFragmentTest extends AppTestBase {

    @Test
    public void homeShowsBannersTeacherCoursesAndCountdown() {
        VipUserCache.setAgreeXY(context());
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Three banners give three indicator dots.
        assertEquals(3, ((LinearLayout) a.findViewById(R.id.f_shouye_indicator_layout)).getChildCount());
        LocalDate today = LocalDate.now();
        // The countdown targets 24 October: this year's date, or next year's once that date is
        // past.
        LocalDate exam = MonthDay.of(10, 24).atYear(today.getYear());
        // The day count is zero-padded to three digits and split over three text views; on 1
        // October it is 23, shown as "0", "2", "3", and on the day itself it is "000".
        String days = String.format("%03d", ChronoUnit.DAYS.between(today, exam.isBefore(today) ? exam.plusYears(1) : exam));
        assertEquals(days, text(a, R.id.time_tv1) + text(a, R.id.time_tv2) + text(a, R.id.time_tv3));

        RecyclerView grid = ((MyRecyclerView) a.findViewById(R.id.f_shouye_rv)).getRecyclerView();
        assertEquals(2, grid.getAdapter().getItemCount());
        // Tapping the second tile must launch PlayCourseActivity with that course's parentId, 202.
        grid.getChildAt(1).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayCourseActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("202", play.getStringExtra("parentId"));

        click(a, R.id.see_all_tv);
        // Logged out, "see all" only shows a toast, while the practice entry switches the bottom
        // bar to the question bank tab.
        assertEquals("未登录", lastToast());
        click(a, R.id.layout_zuoti);
        assertTrue(a.findViewById(R.id.tv_tab_tiku).isSelected());
    }

    /** Live threads of scheduled executors, as the banner timer is. */
    private static long timerThreads() {
        // The stack-text match catches threads of any scheduled pool, not only the banner's, which
        // is why tests compare counts before and after rather than expecting a fixed number.
        return Thread.getAllStackTraces().entrySet().stream()
                .filter(e -> e.getKey().isAlive() && Arrays.toString(e.getValue()).contains("ScheduledThreadPoolExecutor"))
                .count();
    }

    @Test
    public void aNewHomeViewShowsEachBannerAndCourseOnceAndTheOldTimerStops() {
        VipUserCache.setAgreeXY(context());
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        FragmentManager fm = a.getSupportFragmentManager();
        Fragment home = null;
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ShouyeFragment) {
                home = f;
            }
        }
        // Taken before detach: destroying the view must end that view's timer thread, lowering the
        // count by exactly one.
        long timers = timerThreads();
        fm.beginTransaction().detach(home).commitNow();
        assertTrue(waitFor(() -> timerThreads() == timers - 1));
        // Reattaching builds a fresh view; three banners, three dots and two courses show that the
        // rebuild did not add its items a second time.
        fm.beginTransaction().attach(home).commitNow();
        settle();

        assertEquals(3, ((LinearLayout) a.findViewById(R.id.f_shouye_indicator_layout)).getChildCount());
        assertEquals(3, ((ViewPager) a.findViewById(R.id.f_shouye_banner_vp)).getAdapter().getCount());
        assertEquals(2, ((MyRecyclerView) a.findViewById(R.id.f_shouye_rv)).getRecyclerView().getAdapter().getItemCount());
    }

    /** Hosts the older home page, which asks its activity for OnSelectMenu2. */
    public static class OldHomeHost extends FragmentActivity implements ShouyeFragment_old.OnSelectMenu2 {
        /**
         * Does nothing; the tests only need the host to implement the callback.
         */
        @Override
        public void selectMenu2(String id) {
        }
    }

    private static OldHomeHost oldHome(ShouyeFragment_old home) {
        OldHomeHost h = Robolectric.buildActivity(OldHomeHost.class).setup().get();
        // android.R.id.content is the activity's root frame; commitNow adds the page
        // synchronously, so its view exists on return.
        h.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return h;
    }

    @Test
    public void oldHomeBannerAdvancesAfterTheLoads() {
        OldHomeHost h = oldHome(new ShouyeFragment_old());
        settle();
        ViewPager pager = h.findViewById(R.id.f_shouye_banner_vp);
        assertEquals(3, pager.getAdapter().getCount());
        int page = pager.getCurrentItem();
        // The banner timer moves the pager off its first page only after the data loads have
        // finished.
        assertTrue(waitFor(() -> pager.getCurrentItem() != page));
    }

    @Test
    public void oldHomeLeftBeforeItsDataArrivesStartsNoTimer() {
        // Counted before the page exists; removing it before settle lets its loads finish must
        // leave the thread count unchanged.
        long timers = timerThreads();
        ShouyeFragment_old home = new ShouyeFragment_old();
        OldHomeHost h = oldHome(home);
        h.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        settle();
        assertEquals(timers, timerThreads());
    }
}
