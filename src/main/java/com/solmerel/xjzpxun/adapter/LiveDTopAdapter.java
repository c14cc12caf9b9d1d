/*
 * Drives a RecyclerView strip of TopCourseBean tabs, where each bean's own selected flag sets the
 * selected state of its text and indicator views. setSelected rewrites those flags so that exactly
 * one position is selected and then redraws every item. Clicks go through the OnItemClick listener
 * that each view holder receives when it is created.
 */
package com.solmerel.xjzpxun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.TopCourseBean;

import java.util.List;

public class LiveDTopAdapter extends RecyclerView.Adapter<LiveDTopViewHolder> {
    private LayoutInflater inflater;
    private List<TopCourseBean> data;

    private OnItemClick click;

    public LiveDTopAdapter(Context mContext, List<TopCourseBean> data) {
        this.data = data;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * Call this before the list is laid out: onCreateViewHolder hands the current listener to each
     * new holder, so holders built earlier keep the one they got.
     */
    public void setOnItemClick(OnItemClick click) {
        this.click = click;
    }

    public void setSelected(int position) {
        // A negative position skips the loop and leaves the flags unchanged but still refreshes;
        // for position 2 in five items, only index 2 ends up selected.
        if (position >= 0) {
            int j = data.size();
            for (int i = 0; i < j; i++) {
                data.get(i).setSelected(i == position);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public LiveDTopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_top_live_layout, parent, false);
        return new LiveDTopViewHolder(view, click);
    }

    @Override
    public void onBindViewHolder(LiveDTopViewHolder holder, int position) {
        TopCourseBean bean = data.get(position);
        holder.mTextView.setText(bean.getName());
        // The text and the indicator both take the bean's flag, so selector drawables or colors on
        // either one follow the chosen tab.
        holder.mTextView.setSelected(bean.isSelected());
        holder.indicatorView.setSelected(bean.isSelected());
    }

    public interface OnItemClick {
        void onClick(View view, int position);
    }
}
