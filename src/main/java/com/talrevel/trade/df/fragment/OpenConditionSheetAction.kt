/*
 * Serves as the action of the condition prompt. It opens ConditionSheetActivity with the dialog's
 * context and the broker id taken from the handler's fragment, then returns true to the dialog.
 */
package com.talrevel.trade.df.fragment

import com.talrevel.trade.normal.activity.ConditionSheetActivity
import com.talrevel.trade.normal.dialog.TradeConditionConfirmDialog
import com.talrevel.trade.normal.util.getBrokerId

class OpenConditionSheetAction(private val dialog: TradeConditionConfirmDialog,
                               private val handler: EntrustSubmittedHandler) : () -> Boolean {
    override fun invoke(): Boolean {
        ConditionSheetActivity.start(dialog.context, handler.fragment.getBrokerId())
        return true
    }
}
