/*
 * Edits a new user's profile and checks the result both on the server and in a freshly started
 * screen. Saving with an empty nickname is refused. A region is picked from a two-level province
 * and city dialog. After the save, the backend record must carry the name, sex and region. A
 * second instance then uploads a portrait chosen from the album, and the cached icon URL must
 * serve the uploaded bytes.
 */
package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.VipUserCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class PersonalInfoEditActivityTest extends AppTestBase {

    @Test
    public void savesProfileWithPickedRegionAndUploadsAlbumIcon() throws Exception {
        String userId = newUser();
        PersonalInfoEditActivity a = Robolectric.buildActivity(PersonalInfoEditActivity.class).setup().get();
        settle();

        click(a, R.id.tv_infoEditSave);
        assertEquals("昵称不能为空", lastToast());

        // The region picker holds two lists under the platform ids `text1` and `text2`. Province
        // position 2 and then city position 1 are chosen, and `button1` confirms. The label joins
        // the two names with two spaces.
        click(a, R.id.rl_local_exam);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView provinces = picker.findViewById(android.R.id.text1);
        provinces.performItemClick(null, 2, 2);
        ListView cities = picker.findViewById(android.R.id.text2);
        cities.performItemClick(null, 1, 1);
        picker.findViewById(android.R.id.button1).performClick();
        assertEquals("广东省  深圳市", text(a, R.id.tv_localExam));

        ((EditText) a.findViewById(R.id.et_nickName)).setText("小明");
        click(a, R.id.cb_man);
        click(a, R.id.tv_infoEditSave);
        // The save is asynchronous, so the test polls for the success toast before it reads the
        // backend record.
        assertTrue(waitFor(() -> "设置成功".equals(lastToast())));
        JSONObject info = http("/web/userInfo/UserInfo?id=" + userId).getJSONObject("data");
        assertEquals("小明", info.getString("name"));
        assertEquals("男", info.getString("sex"));
        assertEquals("广东省  深圳市", info.getString("region"));

        // This temporary file stands in for the picture the album would return.
        File picture = File.createTempFile("album", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // A new activity instance must load the saved region and nickname from the server, which
        // shows that the save persisted.
        PersonalInfoEditActivity b = Robolectric.buildActivity(PersonalInfoEditActivity.class).setup().get();
        assertTrue(waitFor(() -> "广东省  深圳市".equals(text(b, R.id.tv_localExam))));
        assertEquals("小明", text(b, R.id.et_nickName));
        click(b, R.id.roundImg_editIcon);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_selectPortait_album).performClick();
        // The album pick is answered by feeding the started intent back as `RESULT_OK` with a
        // `file:` Uri of the temporary picture.
        shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        assertTrue(waitFor(() -> !VipUserCache.getUserIcon(context()).isEmpty()));
        String icon = VipUserCache.getUserIcon(context());
        // The icon URL must sit under the `backend.url` system property followed by
        // `/uploadFile/`.
        assertTrue(icon.startsWith(System.getProperty("backend.url") + "/uploadFile/"));
        try (InputStream in = new URL(icon).openStream()) {
            // The served bytes are compared with `Constants.picture_temp`, the file the activity
            // writes, not with the raw album file.
            assertArrayEquals(Files.readAllBytes(new File(Constants.picture_temp).toPath()), in.readAllBytes());
        }
    }
}
