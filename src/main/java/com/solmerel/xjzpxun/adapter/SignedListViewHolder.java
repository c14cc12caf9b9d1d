/*
 * Holds one sign-in row's views, found by id, and forwards a tap on the whole row to the adapter's
 * OnItemClick along with the row's current adapter position.
 */
package com.solmerel.xjzpxun.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmerel.xjzpxun.R;

public class SignedListViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_signedDate;//日期

    public ImageView img_signed;//是否签到

    public ImageView img_signed_left;

    public ImageView img_signed_right;

    public SignedListViewHolder(View itemView, final SignedListAdapter.OnItemClick click) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row's data
                    // is changing; the listener receives it unchanged.
                    click.onClick(v, getAdapterPosition());
                }
            }
        });

        tv_signedDate = itemView.findViewById(R.id.tv_signedDate);
        img_signed = itemView.findViewById(R.id.img_signed);
        img_signed_left = itemView.findViewById(R.id.img_signed_left);
        img_signed_right = itemView.findViewById(R.id.img_signed_right);
    }
}
