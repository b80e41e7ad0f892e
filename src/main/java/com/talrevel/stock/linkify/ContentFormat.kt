package com.talrevel.stock.linkify

import com.google.gson.annotations.SerializedName

/**
 * 渲染文本格式
 */

data class ContentFormat(
        @SerializedName("type") val type: Int = 0,
        @SerializedName("paragraph") val paragraph: Int = 0,
        @SerializedName("content") val content: String? = "",
        @SerializedName("linkify") val linkify: List<Linkify2>?
)
