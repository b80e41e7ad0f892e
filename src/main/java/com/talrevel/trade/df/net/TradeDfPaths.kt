/*
 * Holds the response codes, 0 for success and 401 for unauthorized, plus relative endpoint paths.
 * All are const so they can appear in Retrofit annotations such as @GET.
 */
package com.talrevel.trade.df.net

object TradeDfPaths {

    /** 接口成功返回码 */
    const val SUCCESS_CODE = 0

    /** 未授权错误码 */
    const val UNAUTHORIZED_CODE = 401

    /** 持仓 */
    const val positionUrl = "v1/creditTrade/position"

    /** 委托 */
    const val orderUrl = "v1/creditTrade/order"

    /** 成交 */
    const val transactionUrl = "v1/creditTrade/transaction"


    /** 退券记录 */
    const val creditTransferRecordUrl = "v1/CreditTrade/CreditTransferRecord"

    /** 历史委托 */
    const val orderHistoryUrl = "v1/CreditTrade/order/history"

    /**
     * 负债详情
     */
    const val debtListUrl = "v1/CreditTrade/CreditDebtList"

}
