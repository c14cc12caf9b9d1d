/*
 * Tests the offline-cache screens: DownFileListActivity lists cached course groups with a total
 * size, and DownLoadingActivity lists one group's items for pausing, starting, playing and
 * deleting. Records are written straight through CourseDownDataManager and
 * CourseParentDownDataManager, with a real video file for finished items, and started services are
 * run from the test so fetches finish inside it. The group screen is kept alive behind the item
 * screen and restarted to see deletions.
 */
package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.CourseBean;
import com.solmerel.xjzpxun.bean.CourseParentBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.data.CourseDownDataManager;
import com.solmerel.xjzpxun.data.CourseParentDownDataManager;
import com.solmerel.xjzpxun.data.DownloadService;
import com.solmerel.xjzpxun.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

public class DownLoadingActivityTest extends AppTestBase {

    /**
     * Writes a course record whose video path is LOCAL_BASE_PATH/<id>/video/; state 1 also fetches
     * getFilePath into video.mp4 there so a finished file exists on disk, while other states, here
     * -2, write the record alone.
     */
    private static CourseBean cached(CourseBean bean, int state) throws Exception {
        bean.setVideoPath(Constants.LOCAL_BASE_PATH + "/" + bean.getId() + "/video/");
        bean.setVideoState(state);
        CourseDownDataManager.createNewCourse(context(), bean);
        if (state == 1) {
            new File(bean.getVideoPath()).mkdirs();
            try (InputStream in = new URL(bean.getFilePath()).openStream()) {
                Files.write(new File(bean.getVideoPath() + "video.mp4").toPath(), in.readAllBytes());
            }
        }
        return bean;
    }

    @Test
    public void managesTheCachedGroupAndItsItems() throws Exception {
        // Clearing the cache folder first keeps files of earlier runs out of the cached size
        // checked below.
        FileUtils.delFolder(Constants.LOCAL_BASE_PATH);
        List<CourseBean> res = resources("301");
        CourseParentBean parent = new CourseParentBean();
        parent.setParentId("301");
        parent.setParentName("民法总则学习包");
        CourseParentDownDataManager.createNewCourseParent(context(), parent);
        cached(res.get(0), 1);
        cached(res.get(1), -2);

        ActivityController<DownFileListActivity> files = Robolectric.buildActivity(DownFileListActivity.class).setup();
        settle();
        ListView groups = files.get().findViewById(R.id.lvDownFile);
        assertEquals(1, groups.getCount());
        assertEquals("民法总则学习包", text(files.get(), R.id.tv_name));
        assertEquals("已缓存256.00KB", text(files.get(), R.id.id_df_size_sum));
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        Intent open = shadowOf(files.get()).getNextStartedActivity();
        assertEquals("301", open.getStringExtra("downParentId"));
        // Pausing and stopping lets the same controller restart this screen later, after the
        // deletions.
        files.pause().stop();

        DownLoadingActivity d = Robolectric.buildActivity(DownLoadingActivity.class, open).setup().get();
        settle();
        ListView items = d.findViewById(R.id.lv_downLoading);
        assertEquals(2, items.getCount());
        assertEquals("暂停", text(d, R.id.tv_status));

        // pause all, a fast second tap ignored: one stop per item
        click(d, R.id.tv_all_stop);
        // The second tap follows at once; with two items, exactly two ACTION_STOP intents mean the
        // repeat sent nothing.
        click(d, R.id.tv_all_stop);
        int stops = 0;
        Intent sent;
        // getNextStartedService pops service intents one at a time until the queue is empty.
        while ((sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            stops += DownloadService.ACTION_STOP.equals(sent.getAction()) ? 1 : 0;
        }
        assertEquals(2, stops);
        // each tap reloads the list (read on a worker thread, refilled on the main one); a user's next tap comes after it
        settle();

        // start all: the paused item is fetched; the finished one reports done to its group
        click(d, R.id.tv_all_start);
        settle();
        // Each poll runs the services started so far, until getExist reports the paused item.
        assertTrue(waitFor(() -> {
            runStartedServices();
            return CourseDownDataManager.getExist(d, res.get(1).getId());
        }));
        // Starting all also lets the item that was already finished report to its group, whose
        // state becomes 1.
        assertEquals(1, CourseParentDownDataManager.initParentList(d).get(0).getParentState());

        // Row 1 holds the first resource, the finished one, so the player gets that bean and a
        // type extra.
        items.performItemClick(items.getChildAt(1), 1, 1);
        Intent play = shadowOf(d).getNextStartedActivity();
        assertEquals(res.get(0).getId(), ((CourseBean) play.getSerializableExtra("courseBean")).getId());
        assertTrue(play.hasExtra("type"));

        click(d, R.id.tv_edit);
        // Deleting with nothing selected only toasts; after selecting all, the list empties and
        // the finished item's video folder is removed.
        click(d, R.id.tv_delete);
        assertEquals("请选择要删除的文件", lastToast());
        click(d, R.id.tv_all_select);
        click(d, R.id.tv_delete);
        settle();
        assertEquals(0, items.getCount());
        assertFalse(new File(res.get(0).getVideoPath()).exists());

        // Restarting reloads the group list from the records: with no items left the group is gone
        // and the total reads 0B.
        files.restart().start().resume();
        settle();
        assertEquals(0, groups.getCount());
        assertEquals("已缓存0B", text(files.get(), R.id.id_df_size_sum));
    }

    @Test
    public void audioModeStaysOnReturnAndTheGroupStaysWhileAudioIsLeft() throws Exception {
        List<CourseBean> res = resources("302");
        CourseParentBean parent = new CourseParentBean();
        parent.setParentId("302");
        parent.setParentName("物权法学习包");
        CourseParentDownDataManager.createNewCourseParent(context(), parent);
        cached(res.get(0), -2);
        // The second resource is an audio item (playType 1, radio state -2) written without a
        // file, beside one paused video.
        CourseBean audio = res.get(1);
        audio.setPlayType(1);
        audio.setRadioState(-2);
        CourseDownDataManager.createNewCourse(context(), audio);

        ActivityController<DownLoadingActivity> c = Robolectric.buildActivity(DownLoadingActivity.class,
                new Intent().putExtra("downParentId", "302")).setup();
        settle();
        click(c.get(), R.id.tv_audio_model);
        settle();
        // back from the player: the audio list stays
        c.pause().resume();
        settle();
        assertEquals(audio.getName(), text(c.get(), R.id.tv_name));

        // deleting every video keeps the group, which still has its audio
        click(c.get(), R.id.tv_video_model);
        settle();
        click(c.get(), R.id.tv_edit);
        click(c.get(), R.id.tv_all_select);
        click(c.get(), R.id.tv_delete);
        settle();
        assertEquals(0, ((ListView) c.get().findViewById(R.id.lv_downLoading)).getCount());
        // Only the video was deleted, so group 302 must stay while its audio item is left.
        assertTrue(CourseParentDownDataManager.getParentExist(context(), "302"));
    }
}
