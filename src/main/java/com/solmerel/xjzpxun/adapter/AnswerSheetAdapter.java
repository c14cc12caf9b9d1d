/*
 * Renders each TestQuestionBean as a fixed-size numbered cell in an answer sheet grid, coloured by
 * whether and how the question was answered. The constructor reads pixel sizes and colours from
 * resources once. getView takes the holder stored in a recycled view's tag, or inflates a new
 * cell, then sets the number and the status style. Numbering is offset by the start position given
 * at construction.
 */
package com.solmerel.xjzpxun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.TestQuestionBean;

public class AnswerSheetAdapter extends CustomBaseAdapter<TestQuestionBean> {

    /**
     * Holds the cell's root box and number text, which ButterKnife fills through BaseViewHolder's
     * constructor.
     */
    static class ViewHolder extends BaseViewHolder {
        public ViewHolder(View view) {
            super(view);
        }

        @Bind(R.id.ll_answer_root_box)
        LinearLayout ll_answer_root_box;
        @Bind(R.id.tv_answer_num)
        TextView tvAnswerNum;
    }
    private final int colorWhite;
    private final int colorNormal;
    private final int d50;
    private final int d40;
    private boolean report;
    private boolean paper;
    private int startPositon;

    /**
     * startPosition is an offset added to every displayed number.
     */
    public AnswerSheetAdapter(Context context, int startPosition) {
        super(context);
        d50 = context.getResources().getDimensionPixelSize(R.dimen.d_50);
        d40 = context.getResources().getDimensionPixelSize(R.dimen.d_40);
        colorNormal = context.getResources().getColor(R.color.color_6);
        colorWhite = context.getResources().getColor(R.color.white);
        this.startPositon = startPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_answer, null);
            // Width and height come from the d_50 and d_40 dimensions. The size is set only when a
            // cell is first inflated, and recycled cells keep it.
            convertView.setLayoutParams(new AbsListView.LayoutParams(d50, d40));
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        data = getData(position);
        // Numbers are one-based after the offset: with startPosition 10, position 0 shows 11 and
        // position 4 shows 15.
        viewHolder.tvAnswerNum.setText(String.valueOf(startPositon + position + 1));
        // Background and text colour follow the answer status when getIsAnswer() is non-null.
        // Otherwise the cell, perhaps reused, gets the unanswered style of the layout.
        if (data.getIsAnswer() != null) {
            // Every branch sets both the background and the text colour, so a recycled cell never
            // keeps a previous question's style.
            if ("1".equals(data.getAnswerStatus())) {//回答正确
                viewHolder.ll_answer_root_box.setBackgroundResource(R.drawable.bg_answer_right);
                viewHolder.tvAnswerNum.setTextColor(colorWhite);
            } else if ("0".equals(data.getAnswerStatus())) {//回答错误
                viewHolder.ll_answer_root_box.setBackgroundResource(R.drawable.bg_answer_error);
                viewHolder.tvAnswerNum.setTextColor(colorWhite);
            } else if ("notAnalysis".equals(data.getAnswerStatus())) {//未分析
                viewHolder.ll_answer_root_box.setBackgroundResource(R.drawable.bg_answer_notshowanalysis);
                viewHolder.tvAnswerNum.setTextColor(colorNormal);
            } else {//未回答
                viewHolder.ll_answer_root_box.setBackgroundResource(R.drawable.bg_answer_uncheck);
                viewHolder.tvAnswerNum.setTextColor(colorNormal);
            }
        } else {
            viewHolder.ll_answer_root_box.setBackgroundResource(R.drawable.bg_answer_uncheck);
            viewHolder.tvAnswerNum.setTextColor(colorNormal);
        }

        return convertView;
    }


    public boolean isPaper() {
        return paper;
    }

    public void setPaper(boolean paper) {
        this.paper = paper;
    }

    public boolean isReport() {
        return report;
    }

    public void setReport(boolean report) {
        this.report = report;
    }


}
