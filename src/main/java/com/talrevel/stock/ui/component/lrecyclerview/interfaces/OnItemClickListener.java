package com.talrevel.stock.ui.component.lrecyclerview.interfaces;

import android.view.View;

/**
 * 列表项点击、长按回调，position 为数据位置（不含头部）
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
