/*
 * Maps each trade mode, together with an optional buy/sell saleType, to the liability query
 * parameters, tab list, button label, order-side code and title that the trade screens need. Every
 * method compares the numeric value instead of enum identity. saleType is a nullable Int checked
 * against the types in TradeDfSaleTypeEnum, so a null or unmatched saleType takes the non-buy
 * branch wherever a method splits on it.
 */
package com.talrevel.trade.df.entity

import com.talrevel.trade.df.fragment.TradeDfListEnum

enum class TradeTypeEnum(val value: Int) {
    NORMAL_TRADE(0), // 交易
    DF_TRADE(1), // 融资买入 / 融券卖出
    COUPON_TRADE(2), // 买券还券 / 卖券还款
    STRAIGHT_MONEY_TRADE(3), // 直接还款
    STRAIGHT_COUPON_TRADE(4); // 直接还券

    /**
     * Compares by the integer value, so two constants match only when they share a value; the five
     * values here are distinct, which makes this the same as identity.
     */
    fun isEqual(tradeType: TradeTypeEnum): Boolean {
        return value == tradeType.value
    }

    /**
     * True for STRAIGHT_MONEY_TRADE whatever saleType is, or for COUPON_TRADE only when saleType
     * equals SALE_SELL's type; a null saleType never satisfies the coupon case.
     */
    private fun isHuanKuanType(saleType: Int? = null): Boolean {
        return isEqual(STRAIGHT_MONEY_TRADE) || (isEqual(COUPON_TRADE) && saleType == TradeDfSaleTypeEnum.SALE_SELL.type)
    }

    /**
     * Mirror of isHuanKuanType: true for STRAIGHT_COUPON_TRADE always, or for COUPON_TRADE only
     * when saleType equals SALE_BUY's type.
     */
    private fun isHuanQuanType(saleType: Int? = null): Boolean {
        return isEqual(STRAIGHT_COUPON_TRADE) || (isEqual(COUPON_TRADE) && saleType == TradeDfSaleTypeEnum.SALE_BUY.type)
    }

    /**
     * The branches are tried in order: the isHuanKuanType case first, then isHuanQuanType, and
     * otherwise debtType follows saleType. For example, COUPON_TRADE with a null saleType matches
     * neither helper and yields debtType "0" with sortType "2", while DF_TRADE with SALE_BUY
     * yields debtType "1".
     */
    fun getLiabInfoRequestParam(saleType: Int? = null): Map<String, String> {
        return when {
            // 还款：只取待还总额
            isHuanKuanType(saleType) -> mapOf(
                    "debtType" to "-1",
                    "sortType" to "2",
                    "OnlyOutstandingTotal" to "1"
            )
            // 还券：只取待还数量
            isHuanQuanType(saleType) -> mapOf(
                    "debtType" to "1",
                    "sortType" to "2",
                    "OnlyOutstandingVolume" to "1"
            )
            else -> mapOf(
                    "debtType" to if (saleType == TradeDfSaleTypeEnum.SALE_BUY.type) "1" else "0",
                    "sortType" to "2"
            )
        }

    }

    /**
     * True only for the two direct modes, and every other method here gives these modes a fixed
     * result that ignores saleType.
     */
    fun isStraightSale(): Boolean {
        return value == STRAIGHT_MONEY_TRADE.value || value == STRAIGHT_COUPON_TRADE.value
    }

    /**
     * Only DF_TRADE and COUPON_TRADE vary with saleType, and any saleType other than SALE_BUY's,
     * including null, selects the second list. NORMAL_TRADE falls through to the else branch.
     */
    fun tabs(saleType: Int? = null): List<TradeDfListEnum> {
        return when {
            value == DF_TRADE.value -> if (saleType == TradeDfSaleTypeEnum.SALE_BUY.type) {
                listOf(TradeDfListEnum.SALE_POSITION, TradeDfListEnum.SALE_LIAB_INFO_ZI, TradeDfListEnum.SALE_COMMISSION)
            } else {
                listOf(TradeDfListEnum.SALE_LIAB_INFO_QUAN, TradeDfListEnum.SALE_COMMISSION)
            }
            value == COUPON_TRADE.value -> if (saleType == TradeDfSaleTypeEnum.SALE_BUY.type) {
                listOf(TradeDfListEnum.SALE_LIAB_INFO_QUAN, TradeDfListEnum.SALE_COMMISSION)
            } else {
                listOf(TradeDfListEnum.SALE_POSITION, TradeDfListEnum.SALE_LIAB_INFO_ZI, TradeDfListEnum.SALE_LIAB_INFO_QUAN, TradeDfListEnum.SALE_COMMISSION)
            }
            value == STRAIGHT_MONEY_TRADE.value -> listOf(TradeDfListEnum.SALE_LIAB_INFO_ZI, TradeDfListEnum.SALE_LIAB_INFO_QUAN)
            value == STRAIGHT_COUPON_TRADE.value -> listOf(TradeDfListEnum.SALE_POSITION, TradeDfListEnum.SALE_LIAB_INFO_QUAN)
            else -> listOf(TradeDfListEnum.SALE_POSITION, TradeDfListEnum.SALE_COMMISSION, TradeDfListEnum.SALE_DEAL)
        }
    }

    /**
     * In the fallback branch the label still splits on saleType into a buy or a sell label,
     * whereas tradeTitle uses a single fallback.
     */
    fun tradeBtnText(saleType: Int? = null): String {
        return when {
            value == DF_TRADE.value -> if (saleType == TradeDfSaleTypeEnum.SALE_BUY.type) "融资买入" else "融券卖出"
            value == COUPON_TRADE.value -> if (saleType == TradeDfSaleTypeEnum.SALE_BUY.type) "买券还券" else "卖券还款"
            value == STRAIGHT_MONEY_TRADE.value -> "直接还款"
            value == STRAIGHT_COUPON_TRADE.value -> "直接还券"
            else -> if (saleType == TradeDfSaleTypeEnum.SALE_BUY.type) "买入" else "卖出"
        }
    }

    /**
     * The side codes are fixed per mode: STRAIGHT_MONEY_TRADE returns the same 3 as DF_TRADE with
     * SALE_BUY, and STRAIGHT_COUPON_TRADE returns the same 5 as COUPON_TRADE without SALE_BUY.
     */
    fun tradeOrderSide(saleType: Int? = null): Int {
        return when {
            value == DF_TRADE.value -> if (saleType == TradeDfSaleTypeEnum.SALE_BUY.type) 3 else 4
            value == COUPON_TRADE.value -> if (saleType == TradeDfSaleTypeEnum.SALE_BUY.type) 6 else 5
            value == STRAIGHT_MONEY_TRADE.value -> 3
            value == STRAIGHT_COUPON_TRADE.value -> 5
            else -> if (saleType == TradeDfSaleTypeEnum.SALE_BUY.type) 66 else 83
        }
    }

    /**
     * Gives the same per-mode labels as tradeBtnText, except that the fallback is one label
     * independent of saleType.
     */
    fun tradeTitle(saleType: Int? = null): String {
        return when {
            value == DF_TRADE.value -> if (saleType == TradeDfSaleTypeEnum.SALE_BUY.type) "融资买入" else "融券卖出"
            value == COUPON_TRADE.value -> if (saleType == TradeDfSaleTypeEnum.SALE_BUY.type) "买券还券" else "卖券还款"
            value == STRAIGHT_MONEY_TRADE.value -> "直接还款"
            value == STRAIGHT_COUPON_TRADE.value -> "直接还券"
            else -> "交易"
        }
    }
}
