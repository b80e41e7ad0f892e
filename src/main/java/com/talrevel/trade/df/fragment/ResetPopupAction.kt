/*
 * Closes the loading dialog through DialogManager when invoked with no arguments.
 */
package com.talrevel.trade.df.fragment

import com.talrevel.base.util.DialogManager

object ResetPopupAction : () -> Unit {
    override fun invoke() {
        DialogManager.dismissLoading()
    }
}
