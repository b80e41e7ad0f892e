/*
 * Receives an item click with its view, position and attached object.
 */
package com.talrevel.stock.hkus.interfaces;

import android.view.View;

// 定义点击事件接口，此处参数为View,即点击谁
public interface OnItemClickListener2 {
    void onItemClick(View view, int pos, Object object);
}
