package com.bramevan.library.widget.recyclerview.adapter;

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
}
