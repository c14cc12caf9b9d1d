/*
 * Covers the two ways into password reset. The forgotten-password path is chosen by the forget
 * extra and takes a typed phone; the logged-in path takes the phone from VipUserCache. Both
 * request a code, read it back by reflection from the activity's private code field, and submit
 * through fill. The backend's Login endpoint then confirms the new password. Passwords carry an
 * ampersand, written as %26 in the Login query so the backend reads the whole password.
 */
package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.utils.VipUserCache;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

public class ResetPWActivityTest extends AppTestBase {

    /** The code the app got from GET_CODE (the SMS the user reads). */
    private static String sentCode(Activity a) {
        try {
            Field f = ResetPWActivity.class.getDeclaredField("code");
            f.setAccessible(true);
            return (String) f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Types the code and both passwords, then submits; callers read lastToast right after, without
     * waiting, for the checks made before any request.
     */
    private static void fill(Activity a, String code, String pw1, String pw2) {
        ((EditText) a.findViewById(R.id.et_reset_code)).setText(code);
        ((EditText) a.findViewById(R.id.et_reset_pw1)).setText(pw1);
        ((EditText) a.findViewById(R.id.et_reset_pw2)).setText(pw2);
        click(a, R.id.tv_resetPost);
    }

    @Test
    public void forgottenPasswordIsSetByPhoneAfterChecks() {
        newUser();
        String phone = VipUserCache.getPhone(context());
        // Clearing the cache after newUser leaves the activity running as for a logged-out user,
        // with the phone saved first so it can be typed.
        VipUserCache.clearPreference(context());
        ResetPWActivity a = Robolectric.buildActivity(ResetPWActivity.class,
                new Intent().putExtra("forget", "forget")).setup().get();
        assertEquals("忘记密码", text(a, R.id.tv_resetTitle));
        ((EditText) a.findViewById(R.id.et_reset_phone)).setText(phone);
        click(a, R.id.tv_getMsgCode);
        assertTrue(waitFor(() -> "发送成功".equals(lastToast())));
        fill(a, "x", "abc123", "abc123");
        assertEquals("请填写正确的验证码", lastToast());
        fill(a, sentCode(a), "abc123", "abc124");
        assertEquals("两次密码不一致", lastToast());
        fill(a, sentCode(a), "abc&123", "abc&123");
        assertTrue(waitFor(a::isFinishing));
        assertEquals("重置成功", lastToast());
        assertTrue(http("/web/userInfo/Login?phone=" + phone + "&password=abc%26123").getBooleanValue("status"));
    }

    @Test
    public void resetWhileLoggedInLogsOutAndReturnsToMain() {
        String userId = newUser();
        String phone = VipUserCache.getPhone(context());
        ResetPWActivity a = Robolectric.buildActivity(ResetPWActivity.class).setup().get();
        assertEquals("重置密码", text(a, R.id.tv_resetTitle));
        click(a, R.id.tv_getMsgCode);
        // No phone is typed on this path, so a non-empty code shows the request went out with the
        // cached phone.
        assertTrue(waitFor(() -> !sentCode(a).isEmpty()));
        fill(a, sentCode(a), "pw&12345", "pw&12345");
        assertTrue(waitFor(a::isFinishing));
        // An empty cached user id shows that the reset logged the user out before starting
        // MainActivity.
        assertEquals("", VipUserCache.getUserId(context()));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(http("/web/userInfo/userHasPWD?id=" + userId).getBooleanValue("status"));
        assertTrue(http("/web/userInfo/Login?phone=" + phone + "&password=pw%2612345").getBooleanValue("status"));
    }
}
