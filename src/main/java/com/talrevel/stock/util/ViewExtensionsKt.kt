/*
 * Visibility helpers for View: only VISIBLE counts as shown, and hiding uses GONE, so hidden views
 * take no layout space.
 */
package com.talrevel.stock.util

import android.view.View

/**
 * 判断是不是显示
 */
fun View.isViewVisible(): Boolean = this.visibility == View.VISIBLE

/**
 * 设置VIEW显示与隐藏
 */
fun View.setViewVisible(value: Boolean) {
    this.visibility = if (value) {
        View.VISIBLE
    } else {
        View.GONE
    }
}
