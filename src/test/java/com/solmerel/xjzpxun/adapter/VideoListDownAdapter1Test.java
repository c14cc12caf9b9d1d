/*
 * Tests VideoListDownAdapter1 on its own RecyclerView, added to the content view of a
 * SelectVideoToDownloadActivity1 started with an empty list. Rows are replaced through
 * setDatalist. A reused row must lose the old course's progress and status. A file size found
 * after the list changed must stay on the course it belongs to. The caching count and category
 * count are checked after a download starts. Courses shown after a replacement get a 0.25M size up
 * front, while the first list in the size test starts without sizes.
 */
package com.solmerel.xjzpxun.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.activity.SelectVideoToDownloadActivity1;
import com.solmerel.xjzpxun.bean.CourseBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.data.CourseDownDataManager;
import com.solmerel.xjzpxun.data.CourseParentDownDataManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

public class VideoListDownAdapter1Test extends AppTestBase {

    private SelectVideoToDownloadActivity1 host;
    private RecyclerView rows;

    private VideoListDownAdapter1 show(ArrayList<CourseBean> list) {
        // The host gets an empty data list, so the only course rows on screen are the adapter's
        // own.
        Intent in = new Intent(context(), SelectVideoToDownloadActivity1.class).putExtra("data", new ArrayList<CourseBean>());
        host = Robolectric.buildActivity(SelectVideoToDownloadActivity1.class, in).setup().get();
        VideoListDownAdapter1 adapter = new VideoListDownAdapter1(host, list, "0");
        rows = new RecyclerView(host);
        rows.setLayoutManager(new LinearLayoutManager(host));
        rows.setAdapter(adapter);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(rows);
        // Idling the main looper lays out the RecyclerView so text lookups find a bound row.
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }

    @Test
    public void reusedRowOfACourseWithoutRecordIsCleared() {
        ArrayList<CourseBean> list = resources("303");
        CourseBean saved = list.get(0);
        saved.setVideoPath(Constants.LOCAL_BASE_PATH + "/" + saved.getId() + "/video/");
        saved.setVideoState(-2);
        CourseDownDataManager.createNewCourse(context(), saved);
        // Progress is stored as a percentage, so 45.5 shows as 45.5%.
        CourseDownDataManager.upDateVideoDownLoadProgress(context(), saved.getId(), 45.5);
        saved.setFileSizeS("0.25M");
        VideoListDownAdapter1 adapter = show(new ArrayList<>(Arrays.asList(saved)));
        assertEquals("45.5%", text(host, R.id.tv_study_progress));

        CourseBean fresh = list.get(1);
        fresh.setFileSizeS("0.25M");
        // The single row is rebound to a course with no stored record, so its progress and status
        // texts must be emptied instead of keeping 45.5%.
        adapter.setDatalist(new ArrayList<>(Arrays.asList(fresh)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fresh.getName(), text(host, R.id.id_video_name));
        assertEquals("", text(host, R.id.tv_study_progress));
        assertEquals("", text(host, R.id.id_status));
    }

    @Test
    public void sizeFoundAfterTheListWasReplacedStaysWithItsCourse() {
        ArrayList<CourseBean> first = resources("301");
        VideoListDownAdapter1 adapter = show(first);
        CourseBean other = resources("302").get(0);
        other.setFileSizeS("0.25M");
        adapter.setDatalist(new ArrayList<>(Arrays.asList(other)));
        assertTrue(waitFor(() -> {
            // Each poll advances the main looper by 500 ms so posted size results are delivered;
            // the wait ends once no course in the first list still reads 0M.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return first.stream().noneMatch(b -> "0M".equals(b.getFileSizeS()));
        }));
        // The third course of the first list gets 0.25M while the screen names the replacement
        // course, so a late size result lands on its own bean.
        assertEquals("0.25M", first.get(2).getFileSizeS());
        assertEquals(other.getName(), text(host, R.id.id_video_name));
    }

    @Test
    public void categoryCountCountsOnlyItsOwnCourses() {
        ArrayList<CourseBean> mine = storedBesideAnotherCategory();
        CourseBean next = mine.get(1);
        next.setFileSizeS("0.25M");
        show(new ArrayList<>(Arrays.asList(next)));
        click(host, R.id.id_down);
        assertEquals("正在缓冲(2)", text(host, R.id.id_caching_file_sum));
        assertEquals(2, CourseParentDownDataManager.initParentList(host).get(0).getParentSumCount());
        // the started download ends before the next test
        File file = new File(Constants.LOCAL_BASE_PATH + "/" + next.getId() + "/video/video.mp4");
        // 256 * 1024 = 262144 bytes, matching the 0.25M size set on the course.
        assertTrue(waitFor(() -> file.length() == 256 * 1024));
    }
}
