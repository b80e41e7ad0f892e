package com.talrevel.stock.ui.component.lrecyclerview.interfaces;

/**
 * 滑到底部加载更多回调
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
