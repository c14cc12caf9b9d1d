package com.solmerel.xjzpxun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.TestMenuBean;

import java.util.List;

/**
 * 课程筛选弹框的格子：显示科目名称，选中的科目高亮（TestMenuBean.isSelected）。
 */
public class GridKCFilterAdapter extends BaseAdapter {
    private Context mContext;
    private List<TestMenuBean> datas;

    public GridKCFilterAdapter(Context mContext, List<TestMenuBean> datas) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_choice, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_grid_choice);
        TestMenuBean bean = datas.get(position);
        tv.setText(bean.getTitle());
        tv.setSelected(bean.isSelected());
        return convertView;
    }
}
