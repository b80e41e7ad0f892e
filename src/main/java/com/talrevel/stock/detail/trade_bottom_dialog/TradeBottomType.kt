/*
 * Wraps a single integer type value with no range checks.
 */
package com.talrevel.stock.detail.trade_bottom_dialog

class TradeBottomType(val type: Int)
