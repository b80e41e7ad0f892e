/*
 * Closes the loading dialog through DialogManager when invoked with no arguments.
 */
package com.talrevel.trade.df.fragment

import com.talrevel.base.util.DialogManager

object DismissPopupAction : () -> Unit {
    override fun invoke() {
        DialogManager.dismissLoading()
    }
}
