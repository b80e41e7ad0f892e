/*
 * Gson fills contentformat and subtitle from the JSON keys of the same names, and both may be
 * null; a Kotlin constructor call that omits subtitle gets its default value.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName
import com.talrevel.stock.linkify.ContentFormat

data class SublistItem(

        @SerializedName("contentformat")
        val contentformat: List<ContentFormat>?,

        @SerializedName("subtitle")
        val subtitle: String? = ""
)
