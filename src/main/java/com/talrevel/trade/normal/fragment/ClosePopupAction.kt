/*
 * Callback object that only dismisses DialogManager's loading dialog when invoked.
 */
package com.talrevel.trade.normal.fragment

import com.talrevel.base.util.DialogManager

object ClosePopupAction : () -> Unit {

    override fun invoke() {
        DialogManager.dismissLoading()
    }
}
