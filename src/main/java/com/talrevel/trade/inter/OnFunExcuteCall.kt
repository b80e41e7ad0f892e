package com.talrevel.trade.inter

/**
 * 功能：方法执行后续接口
 */
interface OnFunExcuteCall {

    /** 处理后续方法
     */
    fun toInvoke()
}
