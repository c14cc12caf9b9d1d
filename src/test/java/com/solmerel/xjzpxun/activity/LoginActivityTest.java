/*
 * Drives the phone-and-code login screen end to end with Robolectric against the backend that the
 * base-class helper `http` queries. The agreement checkbox must be ticked before a code is
 * requested, and a wrong code must be rejected. The real code is then read back from the server,
 * and the test checks the stored session afterwards.
 */
package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.utils.VipUserCache;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void needsAgreementThenWrongCodeFailsAndRightCodeLogsIn() {
        String phone = newPhone();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_loginPhone)).setText(phone);
        // With the agreement box still unticked, requesting a code is refused locally and only the
        // agreement prompt is toasted.
        click(a, R.id.tv_getCode);
        assertEquals("请先阅读并同意《用户注册协议》和《隐私协议》", lastToast());

        click(a, R.id.agree_xy);
        click(a, R.id.tv_getCode);
        assertTrue(waitFor(() -> "验证码获取成功".equals(lastToast())));
        ((EditText) a.findViewById(R.id.et_loginPw)).setText("x1");
        // "x1" is a code the server cannot have issued, so login must fail with the wrong-code
        // toast.
        click(a, R.id.tv_loginPost);
        assertTrue(waitFor(() -> "验证码错误".equals(lastToast())));

        // The code just sent is read straight from the backend's `data` field, so the test needs
        // no SMS.
        String code = http("/web/aviation/sendMessagePSW?phone=" + phone).getString("data");
        ((EditText) a.findViewById(R.id.et_loginPw)).setText(code);
        click(a, R.id.tv_loginPost);
        // A successful login closes the screen. The cache must then hold this phone and a
        // non-empty user id, and the backend must report the user as existing.
        assertTrue(waitFor(a::isFinishing));
        assertEquals(phone, VipUserCache.getPhone(context()));
        assertEquals(http("/web/userInfo/hasUser?phone=" + phone).getBooleanValue("status"), true);
        assertTrue(!VipUserCache.getUserId(context()).isEmpty());
    }
}
