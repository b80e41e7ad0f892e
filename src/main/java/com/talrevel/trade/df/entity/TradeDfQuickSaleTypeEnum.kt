/*
 * Quick-sale kinds with type codes 0 to 3; codes 2 and 3 reuse the buy and sell backgrounds.
 */
package com.talrevel.trade.df.entity

import com.talrevel.trade.R

enum class TradeDfQuickSaleTypeEnum(val type: Int, val btnBg: Int) {
    SALE_BUY(0, R.drawable.trade_hx_btn_sale_buy),
    SALE_SELL(1, R.drawable.trade_hx_btn_sale_sell),


    SALE_Rong_BUY(2, R.drawable.trade_hx_btn_sale_buy),
    SALE_Rong_SELL(3, R.drawable.trade_hx_btn_sale_sell),

}
