/*
 * Holds one effect's display and animation fields and its limit and used counts, all as nullable
 * strings.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

data class EffectBean(
    val Title: String?,
    val Icon: String?,
    val Keyword: String?,
    val AnimationUrl: String?,
    val AnimationSeconds: String?,
    @SerializedName("LimitNum") val limitNum: String?,
    @SerializedName("UsedNum") val usedNum: String?
)
