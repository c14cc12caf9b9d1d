/*
 * Walks registration against the backend through each step: a bad phone, a code request,
 * mismatched passwords, a wrong code, a real signup, and a second attempt with the same phone. The
 * SMS code is read by reflection from the activity's private strCode field, so the code request
 * must have filled it before the final submit. The backend's hasUser and Login endpoints confirm
 * two things: nothing is stored before the right code is given, and the chosen password works
 * afterwards.
 */
package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

public class RegisterActivityTest extends AppTestBase {

    /** The code the app got from GET_CODE (the SMS the user reads). */
    private static String sentCode(RegisterActivity a) {
        try {
            // If strCode is renamed in RegisterActivity, this lookup fails with an
            // IllegalStateException wrapping NoSuchFieldException.
            Field f = RegisterActivity.class.getDeclaredField("strCode");
            f.setAccessible(true);
            return (String) f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void registersNewPhoneOnceThenItCanLogIn() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = newPhone();
        ((EditText) a.findViewById(R.id.et_register_phone)).setText("12345");
        click(a, R.id.tv_register_getMsgCode);
        assertEquals("请输入正确的手机号", lastToast());

        ((EditText) a.findViewById(R.id.et_register_phone)).setText(phone);
        click(a, R.id.tv_register_getMsgCode);
        assertTrue(waitFor(() -> "发送成功".equals(lastToast())));
        assertTrue(text(a, R.id.tv_register_getMsgCode).startsWith("重新发送"));

        ((EditText) a.findViewById(R.id.et_register_pw)).setText("abc123");
        ((EditText) a.findViewById(R.id.et_register_pw_a)).setText("abc124");
        click(a, R.id.tv_registerPost2);
        assertTrue(waitFor(() -> "请填写正确的密码".equals(lastToast())));

        ((EditText) a.findViewById(R.id.et_register_pw_a)).setText("abc123");
        click(a, R.id.tv_registerPost2);
        assertTrue(waitFor(() -> "请填写正确的验证码".equals(lastToast())));
        // A submit with a wrong code must not create the user, so the backend still reports no
        // user for this phone.
        assertFalse(http("/web/userInfo/hasUser?phone=" + phone).getBooleanValue("status"));

        ((EditText) a.findViewById(R.id.et_register_code)).setText(sentCode(a));
        click(a, R.id.tv_registerPost2);
        assertTrue(waitFor(() -> "注册成功".equals(lastToast())));
        assertTrue(a.isFinishing());
        assertTrue(http("/web/userInfo/Login?phone=" + phone + "&password=abc123").getBooleanValue("status"));

        // A fresh activity with the now-registered phone is refused at submit even though no code
        // or password is typed.
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.et_register_phone)).setText(phone);
        click(again, R.id.tv_registerPost2);
        assertTrue(waitFor(() -> "用户已存在，请直接登录或找回密码".equals(lastToast())));
    }
}
