/*
 * Fills one grid cell per TestMenuBean with its title. The TextView's selected state comes from
 * the bean's own flag, so which cells look chosen depends only on the beans the caller passes in.
 */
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
 * 功能：题库科目选择弹窗的表格适配器，选中的科目高亮
 */
public class GridCSTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<TestMenuBean> datas;

    public GridCSTypeAdapter(Context mContext, List<TestMenuBean> datas) {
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
            // A recycled cell is reused as it is, because every call sets both the text and the
            // selected state again.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_cs_type, null);
        }
        TextView tvCsType = (TextView) convertView.findViewById(R.id.tv_csType);
        TestMenuBean menuBean = datas.get(position);
        tvCsType.setText(menuBean.getTitle());
        tvCsType.setSelected(menuBean.isSelected());
        return convertView;
    }
}
