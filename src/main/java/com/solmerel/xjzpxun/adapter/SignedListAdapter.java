/*
 * Lists sign-in dates in a RecyclerView, marking which are signed and singling out today's date.
 * setSelected rewrites every item's signed flag so that only the given position is set, then
 * refreshes all rows. onBindViewHolder styles each row from that flag and from today's date as
 * formatted by TimeUtil.disDate. Clicks go through the OnItemClick handed to each holder when it
 * is created.
 */
package com.solmerel.xjzpxun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.SignedBean;
import com.solmerel.xjzpxun.utils.TimeUtil;

import java.util.List;

public class SignedListAdapter extends RecyclerView.Adapter<SignedListViewHolder> {

    private OnItemClick click;
    private List<SignedBean> data;
    private LayoutInflater inflater;
    private Context mContext;

    public SignedListAdapter(Context mContext, List<SignedBean> data) {
        this.data = data;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }


    /**
     * Each holder captures the listener at creation, so this must be called before rows are
     * created; holders made earlier keep the listener they got.
     */
    public void setOnItemClick(OnItemClick click) {
        this.click = click;
    }

    public void setSelected(int position) {
        // E.g. with 7 items and position 2, only item 2 ends up signed; a position past the end
        // clears every flag, and a negative one changes nothing but still refreshes.
        if (position >= 0) {
            int j = data.size();
            for (int i = 0; i < j; i++) {
                data.get(i).setSigned(i == position);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public SignedListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_signed_layout, viewGroup, false);

        return new SignedListViewHolder(view, click);
    }

    @Override
    public void onBindViewHolder(SignedListViewHolder signedListViewHolder, int i) {
        SignedBean bean = data.get(i);
        signedListViewHolder.tv_signedDate.setText(bean.getDate());
        signedListViewHolder.tv_signedDate.setSelected(bean.isSigned());
        String nowTime = TimeUtil.disDate(System.currentTimeMillis());
        // Today, while unsigned, gets the plain today image; every other case uses
        // signed_selector, whose shown state is then set through setSelected below.
        if (nowTime.equals(bean.getDate())) {
            signedListViewHolder.tv_signedDate.setTextColor(mContext.getResources().getColor(R.color.color_7c));
            if (!bean.isSigned()) {
                signedListViewHolder.img_signed.setImageResource(R.drawable.today);
            } else {
                signedListViewHolder.img_signed.setImageResource(R.drawable.signed_selector);
            }
        } else {
            signedListViewHolder.tv_signedDate.setTextColor(mContext.getResources().getColor(R.color.signed_text_selector));
            signedListViewHolder.img_signed.setImageResource(R.drawable.signed_selector);
        }
        signedListViewHolder.img_signed.setSelected(bean.isSigned());
    }

    public interface OnItemClick {
        void onClick(View view, int position);
    }
}
