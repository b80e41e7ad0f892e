/*
 * Lets a caller register a lambda that receives an integer type value.
 */
package com.talrevel.trade.inter

interface OnQuickTradeCallbackListener {

    fun setCallback(callBack: ((type: Int) -> Unit))

}
