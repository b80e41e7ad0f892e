/*
 * Fills the sign-in dialog's tip and content text from a QuantDkActiveResponse on
 * "DK_LOAD_STATUS", then unsubscribes that event under the QuantDkMainDialog class key.
 */
package com.talrevel.stock.ui.component

import android.widget.TextView
import com.talrevel.stock.data.entity.QuantDkActiveResponse
import com.zhxh.xlibkit.rxbus.RxBus

internal class SignStatusListener(private val tvTips: TextView,
                                  private val tvContent: TextView) : RxBus.RxEventCallback<QuantDkActiveResponse>() {
    override fun onEvent(response: QuantDkActiveResponse) {
        tvTips.text = response.tipmess
        tvContent.text = response.signalert
        RxBus.getDefault().unsubscribe("DK_LOAD_STATUS", QuantDkMainDialog::class.java)
    }
}
