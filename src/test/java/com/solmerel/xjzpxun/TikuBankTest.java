/*
 * Robolectric tests of the question bank features: collecting questions, the daily question, past
 * papers, paying for a bank through WeChat and listing purchased banks. All of them run against
 * the stub server that StubRunner starts. Each test first registers a fresh user with newUser, so
 * the stub's per-user collections, statistics and activations start empty. The test then drives
 * the activities and checks both their views and the stub's own HTTP answers. Network answers
 * arrive on the main looper, so any assertion that needs one goes through waitFor or comes after
 * settle. Two tests change state shared across the JVM: Constants.Course_All_URL, which is
 * restored in a finally block, and the stub's activations map, whose entries are keyed by a phone
 * number unique to that test.
 */
package com.solmerel.xjzpxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solmerel.xjzpxun.activity.ChoiceQuestionActivity;
import com.solmerel.xjzpxun.activity.EveryDayOneQActivity;
import com.solmerel.xjzpxun.activity.MyCollectionActivity;
import com.solmerel.xjzpxun.activity.OldExamListActivity;
import com.solmerel.xjzpxun.activity.PayOrderActivity;
import com.solmerel.xjzpxun.activity.PaySuccessActivity;
import com.solmerel.xjzpxun.activity.PurchasedItemBankActivity;
import com.solmerel.xjzpxun.bean.PurchasedItemBank;
import com.solmerel.xjzpxun.bean.TestMenuBean;
import com.solmerel.xjzpxun.bean.TestQuestionBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.data.QDataManager;
import com.solmerel.xjzpxun.entity.WXOrder;
import com.solmerel.xjzpxun.fragment.QuestionDetailFragment;
import com.solmerel.xjzpxun.utils.VipUserCache;
import com.solmerel.xjzpxun.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TikuBankTest extends TikuTestBase {

    /** Job 4: collect a question, find it in my collection's knowledge tree, open it and uncollect it. */
    @Test
    public void collectAndMyCollection() {
        // A fresh user keeps collections from other tests out of the stub's answers, and its id is
        // needed to query the stub directly.
        String userId = newUser();
        // Opens knowledge point k111 of course c1 for practice; the collect icon on its first page
        // acts on q1, as the stub check below shows.
        ChoiceQuestionActivity a = practice(intent(ChoiceQuestionActivity.class, "menuId", "c1", "knowId", "k11",
                "questionId", "k111", "questionTitle", "犯罪构成", "questionNum", "4")).get();
        click(a, R.id.img_questionCollect);
        // The toast comes from the network callback, so the main looper is run until it shows
        // rather than checked once.
        assertTrue(waitFor(() -> "收藏成功".equals(lastToast())));
        // Asks the stub itself, so the collection is proved stored and not only announced by the
        // toast.
        assertTrue(http("/web/question/userHasCollectionQue?userId=" + userId + "&questionId=q1").getBooleanValue("status"));

        // The csType extra selects the collection view; its tree fills only after the stub
        // answers, hence the waitFor on the group count.
        MyCollectionActivity mine = start(MyCollectionActivity.class, intent(MyCollectionActivity.class, "csType", "我的收藏"));
        ExpandableListView tree = mine.findViewById(R.id.expandable_lv_CW);
        // The fresh user has one collected question, so exactly one group is expected.
        assertTrue(waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 1));
        tree.expandGroup(0);
        // getChildView is called with no convertView, which yields a child row without laying out
        // the list.
        View child = tree.getExpandableListAdapter().getChildView(0, 0, true, null, tree);
        assertEquals("共收藏1道", text(child, R.id.item_test_child_num_tv));
        // Flat position 1 is the first child of expanded group 0, position 0 being the group row
        // itself; the click starts the question screen for k111.
        tree.performItemClick(child, 1, 0);
        Intent open = nextStarted(mine);
        assertEquals("k111", open.getStringExtra("questionId"));
        // Opened from the collection, the screen pages only the collected question, so there is a
        // single page.
        ChoiceQuestionActivity collected = practice(open).get();
        assertEquals(1, pager(collected).getAdapter().getCount());
        // Lets the reopened screen finish loading before the tap, so the icon holds the stub's
        // collected state and the tap uncollects.
        settle();
        click(collected, R.id.img_questionCollect);
        assertTrue(waitFor(() -> "取消成功".equals(lastToast())));
    }

    /** Reviewing the wrong answers pages q2 alone: the collect icon reads and changes q2, not the list's first question. */
    @Test
    public void collectInTheWrongAnswerReview() {
        String userId = newUser();
        // q2 is collected on the stub before the screen opens, so a tap on the icon must cancel
        // it.
        http("/web/question/addUserCollection?userId=" + userId + "&questionId=q2");
        // The questions of k111 as the stub serves them to this user; both lists passed to the
        // screen are built from them.
        List<TestQuestionBean> all = JSON.parseArray(http("/web/question/questionsByknowledgeId?knowledgeId=k111&userId="
                + userId).getString("data"), TestQuestionBean.class);
        Intent i = intent(ChoiceQuestionActivity.class, "questionId", "k111", "csMenuId", "c1");
        i.putExtra("answerList", new ArrayList<>(all));
        // Only q2, the second question, is passed as wrong, while answerList holds them all;
        // acting on the full list's first entry would touch q1 instead.
        i.putExtra("wrongQuestionList", new ArrayList<>(all.subList(1, 2)));
        ChoiceQuestionActivity a = practice(i).get();
        assertEquals(1, pager(a).getAdapter().getCount());
        click(a, R.id.img_questionCollect);
        assertTrue(waitFor(() -> "取消成功".equals(lastToast())));
        // The stub no longer has q2 collected, which proves the tap used q2's id.
        assertFalse(http("/web/question/userHasCollectionQue?userId=" + userId + "&questionId=q2").getBooleanValue("status"));
    }

    /** A knowledge point without questions has no page: a tap on the collect icon does nothing. */
    @Test
    public void collectWithNoQuestionPage() {
        newUser();
        // The knowledge id "none" has no questions, so the pager gets no page for the icon to act
        // on.
        ChoiceQuestionActivity a = start(ChoiceQuestionActivity.class, intent(ChoiceQuestionActivity.class, "menuId", "c1",
                "knowId", "k11", "questionId", "none", "questionTitle", "犯罪构成", "questionNum", "0"));
        click(a, R.id.img_questionCollect);
        settle();
        // The test passes only if the tap raised nothing and left the screen open.
        assertFalse(a.isFinishing());
    }

    /** Job 5: the daily question of the first course, another course from the popup, collected. */
    @Test
    public void dailyQuestion() {
        newUser();
        EveryDayOneQActivity a = start(EveryDayOneQActivity.class, intent(EveryDayOneQActivity.class));
        // The course label fills once the course list loads; 刑法 is the stub's first course.
        assertTrue(waitFor(() -> "刑法".equals(text(a, R.id.tv_everyOneType))));
        settle();
        // In the daily question view the page's top detail row stays hidden.
        assertEquals(View.GONE, page(a, 0).findViewById(R.id.rl_detail_top).getVisibility());
        click(a, R.id.rl_everyOneType);
        // The course chooser is a PopupWindow, which Robolectric records on the application's
        // shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((GridView) popup.getContentView().findViewById(R.id.gridView_CSType)).performItemClick(null, 1, 1);
        // Item 1 of the grid is the second course; settle waits for its daily question to load.
        settle();
        assertEquals("民法", text(a, R.id.tv_everyOneType));
        // The stub's daily question for c2 is the expected title, so the page must have reloaded
        // for the chosen course.
        String civil = http("/web/index/dailypractice?courseId=c2").getJSONObject("data").getString("title");
        assertEquals(civil, text(page(a, 0), R.id.tv_questionTitle));
        click(a, R.id.img_everyOneCollect);
        assertTrue(waitFor(() -> "收藏成功".equals(lastToast())));
    }

    /** A course list that comes back empty loads no daily question, and the progress goes away. */
    @Test
    public void dailyQuestionWithNoCourse() {
        newUser();
        String all = Constants.Course_All_URL;
        // Points the course list at a stub path whose data holds no courses.
        Constants.Course_All_URL = Constants.BASE_URL + "/web/question/questionsByknowledgeId?knowledgeId=none&phone=%s";
        // Course_All_URL is static and shared by every test in the JVM, so the finally block
        // restores it even when an assertion fails.
        try {
            start(EveryDayOneQActivity.class, intent(EveryDayOneQActivity.class));
            // With no course there is no daily question request, yet the loading dialog must still
            // be gone.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Constants.Course_All_URL = all;
        }
    }

    /** Job 6: the past papers, one paper's questions; answers are kept as "zhenti" and posted under the paper's course. */
    @Test
    public void pastExams() {
        String userId = newUser();
        OldExamListActivity list = start(OldExamListActivity.class, intent(OldExamListActivity.class));
        GridView grid = list.findViewById(R.id.gridView_oldExam);
        // The stub serves two papers; the first cell's year is then checked.
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 2));
        assertEquals("2017年", text(grid.getAdapter().getView(0, null, grid), R.id.tv_oldExamYear));
        grid.performItemClick(null, 0, 0);
        // Item 0 opens the first paper, whose four questions fill the pager.
        ChoiceQuestionActivity a = practice(nextStarted(list)).get();
        assertEquals(4, pager(a).getAdapter().getCount());
        QuestionDetailFragment first = (QuestionDetailFragment) a.getSupportFragmentManager().getFragments().get(0);
        // The first page's fragment carries the paper id k901 as yearExamId.
        assertEquals("k901", first.getArguments().getString("yearExamId"));
        pick(page(a, 0), R.id.listView_answer, 1);
        // Picking an answer stores q91 locally with type "zhenti" at once, before anything is
        // posted.
        assertNotNull(QDataManager.getQuestionZTByID(a, "q91", "zhenti"));
        click(a, R.id.img_choiceQ_back);
        // Confirming the quit posts the answers, which the stub counts under c9, the paper's
        // course, not under c1.
        dialogClick(R.id.tv_quit_sure);
        // One right answer is expected, so option 1 is taken to be q91's right one.
        assertTrue(waitFor(() -> "1".equals(http("/web/course/getCourseById?courseId=c9&userId=" + userId)
                .getJSONObject("data").getString("rightQuestion"))));
    }

    /** Job 7: an unpaid order page; pay finds no WeChat; WeChat's answers reach WXPayEntryActivity and the order page. */
    @Test
    public void buyAQuestionBank() throws Exception {
        newUser();
        // newUser stored the phone in VipUserCache; the order and course queries below are keyed
        // by it.
        String phone = VipUserCache.getPhone(context());
        WXOrder order = JSON.parseObject(http("/web/order/create?courseId=c1&paymentMethod=1&phone=" + phone)
                .getString("data"), WXOrder.class);
        JSONObject course = http("/web/course/all?phone=" + phone).getJSONArray("data").getJSONObject(0);
        // The order page reads title, price and period from the course attached here, converted
        // through its JSON text into the app's bean.
        order.setTestMenuBean(JSON.parseObject(course.toJSONString(), TestMenuBean.class));
        PayOrderActivity pay = start(PayOrderActivity.class, new Intent(context(), PayOrderActivity.class).putExtra("wxOrder", order));
        assertEquals("刑法", text(pay, R.id.text_buy_type));
        assertEquals("￥198.0", text(pay, R.id.text_buy_price));
        assertEquals("360天", text(pay, R.id.text_buy_time));
        // WeChat is not installed under Robolectric, so submitting only shows the toast.
        click(pay, R.id.pay_order_sumbit);
        assertEquals("未安装微信", lastToast());

        // errCode -2 is the SDK's user-cancel code: the entry activity toasts and the order page
        // stays open.
        start(WXPayEntryActivity.class, weChatResponse(-2));
        assertEquals("用户取消", lastToast());
        assertTrue(!pay.isFinishing());
        // errCode 0 is success; after the looper runs, the order page has started
        // PaySuccessActivity and is finishing.
        start(WXPayEntryActivity.class, weChatResponse(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PaySuccessActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
        assertTrue(pay.isFinishing());
    }

    /** Test code only: puts an active bank into the running stub's state (the stub activates none itself). */
    @SuppressWarnings("unchecked")
    private static void activateOnStub(String phone, String courseId) throws Exception {
        // stubField reads the live map of the running stub, keyed phone → course id → {start, end}
        // in milliseconds.
        Map<String, Map<String, long[]>> all = (Map<String, Map<String, long[]>>) stubField("activations");
        long now = System.currentTimeMillis();
        // The activation runs 365 days from now, 365 × 24 × 3600 × 1000 = 31,536,000,000 ms; the
        // 365L keeps the product in long, since it overflows int.
        all.computeIfAbsent(phone, k -> new HashMap<>()).put(courseId, new long[] {now, now + 365L * 24 * 3600 * 1000});
    }

    /** The intent WeChat starts the pay entry with after a payment (content checked by the SDK's own checksum). */
    private static Intent weChatResponse(int errCode) throws Exception {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        // Writes the response fields into a Bundle the way the SDK serializes them, so the entry
        // activity reads the same errCode back.
        resp.toBundle(b);
        String content = "weixin://sendresp";
        Intent i = new Intent(context(), WXPayEntryActivity.class).putExtras(b);
        // These extras make the intent look like a message from the WeChat app; the SDK checks
        // them before passing the response on.
        i.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        i.putExtra("_mmessage_content", content);
        i.putExtra("_mmessage_sdkVersion", 0x28000000);
        i.putExtra("_mmessage_appPackage", "com.tencent.mm");
        i.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x28000000, "com.tencent.mm"));
        return i;
    }

    /** Job 8: no banks shows the empty text; a bank active on the stub then shows, as the course menu does. */
    @Test
    public void purchasedBanks() throws Exception {
        newUser();
        String phone = VipUserCache.getPhone(context());
        PurchasedItemBankActivity none = start(PurchasedItemBankActivity.class, intent(PurchasedItemBankActivity.class));
        // The fresh user has no bank active, so the empty text shows.
        assertEquals(View.VISIBLE, none.findViewById(R.id.text_no_purchased).getVisibility());

        // Changes the stub's state directly, since the stub never activates a bank by itself.
        activateOnStub(phone, "c1");
        JSONObject menu = http("/web/course/all?phone=" + phone).getJSONArray("data").getJSONObject(0);
        // Confirms the course menu reflects the activation before any screen reads it:
        // activeStatus 1 and an end time still ahead.
        assertEquals(1, menu.getIntValue("activeStatus"));
        assertTrue(menu.getLongValue("limitEndTime") > System.currentTimeMillis());
        // A second screen, started after the activation, loads the banks afresh.
        PurchasedItemBankActivity banks = start(PurchasedItemBankActivity.class, intent(PurchasedItemBankActivity.class));
        ListView list = banks.findViewById(R.id.list_purchased);
        // The list turns visible only after the stub's answer arrives.
        assertTrue(waitFor(() -> list.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, banks.findViewById(R.id.text_no_purchased).getVisibility());
        assertEquals("刑法", ((PurchasedItemBank) list.getAdapter().getItem(0)).getTitle());
    }
}
