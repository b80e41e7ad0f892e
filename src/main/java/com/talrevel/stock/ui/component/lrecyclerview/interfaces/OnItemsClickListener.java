package com.talrevel.stock.ui.component.lrecyclerview.interfaces;

import android.view.View;

/**
 * 列表项点击回调
 */
public interface OnItemsClickListener {
    void onItemClick(View view, int position);
}
