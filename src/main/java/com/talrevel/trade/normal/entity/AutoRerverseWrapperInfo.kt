package com.talrevel.trade.normal.entity

import com.google.gson.annotations.SerializedName

/**
 * 自动逆回购具体请求参数
 */
class AutoRerverseWrapperInfo(
    val warningText: String,
    @SerializedName(value = "reverseRepoAutoSettings", alternate = ["excuteRecords"])
    val reverseRepoAutoSettings: List<ReverseRepurchaseInfoEntity>
)
