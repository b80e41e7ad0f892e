/*
 * Builds customer-service links from the login payload by appending context query parameters to
 * the service URL and to the mini-program path. Each builder caches its first non-empty result and
 * returns it afterwards, so later calls do not apply new type, authorization or user-status
 * arguments. Both links take their app label from TradeSdkInfo.versionCode.
 */
package com.talrevel.trade.t0.entity

import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.util.TradeUtil

/**
 * 机器人业务信息实体
 * createAccountLink：开户链接
 * creditLink：信用链接
 * miniProgramsName：客服小程序名称
 * miniProgramsPath：客服小程序拉起链接
 * cusServiceTel：客服电话
 * cusServiceUrl：客服链接
 */
data class RobotLoginInfo(
    val openAccountTimeTip: String,
    val createAccountLink: String,
    val creditLink: String,
    val miniProgramsPath: String?,
    val miniProgramsName: String?,
    val cusServiceTel: String,
    val cusServiceUrl: String
) {
    /**
     * These caches stay null while the source value is empty, so those calls rebuild each time.
     */
    private var cusServiceChangeUrl: String? = null
    private var cusMiniProgramsPath: String? = null

    fun getCustomerUrl(type: Int, isAuthorize: Boolean): String? {
        if (cusServiceChangeUrl.isNullOrEmpty()) {
            cusServiceChangeUrl = if (cusServiceUrl.isNotEmpty()) {
                val params = HashMap<String, String>()
                params["customField1"] =
                    if (TradeSdkInfo.versionCode == 1) "量化智投" else "牛股王"
                // Only non-zero types get the authorization field; type 0 leaves customField2 out.
                if (type != 0) params["customField2"] = if (isAuthorize) "已授权" else "未授权"
                // The type maps to a page label: 0 is login, 1 is authorization, and any other
                // value is detail.
                params["customField3"] = when (type) {
                    0 -> "登录页"
                    1 -> "授权页"
                    else -> "详情页"
                }
                "${cusServiceUrl}${if (cusServiceUrl.contains("?")) "&" else "?"}customer_fields=${
                    TradeUtil.gson.toJson(params)
                }"
            } else {
                cusServiceUrl
            }
        }
        return cusServiceChangeUrl
    }

    fun getMiniPath(type: Int, userStatus: String? = null): String? {
        if (cusMiniProgramsPath.isNullOrEmpty()) {
            // A null or empty path is returned as it is, with no parameters.
            cusMiniProgramsPath = if (miniProgramsPath.isNullOrEmpty()) {
                miniProgramsPath
            } else {
                val str = StringBuilder(miniProgramsPath)
                // For path pages/a, type 1 and userStatus 2, the result is
                // pages/a?os=android&app=<label>&userStatus=2&sourcePage=授权页.
                str.append(if (miniProgramsPath.contains("?")) "&" else "?")
                str.append("os=android&app=")
                str.append(if (TradeSdkInfo.versionCode == 1) "量化智投" else "牛股王")
                if (!userStatus.isNullOrEmpty()) str.append("&userStatus=$userStatus")
                str.append(
                    "&sourcePage=${
                        when (type) {
                            0 -> "登录页"
                            1 -> "授权页"
                            else -> "详情页"
                        }
                    }"
                )
                str.toString()
            }
        }
        return cusMiniProgramsPath
    }
}
