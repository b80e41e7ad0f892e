/*
 * Whenever any event arrives, removes the sticky String event "GET_GOLDSTOCK_SUCCESS_CLOSE" from
 * the bus.
 */
package com.talrevel.stock.ui.component

import com.zhxh.xlibkit.rxbus.RxBus

internal object GoldStockCloseListener : RxBus.Callback<String>{

    override fun onEvent(data: String?) {
        RxBus.getDefault().removeSticky("GET_GOLDSTOCK_SUCCESS_CLOSE",String::class.java)
    }

}
