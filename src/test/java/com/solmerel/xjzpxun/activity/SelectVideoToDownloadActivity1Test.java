package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.CourseBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.data.CourseDownDataManager;

import io.vov.vitamio.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

public class SelectVideoToDownloadActivity1Test extends AppTestBase {

    private static ArrayList<CourseBean> resources(String cateId) {
        String data = http("/web/res/selectResByCateId?cateId=" + cateId + "&userId=").getString("data");
        return new ArrayList<>(JSON.parseArray(data, CourseBean.class));
    }

    private static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private SelectVideoToDownloadActivity1 open(ArrayList<CourseBean> list) {
        Intent in = new Intent(context(), SelectVideoToDownloadActivity1.class).putExtra("data", list);
        SelectVideoToDownloadActivity1 a = Robolectric.buildActivity(SelectVideoToDownloadActivity1.class, in).setup().get();
        settle();
        return a;
    }

    private boolean downloaded(SelectVideoToDownloadActivity1 a, String id) {
        return waitFor(() -> {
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
        CourseDownDataManager.upDateVideoDownLoadProgress(context(), bean.getId(), 0.38, 1000);
        File file = new File(bean.getVideoPath() + "video.mp4");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Arrays.copyOf(whole, 5000));

        SelectVideoToDownloadActivity1 a = open(resources("304"));
        assertEquals("暂停", text(a, R.id.tv_status));
        assertEquals("0.38%", text(a, R.id.tv_study_progress));
        a.findViewById(R.id.rl_controller_box).performClick();
        assertTrue(downloaded(a, bean.getId()));
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
    }
}
