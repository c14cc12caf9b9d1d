/*
 * Follows the study-package flow from the packages under parentId 201. Clicking the second package
 * passes its id and name to StudyPackageChildActivity. A course row there opens PlayCourseActivity
 * with the package id as parentId. The intent captured from the first activity is reused to start
 * the child, so the child's title comes from the studyPackageName extra. A second test pulls the
 * course list down and then up, and the one course must stay one after each reload.
 */
package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StudyPackageActivityTest extends AppTestBase {

    @Test
    public void packageThenItsCourseOpensThePlayer() {
        Intent in = new Intent(context(), StudyPackageActivity.class).putExtra("parentId", "201");
        StudyPackageActivity a = Robolectric.buildActivity(StudyPackageActivity.class, in).setup().get();
        settle();
        ListView packs = a.findViewById(R.id.listViewStudyPack);
        assertEquals(2, packs.getCount());
        // Position 1 is the second package, id 302; its row view is passed so the list's click
        // listener runs as it would for a tap.
        packs.performItemClick(packs.getChildAt(1), 1, 1);
        Intent child = shadowOf(a).getNextStartedActivity();
        assertEquals("302", child.getStringExtra("studyPackageId"));
        assertEquals("物权法学习包", child.getStringExtra("studyPackageName"));

        StudyPackageChildActivity c = Robolectric.buildActivity(StudyPackageChildActivity.class, child).setup().get();
        settle();
        assertEquals("物权法学习包", text(c, R.id.tv_studyPackChildTitle));
        assertEquals("2课时", text(c, R.id.tv_spcCourseNum));
        assertEquals("主讲人：张老师", text(c, R.id.tv_spc_teacher));
        ListView courses = c.findViewById(R.id.listViewStudyPackChild);
        courses.performItemClick(courses.getChildAt(0), 0, 0);
        Intent play = shadowOf(c).getNextStartedActivity();
        assertEquals(PlayCourseActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("302", play.getStringExtra("parentId"));
    }

    @Test
    public void packageCoursesReloadOnEitherPull() {
        Intent in = new Intent(context(), StudyPackageChildActivity.class).putExtra("studyPackageId", "302");
        StudyPackageChildActivity c = Robolectric.buildActivity(StudyPackageChildActivity.class, in).setup().get();
        settle();
        ListView courses = c.findViewById(R.id.listViewStudyPackChild);
        assertEquals(1, courses.getCount());
        View pull = c.findViewById(R.id.studyPackChildPullLayout);

        // a row tapped while the pull-down is answered still opens its course
        drag(pull, pull.getHeight() * 0.1f, pull.getHeight() * 0.8f);
        courses.performItemClick(courses.getChildAt(0), 0, 0);
        assertEquals("302", shadowOf(c).getNextStartedActivity().getStringExtra("parentId"));
        settle();
        assertEquals(1, courses.getCount());

        // The reverse drag, from 80% up to 10%, is the pull-up; the count stays 1, so neither pull
        // appends a duplicate.
        drag(pull, pull.getHeight() * 0.8f, pull.getHeight() * 0.1f);
        settle();
        assertEquals(1, courses.getCount());
    }
}
