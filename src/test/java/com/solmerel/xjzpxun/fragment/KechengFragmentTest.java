/*
 * Drives the courses tab of MainActivity under Robolectric. The tests cover the recommended list
 * and its subject filter popup, the login gate on the own-courses view, and the live tile. They
 * also cover the banner pager after a child view is recreated, and teardown while a live room
 * token request is still pending. page() finds a fragment of a given class among KechengFragment's
 * child fragments. Each test calls setAgreeXY before building the activity, then switches tabs
 * with click() and lets pending work finish with settle().
 */
package com.solmerel.xjzpxun.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.activity.LiveListActivity;
import com.solmerel.xjzpxun.activity.MainActivity;
import com.solmerel.xjzpxun.utils.VipUserCache;
import com.telreno.mylibrary.views.recycler.MyRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;

public class KechengFragmentTest extends AppTestBase {

    /** A page of the courses tab's pager. */
    private static <T extends Fragment> T page(MainActivity a, Class<T> cls) {
        // Searches one level only: the activity's fragments, then the child fragments of each
        // KechengFragment found.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof KechengFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (cls.isInstance(c)) {
                        return cls.cast(c);
                    }
                }
            }
        }
        // Fails the test, naming the missing class, when no attached page matches.
        throw new AssertionError(cls);
    }

    @Test
    public void recommendedCoursesFilterBySubjectAndLiveTileOpensLiveList() {
        VipUserCache.setAgreeXY(context());
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(a, R.id.tv_tab_kecheng);
        settle();
        RecyclerView list = ((MyRecyclerView) a.findViewById(R.id.f_recommend_video_recycler)).getRecyclerView();
        // Two recommended courses before filtering; picking the second subject tile later leaves
        // one.
        assertEquals(2, list.getAdapter().getItemCount());

        click(a, R.id.rl_filter);
        // The filter opens a PopupWindow rather than a dialog, so it is taken from the application
        // shadow's latest popup.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = pop.getContentView().findViewById(R.id.gridView_kcFilter);
        // A null view with position 1 runs the grid's item click handler as if the second tile had
        // been tapped.
        grid.performItemClick(null, 1, 1);
        pop.getContentView().findViewById(R.id.tv_filter_sure).performClick();
        settle();
        assertEquals(1, list.getAdapter().getItemCount());

        click(a, R.id.tv_myCourse);
        // Without a logged-in user, the own-courses switch only shows this toast and opens
        // nothing.
        assertEquals("登录后可查看", lastToast());
        click(a, R.id.rl_zb_course);
        assertEquals(LiveListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannersAreBuiltOnceWhenTheViewIsRecreated() {
        VipUserCache.setAgreeXY(context());
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(a, R.id.tv_tab_kecheng);
        settle();
        KechengChildFragment child = page(a, KechengChildFragment.class);
        FragmentManager fm = child.getFragmentManager();
        // Detaching and then attaching destroys the child's view and builds it again on the same
        // fragment instance, so the banner setup runs a second time.
        fm.beginTransaction().detach(child).commitNow();
        fm.beginTransaction().attach(child).commitNow();
        settle();
        // Two pages and two indicator dots after the rebuild show that the second setup replaced
        // the first set instead of appending to it.
        assertEquals(2, ((ViewPager) child.getView().findViewById(R.id.f_kc_banner_vp)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) child.getView().findViewById(R.id.f_ck_indicator_layout)).getChildCount());
    }

    @Test
    public void leavingWhileTheRoomTokenIsOnItsWayOpensNothingAndStopsTheBannerTimer() throws Exception {
        String userId = newUser();
        // Prepares course 1001 on the server for the new user, giving the own-courses list the
        // single entry asserted below.
        http("/web/mtcloud/adFreeMTCourse?userId=" + userId + "&courseId=1001");
        VipUserCache.setAgreeXY(context());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        click(a, R.id.tv_tab_kecheng);
        click(a, R.id.tv_myCourse);
        settle();
        ListView mine = a.findViewById(R.id.lv_myCourseList);
        // The own-courses view is shown directly after the tab switch, before settle loads its
        // list.
        assertEquals(1, mine.getChildCount());
        KechengChildFragment child = page(a, KechengChildFragment.class);

        // a live course: its room token is requested, and the user leaves before it arrives
        mine.performItemClick(mine.getChildAt(0), 0, 0);
        // The activity is destroyed right after the click, before settle lets the token response
        // arrive.
        c.pause().stop().destroy();
        settle();
        // The late token response must not start any activity on the destroyed host.
        assertNull(shadowOf(a).getNextStartedActivity());
        // The banner executor is private, so it is read by reflection; destroying the host must
        // have shut it down.
        Field timer = KechengChildFragment.class.getDeclaredField("scheduledExecutorService");
        timer.setAccessible(true);
        assertTrue(((ExecutorService) timer.get(child)).isShutdown());
    }
}
