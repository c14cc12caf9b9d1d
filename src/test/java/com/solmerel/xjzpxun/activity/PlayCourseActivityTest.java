/*
 * Plays course category 301 in the Vitamio `VideoView` and checks how the player behaves together
 * with the backend. Opening or picking a chapter marks it complete on the server, which the
 * `complete` helper reads back. The tests also cover pause, seek, playback speed, reporting of
 * study time on pause, full-screen handling, replay after the end, and layout after rotation. The
 * last test stores a downloaded course whose local folder is missing. It checks the fallback to
 * the remote path and that each reload attempt logs one more error.
 */
package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONArray;
import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.CourseBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.data.CourseDownDataManager;

import io.vov.vitamio.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.LocalDate;

public class PlayCourseActivityTest extends AppTestBase {

    /**
     * Returns the `courseComplete` flag of the i-th resource in category 301 for this user, as the
     * server reports it.
     */
    private static String complete(String userId, int i) {
        JSONArray res = http("/web/res/selectResByCateId?cateId=301&userId=" + userId).getJSONArray("data");
        return res.getJSONObject(i).getString("courseComplete");
    }

    @Test
    public void playsTheChapterListWithItsControls() {
        String userId = newUser();
        Intent in = new Intent(context(), PlayCourseActivity.class).putExtra("parentId", "301");
        ActivityController<PlayCourseActivity> c = Robolectric.buildActivity(PlayCourseActivity.class, in).setup();
        PlayCourseActivity a = c.get();
        VideoView video = a.findViewById(R.id.surface_view);
        assertTrue(waitFor(video::isPlaying));
        assertEquals("民法总则学习包", text(a, R.id.tv_courseName));
        assertEquals(3, ((ListView) a.findViewById(R.id.listViewChildSelection)).getCount());
        // Only the chapter that started playing on open is marked complete. The second chapter
        // stays "0" until it is picked.
        assertEquals("1", complete(userId, 0));
        assertEquals("0", complete(userId, 1));

        ListView list = a.findViewById(R.id.listViewChildSelection);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(waitFor(() -> "1".equals(complete(userId, 1))));
        assertTrue(waitFor(video::isPlaying));

        click(a, R.id.play);
        assertFalse(video.isPlaying());
        long at = video.getCurrentPosition();
        sleep(300);
        // While paused, the position must not move across a 300 ms wait.
        assertEquals(at, video.getCurrentPosition());
        click(a, R.id.play);
        assertTrue(video.isPlaying());

        SeekBar bar = a.findViewById(R.id.seekBar);
        // Progress 500 is expected to land near the midpoint. With a 600,000 ms video, for
        // example, the position must fall within 1,000 ms of 300,000.
        bar.setProgress(500);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertTrue(Math.abs(video.getCurrentPosition() - video.getDuration() / 2) < 1000);

        // Two taps on the speed control must move it to the 1.5x label, and both labels show the
        // same text.
        click(a, R.id.set_speed_tv);
        click(a, R.id.set_speed_tv);
        assertEquals("语速×1.5", text(a, R.id.set_speed_tv));
        assertEquals("语速×1.5", text(a, R.id.tv_play_speed));

        // study time and video points are reported on pause
        sleep(1000);
        c.pause();
        // The day query uses `LocalDate.now()`, which produces an ISO date such as 2000-01-31.
        String day = "/web/userInfo/userIntegralByDate?userId=" + userId + "&date=" + LocalDate.now();
        assertTrue(waitFor(() -> http(day).getJSONObject("data").getLongValue("videoTime") > 0));
        c.resume();

        // Full screen requests landscape. The first back press only returns to portrait, and only
        // the second one finishes the activity.
        click(a, R.id.screen_btn);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        a.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void playsAgainAfterTheEnd() {
        newUser();
        Intent in = new Intent(context(), PlayCourseActivity.class).putExtra("parentId", "301");
        PlayCourseActivity a = Robolectric.buildActivity(PlayCourseActivity.class, in).setup().get();
        VideoView video = a.findViewById(R.id.surface_view);
        assertTrue(waitFor(video::isPlaying));
        SeekBar bar = a.findViewById(R.id.seekBar);
        // Seeking to one below the maximum runs the video to its end. The player must then stop
        // and rewind to 0, and play must restart it.
        bar.setProgress(bar.getMax() - 1);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertTrue(waitFor(() -> !video.isPlaying() && video.getCurrentPosition() == 0));
        click(a, R.id.play);
        assertTrue(video.isPlaying());
    }

    @Test
    public void theVideoFitsItsAreaAgainBackInPortrait() {
        newUser();
        Intent in = new Intent(context(), PlayCourseActivity.class).putExtra("parentId", "301");
        ActivityController<PlayCourseActivity> c = Robolectric.buildActivity(PlayCourseActivity.class, in).setup();
        PlayCourseActivity a = c.get();
        click(a, R.id.screen_btn);
        // Requesting an orientation does not change the configuration under Robolectric, so the
        // rotation is simulated with qualifiers and `configurationChange`.
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange();
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, a.getResources().getConfiguration().orientation);
        click(a, R.id.screen_btn);
        RuntimeEnvironment.setQualifiers("+port");
        c.configurationChange();
        // Back in portrait, both the video view and its frame must be resized to the height of the
        // surrounding area.
        int area = a.findViewById(R.id.relativeLayout).getLayoutParams().height;
        assertEquals(area, a.findViewById(R.id.surface_view).getLayoutParams().height);
        assertEquals(area, a.findViewById(R.id.frameLayout).getLayoutParams().height);
    }

    /**
     * Counts the log entries under the `info` tag that end with ">>>>>>>-1004", so that reload
     * attempts can be measured as a difference.
     */
    private static long errors() {
        return ShadowLog.getLogsForTag("info").stream().filter(l -> l.msg.endsWith(">>>>>>>-1004")).count();
    }

    @Test
    public void aMissingLocalFileFallsBackToTheUrlThenToReload() {
        // Builds a course marked with video state 1. Its local video folder does not exist, and
        // its remote path points at a port that accepts no connection, so both sources fail.
        CourseBean bean = new CourseBean();
        bean.setId("local-1");
        bean.setName("本地课程");
        bean.setCategoryId("303");
        bean.setFilePath("http://127.0.0.1:1/none.mp4");
        bean.setVideoPath(Constants.LOCAL_BASE_PATH + "/missing/");
        bean.setVideoState(1);
        CourseDownDataManager.createNewCourse(context(), bean);
        Intent in = new Intent(context(), PlayCourseActivity.class).putExtra("courseBean", bean).putExtra("type", 1);
        PlayCourseActivity a = Robolectric.buildActivity(PlayCourseActivity.class, in).setup().get();
        assertTrue(waitFor(() -> a.findViewById(R.id.reload_layout).getVisibility() == View.VISIBLE));
        // The log line `path= ` with the remote path shows that playback fell back from the
        // missing local file to the URL.
        assertTrue(ShadowLog.getLogsForTag("info").stream().anyMatch(l -> l.msg.equals("path= " + bean.getFilePath())));

        long errors = errors();
        click(a, R.id.reload_layout);
        // Each tap on reload must add exactly one matching error entry, and the reload view must
        // stay visible afterwards.
        assertTrue(waitFor(() -> errors() == errors + 1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.reload_layout).getVisibility());
    }
}
