/*
 * Base for holders used by BaseAdapter: it keeps the row position and click listener that the
 * adapter sets before each bindData.
 */
package com.talrevel.stock.activity.askStock.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * holder基类
 */

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {
    protected View.OnClickListener listener;

    /**
     * Stays -1 until the adapter first binds the holder.
     */
    protected int position = -1;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.listener = onClickListener;
    }

    public abstract void bindViews();

    public abstract void bindData(T data);

    public BaseHolder(View itemView) {
        super(itemView);
    }
}
