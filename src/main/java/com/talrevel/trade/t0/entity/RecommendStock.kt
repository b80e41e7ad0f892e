/*
 * Stock row that is always available, and setting isAvailable has no effect.
 */
package com.talrevel.trade.t0.entity

class RecommendStock : AbsRobotStockInfo() {

    private var iStockNum: Int? = null
    private var isWaiChecked: Boolean? = null

    override var stockNum: Int
        get() = if (iStockNum == null) {
            // Until set, this rounds down to a 100-share lot, e.g. 350 gives 300.
            numberOfShares - (numberOfShares % 100)
        } else iStockNum!!
        set(num) {
            iStockNum = num
        }

    override var isAvailable: Boolean
        get() = true
        set(value) {}

    override var isChecked: Boolean
        get() = if (isWaiChecked == null) {
            // Until set explicitly, a row is checked only when its lot count is positive, so fewer
            // than 100 shares starts unchecked.
            stockNum > 0
        } else isWaiChecked!!
        set(value) {
            isWaiChecked = value
        }
}
