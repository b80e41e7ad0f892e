package com.talrevel.stock.chatroom.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder of a message list adapter: inflates its container layout once, finds its views in
 * it, and binds each item to them. The row view keeps the holder as its tag.
 */
public abstract class BaseViewHolder2 {

    protected View rootView;
    protected Context context;
    /** The adapter that owns this row. */
    protected Object adapter;

    /** Layout of the whole row. */
    protected abstract int getContainerLayoutId();

    /** Finds the row's views in rootView; runs once, after inflating. */
    protected abstract void initViews();

    /** Shows the item in the row's views. */
    protected abstract void bind(Object item);

    /** What the row reports its events to: the owning adapter. */
    protected Object getListener() {
        return adapter;
    }

    /** Inflates the row for the parent (not attached to it), finds its views and returns it. */
    public View createView(Context context, ViewGroup parent, Object adapter) {
        this.context = context;
        this.adapter = adapter;
        rootView = LayoutInflater.from(context).inflate(getContainerLayoutId(), parent, false);
        rootView.setTag(this);
        initViews();
        return rootView;
    }

    /** Binds the item to this row; the row must have been created first. */
    public void bindItem(Object item) {
        bind(item);
    }
}
