/*
 * Tests the wrong-question screen built from answers saved on the backend. saveAnswers posts a
 * wrong and a right answer for course c1. The tree then holds one group, whose first row opens
 * question k12 as number 1 in wrongQuestion mode. The course-type popup switches to another type,
 * which shows the empty text. Two more tests cover a user who logs in while the screen is open,
 * and a course list that comes back empty and must leave no progress dialog showing.
 */
package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.constant.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class WrongQuestionActivityTest extends AppTestBase {

    /** Saves a wrong answer (q9) and a right one (q10) of course c1 for the user. */
    private static void saveAnswers(String userId) throws Exception {
        // The body is a JSON object whose json array holds one record per answer, with userAnswer
        // as an array of option strings.
        String body = "{\"json\":[{\"userId\":\"" + userId + "\",\"courseId\":\"c1\",\"quesId\":\"q9\",\"answerStatus\":\"0\",\"userAnswer\":[\"1\"]},"
                + "{\"userId\":\"" + userId + "\",\"courseId\":\"c1\",\"quesId\":\"q10\",\"answerStatus\":\"1\",\"userAnswer\":[\"0\"]}]}";
        // The backend base comes from the backend.url system property; if it is unset, the URL
        // becomes null/web and construction throws MalformedURLException.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("backend.url")
                + "/web/userRelated/saveUserAnswer").openConnection();
        // With doOutput set, writing to the output stream sends the request as a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code completes the request; any status other than 200 fails before
        // the activity starts.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void treeOfWrongAnswersOpensItsQuestionsAndCoursePopupSwitches() throws Exception {
        String userId = newUser();
        saveAnswers(userId);

        WrongQuestionActivity a = Robolectric.buildActivity(WrongQuestionActivity.class).setup().get();
        settle();
        assertEquals("刑法", text(a, R.id.tv_CWType));
        ExpandableListView tree = a.findViewById(R.id.expandable_lv_CW);
        assertEquals(1, tree.getExpandableListAdapter().getGroupCount());
        tree.performItemClick(tree.getChildAt(0), 0, tree.getItemIdAtPosition(0));
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("k12", open.getStringExtra("questionId"));
        assertEquals("1", open.getStringExtra("questionNum"));
        assertEquals("wrongQuestion", open.getStringExtra("wrongQuestion"));

        click(a, R.id.rl_CWType);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((GridView) pop.getContentView().findViewById(R.id.gridView_CSType)).performItemClick(null, 1, 1);
        settle();
        assertEquals("民法", text(a, R.id.tv_CWType));
        assertTrue(a.findViewById(R.id.tvEmptyText).isShown());
    }

    /** Opened logged out; the user logs in meanwhile and comes back: the type picked then loads that user's wrong set. */
    @Test
    public void userWhoLogsInMeanwhileGetsTheirWrongSet() throws Exception {
        ActivityController<WrongQuestionActivity> c = Robolectric.buildActivity(WrongQuestionActivity.class).setup();
        settle();
        saveAnswers(newUser());
        // Pausing and resuming lets the activity pick up the login made while it was open, before
        // the type is picked.
        c.pause().resume();
        click(c.get(), R.id.rl_CWType);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((GridView) pop.getContentView().findViewById(R.id.gridView_CSType)).performItemClick(null, 0, 0);
        settle();
        ExpandableListView tree = c.get().findViewById(R.id.expandable_lv_CW);
        assertEquals(1, tree.getExpandableListAdapter().getGroupCount());
    }

    /** A course list that comes back empty loads no wrong set, and the progress goes away. */
    @Test
    public void noCourseHidesTheProgress() {
        newUser();
        String all = Constants.Course_All_URL;
        // knowledgeId=none points the course list at a query expected to return nothing, while the
        // phone still fills the %s.
        Constants.Course_All_URL = Constants.BASE_URL + "/web/question/questionsByknowledgeId?knowledgeId=none&phone=%s";
        try {
            Robolectric.buildActivity(WrongQuestionActivity.class).setup();
            settle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Constants is static and shared with later tests, so the URL is restored in finally.
            Constants.Course_All_URL = all;
        }
    }
}
