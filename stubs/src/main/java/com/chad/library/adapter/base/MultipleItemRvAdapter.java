// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library.adapter.base), written from its callers.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

/**
 * An adapter whose row kinds are BaseItemProviders: subclasses register them in
 * registerItemProvider() and call finishInitialize(); getViewType picks each item's provider.
 */
public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {
    private SparseArray<BaseItemProvider> mItemProviders;
    protected ProviderDelegate mProviderDelegate;

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
        mItemProviders = mProviderDelegate.getItemProviders();
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    @Override
    protected int getDefItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @SuppressWarnings("unchecked")
    private BaseItemProvider<T, V> provider(int viewType) {
        if (mItemProviders == null) {
            throw new IllegalStateException("call finishInitialize() after registering the item providers");
        }
        BaseItemProvider<T, V> provider = mItemProviders.get(viewType);
        if (provider != null) {
            provider.mContext = mContext;
            provider.mData = mData;
        }
        return provider;
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseItemProvider<T, V> provider = provider(viewType);
        if (provider == null) {
            throw new IllegalStateException("no item provider for view type " + viewType);
        }
        return createBaseViewHolder(parent, provider.layout());
    }

    @Override
    protected void convert(V helper, T item) {
        BaseItemProvider<T, V> provider = provider(helper.getItemViewType());
        if (provider != null) {
            provider.convert(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount());
        }
    }

    @Override
    protected void convertPayloads(V helper, T item, List<Object> payloads) {
        BaseItemProvider<T, V> provider = provider(helper.getItemViewType());
        if (provider != null) {
            provider.convertPayloads(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount(), payloads);
        }
    }

    @Override
    void onItemClick(V holder, View view, int position) {
        if (getOnItemClickListener() != null) {
            super.onItemClick(holder, view, position);
            return;
        }
        BaseItemProvider<T, V> provider = provider(holder.getItemViewType());
        if (provider != null && position >= 0 && position < mData.size()) {
            provider.onClick(holder, mData.get(position), position);
        }
    }

    @Override
    boolean onItemLongClick(V holder, View view, int position) {
        if (getOnItemLongClickListener() != null) {
            return super.onItemLongClick(holder, view, position);
        }
        BaseItemProvider<T, V> provider = provider(holder.getItemViewType());
        return provider != null && position >= 0 && position < mData.size()
                && provider.onLongClick(holder, mData.get(position), position);
    }
}
