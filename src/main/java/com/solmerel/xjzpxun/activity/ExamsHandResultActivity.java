/*
 * Builds the report for a finished exam from the question list passed in the intent. It counts
 * answered and correct questions, then shows the correct count, the total, the correct rate and
 * the formatted answer time. initBox splits the list into runs of consecutive questions of the
 * same quesType and adds one answer-sheet grid per run. Tapping a cell stores that question's
 * absolute index in Constants.SELECT_PAGE and closes the report. The analysis buttons open
 * ChoiceQuestionActivity with either the wrong questions or an all-questions flag. Leaving through
 * the back icon or the back key deletes each listed question through QDataManager before
 * finishing.
 */
package com.solmerel.xjzpxun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.views.MyGridView;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.AnswerSheetAdapter;
import com.solmerel.xjzpxun.bean.TestQuestionBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.data.QDataManager;
import com.solmerel.xjzpxun.utils.ExamUtil;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.utils.TimeUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ExamsHandResultActivity extends ClickBaseActivity {
    private List<TestQuestionBean> questionBeanList;
    //获取所有的答案
    private List<TestQuestionBean> answerList;

    private LinearLayout llExamSheetTagBox;
    private Activity mActivity;
    //用户的回答题目数
    private int answerNum = 0;
    private int rightNum = 0;
    /**
     * Raw duration string from the intent. It is shown only when both it and its TimeUtil form are
     * non-empty.
     */
    private String answerTime;
    /**
     * Right answers over answered questions, from 0 to 1. It stays 0 when nothing was answered.
     */
    private float rightRateNum;
    private String sectionId;
    private String csMenuId;
    /**
     * Questions whose answerStatus is "0". A question with any other non-"1" status counts as
     * neither right nor wrong.
     */
    private List<TestQuestionBean> wrongQuestionList = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_report);
        mActivity = this;
        //获取到传递过来的试卷
        questionBeanList = (List<TestQuestionBean>) getIntent().getSerializableExtra("questionBeanList");
        answerTime = getIntent().getStringExtra("answerTime");
        sectionId = getIntent().getStringExtra("sectionId");
        csMenuId = getIntent().getStringExtra("csMenuId");
        answerList = (List<TestQuestionBean>) getIntent().getSerializableExtra("answerList");
        // initView runs first so llExamSheetTagBox is found before initBox adds the grids to it.
        initView();
        initBox();
    }

    @Override
    protected void setStatusBar() {
        //占满状态栏，fragment控制
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView() {

        ImageView img_report_back = findViewById(R.id.img_report_back);
        img_report_back.setOnClickListener(this);

        TextView tv_error_exam_analyze = findViewById(R.id.tv_error_exam_analyze);
        tv_error_exam_analyze.setOnClickListener(this);

        TextView tv_all_analyze = findViewById(R.id.tv_all_analyze);
        tv_all_analyze.setOnClickListener(this);

        TextView tvHeaderRightnum = findViewById(R.id.tv_header_rightnum);
        TextView tvDaoOrFen = findViewById(R.id.tv_dao_or_fen);
        TextView tvHeaderRightRate = findViewById(R.id.tv_header_right_rate);
        TextView tvHeaderTime = findViewById(R.id.tv_header_time);
        if (!StringUtils.isEmpty(answerTime)) {
            String time = TimeUtil.displayDuration(answerTime);
            if (!StringUtils.isEmpty(time)) {
                tvHeaderTime.setText(time);
            }
        }
        //试卷的底部标签
        llExamSheetTagBox = findViewById(R.id.ll_exam_sheet_tag_box);
        //遍历数据记录
        for (int i = 0; i < questionBeanList.size(); i++) {
            //某一道题
            TestQuestionBean questionBean = questionBeanList.get(i);
            //判断是否做过
            String isAnswer = questionBean.getIsAnswer();
            //是否答对了
            String answerStatus = questionBean.getAnswerStatus();
            // A question counts as answered only when isAnswer is exactly "true".
            if (!StringUtils.isEmpty(isAnswer) && "true".equals(isAnswer)) {
                answerNum++;
            }
            if ("1".equals(answerStatus)) {
                rightNum++;
            } else if ("0".equals(answerStatus)) {
                wrongQuestionList.add(questionBeanList.get(i));
            }
        }

        tvHeaderRightnum.setText(String.valueOf(rightNum));
        // The total shown after "/" is the full list size, while the rate below divides by
        // answered questions only.
        tvDaoOrFen.setText("道/" + questionBeanList.size() + "道");
        // Avoids dividing by zero; with no answers the rate stays 0 and shows "0.00%".
        if (answerNum != 0) {
            rightRateNum = (float) rightNum / answerNum;
        }

        // For example, 7 right of 9 answered gives 0.7777778f, which rounds half-up to 0.7778 at
        // scale 4. Multiplied by 100 and formatted with "0.00", it displays as "77.78%".
        BigDecimal bg = new BigDecimal(rightRateNum);
        double f1 = bg.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();

        DecimalFormat df = new DecimalFormat("0.00");

        tvHeaderRightRate.setText(df.format(100 * f1) + "%");

    }

    /**
     * Groups consecutive questions by type. For types 1,1,2,2,2,3 it adds boxes for indices [0,2),
     * [2,5) and [5,6), with start indices 0, 2 and 5. Every quesType must parse as an integer;
     * only the first one is checked for empty.
     */
    private void initBox() {
        if (questionBeanList != null && questionBeanList.size() > 0) {
            //记录当前题目的标签节点--->要改变题目类型的整数
            int sectionStart = 0;
            //记录当前的标签节点的题目类型
            int sectionType = 0;
            //获取第一个item的题目类 quesType
            String queType = questionBeanList.get(0).getQuesType();
            if (!StringUtils.isEmpty(queType)) {
                sectionType = Integer.parseInt(queType);
            }

            //遍历集合
            for (int i = 0, size = questionBeanList.size(); i < size; i++) {
                TestQuestionBean questionBean = questionBeanList.get(i);
                int nowType = Integer.parseInt(questionBean.getQuesType());
                // A type change closes the previous run, from sectionStart up to but not including
                // i, and starts a new run at i.
                if (nowType != sectionType) {
                    //此题目类型不符合,进行添加
                    llExamSheetTagBox.addView(getLayout(questionBeanList.subList(sectionStart, i), sectionStart, ExamUtil.parseTypeIdToStr(sectionType), new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            int intValue = 0;
                            try {
                                // The grid's tag holds the run's start index, set in getLayout.
                                // Adding the cell position gives the absolute index, so start 2
                                // and cell 1 select index 3. If the tag is not an Integer, the
                                // start index is taken as 0.
                                intValue = (Integer) adapterView.getTag();

                            } catch (ClassCastException e) {
                            }
                            setSelectPage(intValue + i);
                        }
                    }));
                    //重新指定
                    sectionStart = i;
                    sectionType = Integer.parseInt(questionBean.getQuesType());
                }
            }
            // Adds the last run, which the loop never closes because no later type change follows
            // it.
            if (sectionStart < questionBeanList.size()) {
                llExamSheetTagBox.addView(getLayout(questionBeanList.subList(sectionStart, questionBeanList.size()), sectionStart, ExamUtil.parseTypeIdToStr(sectionType), new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                        int intValue = 0;
                        try {
                            intValue = (Integer) adapterView.getTag();

                        } catch (ClassCastException e) {
                        }
                        setSelectPage(intValue + i);
                    }
                }));
            }
        }
    }

    /**
     * Inflates one box with a type title and a grid over one run. The start index goes to both the
     * grid tag, read by the click listeners, and the adapter.
     */
    private View getLayout(List<TestQuestionBean> list, int startIndex, String typeName, AdapterView.OnItemClickListener onItemClickListener) {
        View inflate = View.inflate(this, R.layout.item_answer_box, null);
        MyGridView gridView = inflate.findViewById(R.id.gv_answer_sheet);

        TextView tv_exam_type = inflate.findViewById(R.id.tv_exam_type);
        tv_exam_type.setText(typeName);

        gridView.setTag(startIndex);
        AnswerSheetAdapter answerSheetAdapter = new AnswerSheetAdapter(this, startIndex);
        answerSheetAdapter.setDatas(list);
        answerSheetAdapter.setReport(false);

        gridView.setId(list.size());
        gridView.setAdapter(answerSheetAdapter);
        gridView.setOnItemClickListener(onItemClickListener);
        return inflate;
    }

    /**
     * Stores the chosen absolute index in a static field and finishes. Unlike the back paths, this
     * path does not delete the questions.
     */
    private void setSelectPage(int i) {
        Constants.SELECT_PAGE = i;
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_report_back:
                //退出清空所有的答案
                clearAnswer();
                break;
            // Wrong-only analysis. sectionId is sent under the "questionId" key.
            case R.id.tv_error_exam_analyze:
                //进入试卷的解析页面
                Intent intent1 = new Intent(mActivity, ChoiceQuestionActivity.class);
                intent1.putExtra("wrongQuestionList", (Serializable) wrongQuestionList);
                intent1.putExtra("answerList", (Serializable) answerList);
                intent1.putExtra("questionId", sectionId);
                intent1.putExtra("csMenuId", csMenuId);
                startActivity(intent1);
                break;
            case R.id.tv_all_analyze:
                //进入试卷的解析页面
                Intent intent = new Intent(mActivity, ChoiceQuestionActivity.class);
                // All-question analysis sends a marker extra instead of a question list.
                intent.putExtra("allAnalysis", "allAnalysis");
                intent.putExtra("answerList", (Serializable) answerList);
                intent.putExtra("questionId", sectionId);
                intent.putExtra("csMenuId", csMenuId);
                startActivity(intent);

                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key down deletes the questions and finishes, and it is consumed so the default
        // back handling does not run as well. Other keys go to the default handling.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //退出清空所有的答案
            clearAnswer();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    //清除答案
    private void clearAnswer() {
        // Deletes each question through QDataManager. An empty or missing list skips the deletes,
        // but the report still finishes.
        if (questionBeanList != null && questionBeanList.size() > 0) {
            for (int i = 0; i < questionBeanList.size(); i++) {
                QDataManager.deleteQuestion(mActivity, questionBeanList.get(i));
            }
        }
        finish();
    }


}
