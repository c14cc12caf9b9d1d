/*
 * Saves a shipping address for a new user and follows it to the backend and to the profile screen.
 * A short phone is refused at save before any region is picked. The region dialog's positive
 * button then sets a province and district, shown with two spaces between them. The name and
 * street contain & and #, and both must come back unchanged from the backend and on
 * PersonalInfoEditActivity.
 */
package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ShippingAddressActivityTest extends AppTestBase {

    @Test
    public void savedAddressShowsOnProfile() {
        String userId = newUser();
        ShippingAddressActivity a = Robolectric.buildActivity(ShippingAddressActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_sa_name)).setText("张三&李四");
        ((EditText) a.findViewById(R.id.et_sa_phone)).setText("1380000");
        click(a, R.id.img_sa_save);
        assertEquals("请输入正确的手机号", lastToast());

        ((EditText) a.findViewById(R.id.et_sa_phone)).setText("13800000000");
        click(a, R.id.rl_sa_local);
        // android.R.id.button1 is the dialog's positive button; accepting the dialog without
        // changing it yields the region asserted below.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals("北京市  昌平区", text(a, R.id.tv_sa_setLocal));
        ((EditText) a.findViewById(R.id.et_sa_deliveryAddress)).setText("回龙观东大街1号#2单元");
        click(a, R.id.img_sa_save);
        assertTrue(waitFor(() -> "修改成功".equals(lastToast())));
        assertTrue(a.isFinishing());
        JSONObject saved = http("/web/userInfo/userDeliveryAddress?userId=" + userId).getJSONObject("data");
        assertEquals("13800000000", saved.getString("phone"));
        assertEquals("张三&李四", saved.getString("consignee"));

        PersonalInfoEditActivity p = Robolectric.buildActivity(PersonalInfoEditActivity.class).setup().get();
        assertTrue(waitFor(() -> "回龙观东大街1号#2单元".equals(text(p, R.id.tv_shippingAddress))));
    }
}
