package com.talrevel.trade.normal.fragment

/**
 * Applies the chosen trading-day count: stores it, updates the expire date and
 * shows the validity text.
 */
internal class SummaryUpdater(
        private val fragment: NormalReverseAutoSettingFragment
) : (String, Int, Int, Int) -> Unit {

    override fun invoke(
        selectedItem: String,
        position: Int,
        paraIn1: Int,
        paraIn2: Int
    ) {
        // position is zero-based while the day count is one-based: position 0 means 1 trading day.
        fragment.selectDateTabByPosition(position + 1)
        fragment.expireDate = fragment.formatExpireDate(selectedItem)
        // Same one-based count, e.g. position 2 shows "（3个交易日）".
        fragment.validDateBtn.setText(
            String.format("%s（%d个交易日）收盘之前有效",
                    selectedItem, position + 1)
        )
    }
}
