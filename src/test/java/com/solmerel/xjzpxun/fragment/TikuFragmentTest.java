/*
 * Tests the question bank tab of MainActivity. The tests cover choosing a bank in the chooser
 * dialog shown at start-up, and the statistics header. They also cover the paid gate on a locked
 * group that leads to PayOrderActivity, results passed back through onActivityResult adding up,
 * and the fallback when the saved menu position is out of range. dialogWith() picks, among the
 * dialogs Robolectric recorded as shown, a showing one that contains a given view id.
 */
package com.solmerel.xjzpxun.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.activity.MainActivity;
import com.solmerel.xjzpxun.activity.PayOrderActivity;
import com.solmerel.xjzpxun.entity.WXOrder;
import com.solmerel.xjzpxun.utils.PreferencesUtil;
import com.solmerel.xjzpxun.utils.VipUserCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class TikuFragmentTest extends AppTestBase {

    /** The showing dialog that holds the view id (progress dialogs show over the others). */
    private static Dialog dialogWith(int id) {
        // The loop keeps overwriting found, so the last matching dialog wins; the result is null
        // when none holds the id.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                found = d;
            }
        }
        return found;
    }

    /** 刑法 loads first; the bank chosen in the chooser (民法) is the one the gate checks and orders. */
    @Test
    public void chosenBankShowsStatisticsAndLockedGroupAsksToBuy() {
        newUser();
        VipUserCache.setAgreeXY(context());
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The chooser is already showing once the start-up loads settle; item 1 is the pick the
        // title check below expects to read 民法.
        Dialog chooser = dialogWith(R.id.dialog_choice_menu_list);
        ((GridView) chooser.findViewById(R.id.dialog_choice_menu_list)).performItemClick(null, 1, 1);
        chooser.findViewById(R.id.tv_quit_sure).performClick();
        click(a, R.id.tv_tab_tiku);
        settle();
        assertEquals("民法", text(a, R.id.f_ceshi_top_title_tv));
        assertTrue(a.findViewById(R.id.rl_parentZQL).isShown());
        // A new user starts with zero correct answers in the header.
        assertEquals("0 /道", text(a, R.id.tv_correctNum));

        ExpandableListView tree = a.findViewById(R.id.f_ceshi_expandable_lv);
        assertEquals(2, tree.getExpandableListAdapter().getGroupCount());
        // With all groups collapsed, flat position 1 is the second group row; being locked, it
        // opens a buy dialog instead of a practice session.
        tree.performItemClick(tree.getChildAt(1), 1, tree.getItemIdAtPosition(1));
        Dialog buy = dialogWith(R.id.tv_dialog_quit_title);
        assertEquals("开通会员畅享题库", ((TextView) buy.findViewById(R.id.tv_dialog_quit_title)).getText().toString());
        buy.findViewById(R.id.tv_quit_sure).performClick();
        settle();
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order must name menu c2, tying the purchase to the tapped group.
        assertEquals("c2", ((WXOrder) order.getSerializableExtra("wxOrder")).getTestMenuBean().getId());

        a.findViewById(R.id.ll_f_cs).performClick();
        // Runs the work the click posted to the main looper, so the next started activity can be
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().endsWith("OldExamListActivity"));
    }

    /** Two practice sessions from group items in a row: the header adds both. */
    @Test
    public void twoPracticeResultsAddUpInTheHeader() {
        newUser();
        VipUserCache.setAgreeXY(context());
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Confirms the chooser without changing its pick.
        dialogWith(R.id.dialog_choice_menu_list).findViewById(R.id.tv_quit_sure).performClick();
        click(a, R.id.tv_tab_tiku);
        settle();
        Fragment tiku = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof TikuFragment) {
                tiku = f;
            }
        }
        // Each call passes two answers for item 0 with the request and result codes the fragment
        // handles.
        Intent result = new Intent().putExtra("itemIndex", 0).putExtra("answerResult", new int[] {1, 1});
        tiku.onActivityResult(10000, 20000, result);
        // The second identical result must add to the first: 2 correct and 2 wrong out of 4 gives
        // 50%.
        tiku.onActivityResult(10000, 20000, result);
        assertEquals("2 /道", text(a, R.id.tv_correctNum));
        assertEquals("2 /道", text(a, R.id.tv_wrongNum));
        assertEquals("50%", text(a, R.id.tv_zql));
    }

    /** A saved menu position beyond the banks the server now lists falls back to the first bank. */
    @Test
    public void savedMenuPositionBeyondTheBanks() {
        newUser();
        VipUserCache.setAgreeXY(context());
        // Position 9 is beyond the banks the server lists, so the page must fall back to the first
        // bank, 刑法, rather than fail.
        PreferencesUtil.setMenuPosition(context(), "menuPosition", 9);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals("刑法", text(a, R.id.f_ceshi_top_title_tv));
    }
}
