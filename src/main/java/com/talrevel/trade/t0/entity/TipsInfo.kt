/*
 * Groups title, subtitle, bottom text and Text entries under an integer tipsType.
 */
package com.talrevel.trade.t0.entity

data class TipsInfo(
    val bottomText: String,
    val subTitle: String,
    val texts: List<Text>,
    val tipsType: Int,
    val title: String
)
