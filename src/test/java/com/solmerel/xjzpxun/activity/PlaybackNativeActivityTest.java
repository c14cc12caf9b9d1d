/*
 * Plays back a recorded lecture through the HtSdk playback SDK and its offline downloader. A
 * replay token is fetched from the backend endpoint `clipAccess` for a new user. The player is
 * started with that token, and the tests check the chapters, seeking and the play toggle. The
 * download is then handed to `PlaybackDownloader` and polled until it finishes. The second test
 * lists the finished download, plays it offline with the download button hidden, and deletes it
 * from the list.
 */
package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.consts.MainConsts;
import com.talkfun.sdk.HtSdk;
import com.talkfun.sdk.module.ChapterEntity;
import com.talkfun.sdk.offline.DownloadInfo;
import com.talkfun.sdk.offline.PlaybackDownloader;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PlaybackNativeActivityTest extends AppTestBase {

    /** The replay token of clip 5003 (of free course 1001), as LiveScheduleAdapter gets it. */
    private static JSONObject clipAccess(String clipId, String userId) {
        return http("/web/mtcloud/clipAccess?clipid=" + clipId + "&userId=" + userId + "&userNickName=13900000000&expire=3600");
    }

    /**
     * Walks the response through `json.data.access_token` to reach the token.
     */
    private static String token(String userId) {
        return clipAccess("5003", userId).getJSONObject("json").getJSONObject("data").getString("access_token");
    }

    /**
     * Builds and starts the activity, then lets queued work settle before the caller inspects it.
     */
    private static <T extends Activity> T start(Intent intent, Class<T> cls) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    /**
     * Reports the state of the first download entry with this id. An id that is not in the list
     * counts as not finished.
     */
    private static boolean finished(String id) {
        for (DownloadInfo info : PlaybackDownloader.getInstance().getDownloadList()) {
            if (info.getId().equals(id)) {
                return info.getState() == DownloadInfo.STATE_FINISH;
            }
        }
        return false;
    }

    @Test
    public void playsTheReplayWithItsChaptersAndHandsItToTheDownloader() {
        String userId = newUser();
        // For clip 5001 the endpoint must return a false `mtstatus` for this new user, unlike clip
        // 5003, whose token is used next.
        assertFalse(clipAccess("5001", userId).getBooleanValue("mtstatus"));
        String token = token(userId);
        PlaybackNativeActivity a = start(new Intent(context(), PlaybackNativeActivity.class)
                .putExtra("id", "5003").putExtra("token", token).putExtra("price", "0"), PlaybackNativeActivity.class);
        assertEquals("第一讲 民事法律关系", text(a, R.id.tv_title));
        // Starting playback must record the clip id in `MainConsts.PlayBackID`.
        assertEquals("5003", MainConsts.PlayBackID);
        ListView chapters = (ListView) a.findViewById(R.id.lv_chapter);
        assertEquals(3, chapters.getAdapter().getCount());
        assertTrue(((ChapterEntity) chapters.getAdapter().getItem(0)).getIsCurrentItem());

        // Picking chapter 1 must move the SDK's current time to 420 and make that chapter the
        // current item.
        chapters.performItemClick(null, 1, 1);
        assertEquals(420, HtSdk.getInstance().getVideoCurrentTime());
        assertTrue(((ChapterEntity) chapters.getAdapter().getItem(1)).getIsCurrentItem());
        click(a, R.id.tv_play);
        // The play control acts as a toggle, and after the tap its label reads "播放".
        assertEquals("播放", text(a, R.id.tv_play));

        click(a, R.id.tv_download);
        assertTrue(waitFor(() -> finished("5003")));
    }

    @Test
    public void downloadedReplaysAreListedPlayedOfflineAndDeleted() {
        // The task is deleted first so that a download left by an earlier test cannot make the
        // wait pass early.
        PlaybackDownloader.getInstance().deleteDownloadTask("5003");
        PlaybackDownloader.getInstance().appendDownloadTask("5003", token(newUser()));
        assertTrue(waitFor(() -> finished("5003")));
        PlayDownLoadActivity list = start(new Intent(context(), PlayDownLoadActivity.class), PlayDownLoadActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.lv_playDown);
        assertEquals(View.GONE, list.findViewById(R.id.tv_playDown_empty).getVisibility());
        assertEquals("已下载", text(list, R.id.tv_playDownState));

        // Tapping a downloaded row must start the player with the `offline` extra set to true.
        rows.performItemClick(null, 0, 0);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertTrue(play.getBooleanExtra("offline", false));
        PlaybackNativeActivity a = start(play, PlaybackNativeActivity.class);
        assertEquals("第一讲 民事法律关系", text(a, R.id.tv_title));
        assertEquals(View.GONE, a.findViewById(R.id.tv_download).getVisibility());
        ChapterEntity first = HtSdk.getInstance().getChapterList().get(0);
        // Offline playback must be able to find the first chapter's thumbnail among the downloaded
        // files.
        assertNotNull(PlaybackDownloader.getInstance().getThumbnailPath("5003", first.getThumb()));

        // Deleting must empty the list and show the empty-state label.
        click(list, R.id.tv_playDownDelete);
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_playDown_empty).getVisibility());
    }
}
