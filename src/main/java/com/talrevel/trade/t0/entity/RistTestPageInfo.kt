/*
 * Holds one page response, read by Gson, that combines audit status, exposure rating, agreements,
 * tip, links and phone.
 */
package com.talrevel.trade.t0.entity

import com.google.gson.annotations.SerializedName

/**
 * Gson accepts AuditStatus under three key casings and fills isTest and isRealName from the
 * AgreementStatus and AutonymApprove keys.
 */
data class RistTestPageInfo(
    @SerializedName(value = "AuditStatus",alternate = ["auditstatus","auditStatus"])
    val AuditStatus:Int,
    val ExposureratingLevel:String,
    val SkipUrl:String,
    val Agreement:MutableList<RistTestAgreementEntity>?,
    val Tip:String,
    val createAccountLink:String?,
    val ExposureratingScore:String?,
    val AutonymApproveUrl:String?,
    val Phone:String?,
    @SerializedName(value = "AgreementStatus") val isTest:Boolean?,
    @SerializedName(value = "AutonymApprove") val isRealName:Boolean?

)
