/*
 * Runs CourseVideoDownLoadTask on resumed video downloads and on a fresh audio download, then
 * checks that the file on disk equals, byte for byte, what served() gives for the bean's source
 * path. paused() stores a course record and writes a partial file first. run() then executes the
 * task on its serial executor and blocks until the task reaches FINISHED. One case points the bean
 * at a local HttpServer that answers every request with status 200 and the whole body, whatever
 * range was asked for.
 */
package com.solmerel.xjzpxun.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.bean.CourseBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

public class CourseVideoDownLoadTaskTest extends AppTestBase {

    /** A paused video download of bean: its stored record and the first bytes on disk. */
    private static File paused(CourseBean bean, byte[] onDisk, long storedSize) throws Exception {
        // The folder is LOCAL_BASE_PATH/<id>/video/ with a trailing slash, because video.mp4 is
        // appended to it directly below.
        bean.setVideoPath(Constants.LOCAL_BASE_PATH + "/" + bean.getId() + "/video/");
        bean.setVideoState(0);
        CourseDownDataManager.createNewCourse(context(), bean);
        // The stored progress record gets storedSize, which need not match the bytes actually
        // written to disk; the resume tests depend on that gap.
        CourseDownDataManager.upDateVideoDownLoadProgress(context(), bean.getId(), 10, storedSize);
        bean.setVideoDownSize(storedSize);
        File file = new File(bean.getVideoPath() + "video.mp4");
        // Creates the whole folder chain, since Files.write does not create parent folders.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), onDisk);
        return file;
    }

    private static void run(CourseBean bean) {
        CourseVideoDownLoadTask task = new CourseVideoDownLoadTask();
        // The serial executor runs tasks one at a time; the assertion fails the test if waitFor
        // gives up before the task reaches FINISHED.
        task.executeOnExecutor(CourseVideoDownLoadTask.SERIAL_EXECUTOR, bean);
        assertTrue(waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED));
    }

    @Test
    public void resumeGoesOnFromTheBytesOnDisk() throws Exception {
        CourseBean bean = resources("301").get(1);
        byte[] whole = served(bean.getFilePath());
        // the stored count ran ahead of the bytes that reached the file before the app stopped
        File file = paused(bean, Arrays.copyOf(whole, 1000), 5000);
        // The record claims 5000 bytes but only 1000 are on disk; the full file comes out only if
        // the task resumes from the file's real length.
        run(bean);
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void resumeFromAServerIgnoringRangeKeepsOneCopy() throws Exception {
        CourseBean bean = resources("301").get(2);
        byte[] whole = served(bean.getFilePath());
        // Port 0 makes the system pick a free port, which is read back through getAddress when the
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Always status 200 with the full length, so a resumed request gets the whole file
            // again rather than the remainder.
            ex.sendResponseHeaders(200, whole.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(whole);
            }
        });
        server.start();
        try {
            bean.setFilePath("http://127.0.0.1:" + server.getAddress().getPort() + "/video.mp4");
            // Record and file agree at 3000 bytes; appending a full 200 body to them would leave a
            // file longer than whole, which the assertion rejects.
            File file = paused(bean, Arrays.copyOf(whole, 3000), 3000);
            run(bean);
            assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
        } finally {
            // Runs even when an assertion fails, so the port is released; 0 means no grace period.
            server.stop(0);
        }
    }

    @Test
    public void audioCourseDownloadsIntoANewRadioFolder() throws Exception {
        CourseBean bean = resources("302").get(1);
        // Play type 1 sends the task down the audio path; the assertion expects the reserved1
        // source to land in radio.mp3 under the radio folder.
        bean.setPlayType(1);
        bean.setRadioPath(Constants.LOCAL_BASE_PATH + "/" + bean.getId() + "/radio/");
        bean.setRadioState(0);
        CourseDownDataManager.createNewCourse(context(), bean);
        run(bean);
        assertArrayEquals(served(bean.getReserved1()), Files.readAllBytes(new File(bean.getRadioPath() + "radio.mp3").toPath()));
    }
}
