/*
 * Callable that asks the host to skip web view 1, but only when the host is a
 * ConditionSheetActivity.
 */
package com.talrevel.trade.normal.fragment

import android.widget.LinearLayout
import com.talrevel.trade.normal.activity.ConditionSheetActivity

private class SkipSecondWebViewAction(
    private val linearLayout: LinearLayout,
    private val fragment: ConditionSheetFragment
) : () -> Unit {

    override fun invoke() {
        (fragment.activity as? ConditionSheetActivity)?.skipWebView(1)
    }
}
