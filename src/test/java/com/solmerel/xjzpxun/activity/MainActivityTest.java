/*
 * Exercises the launcher screen in two states: before and after the privacy agreement. Without
 * prior consent, a dialog with clickable policy links appears; declining it closes the app and
 * leaves consent unset. With consent pre-stored, the tests switch bottom tabs and jump into the
 * question bank through `selectMenu3`. They also check that a course search starts
 * `SearchActivity` with the typed text.
 */
package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.VipUserCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestBase {

    @Test
    public void consentDialogLinksPrivacyPageAndDecliningCloses() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Every shown dialog is scanned, and the last one carrying the default content view is
        // taken as the consent dialog.
        Dialog consent = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.dialog_default_content) != null) {
                consent = d;
            }
        }
        TextView content = consent.findViewById(R.id.dialog_default_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // The second clickable span in the consent text is expected to open the page whose `url`
        // extra is `Constants.YSXY_URL`.
        links[1].onClick(content);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(Constants.YSXY_URL, page.getStringExtra("url"));
        // Cancelling must finish the activity and must not record agreement.
        consent.findViewById(R.id.dialog_default_title_cancel).performClick();
        assertTrue(a.isFinishing());
        assertFalse(VipUserCache.getAgreeXY(context()));
    }

    @Test
    public void tabsSwitchBannerOpensCourseInQuestionBankAndSearchStarts() {
        // Consent is stored before launch so that the consent dialog does not appear and the tabs
        // can be used directly.
        VipUserCache.setAgreeXY(context());
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertTrue(a.findViewById(R.id.tv_tab_shouye).isSelected());
        click(a, R.id.tv_tab_wode);
        // No user is logged in, so the "mine" tab shows its not-logged-in view, and the shared
        // search bar is hidden on that tab.
        assertTrue(a.findViewById(R.id.tv_noLogin).isShown());
        assertFalse(a.findViewById(R.id.ll_main_search).isShown());

        // `selectMenu3` with "c2" must switch to the question-bank tab, and its header must show
        // that category's title.
        a.selectMenu3("c2");
        settle();
        assertTrue(a.findViewById(R.id.tv_tab_tiku).isSelected());
        assertEquals("民法", text(a, R.id.f_ceshi_top_title_tv));

        // Search is started from the course tab because the search bar is hidden on the "mine"
        // tab.
        click(a, R.id.tv_tab_kecheng);
        ((EditText) a.findViewById(R.id.et_main_search)).setText("民法");
        click(a, R.id.tv_main_search);
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("民法", search.getStringExtra("etText"));
    }
}
