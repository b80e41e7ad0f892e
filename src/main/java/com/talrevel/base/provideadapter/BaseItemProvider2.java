package com.talrevel.base.provideadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * One row kind of a BaseProviderMultiAdapter: its view type, its layout (or its own view holder)
 * and how a row of it is bound.
 */
public abstract class BaseItemProvider2<T> {
    private BaseProviderMultiAdapter<T> adapter;

    public abstract int getItemViewType();

    public abstract int getLayoutId();

    public abstract void convert(BaseViewHolder helper, T item);

    /** A partial rebind (notifyItemChanged with a payload); nothing by default. */
    public void convertPayloads(BaseViewHolder helper, T item, List<Object> payloads) {
    }

    /** The row's holder, inflated from getLayoutId() unless a provider builds its view itself. */
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
    }

    /** The adapter this provider was added to; null before that. */
    public BaseProviderMultiAdapter<T> getAdapter() {
        return adapter;
    }

    /** The adapter's context; null until the adapter has created a row. */
    public Context getContext() {
        return adapter == null ? null : adapter.getContext();
    }

    void setAdapter(BaseProviderMultiAdapter<T> adapter) {
        this.adapter = adapter;
    }
}
