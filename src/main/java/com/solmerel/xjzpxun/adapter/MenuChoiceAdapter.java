/*
 * Fills one grid cell per TestMenuBean with its title and highlights the cell whose position
 * equals the stored selection index. The beans' own selected flags are ignored.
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
 * 选择题库弹框的格子：显示题库名称，当前选择的一项高亮。未点击时选择第一项。
 */
public class MenuChoiceAdapter extends BaseAdapter {
    private Context mContext;
    private List<TestMenuBean> datas;
    /**
     * Starts at 0, so the first cell shows as chosen until setSelection is called. A value outside
     * the list highlights no cell.
     */
    private int selection = 0;

    public MenuChoiceAdapter(Context mContext, List<TestMenuBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    public void setSelection(int selection) {
        // Storing the index does not redraw anything; cells pick it up on their next getView.
        this.selection = selection;
    }

    public int getSelection() {
        return selection;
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
        tv.setText(datas.get(position).getTitle());
        tv.setSelected(position == selection);
        return convertView;
    }
}
