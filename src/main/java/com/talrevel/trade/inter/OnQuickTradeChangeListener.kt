/*
 * Callback notified with an integer when the trade type changes.
 */
package com.talrevel.trade.inter

interface OnQuickTradeChangeListener {

    fun onChangeTradeType(type: Int)

}
