package com.solmerel.xjzpxun;

import com.solmerel.xjzpxun.app.MyApplication;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/** Robolectric ends every test with onTerminate, whose System.exit would end the test JVM itself. */
@Implements(MyApplication.class)
public class ShadowMyApplication extends ShadowApplication {
    @Implementation
    protected void onTerminate() {
    }
}
