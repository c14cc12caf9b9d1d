/*
 * Checks that the shared QuickInputUtils popup, once built for an activity and given an anchor,
 * lists exactly the items passed to showLpw.
 */
package com.solmerel.xjzpxun.utils;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.ListPopupWindow;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.activity.AboutUsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class QuickInputUtilsTest extends AppTestBase {

    @Test
    public void popupShowsTheListItIsGiven() {
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        QuickInputUtils utils = QuickInputUtils.getInstance();
        ListPopupWindow lpw = utils.getLpw(a);
        // The popup needs an anchor view before it can show; the activity's content root serves.
        lpw.setAnchorView(a.findViewById(android.R.id.content));
        utils.showLpw(Arrays.asList("2019年真题", "2020年真题"));
        assertEquals(2, lpw.getListView().getAdapter().getCount());
        utils.dismissLpw();
    }
}
