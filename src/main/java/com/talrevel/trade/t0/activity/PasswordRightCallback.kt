/*
 * When the password dialog reports a correct password, this applies the operation stored in the
 * ResultCallback to the strategy status of that callback's activity.
 */
package com.talrevel.trade.t0.activity

import com.talrevel.trade.t0.dialog.PasswordDialogFragment

class PasswordRightCallback(
    private val resultCallback: StrategyDetailsActivity.ResultCallback
) : PasswordDialogFragment.PassWordCompeleteCallBack {
    override fun passwordRight() {
        resultCallback.activity.setStrategyStatus(resultCallback.operation)
    }
}
