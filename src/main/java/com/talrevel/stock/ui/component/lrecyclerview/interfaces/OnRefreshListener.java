package com.talrevel.stock.ui.component.lrecyclerview.interfaces;

/**
 * 下拉刷新回调
 */
public interface OnRefreshListener {
    void onRefresh();
}
