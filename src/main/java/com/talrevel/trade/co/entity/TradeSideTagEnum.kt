package com.talrevel.trade.co.entity

/**
 * 交易方向
 */
enum class TradeSideTagEnum(val key: Int? = null, val value: String, val isActivated: Boolean, val isEnabled: Boolean) {
    BUY_TAG(66, "买", true, true),//买
    DF_BUY_TAG(3, "买", true, true),//买
    COUPON_BUY_TAG(6, "买", true, true),//抵用券 买

    SELL_TAG(83, "卖", false, true),//卖
    DF_SELL_TAG(4, "卖", false, true),//卖
    COUPON_SELL_TAG(5, "卖", false, true),//抵用券 卖

    NEW_TAG(73, "新", true, false),//新
    OTHER_TAG(null, "其", false, false)//无方向
}
