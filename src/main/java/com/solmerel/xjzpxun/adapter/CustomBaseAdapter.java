/*
 * Base for list adapters that gets one LayoutInflater from the given Context and answers count,
 * item and id from a replaceable list, leaving getView to subclasses.
 */
package com.solmerel.xjzpxun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：列表适配器基类，持有数据集合和布局填充器
 */
public abstract class CustomBaseAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater;
    private List<T> datas = new ArrayList<>();
    protected T data;

    public CustomBaseAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setDatas(List<T> datas) {
        // The list is stored by reference, and the notify call asks attached views to redraw.
        this.datas = datas;
        notifyDataSetChanged();
    }

    public T getData(int position) {
        return datas.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty here.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
