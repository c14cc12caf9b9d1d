/*
 * Tests the course-info list: the first load shows 10 rows, a pull-up at the end appends a page to
 * reach 12, a pull-down brings it back to the first 10, and a row opens the detail screen whose
 * web view loads the row's URL. The other tests tap a row while a pull-down reply is pending and
 * make one pull-up fail, checking that the page number does not move.
 */
package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.constant.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CourseInfoListActivityTest extends AppTestBase {

    @Test
    public void pagesUpAndDownAndOpensAnArticle() {
        CourseInfoListActivity a = Robolectric.buildActivity(CourseInfoListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lvInfoList);
        assertTrue(waitFor(() -> list.getCount() == 10));
        View pull = a.findViewById(R.id.infoListPullLayout);

        // Scrolling to the last row puts the upward drag (from 80% to 10% of the layout's height)
        // at the end of the list, where it asks for the next page.
        list.setSelection(9);
        settle();
        drag(pull, pull.getHeight() * 0.8f, pull.getHeight() * 0.1f);
        assertTrue(waitFor(() -> list.getCount() == 12));

        list.setSelection(0);
        settle();
        // The downward drag from the top row refreshes, replacing the 12 rows with page one.
        drag(pull, pull.getHeight() * 0.1f, pull.getHeight() * 0.8f);
        assertTrue(waitFor(() -> list.getCount() == 10));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("2024年考试大纲解读", next.getStringExtra("title"));
        CourseInfoDetailActivity d = Robolectric.buildActivity(CourseInfoDetailActivity.class, next).setup().get();
        assertEquals("2024年考试大纲解读", text(d, R.id.tv_agreementTitle));
        assertEquals(next.getStringExtra("url"), shadowOf((WebView) d.findViewById(R.id.webView_agreement)).getLastLoadedUrl());
    }

    @Test
    public void rowsStayUsableWhileAPullDownIsAnswered() {
        CourseInfoListActivity a = Robolectric.buildActivity(CourseInfoListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lvInfoList);
        assertTrue(waitFor(() -> list.getCount() == 10));
        View pull = a.findViewById(R.id.infoListPullLayout);
        drag(pull, pull.getHeight() * 0.1f, pull.getHeight() * 0.8f);
        // The click lands before the refresh reply is handled and must still open the row's
        // article; after settling the list holds the 10 rows of page one.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("2024年考试大纲解读", shadowOf(a).getNextStartedActivity().getStringExtra("title"));
        settle();
        assertEquals(10, list.getCount());
    }

    @Test
    public void aFailedPullUpAsksForTheSamePageAgain() {
        CourseInfoListActivity a = Robolectric.buildActivity(CourseInfoListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lvInfoList);
        assertTrue(waitFor(() -> list.getCount() == 10));
        View pull = a.findViewById(R.id.infoListPullLayout);
        list.setSelection(9);
        settle();
        // Get_CourseInfo_URL is a mutable static, so aiming it at the offline route makes this
        // pull-up fail; the finally restores it even if the drag throws, keeping later tests
        // unaffected.
        String url = Constants.Get_CourseInfo_URL;
        Constants.Get_CourseInfo_URL = Constants.BASE_URL + "/web/userInfo/offline?pageNB=%s";
        try {
            drag(pull, pull.getHeight() * 0.8f, pull.getHeight() * 0.1f);
            settle();
        } finally {
            Constants.Get_CourseInfo_URL = url;
        }
        // The failed request leaves the 10 rows, and the next pull-up still reaches 12, so the
        // failure did not advance the page it asks for.
        assertEquals(10, list.getCount());
        drag(pull, pull.getHeight() * 0.8f, pull.getHeight() * 0.1f);
        assertTrue(waitFor(() -> list.getCount() == 12));
    }
}
