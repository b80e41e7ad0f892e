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
        selectDateTabByPosition(fragment, position + 1)
        setExpireDate(fragment, formatExpireDateFor(fragment, selectedItem))
        // Same one-based count, e.g. position 2 shows "（3个交易日）".
        getValidDateBtn(fragment).setText(
            String.format("%s（%d个交易日）收盘之前有效",
                    selectedItem, position + 1)
        )
    }
}
