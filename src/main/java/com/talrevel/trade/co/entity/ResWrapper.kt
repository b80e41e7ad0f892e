/*
 * Generic response envelope read by Gson, with a status code, a message, a payload typed by T, and
 * many optional trade fields. The SerializedName alternates let differently named keys fill the
 * same properties. Any key that is absent leaves its field at the declared default.
 */
package com.talrevel.trade.co.entity

import com.google.gson.annotations.SerializedName
import com.talrevel.trade.normal.entity.NormalShutcuts
import java.io.Serializable

class ResWrapper<T> : Serializable {

        /**
         * Starts at -1, so a body with neither code nor errorCode keeps -1.
         */
        @SerializedName(
                value = "code",
                alternate = ["errorCode"]
        ) var code: Int = -1
        @SerializedName(
                value = "message",
                alternate = ["errorMsg"]
        ) var message: String? = null
        /**
         * Any of these six JSON keys fills data, and it stays null when none is present.
         */
        @SerializedName(
                value = "data",
                alternate = ["ipoInfos", "succeedOrders", "datas", "params", "alterInfos"]
        ) var data: T? = null
        /**
         * data1 shares type T with data, so succeedOrders and failedOrders deserialize into the
         * same type.
         */
        @SerializedName(value = "data1", alternate = ["failedOrders"]) var data1: T? = null
        /**
         * success defaults to false while isFailed defaults to true, so a body missing both flags
         * reads as failed either way.
         */
        var success: Boolean = false
        var registerFlag: Int? = null
        var date: String? = null
        var adequacyUrl: String? = null//适当性url
        var subTitle: String? = null
        var tipOutput: OrdersTipOutput? = null
        var highLimit: String? = null
        var lowLimit: String? = null
        var servicetel: String? = null//服务电话
        var brokerUserId: String? = null//交易服务用户ID
        var token: String? = null//交易服务登陆 token
        var encrpt: String? = null
        var node: String? = null
        var isUse: Int? = null

        var quantity: Int? = null
        var tip: String? = null//温馨提示
        var regRiskUrl: String? = null//风险揭示书地址
        var regTipTitle: String? = null
        var regTipContent: String? = null//用户须知
        var noticeText: String? = null//券商提示
        /**
         * Unlike the nullable fields around it, balance defaults to 0.0 rather than null.
         */
        var balance: Double? = 0.0
        var signCode: Int? = null
        var codeImgUrl: String? = null//验证码图片url
        var codeKey: String? = null//验证码信息key
        var skipUrl: String? = null//跳转H5地址url
        var shutcuts: List<NormalShutcuts>? = null// 快捷键
        var alterMsg: String? = null
        var isFailed: Boolean = true//是否失败
        var format: String? = null
        var validityTerm: String? = null
        var isQueryableTime: Boolean = true
        var ipoQuotaText: String? = null//新股委托限制文案
        var emptyIpoInfosText: String? = null//新股可申购为空时错误信息
        var bankTransferFundNoticeText: String? = null//银证转账资金提示文案
        var isOpenReg: Boolean? = null
        /** 可用金额 */
        var useMoney: String? = null
        var useMoneyText: String? = null
        /** Strategy label price (priceType 7 limit query). */
        var labelPrice: String? = null
}
