/*
 * Tests the live-course screens against the app's HTTP routes, each test making a fresh user with
 * newUser() so purchases and points from one test cannot reach another. course() fetches a
 * LiveBean as the list route shows it to that user, and that bean seeds the detail, payment and
 * replay screens; earnPoints() and the pumpkinPay and adFreeMTCourse routes change what the user
 * owns before a screen opens. Activities a screen starts are read from its shadow, and where the
 * flow goes on, the next screen is built from the captured intent. One test drives the two list
 * adapters directly to check recycled rows.
 */
package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.LiveCourseListAdapter;
import com.solmerel.xjzpxun.adapter.MyCourseListAdapter;
import com.solmerel.xjzpxun.bean.FirstLiveBean;
import com.solmerel.xjzpxun.bean.LiveBean;
import com.solmerel.xjzpxun.fragment.LiveTeacherFragment;
import com.telreno.mylibrary.ptrlayout.PullRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The live courses: list, detail with its tabs, purchase, replay list, my courses. */
public class LiveCoursesTest extends AppTestBase {

    /** A live course as the list route shows it to this user. */
    private static LiveBean course(String userId, String courseId) {
        // Only page 1, up to 10 courses, is read from json.data; an id not on it fails with an
        // AssertionError naming it.
        List<LiveBean> list = JSON.parseArray(http("/web/mtcloud/courseList?userId=" + userId + "&pageNum=1&pageSize=10")
                .getJSONObject("json").getJSONArray("data").toJSONString(), LiveBean.class);
        for (LiveBean b : list) {
            if (b.getCourse_id().equals(courseId)) {
                return b;
            }
        }
        throw new AssertionError(courseId);
    }

    /** 300 points: 50 hours of video at one point per 10 minutes (the account module's rule). */
    private static void earnPoints(String userId) {
        // Worked through: 180000 seconds is 3000 minutes, and 3000 / 10 gives the 300 points; no
        // questions or live time are added.
        http("/web/userInfo/updateUserIntegral?userId=" + userId + "&videoTime=180000&questionNum=0&liveTime=0");
    }

    private static <T extends Activity> T start(Class<T> cls, LiveBean bean) {
        Intent in = new Intent(context(), cls);
        // With a null bean the screen starts with no extras, as the list and my-courses screens
        // do.
        if (bean != null) {
            in.putExtra("liveBean", bean);
        }
        return Robolectric.buildActivity(cls, in).setup().get();
    }

    private static String rowText(ListView lv, int row, int id) {
        // getChildAt counts only rows laid out on screen, so the row must be visible.
        return ((TextView) lv.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static Intent started(Activity a) {
        // Some screens start the next activity only after an HTTP reply, so this waits until one
        // is queued before taking it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void listOpensRoomDetailOrDownloads() {
        newUser();
        LiveListActivity a = start(LiveListActivity.class, null);
        ListView lv = a.findViewById(R.id.listViewLive);
        // Four rows are laid out; rows 0, 1 and 3 are courses 1001, 1002 and 1004, as the clicks
        // below check.
        assertTrue(waitFor(() -> lv.getChildCount() == 4));
        assertEquals("刑法分则精讲", rowText(lv, 1, R.id.tv_liveName));
        assertEquals("¥30元", rowText(lv, 1, R.id.tv_livePumpkinNum));

        // pull up: the next page (empty) keeps the first
        drag(a.findViewById(R.id.livePullLayout), 400, 100);
        settle();
        assertEquals(4, lv.getAdapter().getCount());

        // a free course that is live: the room with a token
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent room = started(a);
        assertEquals(LiveNativeActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1001", room.getStringExtra("courseId"));
        // The room intent must carry a non-empty access token issued for this user.
        assertFalse(room.getStringExtra("access_token").isEmpty());
        // a course not bought: its detail
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Intent detail = started(a);
        assertEquals("1002", ((LiveBean) detail.getSerializableExtra("liveBean")).getCourse_id());
        // a free course that has ended: its detail, entered without buying
        lv.performItemClick(lv.getChildAt(3), 3, 3);
        Intent ended = started(a);
        assertEquals("1004", ((LiveBean) ended.getSerializableExtra("liveBean")).getCourse_id());
        // An ended free course is entered without buying, so its detail button reads 进入课程, not the
        // buy label.
        assertEquals("进入课程", text(Robolectric.buildActivity(LiveCourseDetailActivity.class, ended).setup().get(),
                R.id.tv_enterCourse));

        click(a, R.id.tv_LiveListDown);
        assertEquals(PlayDownLoadActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnCourse() {
        ListView parent = new ListView(context());
        LiveBean bare = JSON.parseObject("{course_id:'1',course_name:'甲'}", LiveBean.class);
        LiveBean priced = JSON.parseObject("{course_id:'2',course_name:'乙',lvCourse:{courseTitle:'刑法',coursePrice:'30'}}", LiveBean.class);
        LiveCourseListAdapter live = new LiveCourseListAdapter(context(), Arrays.asList(bare, priced));
        // Row 0's view, built for a bean without lvCourse, is passed back as convertView for row
        // 1, so binding must show the price layout with ¥30元 from coursePrice 30.
        View row = live.getView(1, live.getView(0, null, parent), parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_livePumpkinNum).getVisibility());
        assertEquals("¥30元", ((TextView) row.findViewById(R.id.tv_livePumpkinNum)).getText().toString());

        List<FirstLiveBean> mine = JSON.parseArray("[{data:{course_name:'乙',lvCourse:{courseTitle:'刑法'},zhubo:{nickname:'李老师'}}},"
                + "{data:{course_name:'丙'}}]", FirstLiveBean.class);
        MyCourseListAdapter my = new MyCourseListAdapter(context(), mine);
        // Row 0 has a category and a teacher and row 1 has neither; reusing its view must clear
        // both texts to "" rather than keep 刑法 and 李老师.
        row = my.getView(1, my.getView(0, null, parent), parent);
        assertEquals("丙", ((TextView) row.findViewById(R.id.tv_myCourse_title)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_myCourse_cate)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_myTeacherName)).getText().toString());
    }

    @Test
    public void detailTabsAndComments() {
        String userId = newUser();
        // Course 1002 is not owned by the new user, so the button offers to buy; the intro text
        // arrives later, hence the wait.
        LiveCourseDetailActivity a = start(LiveCourseDetailActivity.class, course(userId, "1002"));
        assertEquals("刑法分则精讲", text(a, R.id.tv_lcd_title));
        assertEquals("30", text(a, R.id.tv_lcdb_money));
        assertEquals("立即购买", text(a, R.id.tv_enterCourse));
        assertTrue(waitFor(() -> text(a, R.id.tv_liveInfo).contains("系统讲解刑法")));

        RecyclerView tabs = a.findViewById(R.id.recycler_lcd_top);
        // Tab 1 is the schedule; idling runs the tab switch before waiting for its two clips.
        tabs.getChildAt(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView clips = a.findViewById(R.id.lv_liveSchedule);
        assertTrue(waitFor(() -> clips.getChildCount() == 2));
        assertEquals("第二讲 刑罚", rowText(clips, 1, R.id.tv_itemScheduleTitle));

        tabs.getChildAt(2).performClick();
        assertTrue(waitFor(() -> {
            // The teacher tab's fragment may have no view yet, so the poll returns false until the
            // view exists and its text names the teacher.
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof LiveTeacherFragment && f.getView() != null) {
                    return ((TextView) f.getView().findViewById(R.id.tv_liveInfo)).getText().toString().contains("李老师");
                }
            }
            return false;
        }));

        tabs.getChildAt(3).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.et_liveComment)).setText("讲得清楚 & 有条理");
        click(a, R.id.tv_liveCommentSend);
        ListView comments = a.findViewById(R.id.lv_liveComments);
        assertTrue(waitFor(() -> comments.getChildCount() == 1));
        assertEquals("讲得清楚 & 有条理", rowText(comments, 0, R.id.tv_itemCommentContent));
        assertEquals("评价成功", lastToast());
    }

    @Test
    public void detailRecreatedKeepsOneFragmentPerTab() {
        String userId = newUser();
        ActivityController<LiveCourseDetailActivity> c = Robolectric.buildActivity(LiveCourseDetailActivity.class,
                new Intent(context(), LiveCourseDetailActivity.class).putExtra("liveBean", course(userId, "1002"))).setup();
        ((RecyclerView) c.get().findViewById(R.id.recycler_lcd_top)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        c.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = c.get().getSupportFragmentManager().getFragments();
        assertEquals(2, fragments.size());
        assertFalse(fragments.get(0).isHidden());
        assertTrue(fragments.get(1).isHidden());
    }

    @Test
    public void buyWithPumpkinsOthersUnpaid() {
        String userId = newUser();
        LiveCourseDetailActivity detail = start(LiveCourseDetailActivity.class, course(userId, "1002"));
        click(detail, R.id.tv_enterCourse);
        // The buy button's intent is kept so the result can be sent back to this same request
        // later.
        Intent pay = shadowOf(detail).getNextStartedActivity();
        PaymentActivity a = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        assertEquals("刑法分则精讲", text(a, R.id.id_courseTitle));
        assertEquals("¥30", text(a, R.id.id_price));

        click(a, R.id.id_pay);
        // The first tap, before any method is picked, pays with pumpkins and reports the
        // shortfall: 300 needed, 0 held.
        assertTrue(waitFor(() -> "南瓜不足：需要300个，现有0个".equals(lastToast())));

        click(a, R.id.id_wechat_apy);
        click(a, R.id.id_pay);
        // The id_wechat_apy choice ends in a toast, and the id_aliapy choice fails after a reply;
        // neither closes the payment screen.
        assertEquals("未安装微信", lastToast());
        click(a, R.id.id_aliapy);
        click(a, R.id.id_pay);
        assertTrue(waitFor(() -> "支付失败".equals(lastToast())));
        assertFalse(a.isFinishing());

        earnPoints(userId);
        // Once the user holds 300 points, choosing pumpkins again pays, and the screen finishes
        // with result code 111.
        click(a, R.id.rl_nanGua_pay);
        click(a, R.id.id_pay);
        assertTrue(waitFor(a::isFinishing));
        assertEquals(111, shadowOf(a).getResultCode());
        // receiveResult hands the detail screen the payment's 111, as a real return would, and the
        // button then reads 进入课程; the list route then reports pumpkinPay as 1.
        shadowOf(detail).receiveResult(pay, 111, null);
        assertEquals("进入课程", text(detail, R.id.tv_enterCourse));
        assertEquals(1, course(userId, "1002").getLvCourse().getPumkinPay());
    }

    @Test
    public void pumpkinPayWithoutAPriceIsStillCharged() {
        String userId = newUser();
        LiveBean bean = course(userId, "1002");
        // With coursePrice cleared, pumpkin pay must still ask for 300, not let the course through
        // for nothing.
        bean.getLvCourse().setCoursePrice(null);
        PaymentActivity a = Robolectric.buildActivity(PaymentActivity.class,
                new Intent(context(), PaymentActivity.class).putExtra("liveBean", bean)).setup().get();
        click(a, R.id.id_pay);
        assertTrue(waitFor(() -> "南瓜不足：需要300个，现有0个".equals(lastToast())));
    }

    @Test
    public void replayListWatchAndNotes() {
        String userId = newUser();
        earnPoints(userId);
        // Owning course 1002 first, bought with the 300 points, is what opens its replay list.
        http("/web/aviation/pumpkinPay?userId=" + userId + "&courseId=1002&pumpkinCount=300.0");
        LiveCoursePlayListActivity a = start(LiveCoursePlayListActivity.class, course(userId, "1002"));
        assertEquals("李老师", text(a, R.id.tv_lcd_teacher));
        ListView lv = a.findViewById(R.id.lv_playList);
        assertTrue(waitFor(() -> lv.getChildCount() == 2));

        View row = lv.getChildAt(0);
        // Tapping the schedule row expands its child list, whose online-play entry starts
        // PlaybackNativeActivity with clip 5001, a token and the price 30.
        row.findViewById(R.id.rl_itemSchedule).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_itemChildPlayList).getVisibility());
        row.findViewById(R.id.tv_onLinePlay).performClick();
        Intent play = started(a);
        assertEquals(PlaybackNativeActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("5001", play.getStringExtra("id"));
        assertFalse(play.getStringExtra("token").isEmpty());
        assertEquals("30", play.getStringExtra("price"));

        // In the notes dialog, the send button's background follows the email field: circular_bg
        // with text, email_post_unclick when empty, compared by the drawable's resource id.
        row.findViewById(R.id.tv_downLoadJY).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView post = d.findViewById(R.id.tv_registerPost);
        ((EditText) d.findViewById(R.id.et_notesEmail)).setText("a@b.cn");
        assertEquals(R.drawable.circular_bg, shadowOf(post.getBackground()).getCreatedFromResId());
        ((EditText) d.findViewById(R.id.et_notesEmail)).setText("");
        assertEquals(R.drawable.email_post_unclick, shadowOf(post.getBackground()).getCreatedFromResId());
    }

    @Test
    public void replayListOfACourseWithoutClipsStaysEmpty() {
        String userId = newUser();
        LiveCoursePlayListActivity a = start(LiveCoursePlayListActivity.class, course(userId, "1003"));
        settle();
        // Course 1003 has no clips, so after settling the adapter still holds no items.
        assertEquals(0, ((ListView) a.findViewById(R.id.lv_playList)).getAdapter().getCount());
    }

    @Test
    public void myCoursesBoughtAndFree() {
        String userId = newUser();
        MyCourseActivity empty = start(MyCourseActivity.class, null);
        settle();
        // A new user owns nothing, so the empty text shows; a free enrolment in 1001 and a pumpkin
        // purchase of 1002 then give two rows and hide it.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_noCourse).getVisibility());

        http("/web/mtcloud/adFreeMTCourse?userId=" + userId + "&courseId=1001");
        earnPoints(userId);
        http("/web/aviation/pumpkinPay?userId=" + userId + "&courseId=1002&pumpkinCount=300.0");
        MyCourseActivity a = start(MyCourseActivity.class, null);
        ListView lv = a.findViewById(R.id.lv_myCourseList);
        assertTrue(waitFor(() -> lv.getChildCount() == 2));
        assertEquals(View.GONE, a.findViewById(R.id.tv_noCourse).getVisibility());
        assertEquals("刑法分则精讲", rowText(lv, 1, R.id.tv_myCourse_title));
        assertEquals("李老师", rowText(lv, 1, R.id.tv_myTeacherName));

        // ended: its detail, where the course is owned
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Intent detail = started(a);
        assertEquals(LiveCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        LiveCourseDetailActivity d = Robolectric.buildActivity(LiveCourseDetailActivity.class, detail).setup().get();
        assertEquals("进入课程", text(d, R.id.tv_enterCourse));
        // live: the room
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent room = started(a);
        assertEquals(LiveNativeActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1001", room.getStringExtra("courseId"));
        assertNotNull(room.getStringExtra("access_token"));
    }
}
