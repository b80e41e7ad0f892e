/*
 * Gives a stock a share count that defaults to its holdings rounded down to whole hundreds unless
 * set by hand, and reports it as always available.
 */
package com.talrevel.trade.t0.entity

class SupportStock : AbsRobotStockInfo() {

    /**
     * 手动设置的股数，为空时按持股数取整百股
     */
    private var iStockNum:Int ?= null

    override var stockNum: Int
        get() = if (iStockNum == null ){
            // For example, 1,250 shares held gives 1,200, and fewer than 100 gives 0.
            numberOfShares - (numberOfShares % 100)
        }else {
            iStockNum!!
        }
        set(value) {
            iStockNum = value
        }

    /**
     * The setter discards its value, so this always reads true.
     */
    override var isAvailable: Boolean
        get() = true
        set(value) {
        }

}
