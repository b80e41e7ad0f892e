/*
 * Buy and sell codes with button colors; each second color is the first with alpha 0x88.
 */
package com.talrevel.trade.df.entity

import android.graphics.Color

enum class TradeDfSaleTypeEnum(val type: Int, val btnNormalColor: Int, val btnPressNormalColor: Int) {
    SALE_BUY(0, Color.parseColor("#FF424A"), Color.parseColor("#88FF424A")),
    SALE_SELL(1, Color.parseColor("#458CF5"), Color.parseColor("#88458CF5"))
}
