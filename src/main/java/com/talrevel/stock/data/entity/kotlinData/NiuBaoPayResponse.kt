/*
 * Holds one server response decoded from JSON by Gson, with fields for payment choices, coin
 * prices, agreement text and risk data. Each property is bound to its JSON key by SerializedName,
 * so a Kotlin property can be renamed without changing the key it reads. Repeated entries come in
 * nested lists of ChoosepayItem, CoursecoinpricedataItem, RiskDataItem and
 * CourseagreementDataItem.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

/**
 * The four list properties are nullable and have no default, so Kotlin code that builds this class
 * must pass them. Every other property may be left out and falls back to an empty string, or to 0
 * for code and result. Flag-like fields such as hasbuy, showrisk and btnstatus are typed as
 * String, so checks on them compare text rather than booleans.
 */
data class NiuBaoPayResponse(
    @SerializedName("riskheader")
    val riskheader: String = "",
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("choosepay")
    val choosepay: List<ChoosepayItem>?,
    @SerializedName("agreementtext")
    val agreementtext: String = "",
    @SerializedName("riskUrlText")
    val riskUrlText: String ="",
    @SerializedName("result")
    val result: Int = 0,
    @SerializedName("btntext")
    val btntext: String = "",
    @SerializedName("hasvdays")
    val hasvdays: String = "",
    @SerializedName("showrisk")
    val showrisk: String = "",
    @SerializedName("action")
    val action: String = "",
    @SerializedName("hdurl")
    val hdurl: String = "",
    @SerializedName("newagreementtext")
    val newagreementtext: String = "",
    @SerializedName("verifyIdCode")
    val verifyIdCode:String = "",
    @SerializedName("riskQuUrl")
    val riskQuUrl: String = "",
    @SerializedName("coursename")
    val coursename: String = "",
    @SerializedName("agreementurl")
    val agreementurl: String = "",
    @SerializedName("idCode")
    val idCode: String = "",
    @SerializedName("showvaltime")
    val showvaltime: String = "",
    @SerializedName("hasbuy")
    val hasbuy: String = "",
    @SerializedName("coursecoinpricedata")
    val coursecoinpricedata: List<CoursecoinpricedataItem>?,
    @SerializedName("validtime")
    val validtime: String = "",
    @SerializedName("message")
    val message: String = "",
    @SerializedName("riskData")
    val riskData: List<RiskDataItem>?,
    @SerializedName("realName")
    val realName: String = "",
    @SerializedName("courseagreementData")
    val courseagreementData: List<CourseagreementDataItem>?,
    @SerializedName("clmobile")
    val clmobile: String = "",
    @SerializedName("btnstatus")
    val btnstatus: String = "",
    @SerializedName("selRisktype")
    val selRisktype: String = "",
    @SerializedName("riskurl")
    val riskurl: String = "",
    @SerializedName("isshowRisk")
    val isshowRisk: String = "",
    @SerializedName("courseid")
    val courseid: String = "",
    @SerializedName("chooseCycleText")
    val chooseCycleText: String = ""
)
