/*
 * Shows a set of choice questions as pages, one QuestionDetailFragment per question. Intent extras
 * pick the mode: smart practice, wrong questions, collections, past-year exams, a plain section,
 * or an allAnalysis or wrongQuestionList review. onCreate picks a URL, or takes a list passed in
 * the intent, and initQuestionList or loadZhiAnswerList fills questionBeanList and vpData, stores
 * each question through QDataManager and selects page 0. Fragments report answers through
 * ChangeData into tempList and answerResult. Three paths leave the screen: the answer-sheet
 * button, dragging past the last page, and confirming the quit dialog; the first two need an
 * answering mode, and each submits tempList and clears it. setSelected keeps oldPosition as the
 * current page, and the collection requests and the previous/next buttons all read it, while a
 * Chronometer counts ticks into nowTime for onPause and the answer sheet.
 */
package com.solmerel.xjzpxun.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.utils.AppUtils;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.KCChildViewPagerAdapter;
import com.solmerel.xjzpxun.bean.TestDataBean;
import com.solmerel.xjzpxun.bean.TestQuestionBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.data.QDataManager;
import com.solmerel.xjzpxun.data.STimeManager;
import com.solmerel.xjzpxun.fragment.QuestionDetailFragment;
import com.solmerel.xjzpxun.utils.ActivityManagerApplication;
import com.solmerel.xjzpxun.utils.JSONUtils;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.utils.Utils;
import com.solmerel.xjzpxun.utils.VipUserCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements QuestionDetailFragment.OnChangeData so each page can hand its answer back through
 * ChangeData. initView registers the activity itself as the click listener of its buttons, so
 * onClick handles them all.
 */
public class ChoiceQuestionActivity extends ClickBaseActivity implements QuestionDetailFragment.OnChangeData {
    @Bind(R.id.img_place)
    ImageView imgPlace;
    private Context mContext;
    private Activity mActivity;
    private View emptyView;
    private Button lastBtn, nextBtn;
    /**
     * Index of the selected page, or -1 before the first setSelected call. initCollection,
     * addCollection and delCollection use it to index vpData, so it must stay inside vpData's
     * range once set.
     */
    private int oldPosition = -1;

    /**
     * Built anew by each load from vpData and given to the pager with the support fragment
     * manager.
     */
    private KCChildViewPagerAdapter kcChildViewPagerAdapter;
    /**
     * One fragment per page. In wrong-question mode only questions that match an entry of
     * wrongQuestionList get a page, so its size can differ from questionBeanList's.
     */
    private List<Fragment> vpData = new ArrayList<>();
    private List<TestQuestionBean> questionBeanList = new ArrayList<>();//全部数据
    private ViewPager vpChoiceQuestion;
    /**
     * isLastPage, isDragPage and canJumpPage together drive the jump to the answer sheet in
     * onPageScrolled. nowCollection holds the server's collection state for the current page, and
     * the collect button uses it to choose between add and delete.
     */
    private boolean isLastPage = false, isDragPage = false, canJumpPage = true, nowCollection = false,
            broadcast = false;
    /**
     * Mostly intent extras read once in onCreate. questionId is later replaced by yearExamId in
     * past-year mode, and questionTitle and menuId are rewritten in smart-practice mode.
     */
    private String userId, nowUrl, questionId, questionTitle, questionNum, menuId, knowId,
            csMenuId, wrongQuestion, yearExamId, allAnalysis;
    private Chronometer chronometerTimer;
    /**
     * startTime is the wall-clock time of the latest onResume and is used for the study-time
     * upload. nowTime counts chronometer ticks and is saved in onPause and sent to the answer
     * sheet.
     */
    private long startTime, nowTime;
    private ImageView imgQuestionCollect;
    private List<TestQuestionBean> wrongQuestionList;
    /**
     * Answers reported by the fragments through ChangeData, waiting to be submitted. Entries are
     * appended, so a question answered twice appears twice, and cleared once submitted.
     */
    private List<TestQuestionBean> tempList = new ArrayList<>();//答案临时数据
    /**
     * Holds at most one bean at a time. The single-answer postAnserList overload reuses it on each
     * call.
     */
    private List<TestQuestionBean> singleAnswerList = new ArrayList<>();
    /**
     * Returned unchanged in the result intent when broadcast is set; -1 when the extra is absent.
     */
    private int itemIndex;
    /**
     * Answer tally sent back with the result. Index 0 counts answers with status "1" and index 1
     * counts status "0", so statuses "1","0","1" give {2, 1}. Any other status is not counted.
     */
    private int[] answerResult = {0, 0};


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_questuin_layout);
        // Must follow setContentView, because the generated binder looks img_place up in the
        // inflated layout.
        ButterKnife.bind(this);
        this.mContext = this;
        this.mActivity = this;
        userId = VipUserCache.getUserId(mContext);
        // Registers this screen under the name "ChoiceQuestionActivity" with
        // ActivityManagerApplication.
        ActivityManagerApplication.addDestoryActivity(mActivity, "ChoiceQuestionActivity");
        menuId = getIntent().getStringExtra("menuId");
        knowId = getIntent().getStringExtra("knowId");
        questionId = getIntent().getStringExtra("questionId");
        questionTitle = getIntent().getStringExtra("questionTitle");//选谁就获取谁的标题
        questionNum = getIntent().getStringExtra("questionNum");
        broadcast = getIntent().getBooleanExtra("broadcast", false);
        itemIndex = getIntent().getIntExtra("itemIndex", -1);
        String csType = getIntent().getStringExtra("csType");
        csMenuId = getIntent().getStringExtra("csMenuId");
        wrongQuestion = getIntent().getStringExtra("wrongQuestion");
        String collection = getIntent().getStringExtra("collection");
        yearExamId = getIntent().getStringExtra("yearExamId");
        wrongQuestionList = (List<TestQuestionBean>) getIntent().getSerializableExtra("wrongQuestionList");
        allAnalysis = getIntent().getStringExtra("allAnalysis");

        // Both review modes force csType to "1". When csMenuId is also present, they then take the
        // smart-practice branch below, which can load a passed answerList with no request.
        if (!StringUtils.isEmpty(allAnalysis) || wrongQuestionList != null) {
            csType = "1";
        }

        List<TestQuestionBean> answerList = (List<TestQuestionBean>) getIntent().getSerializableExtra("answerList");
        // Must run before the branches, because loadZhiAnswerList already uses the pager,
        // emptyView and the progress calls.
        initView();
        // The branches are tried in order, so smart practice wins over wrong questions, then
        // collection, then past-year exam, with the plain section as fallback.
        if (!StringUtils.isEmpty(csType) && !StringUtils.isEmpty(csMenuId)) {//智能练习
            questionTitle = "智能练习";
            questionNum = "15";
            menuId = csMenuId;
            // With a list in the intent, the pages are built locally and nowUrl stays null, so the
            // request below is skipped.
            if (answerList != null) {
                loadZhiAnswerList(answerList);
            } else {
                nowUrl = String.format(Constants.IntelligentExercise_URL, csMenuId);
            }
        } else if (!StringUtils.isEmpty(wrongQuestion)) {//错题
            nowUrl = String.format(Constants.WrongQuestionsDetail_URL, userId, questionId);
        } else if (!StringUtils.isEmpty(collection)) {//收藏
            nowUrl = String.format(Constants.CollectionDetail_URL, questionId, userId);
        } else if (!StringUtils.isEmpty(yearExamId)) {//真题
            // From here on, the saved time, the answer submissions and the answer sheet's
            // sectionId all use the exam id instead of the section id.
            questionId = yearExamId;//保存答案
            questionTitle = "";
            nowUrl = String.format(Constants.PastYearQuestionList_URL, yearExamId);
        } else {//普通模拟
            nowUrl = String.format(Constants.Question_Detail_URL, questionId, userId);
        }

        if (!StringUtils.isEmpty(nowUrl)) {//查看解析不要从网络获取
            initQuestionList(nowUrl);
        }
        // The timer runs only in answering modes. Both review modes leave it stopped.
        if (wrongQuestionList == null && StringUtils.isEmpty(allAnalysis)) {
            chronometerTimer.start();
            chronometerTimer.setBase(SystemClock.elapsedRealtime());
        }


    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, so each onPause uploads only the time since the last resume.
        startTime = System.currentTimeMillis();
        if (wrongQuestionList == null && StringUtils.isEmpty(allAnalysis)) {
            // The chronometer is restarted only when STimeManager holds a saved entry for this
            // questionId.
            TestDataBean.ChildTestData childTestData = STimeManager.getSTimeByID(mActivity, questionId);
            if (childTestData != null) {
                chronometerTimer.start();
                chronometerTimer.setBase(chronometerTimer.getBase());
            }
        }
        // Constants.SELECT_PAGE is shared state set outside this screen (-1 = none). It moves the
        // pager once when it is one of the pages.
        int selectPage = Constants.SELECT_PAGE;
        // Example: SELECT_PAGE 3 with 10 pages selects page 3 and resets the value to -1. A value
        // of 12 would stay pending until enough pages exist.
        if (selectPage >= 0 && questionBeanList != null && vpData.size() > selectPage) {
            setSelected(selectPage);
            Constants.SELECT_PAGE = -1;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Saves the tick count, keyed by questionId, on every pause, including in review modes.
        TestDataBean testDataBean = new TestDataBean();
        TestDataBean.ChildTestData childTestData = testDataBean.new ChildTestData();
        childTestData.setId(questionId);
        childTestData.setcTime(String.valueOf(nowTime - 2));
        STimeManager.createNewSTime(mActivity, childTestData);
        // startTime is 0 only if onResume never ran, so no study time is uploaded in that case.
        if (startTime > 0)
            Utils.upLoadStudyTime(userId, startTime);
        chronometerTimer.stop();
    }

    private void initView() {
        setPlace(imgPlace);
        emptyView = findViewById(R.id.root_empty_layout);
        emptyView.setVisibility(View.GONE);
        lastBtn = findViewById(R.id.lastBtn);
        nextBtn = findViewById(R.id.nextBtn);
        lastBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        ImageView imgChoiceQBack = findViewById(R.id.img_choiceQ_back);
        imgChoiceQBack.setOnClickListener(this);
        chronometerTimer = findViewById(R.id.chronometer_timer);
        ImageView imgQuestionSheet = findViewById(R.id.img_questionSheet);
        imgQuestionSheet.setOnClickListener(this);
        imgQuestionCollect = findViewById(R.id.img_questionCollect);
        imgQuestionCollect.setOnClickListener(this);

        vpChoiceQuestion = findViewById(R.id.vp_choice_question);
        // The page listener handles two things: it keeps oldPosition in step with swipes, and it
        // turns a drag past the last page into a jump to the answer sheet.
        vpChoiceQuestion.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Compared against questionBeanList, not vpData, so in wrong-question mode the
                // page count used here can differ from the pager's.
                isLastPage = (position == questionBeanList.size() - 1);
                // A drag on the last page that leaves the offset at 0 pixels means the user is
                // pulling past the end. With 10 questions that is position 9 while dragging.
                if (isLastPage && isDragPage && positionOffsetPixels == 0) {
                    // Makes the jump one-shot: nothing in this class sets canJumpPage back to
                    // true, so later drags past the end do nothing.
                    if (canJumpPage) {
                        canJumpPage = false;
                        // Review modes never submit or open the answer sheet from here.
                        if (wrongQuestionList == null && StringUtils.isEmpty(allAnalysis)) {
                            if (tempList != null && tempList.size() > 0) {
                                // Past-year answers go one request per answer, each carrying its
                                // own trueVersionId. Every other mode sends the whole tempList in
                                // one batch.
                                if (!StringUtils.isEmpty(yearExamId)) {
                                    for (int i = 0; i < tempList.size(); i++) {
                                        postAnserList(tempList.get(i));
                                    }
                                } else {
                                    postAnserList();
                                }
                                // The count is tempList's size, so a question answered twice
                                // counts twice.
                                Utils.upDateUserIntegral(mContext, userId, 0, 0, tempList.size() + "");//提交答案 加积分
                                tempList.clear();
                            }
                            // The mode extras let the answer sheet tell smart practice, wrong
                            // questions and past-year exams apart. The first and last also carry
                            // the full question list.
                            Intent intent = new Intent(mContext, AnswerSheetActivity.class);
                            intent.putExtra("sectionId", questionId);
                            intent.putExtra("answerTime", String.valueOf(nowTime - 2));
                            if ("智能练习".equals(questionTitle)) {
                                intent.putExtra("zhineng", "zhineng");
                                intent.putExtra("csMenuId", csMenuId);
                                intent.putExtra("answerList", (Serializable) questionBeanList);
                            } else if (!StringUtils.isEmpty(wrongQuestion)) {
                                intent.putExtra("zhineng", "wrong");
                            } else if (!StringUtils.isEmpty(yearExamId)) {
                                intent.putExtra("zhenti", (Serializable) questionBeanList);
                            }
                            startActivity(intent);
                        }

                    }
                }


            }

            @Override
            public void onPageSelected(int position) {
                // Calling setSelected here keeps oldPosition in step with swipes. When setSelected
                // itself moved the pager, this call sees the same position and does nothing, so
                // the collection state is fetched only once per page change.
                isLastPage = (position == questionBeanList.size() - 1);
                setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // isDragPage is true only while a finger drags the pager.
                isDragPage = state == ViewPager.SCROLL_STATE_DRAGGING;
            }
        });

        chronometerTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Chronometer ticks about once a second while running, so nowTime is roughly the
                // seconds spent answering. It is never reset here, so it sums across resumes.
                nowTime++;
            }
        });
    }

    /**
     * Asks the server whether the question on page oldPosition is collected. oldPosition must
     * already be a valid index into vpData.
     */
    private void initCollection() {
        // The question id comes from the fragment's arguments rather than questionBeanList,
        // because in wrong-question mode page and list indices differ.
        String nowQuestionId = ((TestQuestionBean) vpData.get(oldPosition).getArguments().getSerializable("questionBean")).getId();
        OkHttpUtils.get().url(String.format(Constants.HasCollection_URL, userId, nowQuestionId))
                .build().execute(new StringCallback() {
            // On failure the icon and nowCollection keep the previous page's state.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optBoolean returns false when "status" is missing, so a reply without it
                        // shows the not-collected icon.
                        boolean status = jsonObject.optBoolean("status");
                        nowCollection = status;
                        if (status) {
                            imgQuestionCollect.setImageResource(R.drawable.icon_rb_filled_b);
                        } else {
                            imgQuestionCollect.setImageResource(R.drawable.icon_question_collect);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Builds the pages from an answer list passed in the intent instead of from a request. It
     * repeats initQuestionList's page and storage steps without the past-year branch. A null or
     * empty list leaves the screen untouched.
     */
    private void loadZhiAnswerList(List<TestQuestionBean> list) {
        if (list != null && list.size() > 0) {
            questionBeanList.addAll(list);
            vpData.clear();
            showProgress();
            int j = questionBeanList.size();
            for (int i = 0; i < j; i++) {
                // Nested match: a question equal to the wrong-list entry at index n gets page
                // number n+1 of the list's size. With 3 wrong entries, a match at index 1 shows as
                // "2" of "3".
                if (wrongQuestionList != null) {
                    for (int n = 0; n < wrongQuestionList.size(); n++) {
                        if (questionBeanList.get(i).equals(wrongQuestionList.get(n))) {//判断是错题
                            QuestionDetailFragment fragment = new QuestionDetailFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("questionBean", questionBeanList.get(i));
                            bundle.putString("menuId", menuId);
                            bundle.putString("knowId", knowId);
                            bundle.putString("sectionId", questionId);
                            bundle.putString("questionNum", wrongQuestionList.size() + "");
                            bundle.putString("questionTitle", questionTitle);
                            bundle.putString("nowPosition", (n + 1) + "");
                            fragment.setArguments(bundle);
                            vpData.add(fragment);
                            // The parent section is set before storing, so the stored copy records
                            // the section.
                            questionBeanList.get(i).setParentSectionId(questionId);
                            boolean isExist = QDataManager.getQuestionIsExist(mActivity, questionBeanList.get(i).getId());
                            if (!isExist) {
                                QDataManager.createNewQuestion(mActivity, questionBeanList.get(i));
                            }
                        }
                    }
                } else {
                    QuestionDetailFragment fragment = new QuestionDetailFragment();
                    Bundle bundle = new Bundle();
                    // allAnalysis review marks every answer as "解析" and numbers pages against the
                    // loaded list, not the questionNum extra.
                    if (!StringUtils.isEmpty(allAnalysis)) {
                        bundle.putString("allAnalysis", "allAnalysis");
                        questionBeanList.get(i).setMyAnswer("解析");
                        bundle.putString("questionNum", questionBeanList.size() + "");
                    } else {
                        bundle.putString("questionNum", questionNum);
                    }

                    bundle.putSerializable("questionBean", questionBeanList.get(i));
                    bundle.putString("menuId", menuId);
                    bundle.putString("knowId", knowId);
                    bundle.putString("sectionId", questionId);//对应的题目ID
                    bundle.putString("questionTitle", questionTitle);
                    bundle.putString("nowPosition", String.valueOf(i + 1));
                    fragment.setArguments(bundle);
                    vpData.add(fragment);
                    questionBeanList.get(i).setParentSectionId(questionId);
                    boolean isExist = QDataManager.getQuestionIsExist(mActivity, questionBeanList.get(i).getId());
                    // Smart practice forces isExist to false, so each question is stored again. In
                    // wrong-question mode, an existing record is updated instead.
                    if ("智能练习".equals(questionTitle)) {
                        questionBeanList.get(i).setIsZhiNeng("zhineng");
                        isExist = false;

                    } else if (!StringUtils.isEmpty(wrongQuestion)) {
                        questionBeanList.get(i).setIsZhiNeng("wrong");
                        if (isExist) {
                            QDataManager.upDateWrong(mActivity, questionBeanList.get(i), "wrong");
                        }
                    }
                    if (!isExist) {
                        QDataManager.createNewQuestion(mActivity, questionBeanList.get(i));

                    }
                }
            }
            // Unlike initQuestionList, an empty page list here shows the empty view and hides the
            // pager.
            if (vpData.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                vpChoiceQuestion.setVisibility(View.GONE);
            } else {
                vpChoiceQuestion.setVisibility(View.VISIBLE);
                kcChildViewPagerAdapter = new KCChildViewPagerAdapter(getSupportFragmentManager(), vpData);
                vpChoiceQuestion.setAdapter(kcChildViewPagerAdapter);
                // Page 0 is selected through setSelected, which also fetches its collection state.
                // This works because oldPosition is still -1.
                setSelected(0);
            }
            hideProgress();
        }

    }


    /**
     * Fetches the question list from questionUrl and builds one page per question. Each question
     * is stored in or updated through QDataManager under a mode tag. Progress is shown from
     * onBefore until the response or error is handled.
     */
    private void initQuestionList(String questionUrl) {
        Log.i("info", "questionUrl========" + questionUrl);
        OkHttpUtils.get().url(questionUrl).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
                hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // getJSONArray throws when "data" is missing or not an array, and the
                        // catch below then closes the screen.
                        JSONArray array = obj.getJSONArray("data");
                        List<TestQuestionBean> testQuestionBeanList = JSON.parseArray(array.toString(), TestQuestionBean.class);
                        // Old "zhineng" records are deleted before this set is stored, so only the
                        // latest smart-practice questions remain.
                        if ("智能练习".equals(questionTitle)) {
                            QDataManager.deleteZNQuestion(mActivity, "zhineng");
                        }
                        // An empty "data" array sets no adapter and shows no empty view, leaving a
                        // blank pager.
                        if (testQuestionBeanList != null && testQuestionBeanList.size() > 0) {
                            questionBeanList.addAll(testQuestionBeanList);
                            vpData.clear();
                            int j = questionBeanList.size();
                            for (int i = 0; i < j; i++) {
                                if (wrongQuestionList != null) {
                                    int m = wrongQuestionList.size();
                                    for (int n = 0; n < m; n++) {
                                        if (questionBeanList.get(i).equals(wrongQuestionList.get(n))) {//判断是错题
                                            QuestionDetailFragment fragment = new QuestionDetailFragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("questionBean", questionBeanList.get(i));
                                            bundle.putString("menuId", menuId);
                                            bundle.putString("knowId", knowId);
                                            bundle.putString("sectionId", questionId);
                                            bundle.putString("questionNum", String.valueOf(wrongQuestionList.size()));
                                            bundle.putString("questionTitle", questionTitle);
                                            bundle.putString("nowPosition", (n + 1) + "");
                                            fragment.setArguments(bundle);
                                            vpData.add(fragment);
                                            questionBeanList.get(i).setParentSectionId(questionId);
                                            boolean isExist = QDataManager.getQuestionIsExist(mActivity, questionBeanList.get(i).getId());
                                            if (!isExist) {
                                                QDataManager.createNewQuestion(mActivity, questionBeanList.get(i));
                                            }
                                        }
                                    }
                                } else {
                                    QuestionDetailFragment fragment = new QuestionDetailFragment();
                                    Bundle bundle = new Bundle();
                                    if (!StringUtils.isEmpty(allAnalysis)) {
                                        bundle.putString("allAnalysis", "allAnalysis");
                                        // Review pages show the answer stored locally for each
                                        // question. If nothing was stored, "未答" is shown.
                                        String myAnswer = QDataManager.getAnswerByID((Activity) mContext, questionBeanList.get(i).getId());
                                        if (TextUtils.isEmpty(myAnswer)) {
                                            myAnswer = "未答";
                                        }
                                        questionBeanList.get(i).setMyAnswer(myAnswer);
                                        bundle.putString("questionNum", String.valueOf(questionBeanList.size()));
                                    } else {
                                        bundle.putString("questionNum", questionNum);
                                    }

                                    bundle.putSerializable("questionBean", questionBeanList.get(i));
                                    bundle.putString("menuId", menuId);
                                    bundle.putString("knowId", knowId);
                                    bundle.putString("sectionId", questionId);//对应的题目ID
                                    bundle.putString("questionTitle", questionTitle);
                                    bundle.putString("nowPosition", String.valueOf(i + 1));
                                    // Only past-year pages receive yearExamId.
                                    if (!StringUtils.isEmpty(yearExamId)) {
                                        bundle.putString("yearExamId", yearExamId);
                                    }
                                    fragment.setArguments(bundle);
                                    vpData.add(fragment);
                                    questionBeanList.get(i).setParentSectionId(questionId);
                                    boolean isExist = QDataManager.getQuestionIsExist(mActivity, questionBeanList.get(i).getId());
                                    // Each mode tags its questions "zhineng", "wrong", "zhenti" or
                                    // "". Existing records are updated with that tag, and new ones
                                    // are created with it set on the bean. Smart practice always
                                    // creates.
                                    if ("智能练习".equals(questionTitle)) {
                                        questionBeanList.get(i).setIsZhiNeng("zhineng");
                                        isExist = false;
                                    } else if (!StringUtils.isEmpty(wrongQuestion)) {
                                        questionBeanList.get(i).setIsZhiNeng("wrong");
                                        if (isExist) {
                                            QDataManager.upDateWrong(mActivity, questionBeanList.get(i), "wrong");
                                        }
                                    } else if (!StringUtils.isEmpty(yearExamId)) {
                                        questionBeanList.get(i).setIsZhiNeng("zhenti");
                                        if (isExist) {
                                            QDataManager.upDateWrong(mActivity, questionBeanList.get(i), "zhenti");
                                        }
                                    } else {
                                        questionBeanList.get(i).setIsZhiNeng("");
                                        if (isExist) {
                                            QDataManager.upDateWrong(mActivity, questionBeanList.get(i), "");
                                        }
                                    }


                                    if (!isExist) {
                                        QDataManager.createNewQuestion(mActivity, questionBeanList.get(i));
                                    }
                                }

                            }
                            // The adapter is set even if wrong-question filtering left vpData
                            // empty.
                            kcChildViewPagerAdapter = new KCChildViewPagerAdapter(getSupportFragmentManager(), vpData);
                            vpChoiceQuestion.setAdapter(kcChildViewPagerAdapter);
                            // No page when no question matches the wrong-question list.
                            if (!vpData.isEmpty()) {
                                setSelected(0);
                            }
                        }
                        hideProgress();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppUtils.showToast(mContext, "数据错误");
                        chronometerTimer.stop();
                        hideProgress();
                        finish();
                    }

                }
            }
        });
    }

    /**
     * Single entry point for page changes. It does nothing when the position is unchanged, which
     * stops the loop with onPageSelected. It updates oldPosition before moving the pager, then
     * refreshes the collect icon for the new page.
     */
    private void setSelected(int position) {
        if (oldPosition != position) {
            oldPosition = position;
            vpChoiceQuestion.setCurrentItem(position);
            //查看是否收藏
            initCollection();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_choiceQ_back:
                showQuitDialog();
                break;
            case R.id.img_questionSheet:
                //点击跳到答题卡
                if (wrongQuestionList == null && StringUtils.isEmpty(allAnalysis)) {
                    if (tempList != null && tempList.size() > 0) {
                        if (!StringUtils.isEmpty(yearExamId)) {
                            for (int i = 0; i < tempList.size(); i++) {
                                postAnserList(tempList.get(i));
                            }
                        } else {
                            postAnserList();
                        }

                        Utils.upDateUserIntegral(mContext, userId, 0, 0, tempList.size() + "");//提交答案 加积分
                        tempList.clear();
                    }
                    Intent intent = new Intent(mContext, AnswerSheetActivity.class);
                    intent.putExtra("sectionId", questionId);
                    intent.putExtra("answerTime", (nowTime - 2) + "");
                    if ("智能练习".equals(questionTitle)) {
                        intent.putExtra("zhineng", "zhineng");
                        intent.putExtra("csMenuId", csMenuId);
                        intent.putExtra("answerList", (Serializable) questionBeanList);
                    } else if (!StringUtils.isEmpty(wrongQuestion)) {
                        intent.putExtra("zhineng", "wrong");
                    } else if (!StringUtils.isEmpty(yearExamId)) {
                        intent.putExtra("zhenti", (Serializable) questionBeanList);
                    }
                    startActivity(intent);
                }

                break;
            case R.id.img_questionCollect:
                // Collecting needs a user id from VipUserCache.
                if (TextUtils.isEmpty(userId)) {
                    AppUtils.showToast(mContext, "请先登录");
                    return;
                }
                // No page yet (questions not loaded, or the load failed): nothing to collect.
                if (oldPosition < 0) {
                    return;
                }
                // The choice between delete and add depends on nowCollection, which initCollection
                // last set for this page.
                if (nowCollection) {
                    //取消收藏
                    delCollection();
                } else {
                    //添加收藏
                    addCollection();
                }
                break;
            case R.id.lastBtn:
                // Page 0 and the -1 state both show the first-question toast.
                if (oldPosition > 0) {
                    int nowPosition = oldPosition - 1;
                    setSelected(nowPosition);
                } else {
                    AppUtils.showToast(mContext, "已经是第一题了");
                }
                break;
            case R.id.nextBtn:
                // With no pages, oldPosition -1 equals vpData.size()-1, so the last-question toast
                // shows instead of a move.
                if (oldPosition == vpData.size() - 1) {
                    AppUtils.showToast(mContext, "已经是最后一题了");
                } else {
                    int nowPosition = oldPosition + 1;
                    setSelected(nowPosition);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are caught on ACTION_DOWN and go through the quit dialog. The event is
        // consumed, so the activity does not close directly.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            showQuitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirm dialog for leaving. Cancel only dismisses it. Confirm submits any pending answers,
     * sets the result when broadcast is set, and finishes.
     */
    private void showQuitDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.Translucent_Dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_quit_layout, null);
        //设置对话框内容
        dialog.setContentView(view);
        dialog.show();

        TextView tv_quit_cancel = view.findViewById(R.id.tv_quit_cancel);
        TextView tv_quit_sure = view.findViewById(R.id.tv_quit_sure);
        tv_quit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_quit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two submit paths, this one runs in review modes too, though
                // nothing adds to tempList unless a fragment calls ChangeData.
                if (tempList != null && tempList.size() > 0) {
                    if (!StringUtils.isEmpty(yearExamId)) {
                        for (int i = 0; i < tempList.size(); i++) {
                            postAnserList(tempList.get(i));
                        }
                    } else {
                        postAnserList();
                    }
                    Utils.upDateUserIntegral(mContext, userId, 0, 0, tempList.size() + "");//提交答案 加积分
                    tempList.clear();
                }
                dialog.dismiss();
                // Result code 20000 carries itemIndex and the answerResult tally back to the
                // caller.
                if (broadcast) {
                    Intent intent = new Intent();
                    intent.putExtra("itemIndex", itemIndex);
                    intent.putExtra("answerResult", answerResult);
                    setResult(20000, intent);
                }
                finish();
            }
        });
    }

    /**
     * Adds the current page's question to the user's collection. Success sets nowCollection and
     * the filled icon. A false status shows a toast only, and a missing "status" is caught with no
     * change to the state.
     */
    private void addCollection() {
        String nowQuestionId = ((TestQuestionBean) vpData.get(oldPosition).getArguments().getSerializable("questionBean")).getId();
        OkHttpUtils.get().url(String.format(Constants.AddCollection_URL, userId, nowQuestionId)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info", "eee=" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject object = new JSONObject(response);
                                boolean statue = object.getBoolean("status");
                                if (statue) {
                                    nowCollection = true;
                                    AppUtils.showToast(mContext, "收藏成功");
                                    imgQuestionCollect.setImageResource(R.drawable.icon_rb_filled_b);
                                } else {
                                    AppUtils.showToast(mContext, "收藏失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Mirror of addCollection. Success clears nowCollection and restores the plain icon, while a
     * missing "status" is caught and changes nothing.
     */
    private void delCollection() {
        String nowQuestionId = ((TestQuestionBean) vpData.get(oldPosition).getArguments().getSerializable("questionBean")).getId();
        OkHttpUtils.get().url(String.format(Constants.DelCollection_URL, userId, nowQuestionId)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info", "eee=" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject object = new JSONObject(response);
                                boolean statue = object.getBoolean("status");
                                if (statue) {
                                    nowCollection = false;
                                    AppUtils.showToast(mContext, "取消成功");
                                    imgQuestionCollect.setImageResource(R.drawable.icon_question_collect);
                                } else {
                                    AppUtils.showToast(mContext, "取消失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    @Override
    public void ChangeData(TestQuestionBean questionBean) {
        tempList.add(questionBean);
        String answerStatus = questionBean.getAnswerStatus();
        if ("0".equals(answerStatus)) {
            answerResult[1]++;
        } else if ("1".equals(answerStatus)) {
            answerResult[0]++;
        }
    }

    /**
     * Sends all of tempList in one request with the activity's menuId. The JSON string is built
     * before the request is queued, so clearing tempList after this call does not change what is
     * sent. The response is only logged.
     */
    private void postAnserList() {
        String jsonStr = JSONUtils.getUserAnswerJson(userId, menuId, knowId, questionId, tempList);
        Log.i("info", "批量提交答案：" + jsonStr);
        Log.i("info", "jsonStr===" + jsonStr);
        OkHttpUtils.postString().url(Constants.Add_UserAnswer_URL).content(jsonStr).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee222222=" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("info", "Add_UserAnswer_URL222222==" + response);
            }
        });

    }

    /**
     * Submits one answer with the bean's trueVersionId as the menu id. singleAnswerList is reused
     * on each call, and its content becomes a JSON string before the next clear. Null beans are
     * skipped.
     */
    private void postAnserList(TestQuestionBean testQuestionBean) {
        if (testQuestionBean != null) {
            singleAnswerList.clear();
            singleAnswerList.add(testQuestionBean);
            // The bean's trueVersionId takes the place of menuId, unlike the batch overload, which
            // uses the activity's menuId.
            String jsonStr = JSONUtils.getUserAnswerJson(userId, testQuestionBean.getTrueVersionId(), knowId,
                    questionId, singleAnswerList);

            OkHttpUtils.postString().url(Constants.Add_UserAnswer_URL).content(jsonStr).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.i("info", "eee1111111=" + e.toString());
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.i("info", "Add_UserAnswer_URL  111111==" + response);
                }
            });
        }


    }


}
