package com.talrevel.trade.normal.fragment

import android.view.View

/**
 * [View.OnClickListener] that opens the choose-time dialog and applies the
 * choice through [SummaryUpdater].
 */
internal class RepurchaseClickListener(
        private val fragment: NormalReverseAutoSettingFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Every click binds a new SummaryUpdater to this fragment; 3 is passed through unchanged.
        fragment.showChooseTimeDialogFor(3, SummaryUpdater(fragment))
    }
}
