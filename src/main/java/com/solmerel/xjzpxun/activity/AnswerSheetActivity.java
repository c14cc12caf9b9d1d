/*
 * Shows an exam answer sheet: the current questions grouped by question type, one grid per group,
 * from which the user can jump to a question or go on to hand in the exam. onCreate reads the
 * section, mode, timing and question lists from the intent extras, then initView loads the
 * questions: for "zhineng" or "wrong" mode from the matching QDataManager list, otherwise by
 * section, narrowed to the zhenti extra when that is non-empty. Each grid is tagged with the index
 * its first question has in the full list, so a tap adds that offset and leaves the result in
 * Constants.SELECT_PAGE before closing. The submit button opens a confirm dialog that passes the
 * lists and timing on to ExamsHandResultActivity.
 */
package com.solmerel.xjzpxun.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.utils.AppUtils;
import com.telreno.mylibrary.views.MyGridView;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.AnswerSheetAdapter;
import com.solmerel.xjzpxun.bean.TestQuestionBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.data.QDataManager;
import com.solmerel.xjzpxun.utils.ActivityManagerApplication;
import com.solmerel.xjzpxun.utils.ExamUtil;
import com.solmerel.xjzpxun.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class AnswerSheetActivity extends ClickBaseActivity {

    private List<TestQuestionBean> questionBeanList;
    private List<TestQuestionBean> zhentiList;
    private String sectionId;
    private String zhineng;
    private Context mContext;
    private Activity mActivity;
    private String answerTime;
    private String csMenuId;
    private List<TestQuestionBean> answerList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_sheet_layout);
        mContext = this;
        mActivity = this;
        sectionId = getIntent().getStringExtra("sectionId");
        zhineng = getIntent().getStringExtra("zhineng");
        answerTime = getIntent().getStringExtra("answerTime");
        csMenuId = getIntent().getStringExtra("csMenuId");
        // The list extras are cast without a check, so the caller has to put lists of
        // TestQuestionBean under these keys.
        zhentiList = (List<TestQuestionBean>) getIntent().getSerializableExtra("zhenti");
        answerList = (List<TestQuestionBean>) getIntent().getSerializableExtra("answerList");
        initView();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView() {
        ImageView img_sheet_back = findViewById(R.id.img_sheet_back);
        img_sheet_back.setOnClickListener(this);
        TextView tv_commitAnswer = findViewById(R.id.tv_commitAnswer);
        tv_commitAnswer.setOnClickListener(this);
        LinearLayout svBox = findViewById(R.id.sv_box);
        //初始化作题情况
        if ("zhineng".equals(zhineng)) {
            questionBeanList = QDataManager.getQuestionZNList(mActivity,"zhineng");
        } else if ("wrong".equals(zhineng)) {
            questionBeanList = QDataManager.getQuestionZNList(mActivity,"wrong");
        } else {
            questionBeanList = QDataManager.getQuestionList(mActivity, sectionId);
            //真题的答题卡
            if (zhentiList != null && zhentiList.size() > 0) {
                if (questionBeanList != null && questionBeanList.size() > 0) {
                    // Questions of the section that are not in zhentiList are removed in place;
                    // membership goes by TestQuestionBean.equals.
                    for (int j = 0; j < questionBeanList.size(); j++) {
                        TestQuestionBean questionBean = questionBeanList.get(j);
                        if (!zhentiList.contains(questionBean)) {
                            questionBeanList.remove(j);
                            // Removing shifts the next question down to index j, so j is stepped
                            // back to check it too. With [A,B,C] and zhenti [A,C], B is removed at
                            // j=1, j returns to 0, and the loop next checks C at index 1.
                            j--;
                        }
                    }
                }
            }
        }
        if (questionBeanList != null && questionBeanList.size() > 0) {
            int count = 0;
            int position = 0;

            int typeId = 0;
            // typeId starts as the first question's type so that the first question does not close
            // an empty group.
            String queType = questionBeanList.get(0).getQuesType();
            if (!StringUtils.isEmpty(queType)) {
                typeId = Integer.parseInt(queType);
            }
            // Groups are runs of consecutive questions with the same type: count is the current
            // index and position the start of the open run. For types [1,1,2,2,2,3] the type
            // change at index 2 adds subList(0,2), the change at index 5 adds subList(2,5), and
            // the block after the loop adds subList(5,6).
            for (TestQuestionBean questionBean : questionBeanList) {
                if (Integer.parseInt(questionBean.getQuesType()) != typeId) {
                    // subList(position, count) ends before the current question, which is the
                    // first of the next group.
                    View view = getLayout(questionBeanList.subList(position, count), position, ExamUtil.parseTypeIdToStr(typeId), new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                            int firstIndex = 0;
                            try {
                                // getLayout stores the group's first index as the grid's tag, so a
                                // tapped cell maps back to its index in questionBeanList; if the
                                // tag is not an Integer the offset falls back to 0.
                                firstIndex = (int) parent.getTag();
                            } catch (ClassCastException e) {
                                e.printStackTrace();
                            }
                            int finalIndex = pos + firstIndex;
                            setSelectPage(finalIndex);
                        }
                    });
                    svBox.addView(view);
                    typeId = Integer.parseInt(questionBean.getQuesType());
                    position = count;
                }
                count++;
            }
            // The loop only closes a group when the type changes, so the last run is always still
            // open here and is added after it.
            if (position < questionBeanList.size()) {
                View view = getLayout(questionBeanList.subList(position, questionBeanList.size()), position, ExamUtil.parseTypeIdToStr(typeId), new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        int firstIndex = 0;
                        try {
                            firstIndex = (int) parent.getTag();
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                        int finalIndex = pos + firstIndex;
                        setSelectPage(finalIndex);
                    }
                });
                svBox.addView(view);
            }
        }
    }

    private View getLayout(List<TestQuestionBean> subList, int firstIndex, String quesType, AdapterView.OnItemClickListener itemClickListener) {
        View inflate = View.inflate(this, R.layout.item_answer_box, null);
        MyGridView gridView = inflate.findViewById(R.id.gv_answer_sheet);
        TextView tvExamType = inflate.findViewById(R.id.tv_exam_type);
        tvExamType.setText(quesType);
        // The tag is the offset read by the click listeners, turning a position inside this grid
        // into an index in the full list.
        gridView.setTag(firstIndex);
        AnswerSheetAdapter answerSheetAdapter = new AnswerSheetAdapter(this, firstIndex);
        answerSheetAdapter.setDatas(subList);
        answerSheetAdapter.setReport(false);
        gridView.setId(subList.size());
        gridView.setAdapter(answerSheetAdapter);
        gridView.setOnItemClickListener(itemClickListener);
        return inflate;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_sheet_back:
                finish();
                break;
            case R.id.tv_commitAnswer:
                // The dialog is only offered when questions were loaded; an empty or missing list
                // gives a toast instead.
                if (questionBeanList != null && !questionBeanList.isEmpty()) {
                    showQuitDialog();
                } else {
                    AppUtils.showToast(mContext, "请作答后提交");
                }
                break;
        }
    }

    /**
     * 界面跳转指定题目
     */
    private void setSelectPage(int pos) {
        // Nothing is returned through a result intent; the chosen index is left in the static
        // Constants.SELECT_PAGE for whatever reads it once this screen has finished.
        Constants.SELECT_PAGE = pos;
        finish();
    }

    private void showQuitDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.Translucent_Dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_quit_layout, null);
        dialog.setContentView(view);
        dialog.show();
        TextView tv_dialog_quit_title = view.findViewById(R.id.tv_dialog_quit_title);
        TextView tv_quit_cancel = view.findViewById(R.id.tv_quit_cancel);
        TextView tv_quit_sure = view.findViewById(R.id.tv_quit_sure);
        tv_dialog_quit_title.setText("是否前往交卷？");
        tv_quit_cancel.setText("继续作答");
        tv_quit_sure.setText("交卷");
        tv_quit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_quit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result screen is started before this one finishes; ChoiceQuestionActivity is
                // also closed by name through ActivityManagerApplication, so going back from the
                // result does not return to the questions.
                if (questionBeanList != null) {
                    Intent intent = new Intent(mActivity, ExamsHandResultActivity.class);
                    intent.putExtra("sectionId", sectionId);
                    intent.putExtra("questionBeanList", (Serializable) questionBeanList);
                    intent.putExtra("answerList", (Serializable) answerList);
                    intent.putExtra("answerTime", answerTime);
                    intent.putExtra("csMenuId", csMenuId);
                    startActivity(intent);
                    ActivityManagerApplication.destoryActivity("ChoiceQuestionActivity");
                    dialog.dismiss();
                    finish();
                }
            }
        });
    }

}
