package com.talrevel.trade.inter

/**
 * 功能：获取回调数据格式，通用类
 */
interface OnSingleCallResult {
    /** 获取成功 */
    fun onSuccess(target: String)
}
