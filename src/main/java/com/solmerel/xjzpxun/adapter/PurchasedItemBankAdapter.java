/*
 * Lists purchased question banks, one row each, showing the bank title and a line built from its
 * end time. resetList swaps in another list.
 */
package com.solmerel.xjzpxun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.PurchasedItemBank;

import java.util.List;

/**
 * 功能：已购题库列表适配器
 */
public class PurchasedItemBankAdapter extends BaseAdapter {
    private Context mContext;
    private List<PurchasedItemBank> datas;

    public PurchasedItemBankAdapter(Context mContext, List<PurchasedItemBank> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    public void resetList(List<PurchasedItemBank> list) {
        // Only the reference is replaced and nothing is redrawn here, so rows show the new list on
        // the next refresh.
        this.datas = list;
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
            // A recycled row is reused as it is, because both text views are set again on every
            // call.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_purchased_item_bank, null);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_purchased_title);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_purchased_time);
        PurchasedItemBank bank = datas.get(position);
        tvTitle.setText(bank.getTitle());
        // The fixed label is followed by the end time exactly as the bean returns it. No date
        // formatting happens here.
        tvTime.setText("有效期至 " + bank.getLimitEndTime());
        return convertView;
    }
}
