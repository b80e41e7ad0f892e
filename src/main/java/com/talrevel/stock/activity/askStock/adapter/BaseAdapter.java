/*
 * Generic RecyclerView adapter over a list of items, each shown by a BaseHolder that a subclass
 * creates. Creating a holder calls bindViews once. Each bind sets the position and the shared
 * click listener before bindData, so bindData can use both.
 */
package com.talrevel.stock.activity.askStock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用适配器
 */

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseHolder<T>> {
    protected Context context;
    /**
     * Starts empty, so getItemCount is 0 before any setDataList.
     */
    protected List<T> dataList = new ArrayList<>();

    /**
     * Subclasses pick the holder for each view type. A null return skips bindViews and is passed
     * back to RecyclerView as it is.
     */
    protected abstract BaseHolder createHolder(ViewGroup parent, int viewType);

    protected View.OnClickListener listener;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = createHolder(parent, viewType);
        if (holder != null) {
            holder.bindViews();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        holder.setPosition(position);
        holder.setOnClickListener(listener);
        holder.bindData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * Stores the caller's list itself, not a copy. The adapter still has to be notified after the
     * list changes.
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.listener = onClickListener;
    }


    public View.OnClickListener getOnClickListener() {
        return listener;
    }
}
