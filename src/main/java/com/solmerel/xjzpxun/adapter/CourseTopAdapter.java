/*
 * RecyclerView adapter that lists TopCourseBean names. The selected flag in each bean drives the
 * selected state of both the text and its indicator view. The click callback is handed to each
 * holder when the holder is created.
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

public class CourseTopAdapter extends RecyclerView.Adapter<CourseTopViewHolder> {

    private LayoutInflater inflater;
    private List<TopCourseBean> data;
    private OnItemClick click;

    public CourseTopAdapter(Context mContext,List<TopCourseBean> data){
        this.data = data;
        inflater = LayoutInflater.from(mContext);
    }


    /**
     * Holders receive the listener only in onCreateViewHolder, so holders created before this call
     * keep the earlier value, which is null if none was ever set.
     */
    public void setOnItemClick(OnItemClick click){
        this.click = click;
    }

    /**
     * Marks only the given index selected; for example, position 1 in a list of three leaves only
     * item 1 selected. A negative position changes nothing but still rebinds, and a position past
     * the end clears every flag.
     */
    public void setSelected(int position) {
        if (position >= 0) {
            for (int i = 0, j = data.size(); i < j; i++)
                data.get(i).setSelected(i == position);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public CourseTopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_top_selections_layout,parent,false);
        return new CourseTopViewHolder(view,click);
    }

    @Override
    public void onBindViewHolder(CourseTopViewHolder holder, int position) {
        TopCourseBean bean = data.get(position);
        holder.mTextView.setText(bean.getName());
        holder.mTextView.setSelected(bean.isSelected());
        holder.indicatorView.setSelected(bean.isSelected());
    }

    public interface OnItemClick{
        void onClick(View view, int position);
    }
}
