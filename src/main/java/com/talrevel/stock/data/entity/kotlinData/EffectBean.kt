package com.talrevel.stock.data.entity.kotlinData

/**
 * Every field may be null; AnimationSeconds, LimitNum and UsedNum are strings needing parsing.
 */
data class EffectBean(
    val Title: String?,
    val Icon: String?,
    val Keyword: String?,
    val AnimationUrl: String?,
    val AnimationSeconds: String?,
    val LimitNum: String?,
    val UsedNum: String?
)
