/*
 * Gson-mapped calendar event with nested sublist entries, an event id, a timestamp with its
 * display string, and a title.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

/**
 * sublist has no default, so Kotlin callers must always pass it.
 */
data class ListItem(
    @SerializedName("sublist") val sublist: List<SublistItem>?,//子列表
    @SerializedName("calendartype") val calendartype: Int = 0,
    @SerializedName("id") val id: Int? = 0,//事件id
    @SerializedName("time") val time: Long? = 0,//时间戳
    @SerializedName("timestr") val timestr: String? = "",//时间字符串
    @SerializedName("title") val title: String? = "" //标题
)
