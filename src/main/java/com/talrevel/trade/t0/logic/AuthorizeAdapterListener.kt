package com.talrevel.trade.t0.logic

/**
 * Lets a list decoration ask the authorize adapter which rows are authorize-amount rows.
 */
interface AuthorizeAdapterListener {
    fun isAuthorizeItem(position: Int): Boolean
}
