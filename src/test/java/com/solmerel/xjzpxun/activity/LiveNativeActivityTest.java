/*
 * Tests the live room screen LiveNativeActivity on the HtSdk live SDK. enter() gets a token for a
 * fresh user from the courseAccess route and open() starts the room with it, keeping the
 * controller so a test can pause it or open the room again. Events the room would get from the SDK
 * are fed by calling the activity's callbacks or by local broadcasts, with SDK entities built from
 * JSON by entity(). Results are read from list adapters, dialog fragments found by tag, toasts,
 * logs and the server records read through stubField.
 */
package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.utils.SharedPreferencesUtil;
import com.talkfun.sdk.HtSdk;
import com.talkfun.sdk.module.ChatEntity;
import com.talkfun.sdk.module.QuestionEntity;
import com.talkfun.sdk.module.VoteEntity;
import com.talkfun.sdk.module.VotePubEntity;
import com.talkfun.sdk.module.system.HtShutUpSystemEntity;
import com.talkfun.sdk.module.system.HtSystemBroadcastEntity;
import com.talkfun.sdk.module.system.HtVoteSystemEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveNativeActivityTest extends AppTestBase {
    /**
     * Both are set by enter() and open(), so they belong to the room opened last; JUnit gives each
     * test a new instance.
     */
    private ActivityController<LiveNativeActivity> controller;
    private String userId;

    /** Enters live course 1001 (free, on now) with a token the stub issues, as LiveListActivity does. */
    private LiveNativeActivity enter() {
        userId = newUser();
        JSONObject r = http("/web/mtcloud/courseAccess?courseId=1001&userId=" + userId + "&userNickName=%E5%AD%A6%E5%91%98");
        return open(r.getJSONObject("json").getJSONObject("data").getString("access_token"));
    }

    private LiveNativeActivity open(String token) {
        Intent intent = new Intent(context(), LiveNativeActivity.class).putExtra("courseId", "1001")
                .putExtra("price", 0f).putExtra("access_token", token);
        controller = Robolectric.buildActivity(LiveNativeActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    private static void send(LiveNativeActivity a, String text) {
        ((EditText) a.findViewById(R.id.et_input)).setText(text);
        // settle() lets the sent message come back through the room before the caller reads the
        // list.
        click(a, R.id.tv_send);
        settle();
    }

    private static Object row(LiveNativeActivity a, int list, int position) {
        // Reads adapter items rather than views, so rows need not be laid out to be checked.
        return ((ListView) a.findViewById(list)).getAdapter().getItem(position);
    }

    private static int visibility(LiveNativeActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** An SDK entity as the room would fill it (the stand-ins have no setters for what only the room sets). */
    private static <T> T entity(Class<T> type, String json) {
        return JSON.parseObject(json, type, Feature.SupportNonPublicField);
    }

    /** The stub's record of a user. */
    private static JSONObject stubUser(String id) throws Exception {
        // stubField("users") is read as a map keyed by user id, and the entry is turned back into
        // JSON through its string form.
        return JSON.parseObject(String.valueOf(((Map<?, ?>) stubField("users")).get(id)));
    }

    @Test
    public void entersTheRoomShowsItsInfoAddsTheFreeCourseAndReportsOnPause() throws Exception {
        LiveNativeActivity a = enter();
        assertEquals(View.VISIBLE, visibility(a, R.id.title_bar));
        assertEquals("今晚 19:30 讲民事法律行为，请提前预习教材第三章。", text(a, R.id.tv_notice));
        assertEquals(View.VISIBLE, visibility(a, R.id.notice_red_dot));
        assertEquals("欢迎来到民法总论直播间，课后可看回放", text(a, R.id.roll_inner_tv));
        assertEquals("说点什么吧", ((EditText) a.findViewById(R.id.et_input)).getHint().toString());
        assertEquals(View.VISIBLE, visibility(a, R.id.video_container));
        // The room info's user id must be this user's, carried in by the token.
        assertEquals(userId, HtSdk.getInstance().getRoomInfo().getUser().getXid());
        // Entering a free course adds it to the user's liveCourses.
        assertTrue(stubUser(userId).getJSONArray("liveCourses").contains("1001"));

        controller.pause();
        settle();
        // The check itself calls addLiveCount, so 2 means the pause had already counted one visit.
        assertEquals(2, http("/web/res/addLiveCount?userId=" + userId + "&sourceId=1001").getIntValue("data"));
    }

    @Test
    public void anEmptyOrUnknownTokenFailsToInit() {
        for (String token : new String[] {"", "bm90LWEtdG9rZW4"}) {
            // Logs are cleared each round so index 0 is this token's first log line, which must be
            // the onInitFail message.
            ShadowLog.clear();
            LiveNativeActivity a = open(token);
            assertTrue(ShadowLog.getLogsForTag(LiveNativeActivity.class.getName()).get(0).msg.startsWith("onInitFail: "));
            // A failed init leaves no room info and keeps the title bar hidden.
            assertNull(HtSdk.getInstance().getRoomInfo());
            assertEquals(View.GONE, visibility(a, R.id.title_bar));
        }
    }

    @Test
    public void chatQuestionsAndFlowersComeBackThroughTheRoom() {
        LiveNativeActivity a = enter();
        send(a, "老师好");
        // The chat row comes from the room's reply, not from the input box, which is why send()
        // settles first.
        assertEquals("老师好", ((ChatEntity) row(a, R.id.lv_chat, 0)).getMsg());

        click(a, R.id.question_tab_layout);
        // The question tab changes the input hint, and sends now land in lv_question.
        assertEquals("向老师提问", ((EditText) a.findViewById(R.id.et_input)).getHint().toString());
        send(a, "合同何时成立？");
        QuestionEntity mine = (QuestionEntity) row(a, R.id.lv_question, 0);
        assertEquals("合同何时成立？", mine.getContent());

        ChatEntity teacher = new ChatEntity();
        teacher.setMsg("大家好");
        teacher.setRole("admin");
        // A teacher's chat arriving while the question tab is open raises the chat red dot.
        a.receiveChatMessage(teacher);
        assertEquals(View.VISIBLE, visibility(a, R.id.chat_red_dot));

        click(a, R.id.chat_tab_layout);
        // The answer carries the user's question id and the asker's xid equal to this user, so it
        // counts as a reply to the user's own question: reply tip, red dot, and row 1 after the
        // question.
        QuestionEntity answer = entity(QuestionEntity.class, "{qid:'" + mine.getQid() + "',xid:'t1',questionXid:'" + userId
                + "',role:'admin',hasAnswer:true,content:'承诺生效时成立'}");
        a.receiveQuestion(answer);
        assertEquals(View.VISIBLE, visibility(a, R.id.tv_reply_tip));
        assertEquals(View.VISIBLE, visibility(a, R.id.question_red_dot));
        assertEquals(answer, row(a, R.id.lv_question, 1));

        click(a, R.id.tv_flower);
        settle();
        // Settling lets the flower come back as a toast with the sender's nickname and the count
        // on the button.
        assertEquals("学员 给老师送了1朵花", lastToast());
        assertEquals("送花 2", text(a, R.id.tv_flower));
    }

    @Test
    public void danmakuScrollsNewChatWhileOn() {
        LiveNativeActivity a = enter();
        ViewGroup danmaku = (ViewGroup) a.findViewById(R.id.danmaku_view);
        final List<CharSequence> lines = new ArrayList<>();
        // The listener records the text of each view the danmaku layer adds, so it sees what
        // scrolled even after it left.
        danmaku.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                lines.add(((TextView) child).getText());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        click(a, R.id.iv_danmu_switch);
        assertEquals(View.VISIBLE, danmaku.getVisibility());
        send(a, "弹幕来了");
        // While the switch is on, the sent chat appears once as "学员：弹幕来了".
        assertEquals("[学员：弹幕来了]", lines.toString());

        click(a, R.id.iv_danmu_switch);
        assertEquals(View.GONE, danmaku.getVisibility());
        send(a, "看不见");
        // With the switch off the layer is hidden and new chat adds no view, so one line stays
        // recorded.
        assertEquals(1, lines.size());
    }

    @Test
    public void guideFullScreenVideoSwapTitleBarAndReload() {
        LiveNativeActivity a = enter();
        assertEquals(View.VISIBLE, visibility(a, R.id.guide_layout));
        click(a, R.id.cb_guide_tip);
        click(a, R.id.btn_guide_start);
        assertEquals(View.GONE, visibility(a, R.id.guide_layout));
        // Ticking the tip box before starting stores false under SP_LIVEROOM_GUIDE, which is why
        // the room opened again at the end shows no guide.
        assertFalse(SharedPreferencesUtil.getBoolean(a, SharedPreferencesUtil.SP_LIVEROOM_GUIDE));

        click(a, R.id.fullScreen_iv);
        // The orientation change is posted, so 100 ms of looper time runs it before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.GONE, visibility(a, R.id.input_layout));
        assertEquals(View.VISIBLE, visibility(a, R.id.ll_input_fullScreen));

        click(a, R.id.video_visibility_iv);
        // The first tap hides the video as INVISIBLE; the second shows it again, as isVideoShow
        // reports.
        assertEquals(View.INVISIBLE, visibility(a, R.id.video_container));
        click(a, R.id.video_visibility_iv);
        assertTrue(HtSdk.getInstance().isVideoShow());
        ViewGroup ppt = (ViewGroup) a.findViewById(R.id.ppt_container);
        View slides = ppt.getChildAt(0);
        click(a, R.id.exchange);
        // The slides view that sat in ppt_container must now be the first child of the video
        // container.
        assertEquals(slides, ((ViewGroup) a.findViewById(R.id.video_container)).getChildAt(0));

        click(a, R.id.iv_go_back);
        assertEquals(View.VISIBLE, visibility(a, R.id.input_layout));
        click(a, R.id.ppt_Layout);
        // Tapping the slides area hides the title bar, and a refresh brings it back once settled.
        assertEquals(View.GONE, visibility(a, R.id.title_bar));
        click(a, R.id.iv_refresh);
        settle();
        assertEquals(View.VISIBLE, visibility(a, R.id.title_bar));

        assertEquals(View.GONE, visibility(open(a.getIntent().getStringExtra("access_token")), R.id.guide_layout));
    }

    @Test
    public void networkChoiceListsTheLinesAndSwitches() {
        LiveNativeActivity a = enter();
        click(a, R.id.network_choice_iv);
        settle();
        ListView lines = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_items);
        // Two lines are listed with the first checked; picking the second toasts success, and
        // reopening checks it.
        assertEquals(2, lines.getAdapter().getCount());
        assertEquals(0, lines.getCheckedItemPosition());
        lines.performItemClick(null, 1, 1);
        settle();
        assertEquals("线路切换成功", lastToast());
        click(a, R.id.network_choice_iv);
        settle();
        lines = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_items);
        assertEquals(1, lines.getCheckedItemPosition());

        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, 3 s of looper time lets the room show its tip popup.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertEquals(View.VISIBLE, tip.getContentView().getVisibility());
    }

    private static DialogFragment dialog(LiveNativeActivity a, String tag) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void broadcast(String type, Parcelable msg) {
        LocalBroadcastManager.getInstance(context()).sendBroadcast(
                new Intent("COM.TALKFUN.BROADCAST." + type).putExtra("type", type).putExtra("msg", msg));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void teacherEventsShowVotesLotteryMessagesAndKick() {
        LiveNativeActivity a = enter();
        // A single-choice vote with two options; picking row 1 and confirming opens the
        // vote_success dialog.
        VoteEntity vote = entity(VoteEntity.class, "{vid:'v1',title:'合同成立的时间',options:['要约到达','承诺生效'],optional:1}");
        a.voteStart(vote);
        settle();
        ListView options = (ListView) dialog(a, "vote").getDialog().findViewById(R.id.lv_dialog_items);
        options.performItemClick(null, 1, 1);
        dialog(a, "vote").getDialog().findViewById(R.id.tv_dialog_ok).performClick();
        settle();
        assertTrue(dialog(a, "vote_success").isVisible());

        VotePubEntity result = entity(VotePubEntity.class, "{title:'合同成立的时间',options:" + JSON.toJSONString(vote.getOptions())
                + ",counts:[1,3],isShow:1}");
        a.voteStop(result);
        settle();
        ListView rows = (ListView) dialog(a, "vote_success").getDialog().findViewById(R.id.lv_dialog_items);
        // counts [1,3] make 4 votes, so option B has 3 of 4, 75%.
        assertEquals("B. 承诺生效  3票（75%）", rows.getAdapter().getItem(1));

        // The lottery winner's nickname matches the user's, so the win message shows.
        a.lotteryStop("学员", true);
        settle();
        assertEquals("恭喜你中奖了！", ((TextView) dialog(a, "lottery").getDialog().findViewById(R.id.tv_dialog_message)).getText());

        // Each broadcast appends one chat row in order: the notice, the vote line with nickname
        // and time, and the mute-all notice, which also changes the input hint.
        broadcast("broadcast", entity(HtSystemBroadcastEntity.class, "{message:'下课后交作业',role:'admin',time:'20:00:00'}"));
        assertEquals("[公告] 下课后交作业", ((ChatEntity) row(a, R.id.lv_chat, 0)).getMsg());
        broadcast("vote:new", entity(HtVoteSystemEntity.class, "{nickname:'张老师',role:'admin',time:'20:01:00'}"));
        assertEquals("张老师 于 20:01:00 发起了投票", ((HtVoteSystemEntity) row(a, R.id.lv_chat, 1)).getContent());
        broadcast("chat:disable:all", entity(HtShutUpSystemEntity.class, "{role:'admin',status:1}"));
        assertEquals("[公告] 老师开启了全体禁言", ((ChatEntity) row(a, R.id.lv_chat, 2)).getMsg());
        assertEquals("全体禁言中", ((EditText) a.findViewById(R.id.et_input)).getHint().toString());

        a.memberKick();
        AlertDialog kicked = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.member_kick), shadowOf(kicked).getMessage());
        // Confirming the kick dialog finishes the room.
        kicked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aFailedVoteShowsItsMessageReadably() {
        LiveNativeActivity a = enter();
        VoteEntity vote = entity(VoteEntity.class, "{vid:'v2',title:'选一个',options:['甲','乙']}");
        a.voteStart(vote);
        settle();
        // Confirming with no option picked toasts a prompt instead of voting.
        dialog(a, "vote").getDialog().findViewById(R.id.tv_dialog_ok).performClick();
        settle();
        assertEquals("请选择投票选项", lastToast());
    }
}
