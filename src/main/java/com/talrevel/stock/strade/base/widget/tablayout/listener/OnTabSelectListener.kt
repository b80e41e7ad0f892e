package com.talrevel.stock.strade.base.widget.tablayout.listener

interface OnTabSelectListener {
    fun onTabSelect(position: Int)

    /** A tap on the tab that is already selected. */
    fun onTabReselect(position: Int)
}
