/*
 * Fills the expiry dialog's title, body and both button labels from a QuantDkActiveResponse that
 * arrives on "DK_LOAD_STATUS", then unsubscribes that event under the QuantDkMainDialog class key.
 */
package com.talrevel.stock.ui.component

import android.widget.TextView
import com.talrevel.stock.data.entity.QuantDkActiveResponse
import com.zhxh.xbuttonlib.XButton
import com.zhxh.xlibkit.rxbus.RxBus

internal class ExpireStatusListener(private val tvTitle: TextView,
                                    private val tvContent: TextView,
                                    private val btnYellow: XButton,
                                    private val btnBlue: XButton) : RxBus.RxEventCallback<QuantDkActiveResponse>() {
    override fun onEvent(response: QuantDkActiveResponse) {
        tvTitle.text = response.endtip
        tvContent.text = response.endtxt
        // The yellow button takes the right-hand text and the blue one the left-hand text,
        // matching the "2" and "1" choices they post in QuantDkMainDialog.
        btnYellow.text = response.rightbigtext
        btnBlue.text = response.leftbigtext
        RxBus.getDefault().unsubscribe("DK_LOAD_STATUS", QuantDkMainDialog::class.java)
    }
}
