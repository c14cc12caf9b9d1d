/*
 * Shows live-room questions and answers in one list. getQuestion delivers entries one at a time
 * and inserts each right after the last entry that has the same qid, or at the end when none
 * matches. This keeps an answer under its question and after earlier answers. The inner adapter
 * reads questionList directly and labels each row as a question or an answer.
 */
package com.solmerel.xjzpxun.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.interfaces.IDispatchQuestion;
import com.talkfun.sdk.module.QuestionEntity;

import java.util.ArrayList;

/**
 * 直播间问答列表：回答排在所答的问题（同 qid）之后
 */
public class QuestionFragment extends Fragment implements IDispatchQuestion {
    private ArrayList<QuestionEntity> questionList = new ArrayList<>();
    private ListView questionLv;
    private QuestionAdapter questionAdapter;

    public static QuestionFragment create(ArrayList<QuestionEntity> list) {
        QuestionFragment fragment = new QuestionFragment();
        // The caller's list itself becomes the backing list, so entries added later by getQuestion
        // also appear in that caller's list.
        fragment.questionList = list;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_layout, container, false);
        questionLv = (ListView) view.findViewById(R.id.lv_question);
        questionAdapter = new QuestionAdapter();
        questionLv.setAdapter(questionAdapter);
        return view;
    }

    @Override
    public void getQuestion(QuestionEntity questionEntity) {
        // Example: for [q1, a(q1), q2], a new answer with qid q1 matches at 0 and 1, so position
        // becomes 2 and it goes in before q2. An entry with a new qid matches nothing and position
        // stays 3, the end.
        int position = questionList.size();
        for (int i = 0; i < questionList.size(); i++) {
            // Each stored entry must have a non-null qid, because equals is called on it.
            if (questionList.get(i).getQid().equals(questionEntity.getQid())) {
                position = i + 1;
            }
        }
        questionList.add(position, questionEntity);
        // The adapter is null until onCreateView, so earlier entries are only stored and show once
        // the view exists; after that, the list scrolls to each new row.
        if (questionAdapter != null) {
            questionAdapter.notifyDataSetChanged();
            questionLv.setSelection(position);
        }
    }

    private class QuestionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return questionList.size();
        }

        @Override
        public Object getItem(int position) {
            return questionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, since entries carry no separate numeric key here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when there is no recycled one; every text field is set below,
            // so a reused row never keeps the old text.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_layout, parent, false);
            }
            QuestionEntity entity = questionList.get(position);
            // 提问者本人发的是问题，其他人（老师）发的是回答
            boolean isQuestion = String.valueOf(entity.getXid()).equals(entity.getQuestionXid());
            ((TextView) convertView.findViewById(R.id.tv_item_name)).setText((isQuestion ? "问 " : "答 ")
                    + ChatFragment.getSenderName(entity));
            ((TextView) convertView.findViewById(R.id.tv_item_time)).setText(entity.getTime());
            ((TextView) convertView.findViewById(R.id.tv_item_content)).setText(entity.getContent());
            return convertView;
        }
    }
}
