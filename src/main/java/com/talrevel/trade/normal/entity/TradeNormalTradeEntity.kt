/*
 * Holds one broker order or position record as parsed by Gson, with the JSON "orderStatus" key
 * accepted for status and the date fields read through WorldWideDateTypeAdapter. It exposes the
 * security to StockInfo users and derives display and logic values from the raw fields: a cached
 * numeric available quantity, a status label, a side tag and whether the order can be cancelled.
 * Properties declared in the class body are not part of the data class equals, hashCode or copy.
 */
package com.talrevel.trade.normal.entity

import android.text.TextUtils
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.talrevel.trade.co.entity.TradeSideTagEnum
import com.talrevel.trade.co.entity.getTagByEnum
import com.talrevel.trade.normal.logic.StockInfo
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.util.WorldWideDateTypeAdapter
import java.math.BigDecimal
import java.util.Date

/*********************************************************************
 *Description   :券商委托单实体
 *********************************************************************/
data class TradeNormalTradeEntity(


    val exchangeId: String,

    val securityId: String, val symbol: String,
    val side: Int,
    val sideDesc: String,

    val price: String,

    val priceText: String,

    val lastPrice: String?,

    val lastPriceText: String?,

    val quantity: String,

    val available: String,

    val marketValue: String,

    val marketValueText: String?,

    val profit: String,

    val profitText: String,


    val profitPercent: String,

    val profitPercentText: String,


    val rowId: String,

    val orderId: String,
    val brokerOrderId: String,

    val accountId: String,
    val fundAccountId: String,

    val offset: Int,


    var canCancel: Boolean,
    val priceType: Int,
    val filledQuantity: String,
    val frozenQuantity: String,
    val filledPrice: String,
    val turnover: String,
    var turnoverText: String,
    @SerializedName(value = "status", alternate = ["orderStatus"])
    val status: Int,

    val OrderStatusDesc: String,
    val note: String,
    @JsonAdapter(WorldWideDateTypeAdapter::class)
    val insertTime: Date,

    @JsonAdapter(WorldWideDateTypeAdapter::class)
    val cancelTime: Date,
    val transactionId: String,


    var isChecked: Boolean,

    var checkNumber: String = "",

    @JsonAdapter(WorldWideDateTypeAdapter::class)
    val  executionTime: Date,

    @JsonAdapter(WorldWideDateTypeAdapter::class)
    val addTime: Date,
    val  isStrategySecurity: Int,
    val  title: String,
    val  description: String,
    val  ranksText: String,
    val  strategySecurityTotalCountText: String,
    val  annualizedReturnText: String,
    val  matchScoreText: String,
    val  star: Int,
    val  isFit: Int,
    val  t0SecurityPoolUrl: String?

) : StockInfo {


    // The StockInfo code comes from securityId.
    override val absStockCode: String get() {
        return securityId
    }

    // The StockInfo name comes from symbol.
    override val absStockName: String get() {
        return symbol
    }

    // No market is ever reported, so StockInfo callers get null here.
    override val absStockMarket: String? get() {
        return null
    }
    // Parsed once and cached in the backing field. An empty available gives TradeUtil's zero, and
    // other text goes to BigDecimal, which throws on non-numeric input. Setting null makes the
    // next read parse again.
    var availableBigDecimal: BigDecimal? = null
        get() {
            if (field == null) {
                field = if (TextUtils.isEmpty(available)) TradeUtil.getZeroBigDecimal() else BigDecimal(available)
            }
            return field
        }
    val commonssionStatus: String
        get() {
            // A non-empty server description always wins. Otherwise the numeric status picks the
            // label, so status 3 with an empty description gives the partially filled text.
            if (!TextUtils.isEmpty(OrderStatusDesc)) return OrderStatusDesc
            var statusText = "未知"
            when (status) {
                0 -> statusText = "未发"
                1 -> statusText = "已发"
                2 -> statusText = "已报"
                3 -> statusText = "部分成交"
                4 -> statusText = "已撤"
                5 -> statusText = "全部成交"
                6 -> statusText = "已拒绝"
                7 -> statusText = "待撤"
                else -> statusText = "未知"
            }
            return statusText
        }
    // Recomputed from side on every read.
    val tagEnum: TradeSideTagEnum
        get() = getTagByEnum(side)

    // Only statuses 0 to 3 with a non-empty orderId can be cancelled, so status 7 (pending cancel)
    // or 5 (fully filled) gives false.
    val isCanRevoke: Boolean
        get() = (status == 0 || status == 1 || status == 2 || status == 3) //未发，已发，已报,部分成交允许撤单
                && !orderId.isNullOrEmpty()
}
