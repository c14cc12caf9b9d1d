/*
 * Lists study packs, one row each, with name and description. When a row is first inflated, both
 * text views are looked up once and stored in a ViewHolder kept as the row's tag. Recycled rows
 * read the holder back from the tag instead of searching the layout again.
 */
package com.solmerel.xjzpxun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.TopCourseBean;
import com.solmerel.xjzpxun.utils.StringUtils;

import java.util.List;

/**
 * 学习包列表：名称和简介。It holds the caller's list by reference.
 */
public class StudyPackListAdapter extends BaseAdapter {
    private Context mContext;
    private List<TopCourseBean> datas;

    public StudyPackListAdapter(Context mContext, List<TopCourseBean> datas) {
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_study_package_layout, null);
            holder.tv_studyPackName = (TextView) convertView.findViewById(R.id.tv_studyPackName);
            holder.tv_studyPackDes = (TextView) convertView.findViewById(R.id.tv_studyPackDes);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TopCourseBean bean = datas.get(position);
        // Null entries in the list are not bound.
        if (bean != null) {
            holder.tv_studyPackName.setText(bean.getName());
            // When StringUtils.isEmpty reports the description as empty, an empty string is set
            // instead.
            holder.tv_studyPackDes.setText(StringUtils.isEmpty(bean.getDescription()) ? "" : bean.getDescription());
        }
        return convertView;
    }

    /**
     * Keeps the two text views found once per inflated row, so rebinding a recycled row needs no
     * findViewById.
     */
    private class ViewHolder {
        TextView tv_studyPackName;
        TextView tv_studyPackDes;
    }
}
