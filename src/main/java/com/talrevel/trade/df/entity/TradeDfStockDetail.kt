/*
 * Keeps one stock's quote and price-limit fields as strings and parses selected ones into
 * BigDecimals on first read, caching them in private fields that nothing resets. setSaleType picks
 * the branch of calcuMarketPrice: types 0 and 2 read the high limit, and any other type reads the
 * low limit. Each branch falls back to the current price nowv when its limit string is unset.
 * Because of the caching, changing nowv, a limit or the position after its first parse keeps the
 * earlier value.
 */
package com.talrevel.trade.df.entity

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import com.talrevel.trade.R
import com.talrevel.trade.util.TradeUtil
import com.norrira.base.chart.MarketInfo
import java.math.BigDecimal

class TradeDfStockDetail {

    var innercode: String? = null
    var stockcode: String? = null
    var symbol: String? = null
    var stockname: String? = null
    var market: String? = null
    var count: String? = null
    var nowv: String? = null
    var time: String? = null
    var updown: String? = null
    var updownrate: String? = null
    var highStockLimitInfo: String? = null // 最高买,最高涨停价
    var lowStockLimitInfo: String? = null //限价,最低跌停价
    var buyStockLimitInfo: String? = null //买入限制 +,买：
    var sellStockLimitInfo: String? = null //卖卖出限制—买：

    private var positionAvailable: String? = null // 可卖数量 sell

    var iEntityData: MarketInfo? = null

    private var saleType = 0
    private var highStockLimitInfoBigDecimal: BigDecimal? = null //最高买,涨停价 BigDecimal
    /**
     * The value is parsed from nowv on first read and then kept; a null or non-numeric nowv makes
     * that first read throw.
     */
    var nowvBigDecimal: BigDecimal? = null
        get() {
            if (field == null) {
                field = BigDecimal(nowv)
            }
            return field
        }
        private set

    private var stockPositionAvailableBigDecimal: BigDecimal? = null // 可卖 BigDecimal
    private var lowStockLimitInfoBigDecimal: BigDecimal? = null //限价,最低跌停价


    /**
     * A null or empty positionAvailable gives zero, and "300" gives 300; a non-numeric string
     * throws.
     */
    val stockPositionAvailable: BigDecimal
        get() {
            if (null == stockPositionAvailableBigDecimal) {
                stockPositionAvailableBigDecimal = if (positionAvailable.isNullOrEmpty()) {
                    TradeUtil.zeroBigDecimal
                } else {
                    BigDecimal(positionAvailable)
                }
            }
            return stockPositionAvailableBigDecimal!!
        }

    val calcuMarketPrice: BigDecimal
        get() {
            // Example: type 0 with highStockLimitInfo "--" and nowv "10.5" gives 10.5, while type
            // 1 with lowStockLimitInfo "9.45" gives 9.45. Any parse failure, or a null nowv, lands
            // in the catch and yields 1.
            try {
                // 0 and 2 are the codes the quick-sale enum gives its buy entries.
                if (saleType == 0 || saleType == 2) {
                    return if (isStockLimitInfoNotSet(highStockLimitInfo)) {
                        nowvBigDecimal!!
                    } else {
                        if (null == highStockLimitInfoBigDecimal) {
                            highStockLimitInfoBigDecimal = BigDecimal(highStockLimitInfo)
                        }
                        highStockLimitInfoBigDecimal!!
                    }
                }
                return if (isStockLimitInfoNotSet(lowStockLimitInfo)) {
                    nowvBigDecimal!!
                } else {
                    if (null == lowStockLimitInfoBigDecimal) {
                        lowStockLimitInfoBigDecimal = BigDecimal(lowStockLimitInfo)
                    }
                    lowStockLimitInfoBigDecimal!!
                }
            } catch (e: Exception) {
                return BigDecimal(1)
            }
        }

    /**
     * True only when both the buy and the sell limit strings are set.
     */
    val isSpecialTrade: Boolean
        get() = !isStockLimitInfoNotSet(buyStockLimitInfo) && !isStockLimitInfoNotSet(sellStockLimitInfo)

    /**
     * Unset values show "--" for markets "12" and "13" and "不设限" elsewhere; set values come back
     * unchanged.
     */
    fun getStockLimitInfoNotSet(`val`: String?): String {
        if (isStockLimitInfoNotSet(`val`)) {
            return if ("12" == market || "13" == market) "--" else "不设限"
        }
        return `val`!!
    }

    /**
     * Unset values take color Base_NC12 and set ones Base_NC14; a null context throws.
     */
    fun getStockLimitInfoNotSetColor(context: Context?, `val`: String?): Int {
        if (isStockLimitInfoNotSet(`val`)) {
            return ContextCompat.getColor(context!!, R.color.Base_NC12)
        }
        return ContextCompat.getColor(context!!, R.color.Base_NC14)
    }

    /**
     * Null, empty and "--" all count as unset.
     */
    fun isStockLimitInfoNotSet(`val`: String?): Boolean {
        return "--" == `val` || TextUtils.isEmpty(`val`)
    }

    fun setSaleType(saleType: Int) {
        this.saleType = saleType
    }

    fun setStockPositionAvailable(positionAvailable: String?) {
        this.positionAvailable = positionAvailable
    }
}
