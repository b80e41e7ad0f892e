/*
 * Holds one account's certification, risk-assessment, protocol-signing and broker-condition status
 * as an immutable value, with URLs for the certification, risk and signing steps.
 */
package com.talrevel.trade.t0.entity

/**
 * Only riskResult and riskCopyWriting may be null; being a data class, equality and copy() cover
 * all sixteen fields.
 */
data class RobotCertificationInfo(
    val accountId: String,
    val certUrl: String,
    val isCert: Boolean,
    val isRisk: Boolean,
    val isSign: Boolean,
    val protocolItems: List<ProtocolItem>,
    val remark: String,
    val riskResult: String?,
    val riskUrl: String,
    val riskCopyWriting:String ?,
    val protocolSignUrl:String,
    val result: Int,
    val updatedProtocol: List<TradeRobotAgrementInfo>,
    val showBrokerCondition: Boolean,
    val isBrokerCondition: Boolean,
    val brokerConditionText: String
)
