package com.talrevel.trade.inter

//━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
//功能： 页面事件开始和结束回调
//━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
interface OnStartPageEventListener {

    /** 事件结束 */
    fun onEventEnd()

    /** 事件开始 */
    fun onEventStart()
}
