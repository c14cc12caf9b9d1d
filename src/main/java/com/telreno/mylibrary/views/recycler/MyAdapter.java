/*
 * Listeners are attached once when each holder is created and read mOnItemClickListener at click
 * time, so setting it later still works. Binding passes the item at the bound position to the
 * three-argument convert.
 */
package com.telreno.mylibrary.views.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One layout for every item. Subclasses fill an item in convert, with or without its position.
 * The list is kept by reference, so changes to it show after notifyDataSetChanged.
 */
public abstract class MyAdapter<T> extends RecyclerView.Adapter<MyViewHolder> {
    protected Context mContext;
    private int mLayoutId;
    /**
     * Kept by reference and may be null; getItemCount then reports 0.
     */
    private List<T> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public MyAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false: the parent's layout params apply, but RecyclerView adds the view
        // itself.
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        final MyViewHolder holder = new MyViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition is the position at click time, so it stays right after
                    // moves; it can be NO_POSITION, -1, while the item is being removed.
                    mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    return mOnItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
                }
                // Without a listener the long press is reported as not handled.
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position indexes mDatas directly, so the list must match what the adapter was last
        // notified of.
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Fills one item; by default hands over to convert(holder, t).
     */
    public void convert(MyViewHolder holder, T t, int position) {
        convert(holder, t);
    }

    public void convert(MyViewHolder holder, T t) {
    }
}
