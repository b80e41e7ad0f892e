/*
 * Groups several TradeNormalAgreementInfo entries into one object holding their list.
 */
package com.talrevel.trade.normal.entity

data class TradeNormalAgreementInfos(
        val agreementInfos: List<TradeNormalAgreementInfo>
)
