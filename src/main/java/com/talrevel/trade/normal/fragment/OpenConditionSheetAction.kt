/*
 * Click action for the condition dialog's view button. It opens the condition sheet screen with
 * the dialog's context and a broker id. When a parent SubmitResultDialogAction is set, the id
 * comes from its fragment; otherwise it comes from the OrderSubmitResultHandler's fragment. invoke
 * returns true on both paths.
 */
package com.talrevel.trade.normal.fragment

import com.talrevel.trade.normal.activity.ConditionSheetActivity
import com.talrevel.trade.normal.dialog.TradeConditionConfirmDialog
import com.talrevel.trade.normal.util.getBrokerId

/**
 * 弹窗点击 - 查看条件单 - 按钮点击事件
 */
class OpenConditionSheetAction(private val dialog: TradeConditionConfirmDialog, private val handler: OrderSubmitResultHandler?) : () -> Boolean {

    /**
     * Set only by the secondary constructor; when non-null it takes precedence over handler.
     */
    private var parent: SubmitResultDialogAction? = null

    /**
     * Used by SubmitResultDialogAction: the broker id then comes from its sale fragment.
     */
    constructor(
        dialog: TradeConditionConfirmDialog,
        parent: SubmitResultDialogAction
    ) : this(dialog, null as OrderSubmitResultHandler?) {
        this.parent = parent
    }

    override fun invoke(): Boolean {
        // The local copy lets the non-null smart cast apply to the mutable property.
        val parent = parent
        if (parent != null) {
            ConditionSheetActivity.start(dialog.context,parent.fragment.getBrokerId())
            return true
        }
        // Reached only when no parent is set, so handler must be non-null here.
        val fragment = handler!!.fragment
        ConditionSheetActivity.start(dialog.context, fragment.getBrokerId())
        return true
    }

}
