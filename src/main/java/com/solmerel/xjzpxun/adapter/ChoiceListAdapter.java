/*
 * Shows a question's options as list rows, one per ChoiceOptionBean, each with the option text and
 * a background chosen by the option's status. The caller supplies the list and may call setiType
 * to change how the text is rendered. getView takes the holder kept in a recycled row's tag, or
 * inflates a new row.
 */
package com.solmerel.xjzpxun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.ChoiceOptionBean;
import com.solmerel.xjzpxun.utils.StringUtils;

import io.vov.vitamio.utils.Log;

import java.util.List;

/**
 * 功能：测试题目所有选项的适配器
 */
public class ChoiceListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChoiceOptionBean> datas;
    /**
     * Stays 0 until setiType is called; only the value 11 changes how option text is drawn.
     */
    private int iType;

    public ChoiceListAdapter(Context mContext, List<ChoiceOptionBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    /**
     * The new value applies to rows drawn after the call; nothing here asks the list to redraw.
     */
    public void setiType(int iType) {
        this.iType = iType;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_question_choice_layout, null);
            viewHolder.rl_itemChoice = convertView.findViewById(R.id.rl_itemChoice);
            viewHolder.tv_itemChoice = convertView.findViewById(R.id.tv_itemChoice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ChoiceOptionBean choiceOptionBean = datas.get(position);
        if (choiceOptionBean != null) {
            String content = choiceOptionBean.getContent();
            if (!StringUtils.isEmpty(content)) {
                // With iType 11 the content itself is not shown: content equal to "正确" yields "A
                // √", and any other non-empty content yields "B    x".
                if (iType == 11) {
                    if (content.equals("正确")) {
                        viewHolder.tv_itemChoice.setText("A    √");
                    } else {
                        viewHolder.tv_itemChoice.setText("B    x");
                    }
                } else {
                    viewHolder.tv_itemChoice.setText(content);
                }
            }
            String status = choiceOptionBean.getStatus();
            Log.i("info", "status:..................." + status);
            // Status strings map to backgrounds: "0" gives the green line, "1" the red line, "4"
            // circular_left_ff8bg, and anything else, null included, white. equals is called on
            // the literal, so a null status throws no exception.
            if ("0".equals(status)) {
                viewHolder.rl_itemChoice.setBackgroundResource(R.drawable.green_line_bg);
            } else if ("1".equals(status)) {
                viewHolder.rl_itemChoice.setBackgroundResource(R.drawable.red_line_bg);
            } else if ("4".equals(status)) {
                viewHolder.rl_itemChoice.setBackgroundResource(R.drawable.circular_left_ff8bg);
            } else {
                viewHolder.rl_itemChoice.setBackgroundResource(R.color.white);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        RelativeLayout rl_itemChoice;
        TextView tv_itemChoice;

    }
}
