/*
 * Checks that the customer-service screen loads Constants.LE_YU_URL into its web view, read back
 * as the shadow's last loaded URL.
 */
package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.constant.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LeYuServiceActivityTest extends AppTestBase {

    @Test
    public void loadsTheCustomerServicePage() {
        LeYuServiceActivity a = Robolectric.buildActivity(LeYuServiceActivity.class).setup().get();
        assertEquals(Constants.LE_YU_URL, shadowOf((WebView) a.findViewById(R.id.webView_agreement)).getLastLoadedUrl());
    }
}
