/*
 * Checks the profile tab of MainActivity, first logged out and then logged in. The logged-out
 * check is the login toast. The logged-in checks are the phone and study time shown, and an
 * activation code that is refused without changing the user's course status.
 */
package com.solmerel.xjzpxun.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.activity.MainActivity;
import com.solmerel.xjzpxun.utils.TimeUtil;
import com.solmerel.xjzpxun.utils.VipUserCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class WodeFragmentTest extends AppTestBase {

    private static void activate(MainActivity a, String code) {
        click(a, R.id.rl_jhtk);
        // activate() types the code into the latest dialog, confirms it, and settles so that the
        // server reply is handled before the caller checks it.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.text_jhm)).setText(code);
        d.findViewById(R.id.jhtk_sure).performClick();
        settle();
    }

    @Test
    public void loggedInShowsFiguresAndActivationCodeIsRefused() {
        VipUserCache.setAgreeXY(context());
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(a, R.id.tv_tab_wode);
        click(a, R.id.rl_wdkc);
        assertEquals("请先登录", lastToast());

        String userId = newUser();
        // Study time is set on the server before the second activity loads, so the header shows
        // TimeUtil's rendering of 5400.
        http("/web/userInfo/updateStudyTime?id=" + userId + "&studyTime=5400");
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(b, R.id.tv_tab_wode);
        settle();
        assertTrue(b.findViewById(R.id.rl_hasLogin).isShown());
        assertEquals(VipUserCache.getPhone(context()), text(b, R.id.tv_userPhone));
        assertEquals(TimeUtil.displayHHMM(5400), text(b, R.id.tv_xxsc_num));

        activate(b, "XF2024B");
        assertEquals("激活成失败", lastToast());
        String phone = VipUserCache.getPhone(context());
        // The server still reports activeStatus 0 for the first course, so the refused code
        // changed nothing.
        assertEquals(0, http("/web/course/all?phone=" + phone).getJSONArray("data").getJSONObject(0).getIntValue("activeStatus"));
    }
}
