/*
 * Runs a logged-in user through the settings screen. The wifi toggle turns off the ALLOW_4G
 * preference, which reads true by default. The change-password entry opens ResetPWActivity. Logout
 * first shows a confirm dialog, and its confirm button finishes the activity and empties the
 * cached user id.
 */
package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.PreferencesUtil;
import com.solmerel.xjzpxun.utils.VipUserCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingActivityTest extends AppTestBase {

    @Test
    public void switchKeptPasswordEntryAndLogoutAfterConfirm() {
        newUser();
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(a, R.id.wifiToggle);
        assertFalse(PreferencesUtil.getPrefBoolean(context(), Constants.ALLOW_4G, true));
        click(a, R.id.rl_changePW);
        assertEquals(ResetPWActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        click(a, R.id.img_st_logout);
        // Settling before reading the latest dialog ensures it is the one the logout click opened.
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认退出登录？", ((TextView) confirm.findViewById(R.id.tv_dialog_quit_title)).getText().toString());
        confirm.findViewById(R.id.tv_quit_sure).performClick();
        assertTrue(a.isFinishing());
        assertEquals("", VipUserCache.getUserId(context()));
    }
}
