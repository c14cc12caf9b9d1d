package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StudyPackageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("202", next.getStringExtra("parentId"));
    }
}
