package com.talrevel.base.provideadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows come in kinds: each kind is a BaseItemProvider2 added with
 * addItemProvider, and getItemType tells which kind (provider view type) a position is.
 */
public abstract class BaseProviderMultiAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    private final SparseArray<BaseItemProvider2<T>> providers = new SparseArray<>();

    public BaseProviderMultiAdapter() {
        this(null);
    }

    public BaseProviderMultiAdapter(List<T> data) {
        super(data == null ? new ArrayList<T>() : data);
    }

    /** The view type of the item at position, one of the added providers' types. */
    protected abstract int getItemType(List<? extends T> data, int position);

    /** Adds a row kind; a provider with the same view type replaces the earlier one. */
    public void addItemProvider(BaseItemProvider2<T> provider) {
        provider.setAdapter(this);
        providers.put(provider.getItemViewType(), provider);
    }

    Context getContext() {
        return mContext;
    }

    private BaseItemProvider2<T> provider(int viewType) {
        BaseItemProvider2<T> provider = providers.get(viewType);
        if (provider == null) {
            throw new IllegalStateException("no item provider for view type " + viewType);
        }
        return provider;
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getItemType(mData, position);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return provider(viewType).onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        provider(helper.getItemViewType()).convert(helper, item);
    }

    @Override
    protected void convertPayloads(BaseViewHolder helper, T item, List<Object> payloads) {
        provider(helper.getItemViewType()).convertPayloads(helper, item, payloads);
    }
}
