/*
 * Callback whose only effect is to dismiss DialogManager's loading indicator.
 */
package com.talrevel.trade.normal.fragment

import com.talrevel.base.util.DialogManager

object RefreshAction : () -> Unit {
    override fun invoke() {
        DialogManager.dismissLoading()
    }
}
