/*
 * Generic reply envelope: Gson reads the error code and message from either lower or capitalised
 * keys, alongside user ids, a token, a failure flag and a typed payload.
 */
package com.talrevel.trade.entity

import com.google.gson.annotations.SerializedName

open class BaseResponse<T>(

        // 错误码
        @SerializedName(value = "errorCode", alternate = ["ErrorCode"])
        var errorCode: Int,

        // 错误消息
        @SerializedName(value = "errorMsg", alternate = ["ErrorMsg"])
        var errorMsg: String,
        var followerUserId: String,
        var robotUserId: String,
        var brokerUserId: String,
        var token: String,
        var isFailed: Boolean,
        var data: T
)
