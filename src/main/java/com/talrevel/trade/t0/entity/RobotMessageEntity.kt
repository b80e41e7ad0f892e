package com.talrevel.trade.t0.entity

import com.google.gson.annotations.SerializedName

/**
 * 消息列表实体
 */
data class RobotMessageEntity(
    val content: String,
    @SerializedName("messageTime")
    val time: String,
    val rowId: Long
)
