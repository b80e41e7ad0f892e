package com.bramevan.library.widget.recyclerview.adapter;

import android.view.View;

import java.util.List;

/**
 * The library's list adapter: rows bound through convert(), headers, footers, an empty view,
 * click listeners and load-more, as provided by the quick adapter it extends.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder>
        extends com.chad.library.adapter.base.BaseQuickAdapter<T, K> {

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public BaseQuickAdapter(List<T> data) {
        super(data);
    }

    public BaseQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Item click callback that receives this library's adapter type. Registered through
     * setOnItemClickListener, it is only ever called by an adapter of this class.
     */
    public interface OnItemClickListener extends com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);

        @Override
        default void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
            onItemClick((BaseQuickAdapter) adapter, view, position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }
}
