/*
 * Base row holder that keeps its item view's Context, a reference to the adapter that created it
 * and the last bound position, and lets subclasses fill views in bindData.
 */
package com.talrevel.stock.strategy.rank.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseRcyViewHolder extends RecyclerView.ViewHolder {
    /**
     * 创建此Holder的Adapter
     */
    protected BaseRcyAdapter adapter;

    /**
     * 最近一次绑定时的位置，在onBindViewHolder中设置
     */
    protected int position;

    protected Context context;

    public BaseRcyViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    protected <T extends View> T findView(int id) {
        // Unchecked cast, so a mismatched view type fails with ClassCastException where the result
        // is assigned.
        return (T) itemView.findViewById(id);
    }

    protected BaseRcyAdapter getAdapter() {
        return adapter;
    }

    protected int getColor4(@IdRes int resId) {
        return context.getResources().getColor(resId);
    }

    public boolean isFirst() {
        return this.position == 0;
    }

    public boolean isLast() {
        // Needs adapter to be set, which createViewHolder does, and compares against the adapter's
        // current count.
        return this.position == this.adapter.getCount() - 1;
    }

    protected abstract void bindData(Object item);

    public void bindItem(Object item) {
        // Unlike onBindViewHolder, this does not update position.
        this.bindData(item);
    }

    protected void setAdapter(BaseRcyAdapter adapter) {
        this.adapter = adapter;
    }

    protected void setPosition(int position) {
        this.position = position;
    }


}
