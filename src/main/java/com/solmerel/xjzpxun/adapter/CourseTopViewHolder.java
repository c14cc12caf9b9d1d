package com.solmerel.xjzpxun.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solmerel.xjzpxun.R;

/**
 * A tab of the top strip: its title and the indicator under it. A tap reports the holder's position.
 */
public class CourseTopViewHolder extends RecyclerView.ViewHolder {
    public TextView mTextView;
    public View indicatorView;

    public CourseTopViewHolder(View itemView, final CourseTopAdapter.OnItemClick click) {
        super(itemView);
        mTextView = (TextView) itemView.findViewById(R.id.tv_topSelection);
        indicatorView = itemView.findViewById(R.id.view_topIndicator);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.onClick(v, getAdapterPosition());
                }
            }
        });
    }
}
