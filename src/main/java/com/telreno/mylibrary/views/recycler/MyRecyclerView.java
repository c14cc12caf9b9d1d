/*
 * Vertical LinearLayout wrapping a RecyclerView with an optional empty view and footer views.
 * Callers set an adapter, then report the data size through notifyDataSetChanged, which toggles
 * between the list and the empty view; the list gets a vertical LinearLayoutManager by default.
 */
package com.telreno.mylibrary.views.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class MyRecyclerView extends LinearLayout {
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private View emptyView;
    private Context mContext;
    private RecyclerView.Adapter adapter;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children stack top to bottom in the order added: the RecyclerView first, then footers
        // and empty views as they are set.
        setOrientation(LinearLayout.VERTICAL);
        this.mContext=context;
        initView();
    }

    private void initView() {
        mRecyclerView =new RecyclerView(mContext);
        layoutManager=new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        addView(mRecyclerView);
    }
    public void setNotScroll(){
        // Replaces the current layout manager with a vertical linear one that refuses scrolling in
        // both directions.
        layoutManager= new android.support.v7.widget.LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
    }
    public RecyclerView getRecyclerView(){
        return  mRecyclerView;
    }
    public void setFooterView(View footerView){
        addView(footerView);
    }
    public void   notifyDataSetChanged(List data){
            // A null list counts as size 0 and shows the empty view.
            notifyDataSetChanged(data == null ? 0:data.size());
    }
    public void   notifyDataSetChanged(int size){
        // For size 0 or less only visibility changes and the adapter is not notified; for a
        // positive size, setAdapter must have been called first or adapter is null.
        if(size <= 0){
            if(emptyView != null)
                emptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }else{
            if(emptyView != null)
                emptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }
    public void   notifyItemChanged(int position){
        // Negative positions, such as RecyclerView.NO_POSITION (-1), are ignored.
        if(position >= 0)
        adapter.notifyItemChanged(position);
    }
    public void setEmptyView(View emptyView){
        this.emptyView=emptyView;
        // The empty view starts hidden and is appended, so each call adds another child.
        emptyView.setVisibility(View.GONE);
        addView(emptyView);
    }
    public void setEmptyView(int layoutId){
        // Inflated with no parent, so layout parameters from the layout's root tag are not
        // applied.
        setEmptyView(LayoutInflater.from(mContext).inflate(layoutId,null));
    }
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecyclerView.addItemDecoration(itemDecoration);
    }


    public void setAdapter(RecyclerView.Adapter adapter) {
        // Kept so the notify methods can reach it.
        this.adapter=adapter;
        mRecyclerView.setAdapter(adapter);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }
}
