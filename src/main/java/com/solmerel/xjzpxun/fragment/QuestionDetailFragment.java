/*
 * Shows one test question, chooses the answer layout from the question's numeric type, records the
 * user's answer and reveals the analysis. onCreate reads the question bean and header text from
 * the arguments. onCreateView wires every answer widget in initView, then loadQuestionData fills
 * the options and discussion blanks and replays a stored answer through setResult.
 * setUserVisibleHint reloads the data whenever the page becomes visible, but only once the views
 * exist. Each of the four submit handlers marks the bean answered, saves it through QDataManager
 * and passes it to the host through OnChangeData, while the shared choiceList statuses drive the
 * option highlighting.
 */
package com.solmerel.xjzpxun.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telreno.mylibrary.views.MyListView;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.ChoiceListAdapter;
import com.solmerel.xjzpxun.bean.ChoiceOptionBean;
import com.solmerel.xjzpxun.bean.DiscussEditBean;
import com.solmerel.xjzpxun.bean.TestQuestionBean;
import com.solmerel.xjzpxun.data.QDataManager;
import com.solmerel.xjzpxun.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosting context must implement OnChangeData, because onAttach casts it without a check.
 */
public class QuestionDetailFragment extends Fragment {
    /**
     * The question shown. It is read from the arguments and changed in place by every submit
     * handler before it is saved and passed to the host.
     */
    private TestQuestionBean questionBean;

    private TextView tvQuestionTitle;
    private MyListView listViewAnswer, lv_multipleAnswer;
    private Context mContext;
    private ChoiceListAdapter choiceListAdapter;
    private LinearLayout llAnalysis;
    private TextView tvCorrectAnswer, tvYourAnswer, tvQuestionAnalysis, tvCheckAnalysis, tvMCheckAnalysis, tvDiscussCheckAnalysis;
    private ChoiceListAdapter mChoiceAdapter;
    private EditText etSAnswer;
    private RelativeLayout rlCorrectAnswer;
    /**
     * Set once onCreateView has built the views. isCanLoadData checks it because
     * setUserVisibleHint can arrive before the views exist, and loadQuestionData would then touch
     * null views.
     */
    private boolean isInit = false;
    /**
     * Both ChoiceListAdapter instances wrap this same list, so status changes made for either
     * layout reach both. loadQuestionData clears and rebuilds it.
     */
    private List<ChoiceOptionBean> choiceList = new ArrayList<>();
    /**
     * Holds one entry per discussion blank. Row watchers write into it through saveEditData, and
     * the discussion submit handler reads it.
     */
    private List<DiscussEditBean> editBeanList = new ArrayList<>();
    private DiscussAnswerListAdapter answerListAdapter;
    /**
     * The parsed question type, which selects the layout and the grading rules: 1 and 11 are
     * single choice (11 labelled 判断题), 2 and 3 are multiple choice, 4 and 5 are free text, and 6
     * is discussion blanks. It stays 0 when the type string is empty.
     */
    private int intType;
    /**
     * mulCheckNum counts clicks on a row that differs from the row clicked just before, not
     * distinct options. oldMulCheck holds the last clicked row and is -1 before any click. For
     * example, clicks on rows 0, 0, 1, 0 give a count of 3.
     */
    private int oldMulCheck = -1, mulCheckNum;
    /**
     * Every multiple-choice row click is appended as "position,". For example, clicks on rows 0,
     * 2, 0 give "0,2,0,".
     */
    private StringBuffer mulClickHistory = new StringBuffer();

    /**
     * questionNum is shown after a slash as the total, and nowPosition is shown as the current
     * number.
     */
    private String questionNum;
    private String nowPosition;
    /**
     * When non-empty, loadQuestionData shows results from the passed bean instead of the stored
     * copy.
     */
    private String allAnalysis;

    private String questionTitle;
    /**
     * When non-empty, loadQuestionData looks up the stored copy with getQuestionZTByID and
     * "zhenti".
     */
    private String yearExamId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // A context that does not implement OnChangeData makes this cast throw ClassCastException.
        changeData = (OnChangeData) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry "questionBean", since initView reads it without a null check.
        Bundle bundle = getArguments();
        if (bundle != null) {
            questionBean = (TestQuestionBean) bundle.getSerializable("questionBean");
            questionNum = bundle.getString("questionNum");
            questionTitle = bundle.getString("questionTitle");
            nowPosition = bundle.getString("nowPosition");
            allAnalysis = bundle.getString("allAnalysis");
            yearExamId = bundle.getString("yearExamId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so root layout parameters from the XML are not applied.
        View view = inflater.inflate(R.layout.fragment_question_detail_layout, null);
        initView(view);
        // The flag is set before the first load, so later visibility changes can reload. The page
        // therefore loads here and again whenever it becomes visible.
        isInit = true;
        loadQuestionData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before onCreateView. isCanLoadData ignores the call until the views
        // exist.
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    /**
     * Reloads only when the views exist and the page is visible. A reload resets choiceList and
     * the discussion blanks, then replays any stored answer.
     */
    private void isCanLoadData() {
        if (!isInit) {
            return;
        }
        if (getUserVisibleHint()) {
            loadQuestionData();
        }
    }

    /**
     * Wires all four answer layouts whatever the type is. The switch at the end then makes only
     * the layout matching intType visible.
     */
    private void initView(View view) {
        String quesType = questionBean.getQuesType();
        String material = questionBean.getMaterial();
        if (!StringUtils.isEmpty(quesType)) {
            // Integer.parseInt throws NumberFormatException on a non-numeric type string.
            intType = Integer.parseInt(quesType);
        }
        TextView tvSectionName = view.findViewById(R.id.tv_sectionName);
        TextView tvTotalNum = view.findViewById(R.id.tv_totalNum);
        TextView tvNowQuestionNum = view.findViewById(R.id.tv_nowQuestionNum);
        RelativeLayout rl_answerStuff = view.findViewById(R.id.rl_answerStuff);
        TextView tv_AnswerStuffContent = view.findViewById(R.id.tv_AnswerStuffContent);

        if (!StringUtils.isEmpty(material)) {
            rl_answerStuff.setVisibility(View.VISIBLE);
            tv_AnswerStuffContent.setText(material);
        } else {
            rl_answerStuff.setVisibility(View.GONE);
        }
        rlCorrectAnswer = view.findViewById(R.id.rl_correctAnswer);
        tvQuestionTitle = view.findViewById(R.id.tv_questionTitle);
        listViewAnswer = view.findViewById(R.id.listView_answer);
        if (!StringUtils.isEmpty(questionTitle)) {
            tvSectionName.setText(questionTitle);
        }
        // The total appears after a slash, for example "/20" beside the current number.
        tvTotalNum.setText("/" + questionNum);
        tvNowQuestionNum.setText(nowPosition);

        RelativeLayout rl_detail_top = view.findViewById(R.id.rl_detail_top);
        LinearLayout ll_questionDetail = view.findViewById(R.id.ll_questionDetail);


        // Two titles change the header: "每日一题" hides the top bar and "每日一题2" hides the question
        // detail block. Any other title leaves both visible.
        if ("每日一题".equals(questionTitle)) {
            rl_detail_top.setVisibility(View.GONE);
        } else if ("每日一题2".equals(questionTitle)) {
            ll_questionDetail.setVisibility(View.GONE);
        }
        // This single-choice adapter and mChoiceAdapter wrap the same choiceList, so a status
        // change made for one list shows in both.
        choiceListAdapter = new ChoiceListAdapter(mContext, choiceList);
        choiceListAdapter.setiType(intType);
        listViewAnswer.setAdapter(choiceListAdapter);
        listViewAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grades a single-choice or true/false pick. The list is disabled after marking,
                // so only one pick is ever graded.
                boolean isCorrect = false;
                int size = choiceList.size();
                // Marks each option "0" when it is correct, which means its text starts with the
                // answer letter, or it is "正确" with answer A or "错误" with answer B. A picked wrong
                // option or an empty one gets "1", and any other gets "2". Example: answer "B",
                // options "A..", "B..", "C..", pick row 0 gives "1", "0", "2".
                for (int j = 0; j < size; j++) {
                    ChoiceOptionBean optionBean = choiceList.get(j);
                    String choice = optionBean.getContent();
                    if (!StringUtils.isEmpty(choice)) {
                        if (choice.startsWith(questionBean.getAnswer0())
                                || (choice.equals("正确") && questionBean.getAnswer0().equals("A"))
                                || (choice.equals("错误") && questionBean.getAnswer0().equals("B"))) {
                            optionBean.setStatus("0");
                        } else {
                            if (position == j) {
                                optionBean.setStatus("1");
                            } else {
                                optionBean.setStatus("2");
                            }
                        }
                    } else {
                        optionBean.setStatus("1");
                    }
                }
                listViewAnswer.setEnabled(false);
                choiceListAdapter.notifyDataSetChanged();
                llAnalysis.setVisibility(View.VISIBLE);
                SpannableString mspCorrect;
                if (intType == 11) {
                    mspCorrect = new SpannableString("正确答案 " + (questionBean.getAnswer0().equals("A") ? "√" : "x"));
                } else {
                    mspCorrect = new SpannableString("正确答案 " + questionBean.getAnswer0());
                }
                // The prefix "正确答案 " is four characters plus a space, so index 5 is the first
                // answer character and the span [5,6) colours one character.
                mspCorrect.setSpan(new ForegroundColorSpan(Color.GREEN), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCorrectAnswer.setText(mspCorrect);
                String myAnswer = null;
                // myAnswer is the first character of the picked option's text, for example "B"
                // from "B. text" or "正" from "正确". It stays null when that text is empty.
                if (!StringUtils.isEmpty(choiceList.get(position).getContent()) && choiceList.get(position).getContent().length() > 0) {
                    myAnswer = choiceList.get(position).getContent().substring(0, 1);

                    // For a true/false question, a pick starting with "正" is correct when the
                    // answer is A, and any other pick is correct when the answer is B.
                    if (intType == 11) {
                        if (myAnswer.startsWith("正")){
                            isCorrect = questionBean.getAnswer0().equals("A");
                        }else {
                            isCorrect = questionBean.getAnswer0().equals("B");
                        }
                    } else {
                        isCorrect = myAnswer.equals(questionBean.getAnswer0());
                    }
                }
                SpannableString mspYour;
                if (intType == 11) {
                    mspYour = new SpannableString("我的答案 " + (myAnswer.equals("正") ? "√" : "x"));
                } else {
                    mspYour = new SpannableString("我的答案 " + myAnswer);
                }// 设置颜色
                if (isCorrect) {
                    mspYour.setSpan(new ForegroundColorSpan(Color.GREEN), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    mspYour.setSpan(new ForegroundColorSpan(Color.RED), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                tvYourAnswer.setText(mspYour);
                // Shows the description, or the fixed text "暂无解析" when it is empty. Every handler
                // and setResult use the same fallback.
                tvQuestionAnalysis.setText(TextUtils.isEmpty(questionBean.getDescription()) ? "暂无解析" : questionBean.getDescription());
                questionBean.setIsAnswer("true");
                questionBean.setMyAnswer(myAnswer);
                // The answer list holds the picked row index as text, for example "2".
                questionBean.setAnswerList(position + "");
                // An answer status of "1" marks a correct answer and "0" a wrong one. setResult
                // does not read this field.
                if (isCorrect) {
                    questionBean.setAnswerStatus("1");
                } else {
                    questionBean.setAnswerStatus("0");
                }
                // Saves the updated bean, then notifies the host with the same object.
                QDataManager.upDateQuestion(getActivity(), questionBean);
                changeData.ChangeData(questionBean);
            }
        });
        LinearLayout ll_singleChoice = view.findViewById(R.id.ll_singleChoice);
        llAnalysis = view.findViewById(R.id.ll_analysis);
        tvCorrectAnswer = view.findViewById(R.id.tv_correctAnswer);
        tvYourAnswer = view.findViewById(R.id.tv_yourAnswer);
        tvQuestionAnalysis = view.findViewById(R.id.tv_questionAnalysis);

        LinearLayout ll_shortAnswer = view.findViewById(R.id.ll_shortAnswer);
        TextView tv_sAnswerType = view.findViewById(R.id.tv_sAnswerType);
        TextView tv_sAnswerTitle = view.findViewById(R.id.tv_sAnswerTitle);
        etSAnswer = view.findViewById(R.id.et_sAnswer);
        tvCheckAnalysis = view.findViewById(R.id.tv_checkAnalysis);
        tvCheckAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A free-text answer counts as correct only when the trimmed input equals
                // getAnswer0 exactly, with case taken into account.
                String myAnswer = etSAnswer.getText().toString().trim();
                String questionAnswer = questionBean.getAnswer0();
                if (!questionAnswer.equals(myAnswer)) {//回答错误
                    questionBean.setAnswerStatus("0");
                } else {
                    questionBean.setAnswerStatus("1");
                }
                llAnalysis.setVisibility(View.VISIBLE);
                tvQuestionAnalysis.setText(TextUtils.isEmpty(questionBean.getDescription()) ? "暂无解析" : questionBean.getDescription());
                tvCheckAnalysis.setClickable(false);
                // The stored answer is the untrimmed text, while grading used the trimmed text.
                String mySAnswer = etSAnswer.getText().toString();
                rlCorrectAnswer.setVisibility(View.GONE);
                questionBean.setIsAnswer("true");
                questionBean.setMyAnswer(mySAnswer);
                QDataManager.upDateQuestion(getActivity(), questionBean);
                questionBean.setAnswerList(mySAnswer);
                changeData.ChangeData(questionBean);
            }
        });

        LinearLayout ll_discuss_layout = view.findViewById(R.id.ll_discuss_layout);
        TextView tv_discussAnswerTitle = view.findViewById(R.id.tv_discussAnswerTitle);
        tvDiscussCheckAnalysis = view.findViewById(R.id.tv_discussCheckAnalysis);
        MyListView listViewDiscussAnswer = view.findViewById(R.id.listView_discussAnswer);

        // The adapter holds editBeanList itself, so clearing and refilling that list in
        // loadQuestionData or setResult appears after notifyDataSetChanged.
        answerListAdapter = new DiscussAnswerListAdapter(mContext, editBeanList);
        listViewDiscussAnswer.setAdapter(answerListAdapter);
        tvDiscussCheckAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llAnalysis.setVisibility(View.VISIBLE);
                tvQuestionAnalysis.setText(TextUtils.isEmpty(questionBean.getDescription()) ? "暂无解析" : questionBean.getDescription());
                rlCorrectAnswer.setVisibility(View.GONE);
                tvDiscussCheckAnalysis.setClickable(false);
                StringBuilder disMyAnswer = new StringBuilder();
                // Joins every blank's text, each followed by a comma, and writes a space for an
                // empty blank. Blanks "a", "", "c" give "a, ,c,", which setResult later splits on
                // commas to refill the blanks.
                for (int i = 0; i < editBeanList.size(); i++) {
                    DiscussEditBean editBean = editBeanList.get(i);
                    if (editBean != null) {
                        String content = editBean.getContent();
                        if (!StringUtils.isEmpty(content)) {
                            disMyAnswer.append(content).append(",");
                        } else {
                            disMyAnswer.append(" ,");
                        }

                    }
                    // Locks each blank. The adapter turns this flag into a setClickable call on
                    // its next redraw.
                    editBeanList.get(i).setEditable(false);
                }
                answerListAdapter.notifyDataSetChanged();
                questionBean.setIsAnswer("true");
                questionBean.setMyAnswer(disMyAnswer.toString());
                // Discussion answers are not graded: the status is always set to "0".
                questionBean.setAnswerStatus("0");
                QDataManager.upDateQuestion(getActivity(), questionBean);
                questionBean.setAnswerList(disMyAnswer.toString());
                changeData.ChangeData(questionBean);
            }
        });

        LinearLayout ll_multipleChoice = view.findViewById(R.id.ll_multipleChoice);
        TextView tv_mChoiceType = view.findViewById(R.id.tv_mChoiceType);
        TextView tv_mChoiceTitle = view.findViewById(R.id.tv_mChoiceTitle);
        tvMCheckAnalysis = view.findViewById(R.id.tv_mCheckAnalysis);
        tvMCheckAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit for multiple choice. It becomes visible only after enough picks, as set
                // in the row click listener further down.
                llAnalysis.setVisibility(View.VISIBLE);
                tvQuestionAnalysis.setText(TextUtils.isEmpty(questionBean.getDescription()) ? "暂无解析" : questionBean.getDescription());
                StringBuilder mulAnswer = new StringBuilder();
                // Builds the user's answer from the first character of each option marked "4", in
                // list order. Picks on "A..." and "C..." give "AC".
                for (int j = 0; j < choiceList.size(); j++) {
                    if ("4".equals(choiceList.get(j).getStatus())) {
                        String choice = choiceList.get(j).getContent();
                        mulAnswer.append(choice.substring(0, 1));
                    }
                }
                // An option becomes "0" when its first character occurs in the answer, checked
                // against the answer both as given and lower-cased. A picked wrong option becomes
                // "1", other wrong ones "2", and empty ones "1". Example: answer "AC" with picks A
                // and B gives A "0", B "1", C "0", D "2".
                for (int j = 0; j < choiceList.size(); j++) {
                    ChoiceOptionBean optionBean = choiceList.get(j);
                    String choice = optionBean.getContent();
                    if (!StringUtils.isEmpty(choice)) {
                        String choiceA = choice.substring(0, 1);
                        if (questionBean.getAnswer0().toLowerCase().contains(choiceA) | questionBean.getAnswer0().contains(choiceA)) {
                            optionBean.setStatus("0");
                        } else {
                            if ("4".equals(optionBean.getStatus())) {
                                optionBean.setStatus("1");
                            } else {
                                optionBean.setStatus("2");
                            }

                        }
                    } else {
                        optionBean.setStatus("1");

                    }
                }
                mChoiceAdapter.notifyDataSetChanged();
                listViewAnswer.setEnabled(false);
                lv_multipleAnswer.setEnabled(false);
                tvMCheckAnalysis.setClickable(false);

                rlCorrectAnswer.setVisibility(View.VISIBLE);
                SpannableString mspCorrect = new SpannableString("正确答案 " + questionBean.getAnswer0());
                // The green span runs from index 5 for the answer's length, so answer "AC" gives
                // [5,7).
                mspCorrect.setSpan(new ForegroundColorSpan(Color.GREEN), 5, questionBean.getAnswer0().length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCorrectAnswer.setText(mspCorrect);
                SpannableString mspYour = new SpannableString("我的答案 " + mulAnswer.toString());
                // 设置颜色
                mspYour.setSpan(new ForegroundColorSpan(questionBean.getAnswer0().equalsIgnoreCase(mulAnswer.toString()) ? Color.GREEN : Color.RED), 5, mulAnswer.toString().length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvYourAnswer.setText(mspYour);
                questionBean.setIsAnswer("true");
                questionBean.setMyAnswer(mulAnswer.toString());
                // The comparison is a whole-string match that ignores case. The picked letters,
                // gathered in list order, must spell the answer in that same order.
                if (questionBean.getAnswer0().equalsIgnoreCase(mulAnswer.toString())) {
                    questionBean.setAnswerStatus("1");
                } else {
                    questionBean.setAnswerStatus("0");
                }

                QDataManager.upDateQuestion(getActivity(), questionBean);
                // The answer list stores the click history, not the final selection.
                questionBean.setAnswerList(mulClickHistory.toString());
                changeData.ChangeData(questionBean);
            }
        });
        lv_multipleAnswer = view.findViewById(R.id.lv_multipleAnswer);
        mChoiceAdapter = new ChoiceListAdapter(mContext, choiceList);
        lv_multipleAnswer.setAdapter(mChoiceAdapter);
        lv_multipleAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles a row between picked ("4") and unpicked ("2"). Nothing is graded here.
                ChoiceOptionBean optionBean = choiceList.get(position);
                if ("4".equals(optionBean.getStatus())) {
                    optionBean.setStatus("2");
                } else {
                    optionBean.setStatus("4");
                }
                mChoiceAdapter.notifyDataSetChanged();
                // The counter only rises when the row differs from the last one clicked, and
                // unpicking a row never lowers it.
                if (oldMulCheck != position) {
                    mulCheckNum++;
                    oldMulCheck = position;
                }
                // Type 2 shows the submit button once the count reaches 2, for example after
                // clicks on rows 0 then 1 but not after 0 then 0. Type 3 shows it after the first
                // click.
                if (intType == 2) {
                    if (mulCheckNum >= 2) {
                        tvMCheckAnalysis.setVisibility(View.VISIBLE);
                    }
                } else if (intType == 3) {
                    tvMCheckAnalysis.setVisibility(View.VISIBLE);
                }

                // Records every click, including unpicks and repeats.
                mulClickHistory.append(position).append(",");
            }

        });
        // All four layouts start hidden and the switch shows one. A type with no case, including 0
        // from an empty type string, leaves them all hidden.
        ll_singleChoice.setVisibility(View.GONE);
        ll_multipleChoice.setVisibility(View.GONE);
        ll_shortAnswer.setVisibility(View.GONE);
        ll_discuss_layout.setVisibility(View.GONE);
        switch (intType) {
            case 1:
                ll_singleChoice.setVisibility(View.VISIBLE);
                break;
            case 11:
                ll_singleChoice.setVisibility(View.VISIBLE);
                TextView tv_questionType = view.findViewById(R.id.tv_questionType);
                tv_questionType.setText("判断题");
                break;
            case 2:
                ll_multipleChoice.setVisibility(View.VISIBLE);
                tv_mChoiceType.setText("多选题");
                tv_mChoiceTitle.setText(questionBean.getTitle());
                break;
            case 3:
                ll_multipleChoice.setVisibility(View.VISIBLE);
                tv_mChoiceType.setText("不定项选择");
                tv_mChoiceTitle.setText(questionBean.getTitle());
                break;
            case 4:
                ll_shortAnswer.setVisibility(View.VISIBLE);
                tv_sAnswerType.setText("案例题");
                tv_sAnswerTitle.setText(questionBean.getTitle());
                break;
            case 5:
                ll_shortAnswer.setVisibility(View.VISIBLE);
                tv_sAnswerType.setText("简答题");
                tv_sAnswerTitle.setText(questionBean.getTitle());
                break;
            case 6:
                ll_discuss_layout.setVisibility(View.VISIBLE);
                tv_discussAnswerTitle.setText(questionBean.getTitle());
                break;
        }
    }

    /**
     * Rebuilds the options from the bean, starting each at "2". The first four choices are added
     * when not blank. A count of 5 also considers choice4, and 6 considers choice4 and choice5.
     * For example, count "5" with a blank choice4 still gives four options.
     */
    private void loadQuestionData() {
        tvQuestionTitle.setText(questionBean.getTitle());
        choiceList.clear();
        ChoiceOptionBean optionBean0 = new ChoiceOptionBean();
        optionBean0.setContent(questionBean.getChoice0());
        optionBean0.setStatus("2");
        ChoiceOptionBean optionBean1 = new ChoiceOptionBean();
        optionBean1.setContent(questionBean.getChoice1());
        optionBean1.setStatus("2");
        ChoiceOptionBean optionBean2 = new ChoiceOptionBean();
        optionBean2.setContent(questionBean.getChoice2());
        optionBean2.setStatus("2");
        ChoiceOptionBean optionBean3 = new ChoiceOptionBean();
        optionBean3.setContent(questionBean.getChoice3());
        optionBean3.setStatus("2");
        // Calling trim requires every getChoice value read here to be non-null.
        if (!TextUtils.isEmpty(optionBean0.getContent().trim())) {
            choiceList.add(optionBean0);
        }
        if (!TextUtils.isEmpty(optionBean1.getContent().trim())) {
            choiceList.add(optionBean1);
        }
        if (!TextUtils.isEmpty(optionBean2.getContent().trim())) {
            choiceList.add(optionBean2);
        }
        if (!TextUtils.isEmpty(optionBean3.getContent().trim())) {
            choiceList.add(optionBean3);
        }
        String count = questionBean.getCount();
        int countNum;
        if (!StringUtils.isEmpty(count)) {
            countNum = Integer.parseInt(count);
            if (countNum == 5) {
                ChoiceOptionBean optionBean4 = new ChoiceOptionBean();
                optionBean4.setContent(questionBean.getChoice4());
                optionBean4.setStatus("2");
                if (!TextUtils.isEmpty(optionBean4.getContent().trim())) {
                    choiceList.add(optionBean4);
                }
            } else if (countNum == 6) {
                ChoiceOptionBean optionBean4 = new ChoiceOptionBean();
                optionBean4.setContent(questionBean.getChoice4());
                optionBean4.setStatus("2");
                if (!TextUtils.isEmpty(optionBean4.getContent().trim())) {
                    choiceList.add(optionBean4);
                }
                ChoiceOptionBean optionBean5 = new ChoiceOptionBean();
                optionBean5.setContent(questionBean.getChoice5());
                optionBean5.setStatus("2");
                if (!TextUtils.isEmpty(optionBean5.getContent().trim())) {
                    choiceList.add(optionBean5);
                }
            }
        }


        choiceListAdapter.notifyDataSetChanged();

        // The same count field sets the number of discussion blanks. Each blank starts empty
        // and editable.
        String disCount = questionBean.getCount();
        editBeanList.clear();
        if (!StringUtils.isEmpty(disCount)) {
            // Count "4" gives four blanks. This string was already parsed above, so a non-numeric
            // count throws there first.
            countNum = Integer.parseInt(disCount);

            for (int i = 0; i < countNum; i++) {
                DiscussEditBean editBean = new DiscussEditBean();
                editBean.setContent("");
                editBean.setEditable(true);
                editBeanList.add(editBean);
            }
        }
        answerListAdapter.notifyDataSetChanged();

        // Looks up the saved copy of this question, from the table named by "zhenti" when
        // yearExamId is set and from the general lookup otherwise.
        TestQuestionBean localBean;
        if (!StringUtils.isEmpty(yearExamId)) {
            localBean = QDataManager.getQuestionZTByID(getActivity(), questionBean.getId(), "zhenti");
        } else {
            localBean = QDataManager.getQuestionByID(getActivity(), questionBean.getId());
        }
        // With allAnalysis empty, a stored copy is shown if one is found. With allAnalysis set,
        // the passed bean is shown even when a stored copy exists. With neither, nothing is
        // replayed and the question stays open.
        if (localBean != null && StringUtils.isEmpty(allAnalysis)) {
            setResult(localBean);
        } else if (!StringUtils.isEmpty(allAnalysis)) {
            setResult(questionBean);
        }
    }

    /**
     * Replays an earlier answer taken from localBean, while the correct answer and the analysis
     * text come from questionBean. It locks that type's input much as the live handlers do.
     */
    private void setResult(TestQuestionBean localBean) {
        // The branches for types 1, 11, 2, 3 and 6 call methods on myAnswer, so it must be
        // non-null for those types.
        String myAnswer = localBean.getMyAnswer();
        rlCorrectAnswer.setVisibility(View.VISIBLE);
        if (intType == 1 || intType == 11) {
            // Counts as correct when the stored letter equals the answer ignoring case, or when a
            // stored "正" or "错" matches answer A or B. For example, stored "正" with answer "A" is
            // correct.
            boolean isCorrect = myAnswer.toUpperCase().equals(questionBean.getAnswer0().toUpperCase()) | (myAnswer.startsWith("正") && questionBean.getAnswer0().toUpperCase().equals("A")) | (myAnswer.startsWith("错") && questionBean.getAnswer0().toUpperCase().equals("B"));
            for (int j = 0; j < choiceList.size(); j++) {
                ChoiceOptionBean optionBean = choiceList.get(j);
                String choice = optionBean.getContent();


                // Uses the same correct-option test as the live handler. A wrong option is "1"
                // only when its text starts with the stored answer, and an empty option gets "2"
                // instead of "1".
                if (!StringUtils.isEmpty(choice) && (choice.startsWith(questionBean.getAnswer0()) | (choice.equals("正确") && questionBean.getAnswer0().equals("A")) | (choice.equals("错误") && questionBean.getAnswer0().equals("B")))) {
                    optionBean.setStatus("0");
                } else {
                    if (!StringUtils.isEmpty(choice) && choice.startsWith(myAnswer)) {
                        optionBean.setStatus("1");
                    } else {
                        optionBean.setStatus("2");
                    }
                }
            }
            listViewAnswer.setEnabled(false);
            choiceListAdapter.notifyDataSetChanged();
            llAnalysis.setVisibility(View.VISIBLE);
            SpannableString mspCorrect;
            if (intType == 11) {
                mspCorrect = new SpannableString("正确答案 " + (questionBean.getAnswer0().equals("A") ? "√" : "x"));
            } else {
                mspCorrect = new SpannableString("正确答案 " + questionBean.getAnswer0());
            }
            // The green span runs for the answer's length from index 5, so answer "A" gives [5,6).
            mspCorrect.setSpan(new ForegroundColorSpan(Color.GREEN), 5, questionBean.getAnswer0().length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCorrectAnswer.setText(mspCorrect);

            SpannableString mspYour;
            if (intType == 11) {
                // For type 11, a stored "正" is shown as √ and anything else as x.
                mspYour = new SpannableString("我的答案 " + (myAnswer.equals("正") ? "√" : "x"));
            } else {
                mspYour = new SpannableString("我的答案 " + myAnswer);
            }
            // 设置颜色
            if (isCorrect) {
                // The span covers the whole shown answer. A one-letter answer gives [5,6).
                mspYour.setSpan(new ForegroundColorSpan(Color.GREEN), 5, mspYour.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                mspYour.setSpan(new ForegroundColorSpan(Color.RED), 5, mspYour.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvYourAnswer.setText(mspYour);
        } else if (intType == 2 || intType == 3) {
            int size = choiceList.size();
            for (int j = 0; j < size; j++) {
                ChoiceOptionBean optionBean = choiceList.get(j);
                String choice = optionBean.getContent();
                if (!StringUtils.isEmpty(choice)) {
                    String choiceA = choice.substring(0, 1);
                    // Marks correct options the same way as the live multiple-choice submit.
                    if (questionBean.getAnswer0().toLowerCase().contains(choiceA) | questionBean.getAnswer0().contains(choiceA)) {
                        optionBean.setStatus("0");
                    } else {
                        // A wrong option becomes "1" only when its text starts with the whole
                        // stored answer. With stored "B" and answer "AC", the option "B. ..."
                        // becomes "1".
                        if (choiceList.get(j).getContent().startsWith(myAnswer)) {
                            optionBean.setStatus("1");
                        } else {
                            optionBean.setStatus("2");
                        }
                    }
                } else {
                    optionBean.setStatus("1");
                }

            }
            mChoiceAdapter.notifyDataSetChanged();
            listViewAnswer.setEnabled(false);
            tvMCheckAnalysis.setClickable(false);

            llAnalysis.setVisibility(View.VISIBLE);
            SpannableString mspCorrect = new SpannableString("正确答案 " + questionBean.getAnswer0());

            mspCorrect.setSpan(new ForegroundColorSpan(Color.GREEN), 5, questionBean.getAnswer0().length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvCorrectAnswer.setText(mspCorrect);

            SpannableString mspYour = new SpannableString("我的答案 " + myAnswer);
            // 设置颜色
            mspYour.setSpan(new ForegroundColorSpan(questionBean.getAnswer0().equalsIgnoreCase(myAnswer) ? Color.GREEN : Color.RED), 5, myAnswer.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvYourAnswer.setText(mspYour);
        } else if (intType == 4 || intType == 5 || intType == 6) {

            // The free-text and discussion types have no correct-answer row. Both submit views are
            // made unclickable whichever of the two is showing.
            tvCheckAnalysis.setClickable(false);
            tvDiscussCheckAnalysis.setClickable(false);
            rlCorrectAnswer.setVisibility(View.GONE);
            etSAnswer.setEnabled(false);
            if (intType == 4 || intType == 5) {
                etSAnswer.setText(myAnswer);
            } else if (intType == 6) {
                // Splits the comma-joined text saved by the discussion handler. "a, ,c," gives
                // "a", " ", "c" because split drops trailing empty strings. These entries replace
                // the blanks built from getCount, so the number of blanks follows the stored
                // answer.
                String[] disAnswerList = myAnswer.split(",");

                editBeanList.clear();
                for (String aDisAnswerList : disAnswerList) {
                    DiscussEditBean editBean = new DiscussEditBean();
                    editBean.setContent(aDisAnswerList);
                    editBean.setEditable(false);
                    editBeanList.add(editBean);
                }
                answerListAdapter.notifyDataSetChanged();
                llAnalysis.setVisibility(View.VISIBLE);
            }
        }
        // The analysis text is set for every type, even one that matches no branch above.
        tvQuestionAnalysis.setText(TextUtils.isEmpty(questionBean.getDescription()) ? "暂无解析" : questionBean.getDescription());
    }

    /**
     * The callback the host implements. Each submit handler passes it the answered questionBean
     * right after saving.
     */
    public interface OnChangeData {
        void ChangeData(TestQuestionBean questionBean);
    }

    /**
     * Assigned in onAttach from the context.
     */
    public OnChangeData changeData;

    /**
     * Shows one EditText per DiscussEditBean and writes typed text back into the same list by
     * position through saveEditData.
     */
    public class DiscussAnswerListAdapter extends BaseAdapter {

        private List<DiscussEditBean> datas;
        private Context mAContext;

        /**
         * Keeps the caller's list reference, so the fragment's clear and add calls on editBeanList
         * change what this adapter shows.
         */
        public DiscussAnswerListAdapter(Context mContext, List<DiscussEditBean> datas) {
            mAContext = mContext;
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflates a row only when no recycled view is offered. The holder keeps the EditText
            // and its current watcher so that a recycled row can detach the old watcher.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mAContext).inflate(R.layout.item_discussion_et_layout, null);
                holder.et_discussionAnswer = view.findViewById(R.id.et_discussionAnswer);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // A reused row still carries the watcher of the position it showed before, which
            // setText below would otherwise fire with this row's text.
            holder.et_discussionAnswer.removeTextChangedListener(holder.watcher);
            DiscussEditBean editBean = datas.get(position);
            String content = editBean.getContent();
            // setText runs only for non-empty content. No watcher is attached at this point, so
            // the text is not written back into datas.
            if (!StringUtils.isEmpty(content)) {
                holder.et_discussionAnswer.setText(content);
            }
            boolean isEditAble = editBean.isEditable();
            if (isEditAble) {
                holder.et_discussionAnswer.setClickable(true);
            } else {
                holder.et_discussionAnswer.setClickable(false);
            }
            // The new watcher captures this call's position and is removed on the next getView for
            // this view, so each row writes only to the position it currently shows.
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    // Every change stores the full current text, not just the edited part.
                    saveEditData(position, charSequence.toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            holder.et_discussionAnswer.addTextChangedListener(holder.watcher);
            return view;
        }

        private class ViewHolder {
            EditText et_discussionAnswer;
            TextWatcher watcher;
        }
    }

    /**
     * The position indexes editBeanList as it was bound in getView. An index outside the current
     * list throws IndexOutOfBoundsException.
     */
    public void saveEditData(int position, String content) {
        editBeanList.get(position).setContent(content);
    }
}
