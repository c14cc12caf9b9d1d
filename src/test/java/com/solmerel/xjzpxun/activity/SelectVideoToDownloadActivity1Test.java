/*
 * Tests the download screen for a course list passed in the data extra. It covers a full download
 * that then plays from the local file, and resuming a paused download from bytes already on disk.
 * It also covers progress text under a comma-decimal default locale, and per-category counts.
 * Downloads run in services the activity starts, so downloaded runs those services inside waitFor
 * until CourseDownDataManager reports the course present. Files land under
 * Constants.LOCAL_BASE_PATH at id/video/video.mp4 and are compared byte for byte with what the
 * backend serves for the course's file path.
 */
package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.CourseBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.data.CourseDownDataManager;
import com.solmerel.xjzpxun.data.CourseParentDownDataManager;

import io.vov.vitamio.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class SelectVideoToDownloadActivity1Test extends AppTestBase {

    private SelectVideoToDownloadActivity1 open(ArrayList<CourseBean> list) {
        Intent in = new Intent(context(), SelectVideoToDownloadActivity1.class).putExtra("data", list);
        SelectVideoToDownloadActivity1 a = Robolectric.buildActivity(SelectVideoToDownloadActivity1.class, in).setup().get();
        settle();
        return a;
    }

    private boolean downloaded(SelectVideoToDownloadActivity1 a, String id) {
        return waitFor(() -> {
            // Started services are run on every poll, so a service started after the click still
            // executes before the existence check.
            runStartedServices();
            return CourseDownDataManager.getExist(a, id);
        });
    }

    @Test
    public void downloadsTheFileThenPlaysItLocally() throws Exception {
        ArrayList<CourseBean> list = resources("303");
        SelectVideoToDownloadActivity1 a = open(list);
        assertEquals("未缓存", text(a, R.id.tv_status));
        a.findViewById(R.id.rl_controller_box).performClick();
        assertTrue(downloaded(a, "5006"));
        assertEquals("下载完成", text(a, R.id.tv_status));
        File file = new File(Constants.LOCAL_BASE_PATH + "/5006/video/video.mp4");
        assertArrayEquals(served(list.get(0).getFilePath()), Files.readAllBytes(file.toPath()));

        Intent in = new Intent(context(), PlayCourseActivity.class).putExtra("courseBean", list.get(0)).putExtra("type", 1);
        PlayCourseActivity p = Robolectric.buildActivity(PlayCourseActivity.class, in).setup().get();
        assertTrue(waitFor(((VideoView) p.findViewById(R.id.surface_view))::isPlaying));
        // The info log must name the local file path, which shows playback used the download.
        assertTrue(ShadowLog.getLogsForTag("info").stream().anyMatch(l -> l.msg.equals("path= " + file.getPath())));
    }

    @Test
    public void resumeAfterPauseCompletesTheSameBytes() throws Exception {
        ArrayList<CourseBean> list = resources("304");
        CourseBean bean = list.get(0);
        byte[] whole = served(bean.getFilePath());
        // a paused download: the file holds more bytes than the last stored progress
        bean.setVideoPath(Constants.LOCAL_BASE_PATH + "/" + bean.getId() + "/video/");
        bean.setVideoState(-2);
        CourseDownDataManager.createNewCourse(context(), bean);
        // The stored progress is 0.38 with 1000 bytes, while 5000 bytes sit on disk. The resumed
        // download must still end equal to the full served file.
        CourseDownDataManager.upDateVideoDownLoadProgress(context(), bean.getId(), 0.38, 1000);
        File file = new File(bean.getVideoPath() + "video.mp4");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Arrays.copyOf(whole, 5000));

        SelectVideoToDownloadActivity1 a = open(resources("304"));
        assertEquals("暂停", text(a, R.id.tv_status));
        // Stored progress is already a percentage, so 0.38 shows as 0.38%, unlike the broadcast
        // rate below, which is a fraction.
        assertEquals("0.38%", text(a, R.id.tv_study_progress));
        a.findViewById(R.id.rl_controller_box).performClick();
        assertTrue(downloaded(a, bean.getId()));
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void progressShowsUnderACommaDecimalLocale() {
        ArrayList<CourseBean> list = resources("303");
        SelectVideoToDownloadActivity1 a = open(list);
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // Broadcast type 100001 carries rate 0.4567 as a fraction, so the text must read
            // 45.67% with a point even though German formatting writes 45,67.
            Intent progress = new Intent("action_progress").putExtra("type", 100001).putExtra("CourseID", list.get(0).getId())
                    .putExtra("currentRate", 0.4567).putExtra("fileDownSize", 1000L).putExtra("playType", "0");
            LocalBroadcastManager.getInstance(a).sendBroadcast(progress);
            // Idling the main looper delivers the local broadcast before the text is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("45.67%", text(a, R.id.tv_study_progress));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void categoryCountCountsOnlyItsOwnCourses() {
        storedBesideAnotherCategory();

        SelectVideoToDownloadActivity1 a = open(resources("303"));
        ListView rows = a.findViewById(R.id.lv_downLoading);
        // Clicking the second row's controller adds a second course of this category; the count of
        // 2 leaves out the course stored under the other category.
        rows.getChildAt(1).findViewById(R.id.rl_controller_box).performClick();
        assertEquals(2, CourseParentDownDataManager.initParentList(a).get(0).getParentSumCount());
    }
}
