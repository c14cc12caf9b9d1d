/*
 * Tests the free-course list: two courses load, a learner recorded through the playRes route
 * raises a course's learner count after a pull-down, and the second row opens StudyPackageActivity
 * with parent id 202.
 */
package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FreeCourseActivityTest extends AppTestBase {

    @Test
    public void listsFreeCoursesAndOpensTheirPackages() {
        FreeCourseActivity a = Robolectric.setupActivity(FreeCourseActivity.class);
        settle();
        ListView list = a.findViewById(R.id.listViewCourse);
        assertEquals(2, list.getCount());
        assertEquals("5节课", text(a, R.id.tv_itemCourseNum));

        // a new learner of 民法精讲 shows after a pull-down
        String before = text(a, R.id.tv_itemStudentNum);
        // newUser() gives a fresh user, so playing resource 5004 adds one learner not counted
        // before.
        http("/web/userInfo/playRes?userId=" + newUser() + "&resId=5004");
        View pull = a.findViewById(R.id.coursePullLayout);
        // Hand-made touch events at x 50 go down at y 10, move to 200 and 500, and lift: a
        // downward pull that reloads the list.
        for (int[] ev : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, ev[0], 50, ev[1], 0));
        }
        settle();
        // If before reads "12人学习", stripping the suffix and adding one expects "13人学习".
        assertEquals((Integer.parseInt(before.replace("人学习", "")) + 1) + "人学习", text(a, R.id.tv_itemStudentNum));

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StudyPackageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("202", next.getStringExtra("parentId"));
    }
}
