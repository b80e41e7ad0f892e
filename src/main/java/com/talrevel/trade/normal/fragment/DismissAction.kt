/*
 * Callback object that dismisses DialogManager's loading dialog each time it is invoked.
 */
package com.talrevel.trade.normal.fragment

import com.talrevel.base.util.DialogManager

object DismissAction : () -> Unit {
    override fun invoke() {
        DialogManager.dismissLoading()
    }
}
