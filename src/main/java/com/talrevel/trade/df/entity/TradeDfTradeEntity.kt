/*
 * Holds one record read from JSON, with fields for securities, orders, profit and transfer
 * direction, and turns its integer codes into fixed Chinese display labels. The getters recompute
 * each label on every read from the current field values. The same status number is read by
 * transferStatusMsg, isCanRevoke and commonssionStatus, which give it different meanings.
 */
package com.talrevel.trade.df.entity

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.talrevel.trade.co.entity.TradeSideTagEnum
import com.talrevel.trade.co.entity.getTagByEnum
import com.talrevel.trade.normal.entity.TradeNormalStockInfo

/**
 * Gson reads symbol from either "symbol" or "securityName", status from "status" or "orderStatus",
 * and outstandingTotalText from either casing of its key, but writes each under the first name.
 */
class TradeDfTradeEntity(val exchangeId: String, val securityId: String, @SerializedName(value = "symbol",
    alternate = ["securityName"]) val symbol: String,
                         val side: Int, val sideDesc: String, val price: String, val priceText: String,
                         val lastPriceText: String, val quantity: String, val available: String,
                         val marketValueText: String, val profit: String, val profitText: String,
                         val profitPercentText: String, var rowId: String, var orderId: String,
                         val brokerOrderId: String, var fundAccountId: String, var canCancel: Boolean,
                         var priceType: Int, var filledQuantity: String, var turnoverText: String,
                         @SerializedName(value = "status", alternate = ["orderStatus"]) var status: Int,
                         var OrderStatusDesc: String, var insertTime: String,
                         @SerializedName(value = "OutstandingTotalText", alternate = ["outstandingTotalText"]) var outstandingTotalText: String,
                         var cancelTime: String, var executionTime: String?, var orderSysId: String,
                         var amountText: String, var outstandingAmount: String,
                         var outstandingAmountText: String, var openTime: String, var expireTime: String,
                         var debtType: Int, var outstandingTrading_feeText: String,
                         var outstandingInterest_feeText: String, var userInputNum: String = "0",
                         var outstandingVolume: String, var insertDate: String, val statusMsg: String,
                         var volume: String, var direction: Int, var debtId: String,
                         var stockInfo: TradeNormalStockInfo? = null) {

    // Maps side through getTagByEnum on every access, with no caching.
    val tagEnum: TradeSideTagEnum get() {
        return getTagByEnum(side)
    }

    val transferDirectionMsg: String get() {
        // Only direction 1 gets the first label; 0 and every other value get the
        // opposite-direction label.
        return if (direction == 1) {
            "普通转两融"
        } else {
            "两融转普通"
        }
    }

    val transferStatusMsg: String get() {
        // Codes 0 to 4 have labels; any other status, such as 7, yields "未知".
        return when (status) {
            0 -> "发送"
            1 -> "接受"
            2 -> "冲正"
            3 -> "失败"
            4 -> "撤销"
            else -> "未知"
        }
    }

    fun isCanRevoke(): Boolean {
        // True only for status 0 to 3 with a non-empty orderId: for example, status 2 with orderId
        // "" gives false, and status 4 gives false whatever the orderId.
        return (status == 0 || status == 1 || status == 2 || status == 3) && !orderId.isNullOrEmpty()
    }

    val commonssionStatus: String get() {
        // A non-empty OrderStatusDesc overrides the numeric table; TextUtils.isEmpty treats null
        // as empty too.
        if (!TextUtils.isEmpty(OrderStatusDesc)) {
            return OrderStatusDesc
        }
        // The fallback covers codes 0 to 7, and its labels differ from transferStatusMsg's for the
        // same numbers.
        return when (status) {
            0 -> "未发"
            1 -> "已发"
            2 -> "已报"
            3 -> "部分成交"
            4 -> "已撤"
            5 -> "全部成交"
            6 -> "已拒绝"
            7 -> "待撤"
            else -> "未知"
        }
    }
}
