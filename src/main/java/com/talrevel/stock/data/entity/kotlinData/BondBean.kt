package com.talrevel.stock.data.entity.kotlinData

/**
 * 债券
 */
data class BondBean(
        var securityid: String,
        var securityname: String,

        // 1 展示按钮  0 不提供购买按钮  2 跳转到合作方购买 3货币基金跳转合作方购买
        var isuseh5: String,

        /**
         * 若 isuseh5 = 2，那么就直接跳转这个url
         * 若 isuseh5 = 3，那么就是货币基金购买的url ，需要根据icode(比如interncode)跳转到指定的产品购买
         * 自己定义字段
         */
        var tradeurl: String
)
