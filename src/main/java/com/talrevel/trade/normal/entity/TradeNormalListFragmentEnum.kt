/*
 * Describes each trade list screen as one enum constant that carries what is needed to show and
 * load it. Each constant holds a numeric type, header labels each paired with an integer, the
 * empty-list text and the adapter class for TradeNormalTradeEntity rows. It also holds the request
 * path, default request parameters, and whether refresh and load-more are enabled. Several
 * constants reuse one path and adapter and differ only in parameters or flags, so those lists are
 * told apart by their parameters rather than by their path.
 */
package com.talrevel.trade.normal.entity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.entity.KeyValuePairEx
import com.talrevel.trade.normal.adapter.TradeNormalCommissionAdapter
import com.talrevel.trade.normal.adapter.TradeNormalDealAdapter
import com.talrevel.trade.normal.adapter.TradeNormalHistoryCommissionAdapter
import com.talrevel.trade.normal.adapter.TradeNormalPositionAdapter
import com.talrevel.trade.normal.adapter.TradeNormalStrategyCommissionAdapter

/**
 * The type values run 0, 1, 2, then 4 through 12, with 3 unused. params is a mutable map held by a
 * single enum instance, so a change to it is seen by every later use of that constant. On
 * v1/Trade/order, cancelStatus 0 marks the commission lists and 1 marks the cancelled-order list.
 * Position lists send count -1, the strategy list sends currentPageNumber 1, and neither loads
 * more. The rest send rowCount 20 with sortType 2 and load more. Refresh is off for SALE_POSITION,
 * SALE_COMMISSION, SALE_DEAL and both AFTER_ constants.
 */
enum class TradeNormalListFragmentEnum(
    val type: Int,
    val arrayHeaders: Array<KeyValuePairEx<Int>>,
    val emptyLable: String,
    val adapter: Class<out BaseQuickAdapter<TradeNormalTradeEntity,BaseViewHolder>>,
    val requestUrl: String,
    var params: MutableMap<String, String>,
    val isEnableRefresh: Boolean,
    val isEnableLoadmore: Boolean
) {

    /**
     * 卖出持仓
     */
    SALE_POSITION(
        0, arrayOf(
            KeyValuePairEx("名称/市值", 3),
            KeyValuePairEx("现价/成本", 3),
            KeyValuePairEx("持仓/可卖", 2),
            KeyValuePairEx("盈亏", 2)
        ),
        "当前暂无持仓",
        TradeNormalPositionAdapter::class.java,
        "v1/Trade/position",
        mutableMapOf(
            "count" to "-1"
        ),
        false,
        false
    ),


    /**
     * 卖出委托
     */
    SALE_COMMISSION(
        1, arrayOf(
            KeyValuePairEx("名称/市值", 5),
            KeyValuePairEx("委托价", 5),
            KeyValuePairEx("委托/成交", 5),
            KeyValuePairEx("状态", 4),
            KeyValuePairEx("操作", 3)
        ),
        "当前暂无委托",
        TradeNormalCommissionAdapter::class.java,
        "v1/Trade/order",
        mutableMapOf(
            "cancelStatus" to "0",
            "rowCount" to 20.toString() ,
            "sortType" to "2"
        ),
        false,
        true
    ),


    /**
     * 卖出成交
     */
    SALE_DEAL(
        2, arrayOf(
            KeyValuePairEx("股票/类型", 4),
            KeyValuePairEx("成交价/数量", 4),
            KeyValuePairEx("成交金额", 4),
            KeyValuePairEx("时间", 3)
        ),
        "当前暂无成交",
        TradeNormalDealAdapter::class.java,
        "v1/Trade/transaction",
        mutableMapOf(
            "rowCount" to 20.toString(),
            "sortType" to "2"
        ),
        false,
        true
    ),


    /**
     * 今日撤单
     */
    TRADE_CANCLE_ORDER(
        4, arrayOf(
            KeyValuePairEx("股票/时间", 5),
            KeyValuePairEx("委托价", 5),
            KeyValuePairEx("委托/成交", 5),
            KeyValuePairEx("状态", 4),
            KeyValuePairEx("操作", 3)
        ),
        "当前暂无撤单",
        TradeNormalCommissionAdapter::class.java,
        "v1/Trade/order",
        mutableMapOf(
            "cancelStatus" to "1",
            "rowCount" to 20.toString(),
            "sortType" to "2"
        ),
        true,
        true
    ),

    /**
     * 策略委托
     */
    TRADE_STRATEGY_COMMISSION(
        5, arrayOf(
            KeyValuePairEx("股票/类型", 4),
            KeyValuePairEx("委托价", 4),
            KeyValuePairEx("委托/成交", 4),
            KeyValuePairEx("时间", 3),
            KeyValuePairEx("状态", 3)
        ),
        "当前暂无策略委托",
        TradeNormalStrategyCommissionAdapter::class.java,
        "v1/Trade/order/plan",
        mutableMapOf(
            "currentPageNumber" to "1"
        ),
        true,
        false
    ),

    /**
     * 今日委托
     */
    TRADE_TODAY_COMMISSION(
        6, arrayOf(
            KeyValuePairEx("股票/时间", 5),
            KeyValuePairEx("委托价", 5),
            KeyValuePairEx("委托/成交", 5),
            KeyValuePairEx("状态", 4),
            KeyValuePairEx("操作", 3)
        ),
        "当前暂无当日委托",
        TradeNormalCommissionAdapter::class.java,
        "v1/Trade/order",
        mutableMapOf(
            "cancelStatus" to "0",
            "rowCount" to 20.toString(),
            "sortType" to "2"
        ),
        true,
        true
    ),

    /**
     * 当日成交
     */
    TRADE_TODAY_DEAL(
        7, arrayOf(
            KeyValuePairEx("股票/类型", 4),
            KeyValuePairEx("成交价/数量", 4),
            KeyValuePairEx("成交金额", 4),
            KeyValuePairEx("时间", 3)
        ),
        "当前暂无当日成交",
        TradeNormalDealAdapter::class.java,
        "v1/Trade/transaction",
        mutableMapOf(
            "rowCount" to 20.toString(),
            "sortType" to "2"
        ),
        true,
        true
    ),

    /**
     * 历史委托
     */
    TRADE_HISTORY_COMMISSION(
        8, arrayOf(
            KeyValuePairEx("股票/代码", 4),
            KeyValuePairEx("委托价", 4),
            KeyValuePairEx("委托/成交", 4),
            KeyValuePairEx("时间", 3),
            KeyValuePairEx("状态", 3)
        ),
        "当前暂无历史委托",
        TradeNormalHistoryCommissionAdapter::class.java,
        "v1/Trade/order/history",
        mutableMapOf(
            "rowCount" to 20.toString(),
            "sortType" to "2"
        ),
        true,
        true
    ),

    /**
     * 历史成交
     */
    TRADE_HISTORY_DEAL(
        9, arrayOf(
            KeyValuePairEx("股票/类型", 4),
            KeyValuePairEx("成交价/数量", 4),
            KeyValuePairEx("成交金额", 4),
            KeyValuePairEx("时间", 3)
        ),
        "当前暂无历史成交",
        TradeNormalDealAdapter::class.java,
        "v1/Trade/transaction/history",
        mutableMapOf(
            "rowCount" to 20.toString(),
            "sortType" to "2"
        ),
        true,
        true
    ),

    /**
     * 卖出持仓
     */
    SALE_ALL_POSITION(
        10, arrayOf(
            KeyValuePairEx("名称/市值", 3),
            KeyValuePairEx("现价/成本", 3),
            KeyValuePairEx("持仓/可卖", 3),
            KeyValuePairEx("盈亏", 3)
        ),
        "当前暂无持仓",
        TradeNormalPositionAdapter::class.java,
        "v1/Trade/position",
        mutableMapOf(
            "count" to "-1"
        ),
        true,
        false
    ),

    /**
     * 盘后委托
     */
    AFTER_SALE_COMMISSION(
        11, arrayOf(
            KeyValuePairEx("名称/市值", 5),
            KeyValuePairEx("委托价", 5),
            KeyValuePairEx("委托/成交", 5),
            KeyValuePairEx("状态", 4),
            KeyValuePairEx("操作", 3)
        ),
        "当前暂无委托",
        TradeNormalCommissionAdapter::class.java,
        "v1/Trade/after/order",
        mutableMapOf(
            "cancelStatus" to "0",
            "rowCount" to 20.toString(),
            "sortType" to "2"
        ),
        false,
        true
    ),

    /**
     * 盘后成交
     */
    AFTER_SALE_DEAL(
        12, arrayOf(
            KeyValuePairEx("股票/类型", 4),
            KeyValuePairEx("成交价/数量", 4),
            KeyValuePairEx("成交金额", 4),
            KeyValuePairEx("时间", 3)
        ),
        "当前暂无成交",
        TradeNormalDealAdapter::class.java,
        "v1/Trade/after/transaction",
        mutableMapOf(
            "rowCount" to 20.toString(),
            "sortType" to "2"
        ),
        false,
        true
    )
}
