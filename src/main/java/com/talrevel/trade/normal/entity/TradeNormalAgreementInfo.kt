/*
 * Describes one agreement: its type, H5 page link, titles and prompt text.
 */
package com.talrevel.trade.normal.entity

data class TradeNormalAgreementInfo(
    val agreementType: Int,
    val h5Url:String,
    val subTitle: String,
    val text: String, //提示信息
    val title: String
)
