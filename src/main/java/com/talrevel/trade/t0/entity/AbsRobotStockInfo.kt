/*
 * Base row for a multi-type adapter list, holding a security's name, code, market, prices with
 * display texts and share counts. Subclasses override stockNum, isChecked and isAvailable to
 * derive them from numberOfShares.
 */
package com.talrevel.trade.t0.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

open class AbsRobotStockInfo : MultiItemEntity {

    /**
     * 证券简称
     */
    var stockName: String? = null
    /**
     * 证券代码
     */
    var stockCode: String? = null
    /**
     * 最小增量
     */
    var minTrust: Int = 0
    var minTrustText: String? = null
    /**
     * 最近股数
     */
    var numberOfShares: Int = 0
    /**
     * 市场
     */
    var exchangeId: String? = null
    /**
     * 业务类型
     */
    var side: Int = 0
    /**
     * 买卖方向
     */
    var match: String? = null
    var matchText: String? = null

    /**
     * 最新价
     */
    var lastPrice: Double = 0.toDouble()
    var lastPriceText: String? = null

    /**
     * 引用价格
     */
    var price: Double = 0.toDouble()
    var priceText: String? = null

    open var stockNum: Int = 0

    open var isChecked: Boolean = false

    open var isAvailable: Boolean = false

    /**
     * Every subclass shown keeps item type 3, while AuthorizeProxy instead reports the type it was
     * built with.
     */
    override fun getItemType(): Int = 3
}
