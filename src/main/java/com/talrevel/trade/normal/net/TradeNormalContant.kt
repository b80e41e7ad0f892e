/*
 * Collects server error codes and relative endpoint paths used with TradeNormalAPI, and the paths
 * match that interface's annotations.
 */
package com.talrevel.trade.normal.net

object TradeNormalContant{

    /**
     * Pairs each numeric code with a name: 401 is the HTTP status value, and the others are
     * negative business codes.
     */
    enum class TradeHxErrorCode(val code:Int) {
        TOKEN_UNVALID(401),//登陆过期
        TRADE_QUANTITY_LOW_LIMIT(-2001),//交易数量低于最低限
        TRADE_QUANTITY_HIGH_LIMIT(-2002),//交易数量高于上限
        TRADE_NOT_ENOUGH_AVAILABLE_FUND(-2003),//可用资金不足
        TRADE_NOT_ENOUGH_AVAILABLE_SECURITY(-2004);//可用仓位量不足

    }

    /**
     * Relative paths without a leading slash, so they can be passed as the encoded url argument of
     * getOrder.
     */
    const val positionPath="v1/Trade/position"//持仓
    const val orderPath="v1/Trade/order"//当日委托
    const val transactionPath="v1/Trade/transaction"//当日成交
    const val orderHistoryPath="v1/Trade/order/history"//历史委托
    const val transactionHistoryPath="v1/Trade/transaction/history"//历史成交
    const val orderPlanPath="v1/Trade/order/plan"//条件单/止损
    const val afterOrderPath="v1/Trade/after/order"//盘后委托
    const val afterTransactionPath="v1/Trade/after/transaction"//盘后成交

    /**
     * Paging defaults of seven rows per page, starting at offset 0.
     */
    const val defaultPageSize =7
    const val defaultOffset=0
}
