/*
 * Callable that opens the first condition-sheet creation screen for the fragment's broker. The
 * text view is used only for its context, which must be non-null or the call throws.
 */
package com.talrevel.trade.normal.fragment

import android.widget.TextView
import com.talrevel.trade.normal.activity.TradeNormalFragmentActivity
import com.talrevel.trade.normal.entity.TradeNormalFragmentEnum
import com.talrevel.trade.normal.util.brokerId

private class OpenCreateAction(
    private val textView: TextView,
    private val fragment: ConditionSheetFragment
) : () -> Unit {

    override fun invoke() {
        TradeNormalFragmentActivity
            .start(
                textView.context!!,
                fragment.brokerId,
                TradeNormalFragmentEnum.CS_CREATE_1
            )
    }
}
