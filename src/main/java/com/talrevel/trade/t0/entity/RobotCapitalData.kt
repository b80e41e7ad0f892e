/*
 * Wraps a response's error number, error info, result and state around a nested Data block of fund
 * limits.
 */
package com.talrevel.trade.t0.entity

class RobotCapitalData(
    val error_no:Int,
    val error_info:String,
    val result:Int,
    val state:Int,
    val data:Data
) {
    /**
     * Each numeric amount has a matching String text field.
     */
    data class Data(
        val fundLimit:Double,//可用额度
        val fundLimitText:String,
        val maxFundLimit:Double,
        val maxFundLimitText:String,
        val algAuthorizationAmount:Double,//算法授权资金量
        val algAuthorizationAmountText:String
    )
}
