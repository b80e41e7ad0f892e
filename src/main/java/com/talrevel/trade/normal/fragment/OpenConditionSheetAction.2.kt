package com.talrevel.trade.normal.fragment

import com.talrevel.trade.normal.activity.ConditionSheetActivity
import com.talrevel.trade.normal.dialog.TradeConditionConfirmDialog
import com.talrevel.trade.normal.util.getBrokerId

class OpenConditionSheetAction(
    private val dialog: TradeConditionConfirmDialog,
    private val parent: SubmitResultDialogAction
) : () -> Boolean {
    /**
     * Starts ConditionSheetActivity from the dialog's context with the fragment's broker id;
     * always returns true.
     */
    override fun invoke(): Boolean {
        ConditionSheetActivity.start(dialog.context,parent.fragment.getBrokerId())
        return true
    }
}
