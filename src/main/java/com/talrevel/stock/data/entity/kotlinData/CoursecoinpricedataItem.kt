/*
 * One pricing option for a course, mapped from JSON by Gson.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

/**
 * Every field, including isFirst, costAmount and cycle, is kept as a string, so callers must parse
 * numbers or flags themselves; a missing key leaves an empty string.
 */
data class CoursecoinpricedataItem(
        @SerializedName("isFirst")
        val isFirst: String = "",
        @SerializedName("tagContent")
        val tagContent: String = "",
        @SerializedName("costAmount")
        val costAmount: String = "",
        @SerializedName("tag")
        val tag: String = "",
        @SerializedName("showCycle")
        val showCycle: String = "",
        @SerializedName("cycle")
        val cycle: String = "",
        @SerializedName("unit")
        val unit: String = ""
)
