/*
 * Checks that UserAgreementActivity puts the title extra in its title bar and loads the url extra
 * in its WebView. Without extras it shows a generic agreement title and loads Constants.YSXY_URL.
 * The loaded page is read from the WebView shadow's last loaded URL.
 */
package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.constant.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserAgreementActivityTest extends AppTestBase {

    @Test
    public void loadsTheGivenPageUnderItsTitle() {
        Intent i = new Intent(context(), UserAgreementActivity.class)
                .putExtra("url", Constants.YHZCXY_URL).putExtra("title", "用户协议");
        UserAgreementActivity a = Robolectric.buildActivity(UserAgreementActivity.class, i).setup().get();
        assertEquals("用户协议", text(a, R.id.tv_agreementTitle));
        WebView web = a.findViewById(R.id.webView_agreement);
        assertEquals(Constants.YHZCXY_URL, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withoutExtrasShowsThePrivacyPage() {
        // setupActivity starts the activity with a plain intent, so both extras are absent.
        UserAgreementActivity a = Robolectric.setupActivity(UserAgreementActivity.class);
        assertEquals("协议", text(a, R.id.tv_agreementTitle));
        assertEquals(Constants.YSXY_URL, shadowOf((WebView) a.findViewById(R.id.webView_agreement)).getLastLoadedUrl());
    }
}
