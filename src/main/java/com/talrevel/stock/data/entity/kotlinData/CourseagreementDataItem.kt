/*
 * A course agreement entry mapped from JSON by Gson; each field defaults to an empty string, so a
 * key missing from the JSON leaves its field empty.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

data class CourseagreementDataItem(
        @SerializedName("length")
        val length: String = "",
        @SerializedName("start")
        val start: String = "",
        @SerializedName("title")
        val title: String = "",
        @SerializedName("url")
        val url: String = ""
)
