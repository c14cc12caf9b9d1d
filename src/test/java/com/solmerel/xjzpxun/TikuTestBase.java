/*
 * Helpers for the question-bank tests: they build intents, start activities under Robolectric,
 * open ChoiceQuestionActivity and reach into the question pages of its ViewPager, then click rows
 * or dialog buttons and read texts or the next started activity. The clicking helpers idle the
 * main looper, so work a click posts has run before the caller asserts. A usual order is practice,
 * page, then pick or text.
 */
package com.solmerel.xjzpxun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.solmerel.xjzpxun.activity.ChoiceQuestionActivity;
import com.solmerel.xjzpxun.fragment.QuestionDetailFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the question-bank tests: the practice screen, its pages and dialogs. */
abstract class TikuTestBase extends AppTestBase {

    /**
     * Extras come as alternating key and value, e.g. intent(X.class, "a", "1", "b", "2") puts a=1
     * and b=2; an odd count makes extras[k + 1] throw ArrayIndexOutOfBoundsException.
     */
    static Intent intent(Class<?> cls, String... extras) {
        Intent i = new Intent(context(), cls);
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return i;
    }

    static <T extends Activity> T start(Class<T> cls, Intent i) {
        T a = Robolectric.buildActivity(cls, i).setup().get();
        settle();
        return a;
    }

    /** Starts the practice screen and waits for its pages. */
    static ActivityController<ChoiceQuestionActivity> practice(Intent i) {
        ActivityController<ChoiceQuestionActivity> c = Robolectric.buildActivity(ChoiceQuestionActivity.class, i).setup();
        // The pager gets its adapter only once the questions are in, so waiting for it is what
        // lets page() find fragments.
        waitFor(() -> pager(c.get()).getAdapter() != null);
        settle();
        return c;
    }

    static ViewPager pager(Activity a) {
        return a.findViewById(R.id.vp_choice_question);
    }

    /** The view of question page n (0-based) once the pager has made it. */
    static View page(FragmentActivity a, int n) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The "nowPosition" argument is 1-based text, so n = 0 matches "1"; a page the pager
            // has not made yet is absent and ends in the AssertionError below.
            if (f instanceof QuestionDetailFragment && String.valueOf(n + 1).equals(f.getArguments().getString("nowPosition"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + n);
    }

    static void pick(View page, int listId, int position) {
        ((AbsListView) page.findViewById(listId)).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void dialogClick(int id) {
        // getLatestDialog is the most recently shown dialog, so it must already be open.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted(Activity a) {
        // The intent is taken off the queue, so a second call returns the next one or null.
        return shadowOf(a).getNextStartedActivity();
    }
}
