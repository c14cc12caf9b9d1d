package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.LiveBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class LivePaymentTest extends AppTestBase {

    static LiveBean course(String userId, String courseId) {
        List<LiveBean> list = JSON.parseArray(http("/web/mtcloud/courseList?userId=" + userId + "&pageNum=1&pageSize=10")
                .getJSONObject("json").getJSONArray("data").toJSONString(), LiveBean.class);
        for (LiveBean b : list) {
            if (b.getCourse_id().equals(courseId)) {
                return b;
            }
        }
        throw new AssertionError(courseId);
    }

    @Test
    public void payWithPumpkins() {
        String userId = newUser();
        Intent in = new Intent(context(), PaymentActivity.class).putExtra("liveBean", course(userId, "1002"));
        PaymentActivity a = Robolectric.buildActivity(PaymentActivity.class, in).setup().get();
        assertEquals("刑法分则精讲", text(a, R.id.id_courseTitle));
        assertEquals("¥30", text(a, R.id.id_price));

        click(a, R.id.id_pay);
        assertTrue(waitFor(() -> lastToast() != null && lastToast().startsWith("南瓜不足")));
        assertEquals(0, shadowOf(a).getResultCode());
    }
}
