/*
 * Holds the title text and indicator view of one top tab, and forwards taps on the whole row to
 * the given listener.
 */
package com.solmerel.xjzpxun.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solmerel.xjzpxun.R;

/**
 * 顶部标签的一项：标题和下方的指示条（直播详情和课程顶部共用）
 */
public class LiveDTopViewHolder extends RecyclerView.ViewHolder {
    public TextView mTextView;
    public View indicatorView;

    public LiveDTopViewHolder(View itemView, final LiveDTopAdapter.OnItemClick click) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    // The position is read when the tap happens, so it follows item moves. While a
                    // layout is pending it can be RecyclerView.NO_POSITION.
                    click.onClick(v, getAdapterPosition());
                }
            }
        });
        mTextView = (TextView) itemView.findViewById(R.id.tv_topSelection);
        indicatorView = itemView.findViewById(R.id.view_topIndicator);
    }
}
