/*
 * Describes each list tab of the credit-trade screens: its numeric id, title, optional column
 * headers with width weights, empty-state text, adapter class, endpoint path, request parameters
 * and whether pull-to-refresh and load-more are on. Several constants share an endpoint and differ
 * only in a parameter or a flag. The isEqual and orEqual methods compare constants by their type
 * number.
 */
package com.talrevel.trade.df.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.df.adapter.TradeDfCommissionAdapter
import com.talrevel.trade.df.adapter.TradeDfDealAdapter
import com.talrevel.trade.df.adapter.TradeDfLiablitiesCouponInfoAdapter
import com.talrevel.trade.df.adapter.TradeDfLiablitiesInfoAdapter
import com.talrevel.trade.df.adapter.TradeDfPositionAdapter
import com.talrevel.trade.df.adapter.TradeDfTransferCommissionAdapter
import com.talrevel.trade.df.entity.TradeDfTradeEntity

/**
 * Each constant is a single shared instance and params is a var MutableMap, so any change to a
 * constant's params, or a replacement of the map, is seen by every later reader of that constant.
 */
enum class TradeDfListEnum(
    val type: Int,
    val tabTitle: String,
    val arrayHeaders: Array<Pair<String, Float>>?,
    val emptyLable: String,
    val adapter: Class<out BaseQuickAdapter<TradeDfTradeEntity, BaseViewHolder>>,
    val requestUrl: String,
    var params: MutableMap<String, String>,
    val isEnableRefresh: Boolean,
    val isEnableLoadmore: Boolean
){

    /**
     * This and LIAB_INFO_QUAN call the same endpoint and differ only in debtType, "0" versus "1".
     * Neither has headers, and both allow refresh but not load-more.
     */
    LIAB_INFO_ZI(
        0,
        "融资负债",
        null,
        "暂无融资负债",
        TradeDfLiablitiesInfoAdapter::class.java,
        "v1/CreditTrade/CreditDebtList",
        mutableMapOf("debtType" to "0", "sortType" to "2"),
        true,
        false
    ),
    LIAB_INFO_QUAN(
        1,
        "融券负债",
        null,
        "暂无融券负债",
        TradeDfLiablitiesCouponInfoAdapter::class.java,
        "v1/CreditTrade/CreditDebtList",
        mutableMapOf("debtType" to "1", "sortType" to "2"),
        true,
        false
    ),
    /**
     * This shares its headers, endpoint and params with SALE_COMMISSION. The two differ in title
     * and in isEnableRefresh. The header weights 5,5,5,4,3 sum to 22.
     */
    TRADE_SALE_COMMISSION(
        2,
        "委托",
        arrayOf(
            "股票/时间" to 5f, "委托价" to 5f, "委托/成交" to 5f, "状态" to 4f, "操作" to 3f
        ), "当前暂无委托",
        TradeDfCommissionAdapter::class.java,
        "v1/creditTrade/order",
        mutableMapOf("cancelStatus" to "0", "rowCount" to 20.toString(), "sortType" to "2"),
        true,
        true
    ),
    /**
     * This is the only list here with both refresh and load-more disabled. It gives its four
     * columns equal weights of 1.
     */
    SALE_POSITION(
        3,
        "持仓",
        arrayOf("名称/市值" to 1f, "现价/成本" to 1f, "持仓/可用" to 1f, "参考盈亏" to 1f), "当前暂无持仓",
        TradeDfPositionAdapter::class.java,
        "v1/creditTrade/position",
        mutableMapOf("count" to "-1", "positionAccountType" to "1"),
        false,
        false
    ),
    SALE_COMMISSION(
        4,
        "撤单",
        arrayOf("股票/时间" to 5f, "委托价" to 5f, "委托/成交" to 5f, "状态" to 4f, "操作" to 3f),
        "当前暂无委托",
        TradeDfCommissionAdapter::class.java,
        "v1/creditTrade/order",
        mutableMapOf("cancelStatus" to "0", "rowCount" to 20.toString(), "sortType" to "2"),
        false,
        true
    ),
    SALE_DEAL(
        5,
        "成交",
        arrayOf(
            "股票/类型" to 4f, "成交价/数量" to 4f, "成交金额" to 4f, "时间" to 3f
        ), "当前暂无成交",
        TradeDfDealAdapter::class.java,
        "v1/creditTrade/transaction",
        mutableMapOf("rowCount" to 20.toString(), "sortType" to "2"),
        false,
        true
    ),
    /**
     * This lists only cancelable transfers (cancelableOnly "true") and adds an "操作" column.
     * INSURE_TRANSFER_CANCLE_ALL_INFO uses "false" and drops that column.
     */
    INSURE_TRANSFER_CANCLE_INFO(
        6,
        "划转撤单",
        arrayOf(
            "名称" to 5f, "划转数量" to 5f,
            "划转时间" to 5f, "方向/状态" to 5f, "操作" to 3f
        ),
        "暂无划转撤单",
        TradeDfTransferCommissionAdapter::class.java,
        "v1/CreditTrade/CreditTransferRecord",
        mutableMapOf(
            "rowCount" to 20.toString(),
            "cancelableOnly" to "true",
            "sortType" to "2"
        ),
        true,
        true
    ),
    /**
     * This reuses TradeDfDealAdapter with a fifth "状态" header. It calls the order history endpoint
     * with rowCount "20".
     */
    TRADE_HISTORY_DEAL(
        7,
        "划转撤单",
        arrayOf(
            "股票/类型" to 4f, "成交价/数量" to 4f, "成交金额" to 4f, "时间" to 3f, "状态" to 4f
        ), "暂无成交记录",
        TradeDfDealAdapter::class.java,
        "v1/CreditTrade/order/history",
        mutableMapOf("rowCount" to 20.toString(), "sortType" to "2"),
        true,
        true
    ),
    /**
     * Same request as LIAB_INFO_ZI, with refresh turned off.
     */
    SALE_LIAB_INFO_ZI(
        8,
        "融资负债",
        null,
        "暂无融资负债",
        TradeDfLiablitiesInfoAdapter::class.java,
        "v1/CreditTrade/CreditDebtList",
        mutableMapOf("debtType" to "0", "sortType" to "2"),
        false,
        false
    ),
    /**
     * Same request as LIAB_INFO_QUAN, with refresh turned off.
     */
    SALE_LIAB_INFO_QUAN(
        9,
        "融券负债",
        null,
        "暂无融券负债",
        TradeDfLiablitiesCouponInfoAdapter::class.java,
        "v1/CreditTrade/CreditDebtList",
        mutableMapOf("debtType" to "1", "sortType" to "2"),
        false,
        false
    ),
    INSURE_TRANSFER_CANCLE_ALL_INFO(
        10,
        "划转撤单",
        arrayOf(
            "名称" to 5f, "划转数量" to 5f, "划转时间" to 5f, "方向/状态" to 5f
        ),
        "暂无划转记录",
        TradeDfTransferCommissionAdapter::class.java,
        "v1/CreditTrade/CreditTransferRecord",
        mutableMapOf("rowCount" to 20.toString(), "cancelableOnly" to "false", "sortType" to "2"),
        true,
        true
    ),
    ;

    /**
     * This compares by type, not by identity. Because types 0 to 10 are all distinct, it is true
     * only for the same constant, and false for null.
     */
    fun isEqual(tdle: TradeDfListEnum?):Boolean {
        return if (tdle != null) {
            tdle.type == type
        } else false
    }

    /**
     * This returns true at the first argument whose type matches. With no arguments it returns
     * false. For example, SALE_DEAL.orEqual(SALE_POSITION, SALE_DEAL) fails on 3, then matches 5.
     */
    fun orEqual(vararg enums: TradeDfListEnum):Boolean {
        for (tdle in enums) if (tdle.type == type) return true
        return false
    }
}
