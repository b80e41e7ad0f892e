/*
 * Adds success and error callbacks to the login-state change listener.
 */
package com.talrevel.trade.inter

/** 功能：风险测评结果回调
 */
interface OnRiskTestCallResult: OnLoginStateListener {

    /** 测评结果查询成功 */
    fun onSuccess(testResult: Int, testResultText: String)

    fun onError(errorMessage: String?)
}
