/*
 * Caches child views by id so repeated lookups in a recycled holder skip findViewById.
 */
package com.telreno.mylibrary.views.recycler;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class MyViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews = new SparseArray<>();

    public MyViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Finds the view by id in the item once, then returns it from the cache.
     */
    public <V extends View> V getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        // Unchecked cast: if the caller expects another view type, a ClassCastException is thrown
        // where the result is used.
        return (V) view;
    }

    public MyViewHolder setText(int id, String text) {
        TextView tv = getView(id);
        tv.setText(text);
        return this;
    }
}
