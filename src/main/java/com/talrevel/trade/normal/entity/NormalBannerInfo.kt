/*
 * Carries a banner's two URLs and an integer isOpen flag.
 */
package com.talrevel.trade.normal.entity

data class NormalBannerInfo(
    val bannerUrl: String,
    val nodeUrl: String,
    val isOpen: Int
)
