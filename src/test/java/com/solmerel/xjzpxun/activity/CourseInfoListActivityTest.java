package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.constant.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CourseInfoListActivityTest extends AppTestBase {

    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void pagesUpAndDownAndOpensAnArticle() {
        CourseInfoListActivity a = Robolectric.buildActivity(CourseInfoListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lvInfoList);
        assertTrue(waitFor(() -> list.getCount() == 10));
        View pull = a.findViewById(R.id.infoListPullLayout);

        list.setSelection(9);
        settle();
        drag(pull, pull.getHeight() * 0.8f, pull.getHeight() * 0.1f);
        assertTrue(waitFor(() -> list.getCount() == 12));

        list.setSelection(0);
        settle();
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
        String url = Constants.Get_CourseInfo_URL;
        Constants.Get_CourseInfo_URL = Constants.BASE_URL + "/web/userInfo/offline?pageNB=%s";
        try {
            drag(pull, pull.getHeight() * 0.8f, pull.getHeight() * 0.1f);
            settle();
        } finally {
            Constants.Get_CourseInfo_URL = url;
        }
        assertEquals(10, list.getCount());
        drag(pull, pull.getHeight() * 0.8f, pull.getHeight() * 0.1f);
        assertTrue(waitFor(() -> list.getCount() == 12));
    }
}
