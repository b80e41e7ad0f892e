/*
 * Pairs the buy side and the sell side each with a button label and a background drawable
 * resource.
 */
package com.talrevel.trade.normal.entity

import com.talrevel.trade.R

enum class TradeNormalSaleTypeEnum(val btnLable: String, val btnBg: Int) {
    SALE_BUY("买入", R.drawable.trade_hx_btn_sale_buy),
    SALE_SELL("卖出", R.drawable.trade_hx_btn_sale_sell),
}
