package com.talrevel.stock.ui.component

import com.zhxh.xlibkit.rxbus.c_2

/**
 * Handles events sent under the key that initData registers together with this object.
 */
internal object GoldStockCloseListener : c_2.g_2<String>{

    override fun onEvent(data: String?) {
        c_2.b().m("GET_GOLDSTOCK_SUCCESS_CLOSE",String::class.java)
    }

}
