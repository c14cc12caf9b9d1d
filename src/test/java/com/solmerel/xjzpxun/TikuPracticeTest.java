/*
 * Robolectric tests of answering questions: practising a knowledge point, reopening saved answers,
 * the answer sheet with hand-in, and intelligent practice, plus one check of the sheet adapter
 * alone. Picked answers go into the local store at once (QDataManager). Quitting the screen or
 * opening the sheet posts them to the stub. The tests check the local store, the screens and the
 * stub's counts, read through courseStats and other HTTP queries. Each test except the adapter
 * check starts with newUser, so the stub's counts begin at zero.
 */
package com.solmerel.xjzpxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solmerel.xjzpxun.activity.AnswerSheetActivity;
import com.solmerel.xjzpxun.activity.ChoiceQuestionActivity;
import com.solmerel.xjzpxun.activity.ExamsHandResultActivity;
import com.solmerel.xjzpxun.adapter.AnswerSheetAdapter;
import com.solmerel.xjzpxun.bean.ChoiceOptionBean;
import com.solmerel.xjzpxun.bean.TestQuestionBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.data.QDataManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

public class TikuPracticeTest extends TikuTestBase {

    /**
     * The stub's per-user counts for one course, such as rightQuestion, wrongQuestion and
     * hasDoneQuestion, built from the answers posted.
     */
    private static JSONObject courseStats(String userId, String courseId) {
        return http("/web/course/getCourseById?courseId=" + courseId + "&userId=" + userId).getJSONObject("data");
    }

    /** Job 1: answer single, true/false and multiple choice; quitting posts them to the statistics and the wrong set. */
    @Test
    public void practiseAKnowledgePoint() {
        String userId = newUser();
        ChoiceQuestionActivity a = practice(intent(ChoiceQuestionActivity.class, "menuId", "c1", "knowId", "k11",
                "questionId", "k111", "questionTitle", "犯罪构成", "questionNum", "4")).get();
        // Option 3 of the single-choice question shows as D.
        pick(page(a, 0), R.id.listView_answer, 3);
        assertEquals("我的答案 D", text(page(a, 0), R.id.tv_yourAnswer));
        click(a, R.id.nextBtn);
        pick(page(a, 1), R.id.listView_answer, 1);
        // On the true/false question option 1 shows as x.
        assertEquals("我的答案 x", text(page(a, 1), R.id.tv_yourAnswer));
        // The local store marks q2 with answer status "0" as soon as it is picked, before any
        // post.
        assertEquals("0", QDataManager.getQuestionByID(a, "q2").getAnswerStatus());
        click(a, R.id.nextBtn);
        View multi = page(a, 2);
        // A multiple choice takes several picks and shows its analysis only on the explicit check.
        pick(multi, R.id.lv_multipleAnswer, 0);
        pick(multi, R.id.lv_multipleAnswer, 1);
        multi.findViewById(R.id.tv_mCheckAnalysis).performClick();
        assertEquals("正确答案 AB", text(multi, R.id.tv_correctAnswer));

        click(a, R.id.img_choiceQ_back);
        dialogClick(R.id.tv_quit_sure);
        // Quitting posts the three answers: two right and one wrong (q2, status "0" above).
        assertTrue(waitFor(() -> "2".equals(courseStats(userId, "c1").getString("rightQuestion"))));
        assertEquals("1", courseStats(userId, "c1").getString("wrongQuestion"));
        // The wrong set comes back as a knowledge tree, with k111 as the first son of the first
        // root.
        JSONArray wrong = http("/web/question/rootKnow?userId=" + userId + "&versionId=c1").getJSONArray("data");
        assertEquals("k111", wrong.getJSONObject(0).getJSONArray("sonKnowledges").getJSONObject(0).getString("id"));
        assertTrue(a.isFinishing());
    }

    /** A wrong single-choice answer comes back on reopening: the option taken is marked wrong, the right one right. */
    @Test
    public void reopenedWrongSingleChoice() {
        newUser();
        Intent i = intent(ChoiceQuestionActivity.class, "menuId", "c1", "knowId", "k11", "questionId", "k111",
                "questionTitle", "犯罪构成", "questionNum", "4");
        ChoiceQuestionActivity a = practice(i).get();
        // Quitting saves this answer, so the same intent reopened reads it back.
        pick(page(a, 0), R.id.listView_answer, 0);
        click(a, R.id.img_choiceQ_back);
        dialogClick(R.id.tv_quit_sure);
        ListView options = page(practice(i).get(), 0).findViewById(R.id.listView_answer);
        StringBuilder status = new StringBuilder();
        for (int k = 0; k < options.getAdapter().getCount(); k++) {
            status.append(((ChoiceOptionBean) options.getAdapter().getItem(k)).getStatus());
        }
        // Joins each option's status in list order, so "1220" checks all four options at once: the
        // first and last options each carry their own status, and the two middle ones share a
        // third.
        assertEquals("1220", status.toString());
    }

    /** Job 2: the answer sheet groups by type, jumps to a question, hands in; the result and its full analysis. */
    @Test
    public void answerSheetAndHandIn() {
        newUser();
        ActivityController<ChoiceQuestionActivity> c = practice(intent(ChoiceQuestionActivity.class, "menuId", "c1",
                "knowId", "k11", "questionId", "k112", "questionTitle", "刑罚", "questionNum", "4"));
        // Option 2 (C) on the first page; the full analysis at the end expects C back.
        pick(page(c.get(), 0), R.id.listView_answer, 2);
        click(c.get(), R.id.img_questionSheet);
        // The sheet icon only records the start, so the intent is taken and the sheet started by
        // hand.
        Intent sheetIntent = nextStarted(c.get());
        AnswerSheetActivity sheet = start(AnswerSheetActivity.class, sheetIntent);
        LinearLayout box = sheet.findViewById(R.id.sv_box);
        // The sheet holds one section per question type, each a header followed by a grid; the
        // second section is true/false.
        assertEquals(4, box.getChildCount());
        assertEquals("判断题", text(box.getChildAt(1), R.id.tv_exam_type));
        GridView tf = (GridView) ((ViewGroup) box.getChildAt(1)).getChildAt(1);
        // Tapping the first true/false cell sets the page to jump to and closes the sheet.
        tf.performItemClick(null, 0, 0);
        assertTrue(sheet.isFinishing());
        // Driving the practice screen back to resumed, as on returning from the sheet, makes it
        // jump to that page and reset SELECT_PAGE to -1, so the jump happens once.
        c.pause().stop().restart().start().resume();
        assertEquals(1, pager(c.get()).getCurrentItem());
        assertEquals(-1, Constants.SELECT_PAGE);

        // The same intent opens the sheet again, this time to hand in.
        AnswerSheetActivity sheet2 = start(AnswerSheetActivity.class, sheetIntent);
        click(sheet2, R.id.tv_commitAnswer);
        dialogClick(R.id.tv_quit_sure);
        // Handing in from the sheet finishes the practice screen as well.
        assertTrue(c.get().isFinishing());
        ExamsHandResultActivity result = start(ExamsHandResultActivity.class, nextStarted(sheet2));
        // One right answer of four questions: the rate is 100.00% because it is taken over the one
        // answered question, not over all four, which would give 25%.
        assertEquals("1", text(result, R.id.tv_header_rightnum));
        assertEquals("道/4道", text(result, R.id.tv_dao_or_fen));
        assertEquals("100.00%", text(result, R.id.tv_header_right_rate));
        click(result, R.id.tv_all_analyze);
        // The full analysis reopens the questions with the answers given.
        ChoiceQuestionActivity review = practice(nextStarted(result)).get();
        assertEquals("我的答案 C", text(page(review, 0), R.id.tv_yourAnswer));
    }

    /** A discussion answer comes back on reopening, each blank with its own text. */
    @Test
    public void reopenedDiscussionAnswer() {
        newUser();
        // k12 has eight questions; the discussion question is the last, on page 7.
        Intent i = intent(ChoiceQuestionActivity.class, "menuId", "c1", "knowId", "k12", "questionId", "k12",
                "questionTitle", "刑罚", "questionNum", "8");
        ChoiceQuestionActivity a = practice(i).get();
        pager(a).setCurrentItem(7);
        // Lets the pager build page 7 and its list before the blanks are read.
        settle();
        ListView blanks = page(a, 7).findViewById(R.id.listView_discussAnswer);
        assertEquals("", text(blanks.getAdapter().getView(0, null, blanks), R.id.et_discussionAnswer));
        ((TextView) blanks.getAdapter().getView(0, null, blanks).findViewById(R.id.et_discussionAnswer)).setText("罪刑法定");
        ((TextView) blanks.getAdapter().getView(1, null, blanks).findViewById(R.id.et_discussionAnswer)).setText("法无明文");
        // The blanks are typed into the adapter's views directly and then taken in by the analysis
        // check, before the quit saves them.
        page(a, 7).findViewById(R.id.tv_discussCheckAnalysis).performClick();
        click(a, R.id.img_choiceQ_back);
        dialogClick(R.id.tv_quit_sure);

        // Reopened with the same intent, each blank must show its own text rather than one text in
        // both.
        ChoiceQuestionActivity again = practice(i).get();
        pager(again).setCurrentItem(7);
        settle();
        ListView restored = page(again, 7).findViewById(R.id.listView_discussAnswer);
        assertEquals("罪刑法定", text(restored.getAdapter().getView(0, null, restored), R.id.et_discussionAnswer));
        assertEquals("法无明文", text(restored.getAdapter().getView(1, null, restored), R.id.et_discussionAnswer));
    }

    /** Answers posted on opening the sheet are not posted again on quitting: one answer counts once. */
    @Test
    public void sheetThenQuitPostsAnAnswerOnce() {
        String userId = newUser();
        ChoiceQuestionActivity a = practice(intent(ChoiceQuestionActivity.class, "menuId", "c1", "knowId", "k11",
                "questionId", "k111", "questionTitle", "犯罪构成", "questionNum", "4")).get();
        pick(page(a, 0), R.id.listView_answer, 3);
        // Opening the sheet already posts the answer, so the quit that follows must not post it a
        // second time.
        click(a, R.id.img_questionSheet);
        click(a, R.id.img_choiceQ_back);
        dialogClick(R.id.tv_quit_sure);
        // The stub's record of the user for today, where questionNum counts the answers posted.
        String day = "/web/userInfo/userIntegralByDate?userId=" + userId + "&date=" + LocalDate.now();
        // waitFor returns at the first post; settle then gives a repeated post time to arrive, so
        // a count of exactly 1 proves there was none.
        assertTrue(waitFor(() -> http(day).getJSONObject("data").getIntValue("questionNum") > 0));
        settle();
        assertEquals(1, http(day).getJSONObject("data").getIntValue("questionNum"));
    }

    /** A sheet cell reused for a question not answered takes the unanswered style, not the previous question's. */
    @Test
    public void answerSheetCellReusedForAnOpenQuestion() {
        // Beans built by hand: q1 answered and right, q2 with nothing set, as never answered.
        TestQuestionBean right = new TestQuestionBean();
        right.setId("q1");
        right.setIsAnswer("true");
        right.setAnswerStatus("1");
        TestQuestionBean open = new TestQuestionBean();
        open.setId("q2");
        AnswerSheetAdapter adapter = new AnswerSheetAdapter(context(), 0);
        adapter.setDatas(Arrays.asList(right, open));
        View cell = adapter.getView(0, null, null);
        // Row 0's view goes back in as the convertView of row 1, as a GridView does when it
        // recycles cells.
        adapter.getView(1, cell, null);
        TextView num = cell.findViewById(R.id.tv_answer_num);
        // The cell now shows 2 (position 1 plus one) and color_6 instead of row 0's answered
        // style.
        assertEquals("2", num.getText().toString());
        assertEquals(context().getResources().getColor(R.color.color_6), num.getCurrentTextColor());
    }

    /** Job 3: intelligent practice gives 15 questions of the course, answered and handed in the same way. */
    @Test
    public void intelligentPractice() {
        String userId = newUser();
        // The csType and csMenuId extras ask for intelligent practice on course c1, which the stub
        // answers with 15 questions.
        ChoiceQuestionActivity a = practice(intent(ChoiceQuestionActivity.class, "csType", "智能练习", "csMenuId", "c1")).get();
        assertEquals(15, pager(a).getAdapter().getCount());
        assertEquals("/15", text(page(a, 0), R.id.tv_totalNum));
        pick(page(a, 0), R.id.listView_answer, 0);
        click(a, R.id.img_questionSheet);
        Intent sheetIntent = nextStarted(a);
        // The sheet intent carries the mode as the extra "zhineng" and the full list of 15
        // questions.
        assertEquals("zhineng", sheetIntent.getStringExtra("zhineng"));
        assertEquals(15, ((List<?>) sheetIntent.getSerializableExtra("answerList")).size());
        // Opening the sheet has posted the one answer, so the course's done count reaches 1.
        assertTrue(waitFor(() -> "1".equals(courseStats(userId, "c1").getString("hasDoneQuestion"))));

        AnswerSheetActivity sheet = start(AnswerSheetActivity.class, sheetIntent);
        click(sheet, R.id.tv_commitAnswer);
        dialogClick(R.id.tv_quit_sure);
        ExamsHandResultActivity result = start(ExamsHandResultActivity.class, nextStarted(sheet));
        // The result counts against all 15 questions, not only the one answered.
        assertEquals("道/15道", text(result, R.id.tv_dao_or_fen));
        click(result, R.id.img_report_back);
        // Leaving the result clears the intelligent practice questions stored locally under type
        // "zhineng".
        assertTrue(QDataManager.getQuestionZNList(result, "zhineng").isEmpty());
        assertTrue(result.isFinishing());
    }
}
