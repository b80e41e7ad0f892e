/*
 * Callback that passes the index of a clicked position to a listener.
 */
package com.talrevel.trade.normal.logic

interface PositionClickListener {
    fun onPositionClick(position: Int)
}
