package com.talrevel.trade.df.listener

/**
 * Implemented by a df host page whose child page has a back button; tag names the child.
 */
interface DfBackListener {
    fun onPopResult(tag: String)
}
