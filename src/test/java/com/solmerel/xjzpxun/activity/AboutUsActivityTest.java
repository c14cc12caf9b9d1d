/*
 * Checks that the about screen shows its version text and that both agreement rows start an
 * activity carrying that agreement's URL, the privacy row also a title.
 */
package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.constant.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutUsActivityTest extends AppTestBase {

    @Test
    public void showsVersionAndOpensBothAgreements() {
        AboutUsActivity a = Robolectric.setupActivity(AboutUsActivity.class);
        assertEquals("1.0.1", text(a, R.id.tv_appVersionNum));

        click(a, R.id.rl_yhxy);
        // getNextStartedActivity removes what it returns, so the later read sees only the privacy
        // row's start.
        Intent user = shadowOf(a).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(Constants.YHZCXY_URL, user.getStringExtra("url"));

        click(a, R.id.rl_ysxy);
        Intent privacy = shadowOf(a).getNextStartedActivity();
        assertEquals(Constants.YSXY_URL, privacy.getStringExtra("url"));
        assertEquals("隐私协议", privacy.getStringExtra("title"));
    }
}
