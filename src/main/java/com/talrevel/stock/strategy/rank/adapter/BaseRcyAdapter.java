/*
 * Generic RecyclerView adapter that leaves view types and holder creation to a ViewTypeDelegate
 * and binds each row by handing its item to the holder. Each holder gets a reference to the
 * adapter when it is created and its position at each bind, so it can read getCount, getTag or
 * other items.
 */
package com.talrevel.stock.strategy.rank.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public class BaseRcyAdapter<T> extends RecyclerView.Adapter<BaseRcyViewHolder> {

    protected final Context context;

    /**
     * Held by reference, so outside changes to the list appear here once the caller notifies the
     * adapter.
     */
    private final List<T> items;
    private final ViewTypeDelegate delegate;

    private final LayoutInflater inflater;

    /**
     * 用于保存页面中需要使用的额外数据，并供Holder使用
     */
    private Object tag;

    public BaseRcyAdapter(Context context, List<T> items, ViewTypeDelegate delegate) {
        this.context = context;
        this.items = items;
        this.delegate = delegate;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return getItemCount();
    }

    public T getItem(int position) {
        // Returns null for positions at or past the end, so the delegate and holders must accept
        // null items.
        return position < getCount() ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.delegate.getViewType(getItem(position));
    }

    public int getViewTypeCount() {
        return this.delegate.getViewTypeCount();
    }

    public List<T> getItems() {
        return items;
    }

    public Object getTag() {
        return tag;
    }

    @Override
    public void onBindViewHolder(BaseRcyViewHolder holder, int position) {
        // The position is set before bindData, so isFirst, isLast and position checks inside the
        // holder see this row.
        holder.setPosition(position);
        try {
            holder.bindData(this.getItem(position));
        } catch (RuntimeException e) {
        }
    }

    @Override
    public BaseRcyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is not used; the delegate builds the holder on its own.
        return this.createViewHolder(viewType);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public BaseRcyViewHolder createViewHolder(int type) {
        BaseRcyViewHolder holder = this.delegate.createViewHolder(type);
        // Without this, isLast and getAdapter in the holder would see null.
        holder.setAdapter(this);
        return holder;
    }
}
