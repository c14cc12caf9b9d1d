/*
 * Checks that a saved user's icon path reads back unchanged, both through getUserIcon and through
 * the UserInfoBean that getUserInfo returns.
 */
package com.solmerel.xjzpxun.utils;

import static org.junit.Assert.assertEquals;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.bean.UserInfoBean;

import org.junit.Test;

public class VipUserCacheTest extends AppTestBase {

    @Test
    public void savedUserKeepsItsIcon() {
        UserInfoBean bean = new UserInfoBean();
        bean.setId("7");
        bean.setUserIcon("uploadFile/icon7.png");
        VipUserCache.saveUserInfo(context(), bean);
        assertEquals("uploadFile/icon7.png", VipUserCache.getUserIcon(context()));
        assertEquals("uploadFile/icon7.png", VipUserCache.getUserInfo(context()).getUserIcon());
    }
}
