/*
 * Drives the group activity under Robolectric with no app installed to receive the jump or the
 * share. When the group number appears in its text view, the same number must already be on the
 * clipboard. The jump button and the invite button must each answer with their own failure toast.
 */
package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class QQGroupActivityTest extends AppTestBase {

    @Test
    public void showsAndCopiesGroupNumberWithoutQQInstalled() {
        QQGroupActivity a = Robolectric.buildActivity(QQGroupActivity.class).setup().get();
        assertTrue(waitFor(() -> "612345789".equals(text(a, R.id.tv_groupNum))));
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is read straight from the system service, so the activity must have copied
        // the number by the time it shows it.
        assertEquals("612345789", cm.getPrimaryClip().getItemAt(0).getText().toString());

        click(a, R.id.img_jumpTo);
        assertEquals("请检查是否安装QQ", lastToast());
        click(a, R.id.img_inviteFriend);
        assertEquals("分享失败：未安装QQ", lastToast());
    }
}
