/*
 * Holds one IPO subscription record as a plain value, covering the security, the subscription and
 * its dates, the allocation numbers, the lottery result and the notice texts.
 */
package com.talrevel.trade.normal.entity

/**
 * Equality, hashCode and copy() cover every constructor property; all are non-null with no
 * defaults, so each must be supplied, and only matchNumberId is read-only, so changing it needs
 * copy().
 */
data class TradeIpoRecordEntity(
    var exchangeId: Int,
    var securityId: String,
    var marketId: Int,
    var securityType: Int,
    var price: Double,
    var currency: Int,//币种
    var symbol: String,
    var underlyingSecurityId: String,//相关证券
    var underlyingSymbol: String,//标的证券
    var purchasedQuantity: Int,//认购数量
    var purchasedDay: String,//认购日期
    var numberDay: String,//申请日期
    var shareHolderId: String,//股东帐号
    var beginNumber: String,//初始号
    var volume: String,//批量
    var matchNumberDay: String,//抽笺日期
    var matchNumberVolume: Int,//中签股数
    var isPublishedMatchNumber: Boolean,//是否发布中签
    var isPublishedNumber: Boolean,//是否发布初始号
    var purchsedNoticeText: String,
    var startNumberNoticeText: String,
    var numberQuantityNoticeText: String,
    var matchNumberNoticeText: String,
    var userIPOMatchText: String,
    val matchNumberId: String
)
