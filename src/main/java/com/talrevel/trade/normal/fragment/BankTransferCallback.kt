/*
 * Turns the yes/no answer from a confirmation dialog into navigation. On true it opens
 * NormalBankTransferActivity and passes along the fragment's broker id. On false it does nothing.
 */
package com.talrevel.trade.normal.fragment

import android.content.Intent
import com.talrevel.trade.normal.activity.NormalBankTransferActivity
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.normal.util.putBrokerId

class BankTransferCallback(private val parent: TradeHxErrorHandler) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        onBankTransferConfirm(p1)
    }

    fun onBankTransferConfirm(confirm: Boolean){
        if(confirm){
            val intent =
                Intent(parent.fragment.context,NormalBankTransferActivity::class.java)
            parent.fragment.startActivity(intent.putBrokerId(parent.fragment.getBrokerId()))
        }
    }
}
