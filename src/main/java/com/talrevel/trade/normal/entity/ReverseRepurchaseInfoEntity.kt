/*
 * Carries one reverse-repurchase record, mostly as display-ready strings, and exposes a mutable
 * view type so a multi-item list adapter can pick each row's layout.
 */
package com.talrevel.trade.normal.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Every property except ratio is non-null, so whatever builds it must supply all the others.
 */
data class ReverseRepurchaseInfoEntity(
    val annualYieldR: String,
    val annualYieldRText: String,
    val bondId: String,
    val exchangeId: String,
    val interestDay: String,
    val profitTenThousand: String,
    val profitTenThousandText: String,
    val securityId: String,
    val securityName: String,
    val takeMoneyDate: String,
    val useMoneyDate: String,
    val validityTerm: String,

    val tradeDate: String,
    val expireDate: String,
    val price: String,
    val priceText: String,
    val tradeAmtText: String,
    val profitText: String,
    val rowId: String,
    val orderTime: String,
    val quantityText: String,
    val repurOrderId: String,
    val lendDate: String,
    val applyTime: String,
    val applyWeekDayText:String,
    val applyWeekDays:  List<Int>,
    val balance: String,
    val balanceText: String,
    val balanceType: Int,
    val endDateText: String,
    val priceType: Int,
    val reverseRepoTypeText: String,
    val settingId: String,


    val status: Int,

    val applyBalance: String,
    val applyBalanceText: String,
    val applyDateTime: String,
    val applyDay: String,
    val message: String,
    val orderStatus: Int,



    val ratio: String?


) : MultiItemEntity{
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it; it stays 0 unless
     * set after construction.
     */
    var itemTYpe = 0
    /**
     * Returns itemTYpe unchanged.
     */
    override fun getItemType(): Int {
        return itemTYpe
    }
}
