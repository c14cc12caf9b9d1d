/*
 * Binds past-exam entries (ExamBean) to item_old_exam_layout rows for a grid, caching each row's
 * child views in a ViewHolder kept as the row's tag. For every row it shows a year cut from the
 * start of the knowledge code, the title as the exam label and the total question count.
 */
package com.solmerel.xjzpxun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.ExamBean;
import com.solmerel.xjzpxun.utils.StringUtils;

import java.util.List;

public class GridOldExamAdapter extends BaseAdapter {
    private Context mContext;
    private List<ExamBean> datas;

    public GridOldExamAdapter(Context mContext, List<ExamBean> datas) {
        this.mContext = mContext;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the view lookups happen only for a new row; recycled rows reuse the stored
        // holder.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_old_exam_layout, null);
            holder.rootLayout = convertView.findViewById(R.id.root_layout);
            holder.tv_oldExamYear = convertView.findViewById(R.id.tv_oldExamYear);
            holder.tv_examNum = convertView.findViewById(R.id.tv_examNum);
            holder.tv_examTotalNum = convertView.findViewById(R.id.tv_examTotalNum);
            holder.tv_examZQL = convertView.findViewById(R.id.tv_examZQL);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        ExamBean examBean = datas.get(position);
        if(examBean != null) {
            String year = examBean.getKnowledgeCode();
            String examNum = examBean.getTitle();
            int totalNum = examBean.getTotalQuestion();
            // The length check of more than 3 guarantees substring(0, 4) has four characters to
            // take: a code such as "2017abc" shows "2017年", while "201" leaves the year view
            // unchanged.
            if(!StringUtils.isEmpty(year) && year.length() > 3) {
                holder.tv_oldExamYear.setText(year.substring(0,4)+"年");
            }
            if(!StringUtils.isEmpty(examNum)) {
                holder.tv_examNum.setText(examNum);
            }
            // Written on every bind because an int is never empty; a total of 0 shows as "共0道题".
            holder.tv_examTotalNum.setText("共"+totalNum+"道题");
        }
        return convertView;
    }

    private class ViewHolder {
        LinearLayout rootLayout;
        TextView tv_oldExamYear;
        TextView tv_examNum;
        TextView tv_examTotalNum;
        TextView tv_examZQL;
    }
}
