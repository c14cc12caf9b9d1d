/*
 * Checks that STimeManager gives each newly created section time the order number after the
 * previous one, writes that order back onto the passed bean, and stores it so getSTimeByID reads
 * the same value.
 */
package com.solmerel.xjzpxun.data;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.bean.TestDataBean;

import org.junit.Test;
import org.robolectric.Robolectric;

public class STimeManagerTest extends AppTestBase {

    private static TestDataBean.ChildTestData section(String id) {
        // ChildTestData is an inner class, so creating one needs an enclosing TestDataBean
        // instance.
        TestDataBean.ChildTestData d = new TestDataBean().new ChildTestData();
        d.setId(id);
        d.setcTime("30");
        return d;
    }

    @Test
    public void newSectionTimesTakeTheirOwnNextOrder() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TestDataBean.ChildTestData first = section("s1");
        STimeManager.createNewSTime(a, first);
        TestDataBean.ChildTestData second = section("s2");
        STimeManager.createNewSTime(a, second);
        assertEquals(first.getmOrder() + 1, second.getmOrder());
        assertEquals(second.getmOrder(), STimeManager.getSTimeByID(a, "s2").getmOrder());
    }
}
