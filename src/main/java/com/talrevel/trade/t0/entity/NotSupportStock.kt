/*
 * Stock row that is never available, and setting isAvailable has no effect. Until stockNum is set,
 * it is numberOfShares rounded down to a 100-share lot, e.g. 250 gives 200.
 */
package com.talrevel.trade.t0.entity

class NotSupportStock : AbsRobotStockInfo() {

    private var iStockNum: Int? = null

    override var stockNum: Int
        get() = if (iStockNum == null) {
            numberOfShares - (numberOfShares % 100)
        } else iStockNum!!
        set(num) {
            iStockNum = num
        }

    override var isAvailable: Boolean
        get() = false
        set(value) {}
}
