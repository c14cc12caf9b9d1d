package com.solmerel.xjzpxun.adapter;

import android.view.View;

/**
 * A tab of the top strip: the LiveDTopViewHolder, reporting taps to a CourseTopAdapter.OnItemClick.
 */
public class CourseTopViewHolder extends LiveDTopViewHolder {

    public CourseTopViewHolder(View itemView, final CourseTopAdapter.OnItemClick click) {
        super(itemView, click == null ? null : new LiveDTopAdapter.OnItemClick() {
            @Override
            public void onClick(View view, int position) {
                click.onClick(view, position);
            }
        });
    }
}
